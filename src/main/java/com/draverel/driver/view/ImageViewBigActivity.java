/*
 * Displays one image in a PinchImageView and finishes the activity when the image is tapped.
 * getData reads the "url" and "FileUrl" extras. showContent loads the first as a remote path
 * prefixed with KamoDao.URL_IMAGE and the second as a local File, both through Glide.
 */
package com.draverel.driver.view;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.log.Rlog;

import java.io.File;

/**
 *本类用于查看大图模式的Activity
 */
public class ImageViewBigActivity extends BaseActivity {
	private PinchImageView imageView;
	private Bundle bundle;
	String imageViewUrl;
	String fileUrl;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_image_view_big);
	}

	@Override
	public void findViews() {
		imageView = (PinchImageView) this.findViewById(R.id.imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClose();
			}
		});
	}

	@Override
	public void getData() {
		bundle = getIntent().getExtras();
		// With no extras both fields stay null, and showContent loads nothing.
		if (bundle != null) {
			imageViewUrl = bundle.getString("url");
			fileUrl = bundle.getString("FileUrl");
		}
	}

	@Override
	public void showContent() {
		if(!MyTextUtil.isNullOrEmpty(imageViewUrl)){
			//加载网络图片
			Rlog.d("-------imageViewUrl == "+imageViewUrl);
			// The relative path is appended directly, so "a/b.jpg" becomes URL_IMAGE + "a/b.jpg".
			Glide.with(this).load(KamoDao.URL_IMAGE+imageViewUrl).into(imageView);
		}
		// This check is separate from the one above. If both extras are set, both requests target
		// the same view, and the file load, made later, replaces the remote one.
		if(!MyTextUtil.isNullOrEmpty(fileUrl)){
			//加载本地图片文件
		    File file = new File(fileUrl);
			Glide.with(this).load(file).into(imageView);
		}
	}

	@Override
	public void setClose() {
		finish();
	}
	
}

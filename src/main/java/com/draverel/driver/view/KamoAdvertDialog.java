/*
 * Ad popup that shows a supplied bitmap and reports taps on it. setViews puts the bitmap into the
 * image only when both KamoApp.second and the bitmap are non-null; otherwise the layout's own
 * image stays. Tapping the image dismisses and then calls KamoAdvertDialogCallBack.click. The
 * delete icon only dismisses.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;

@SuppressLint("InflateParams") 
public class KamoAdvertDialog extends Dialog implements View.OnClickListener {
    private View view;
    private ImageView ivAd, ivDel;
    private Bitmap bitmap;
    private KamoAdvertDialogCallBack myDialogCallBack;

    public KamoAdvertDialog(Activity activity, Bitmap bitmap, KamoAdvertDialogCallBack myDialogCallBack) {
        super(activity);
        this.mActivity = activity;
        // The bitmap is stored as given and not decoded or scaled here.
        this.bitmap = bitmap;
        this.myDialogCallBack = myDialogCallBack;
    }

    /**
     * Declared after the constructor, but assigned in it.
     */
    private Activity mActivity;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Dialog头标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        view = getLayoutInflater().inflate(R.layout.kamo_advert_dialog, null);

        setContentView(view);

        setViews();
    }

    private void setViews() {
        ivAd = (ImageView) view.findViewById(R.id.kamo_ad_iv);
        ivAd.setOnClickListener(this);
        // Both must be non-null. A non-null bitmap with KamoApp.second null still leaves the
        // layout's default image.
        if (KamoApp.second != null) {
            if (bitmap != null) {
                ivAd.setImageBitmap(bitmap);

            }
        }
        ivDel = (ImageView) view.findViewById(R.id.kamo_ad_delete);
        ivDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kamo_ad_iv:
                // dismiss is requested before click() runs. The callback has no null check, so one
                // must be supplied.
                dismiss();
                myDialogCallBack.click();
                break;
            case R.id.kamo_ad_delete:
                // Closing from here never calls the callback.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface KamoAdvertDialogCallBack {
        public void click();

    }
}

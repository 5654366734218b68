/*
 * Shows the signed-in user's profile and lets them replace their head picture. getData copies user
 * and vehicle fields from UserAccount, and showContent renders them, so showContent needs getData
 * to have run first. A head-picture change runs as a chain: the gallery or camera result produces
 * a file; the handler shows a loading state and uploads it; on upload success, save() posts the
 * updated user record to the server; on a server code of 0, the local copy is updated. Handler
 * messages 0, 1 and 2 mark the steps of this chain, and the fields fileUserHead and fileUpUserHead
 * carry the image between them.
 */
package com.draverel.driver.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GetImageFromPhotoAndCameraUtils;
import com.draverel.driver.utils.IUploadListener;
import com.draverel.driver.utils.ImageUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UploadFieToOssUtils;
import com.draverel.driver.utils.UriAndFilePathChanger;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.MyImageDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserInfoSetActivity extends BaseActivity implements
		View.OnClickListener {


	private ImageView ivBack,ivHeadPic,ivNameArrow,ivAddressArrow,ivIdArrow;
	private RelativeLayout layoutName,layoutUserId,layoutAddress,ivHeadPicLayout;
	/**
	 * fileUserHead is the source image: the camera target file, or the gallery pick resolved to a
	 * path. fileUpUserHead is the file actually uploaded, and its name becomes the stored head
	 * picture.
	 */
	private File fileUserHead,fileUpUserHead;
	private Uri uriUserHead;
    private TextView tvPhone;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvId;
    private TextView layoutUserInfo;

    private Bitmap bitmapUserHead;

	/**
	 * Built once in getData and reused for both the camera target and the saved gallery copy. As a
	 * result, a second pick in the same session writes to the same cache name.
	 */
	private String fileNameUserHead;
    private String userPhone,userPic,vehicleNumber,userName,userIdCard;
    private int userCurruntState;
    private User user;
    /**
     * This initializer reads the vehicle when the object is built; getData reads it again, so the
     * value shown is the one current at getData time.
     */
    private Vehicle vehicle =UserAccount.getInstance().getVehicle();

	/**
	 * These codes let onActivityResult tell a gallery pick from a camera capture; any other code
	 * is ignored.
	 */
	public static final int REQUEST_CODE_USER_HEAD_FROM_PHOTOS = 19;
	public static final int REQUEST_CODE_USER_HEAD_FROM_CAMERA = 20;
	private MyImageDialog myImageDialog;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_personal_information);
	}

	@Override
	public void findViews() {
            ivBack = (ImageView) findViewById(R.id.kamo_personal_information_back);
			ivBack.setOnClickListener(this);
            tvName= (TextView) findViewById(R.id.kamo_personal_information_name_detail);
            tvName.setOnClickListener(this);
            tvPhone= (TextView) findViewById(R.id.kamo_personal_informa_phone_detail);
			ivHeadPic = (ImageView) findViewById(R.id.kamo_personal_information_image);
			ivHeadPicLayout = (RelativeLayout) findViewById(R.id.kamo_personal_information_iv);
			ivHeadPicLayout.setOnClickListener(this);

            ivNameArrow= (ImageView) findViewById(R.id.imageView_name);
            ivAddressArrow= (ImageView) findViewById(R.id.imageView_plate);
            ivIdArrow= (ImageView) findViewById(R.id.imageView_id);

            layoutName= (RelativeLayout) findViewById(R.id.kamo_personal_information_name_layout);
            layoutName.setOnClickListener(this);

            layoutUserId= (RelativeLayout) findViewById(R.id.kamo_personal_information_id_layout);
            layoutUserId.setOnClickListener(this);

            layoutAddress= (RelativeLayout) findViewById(R.id.kamo_personal_information_plate_layout);
            layoutAddress.setOnClickListener(this);
            layoutUserInfo= (TextView) findViewById(R.id.kamo_personal_information);

            tvId= (TextView) findViewById(R.id.kamo_personal_informa_id_detail);
            tvAddress= (TextView) findViewById(R.id.kamo_personal_informa_plate_detail);
	}

	@Override
	public void getData() {
        user = UserAccount.getInstance().getUser();
   		// Example: phone "P" at time 1000 gives "P-userhead-1000.png". Without a phone the name is
   		// "userhead-1000.png".
   		if (user!=null&&user.getPhone()!=null){
   			fileNameUserHead = user.getPhone() + "-userhead-" +
   			System.currentTimeMillis() + ".png";
   		}else {
   			fileNameUserHead = "userhead-" + System.currentTimeMillis() + ".png";
   		}
        vehicle = UserAccount.getInstance().getVehicle();
        if (user!=null){
            // A null state becomes 4. Any value other than 3 takes the editable branch in
            // showContent.
            userCurruntState =user.getState() == null ? 4 : user.getState();
            userPhone =user.getPhone();
            userPic =user.getHeadPic();
            // Name and ID card default to "" instead of null, so showContent can call length()
            // without a null check.
            userName= user.getName()==null? "":user.getName();
            userIdCard = user.getIdCard()==null? "":user.getIdCard();
        }
        // Both a missing vehicle and an empty number fall back to placeholder text, so the plate
        // row always has something to show.
        if (vehicle!=null&&!MyTextUtil.isNullOrEmpty(vehicle.getNumber())){
            vehicleNumber= vehicle.getNumber();
        }else {
            vehicleNumber ="未设置车牌号";
        }
	}

	@Override
	public void showContent() {
        // Only a known phone is grayed, marking it as fixed text; the placeholder keeps the
        // layout's default color.
        if (TextUtils.isEmpty(userPhone)){
            tvPhone.setText("未设置");
        }else{
            tvPhone.setText(userPhone);
            tvPhone.setTextColor(Color.GRAY);
        }
        if (TextUtils.isEmpty(userPic)){
			ivHeadPic.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
		}else{
			// userPic holds only a file name, and the full address is KamoDao.URL_IMAGE plus that
			// name.
			Glide.with(this).load(KamoDao.URL_IMAGE + userPic).into(ivHeadPic);
		}
            // state 3: user info is certified and can no longer be edited
            if (userCurruntState== 3){
			tvAddress.setText(vehicleNumber);
            // The card number keeps its first two and last two characters around thirteen
            // asterisks, so "abcdefgh" becomes "ab*************gh". This requires at least two
            // characters.
            if (userIdCard!=null&&userIdCard.length()!=0){
                String userIdCardString=userIdCard.substring(0,2)+"*************"+userIdCard.substring(userIdCard.length()-2,userIdCard.length());
                tvId.setText(userIdCardString);
            }else{
                tvId.setText("无身份证号信息");
            }

            tvName.setText(userName==null? "":userName);
            tvName.setTextColor(Color.parseColor("#999999"));
            // With the layouts unclickable and their arrows gone, the certified fields read as
            // fixed values rather than editable rows.
            layoutUserId.setClickable(false);
            layoutName.setClickable(false);
            layoutAddress.setClickable(false);
            ivIdArrow.setVisibility(View.GONE);
            ivNameArrow.setVisibility(View.GONE);
            ivAddressArrow.setVisibility(View.GONE);
            layoutUserInfo.setVisibility(View.GONE);
        }else {
            // Outside state 3 the name, plate and ID text is hidden, but the layouts stay
            // clickable. Their clicks fall to the default case in onClick and do nothing here.
            tvName.setVisibility(View.GONE);
            tvId.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.kamo_personal_information_back:
            finish();
            break;
		case R.id.kamo_personal_information_iv:
			myImageDialog = new MyImageDialog(this,myImageDialogCallBack);
			myImageDialog.show();
			break;

		default:
			break;
		}
	}

	private MyImageDialog.MyImageDialogCallBack myImageDialogCallBack = new MyImageDialog.MyImageDialogCallBack() {

		@Override
		public void doFromPhotosCallBack() {
			GetImageFromPhotoAndCameraUtils.requstFromPhotos(
					UserInfoSetActivity.this, REQUEST_CODE_USER_HEAD_FROM_PHOTOS);
		}

		@Override
		public void doFromCameraCallBack() {
			// The target file must be stored in the field before the camera starts, because the
			// camera result carries no path and onActivityResult reads it back from fileUserHead.
			fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameUserHead);
			GetImageFromPhotoAndCameraUtils.requstFromCamera(
					UserInfoSetActivity.this, fileUserHead,
					REQUEST_CODE_USER_HEAD_FROM_CAMERA);
		}

		@Override
		public void doCancelCallBack() {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave the current picture and all fields unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_USER_HEAD_FROM_PHOTOS:
				// A gallery pick is resolved to a real path and compressed. The compressed bitmap
				// is then saved under fileNameUserHead in the image cache, and that copy, not the
				// original, is what gets uploaded.
				uriUserHead = data.getData();
				fileUserHead = UriAndFilePathChanger.getRealFilePath(
						UserInfoSetActivity.this, uriUserHead);
				bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
				if (bitmapUserHead != null) {
					ivHeadPic.setImageBitmap(bitmapUserHead);
					fileUpUserHead = ImageUtils.saveBitmapWithName(
							KamoDao.IMAGE_CACHE_DIR, fileNameUserHead,
							bitmapUserHead);
					upLoadUserHead();
				} else {
					// If the image could not be decoded, the placeholder is shown and no upload is
					// started.
					ivHeadPic.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
				}
				break;
			case REQUEST_CODE_USER_HEAD_FROM_CAMERA:
				// The camera path previews a compressed bitmap but uploads the captured file
				// itself.
				bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
				if(bitmapUserHead != null){
					ivHeadPic.setImageBitmap(bitmapUserHead);
					fileUpUserHead =fileUserHead;
					upLoadUserHead();
				}else{
					ivHeadPic.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
				}
				break;

			}

		}
	}

	/**
	 * Posts message 0 instead of uploading directly, so the loading state and the upload start run
	 * from the handler.
	 */
	private void upLoadUserHead() {
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	/**
	 * Uploads fileUpUserHead: the captured file for the camera path, and the saved compressed copy for
	 * gallery picks. The result callbacks only post what=1 or what=2, so the UI reaction runs on
	 * the handler's thread.
	 */
	private void loadUserHead() {
		UploadFieToOssUtils.uploadFile(fileUpUserHead,
				new IUploadListener() {

					@Override
					public void onSuccess(PutObjectRequest request,
										  PutObjectResult result) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onProgress(PutObjectRequest request,
										   long currentSize, long totalSize) {
						Rlog.d("----正在上传头像"
								+ currentSize + "/" + totalSize);
					}

					@Override
					public void onFailure(PutObjectRequest request,
										   ClientException clientExcepion,
										   ServiceException serviceException) {
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Runs only after an upload succeeds. It sends the whole current user record, serialized to
	 * JSON under the key "user", with headPic set to the uploaded file's name.
	 */
	public void save() {
		Map<String, String> map = new HashMap<String, String>();
        user = UserAccount.getInstance().getUser();
        user.setHeadPic(fileUpUserHead.getName());
		map.put("user", JSONObject.toJSONString(user));

		startLoadingStatus("正在提交头像信息，请稍后...");
            Xutils.Post("https://watchman.freight.example/user/userInfoUpdate", map, new MyCallBack<org.json.JSONObject>() {
                @Override
                public void onSuccess(org.json.JSONObject result) {
                    super.onSuccess(result);
                    stopLoadingStatus();
					try {
						// Only code 0 updates the locally cached user; any other code shows the
						// server's msg, and the local record keeps its old picture.
						if (result.getInt("code")==0) {
							user.setHeadPic(fileUpUserHead.getName());
							UserAccount.getInstance().updateLocalUser(user);
							ToastUtils.showToast("头像上传成功！");
						} else {
							ToastUtils.showToast(result.getString("msg"));
						}
					} catch (JSONException e) {
                        ToastUtils.showToast("服务器异常，请稍后再试！");
						e.printStackTrace();
					}
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    stopLoadingStatus();
                    ToastUtils.showToast("头像提交失败"+ex.getMessage());
                }
            });
	}

	/**
	 * Built without an explicit Looper, so it delivers messages on the thread that created the
	 * activity. Message 0 starts the upload, 1 (upload done) moves on to save(), and 2 (upload
	 * failed) ends the chain with a toast.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    startLoadingStatus("正在上传头像，请稍后...");
                    loadUserHead();
                    break;
                case 1:
                    // The upload's loading state is closed before save() opens its own, so the two
                    // loading messages never overlap.
                    stopLoadingStatus();
                    save();
                    break;
                case 2:
                    stopLoadingStatus();
                    ToastUtils.showToast("头像上传失败!");
                    break;

            }

        }
	};

    @Override
    public void setClose() {
        finish();
    }

}

/*
 * Shows a form for adding a fleet driver or viewing an existing one, switched by the "tag" extra:
 * tag 1 fills non-focusable name and phone fields from a serialized User and loads the licence
 * photo, while tag 0 or no extras leaves the form blank for a new driver. When adding, the user
 * picks a licence photo from the gallery or camera, and onActivityResult stores the file to send
 * in fileUpUserHead. Submitting runs a chain through the handler: message 0 uploads the photo to
 * OSS, the upload listener posts 1 on success or 2 on failure, and 1 then posts the form to the
 * add-driver endpoint. A successful add or delete sets isCreate, so setClose returns RESULT_OK to
 * the caller before finishing.
 */
package com.draverel.driver.ui.fleet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.User;
import com.draverel.driver.ui.account.AllAccounActivity;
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
import com.draverel.driver.view.ImageViewBigActivity;
import com.draverel.driver.view.MyDialog;
import com.draverel.driver.view.MyImageDialog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Four of the views share the onClick switch below through this interface; the Accounting row has
 * its own listener.
 */
public class DriverAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView title;
    private ImageView driver_sample;
    private Button vehicle_Authentication_button;
    private LinearLayout linearLayout;
    private TextView driver_authen_delete;
    private EditText driver_authen_name;
    private EditText driver_authen_phone;

    /**
     * The file that upImage sends and whose name becomes the licensePic parameter; it stays null
     * until a picked photo decodes, and submission is refused while it is null.
     */
    private File fileUpUserHead;//  待上传的图片
    // 图片相关的参数
    private Uri uriUserHead;// uri
    private Bitmap bitmapUserHead;  // 存储从相机拍照或从图库选照片返回的数据
    /**
     * For the camera, the target file created before launching it; for the gallery, the real path
     * resolved from the returned Uri.
     */
    private File fileUserHead;
    /**
     * Used both as the camera file name and as the name of the saved gallery copy, so either
     * source writes to the same cache file name.
     */
    private String fileNameUserHead;
    /**
     * Bundle.getInt returns 0 when the extra is absent, so a bundle without "tag" falls into add
     * mode.
     */
    private int tag;//判断是否为新增司机或者查看司机
    private String userRole;
    private Bundle bundle;
    private Intent intent;
    /**
     * Set after a successful add or delete; setClose reports RESULT_OK only when this is true.
     */
    private boolean isCreate = false;
    /**
     * Set only in view mode; whether it is null decides if tapping the photo opens the full image
     * or the picker.
     */
    private User driverUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_driver_authentication);
    }

    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.driver_authen_tv_title);
        driver_sample = (ImageView) findViewById(R.id.fleet_autentication_driver_sample);
        vehicle_Authentication_button = (Button) findViewById(R.id.driver_Authentication_button);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        driver_authen_delete = (TextView) findViewById(R.id.driver_authen_delete);
        driver_authen_name = (EditText) findViewById(R.id.driver_authen_name);
        driver_authen_phone = (EditText) findViewById(R.id.driver_authen_phone);

        // Opens the driver's accounts screen with the phone passed as "driverPhone"; getData hides
        // this row when there are no extras or tag is 0.
        findViewById(R.id.Accounting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (driverUser.getPhone() == null) {
                    ToastUtils.showToast("数据出现异常，请稍后再试！");
                } else {
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("driverPhone", driverUser.getPhone());
                    intent.setClass(DriverAuthenticationActivity.this, AllAccounActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        vehicle_Authentication_button.setOnClickListener(this);
        driver_authen_delete.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        driver_sample.setOnClickListener(this);

    }

    @Override
    public void getData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = bundle.getInt("tag");

            // View mode: fields are made non-focusable and the submit button is hidden whatever
            // the role.
            if (tag == 1) {// 查看司机的详情
                userRole = bundle.getString("userRole");
                driverUser = (User) bundle.getSerializable("VehicleDriver");
                driver_authen_name.setText(driverUser.getName());
                driver_authen_phone.setText(driverUser.getPhone());
                driver_authen_name.setFocusable(false);
                driver_authen_phone.setFocusable(false);
                title.setText("司机详情");
                vehicle_Authentication_button.setVisibility(View.GONE);
                if (driverUser.getLicensePic() != null) {
                    // The stored licence picture is a relative name that is appended to
                    // KamoDao.URL_IMAGE for loading.
                    String file = KamoDao.URL_IMAGE + driverUser.getLicensePic();
                    Glide.with(this).load(file).into(driver_sample);
                }
                // Role 0 additionally loses the delete link; other roles keep it visible.
                if (Integer.parseInt(userRole.trim()) == 0) {
                    vehicle_Authentication_button.setVisibility(View.GONE);
                    driver_authen_delete.setVisibility(View.GONE);
                }

            } else if (tag == 0) {// 新增司机
                findViewById(R.id.Accounting).setVisibility(View.GONE);
                driver_authen_delete.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.Accounting).setVisibility(View.GONE);
            driver_authen_delete.setVisibility(View.GONE);
        }
        // 保存图片的名字
        fileNameUserHead = "fleet_driver" + "_" + new Date().getTime();
    }

    @Override
    public void showContent() {

    }

    /**
     * With isCreate set, returns RESULT_OK carrying startShowView false; otherwise it finishes
     * without setting a result, which Android delivers as RESULT_CANCELED.
     */
    @Override
    public void setClose() {
        if (isCreate) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("startShowView", false);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.driver_Authentication_button://编辑或提交按钮
                // When the button reads 编辑, only the phone field is re-enabled; any other text
                // validates the form and starts the upload.
                if (vehicle_Authentication_button.getText().toString().equals("编辑")) {//进入编辑状态，只可修改手机号
                    ToastUtils.showToast("提示：姓名，驾驶证照片不能修改，您只可修改司机手机号");
                    driver_authen_phone.setEnabled(true);
                } else {//进行上传
                    // Text equal to the hint counts as empty, the same as blank input.
                    if (MyTextUtil.isNullOrEmpty(driver_authen_name.getText()) || driver_authen_name.getText().toString().equals(driver_authen_name.getHint())) {
                        ToastUtils.showToast("请输入姓名");
                    } else if (MyTextUtil.isNullOrEmpty(driver_authen_phone.getText()) || driver_authen_phone.getText().toString().equals(driver_authen_phone.getHint())) {
                        ToastUtils.showToast("请输入电话");
                    } else if (driver_authen_phone.getText().toString().trim().length() != 11) {
                        ToastUtils.showToast("您输入11位正确手机号...");
                    } else if (fileUpUserHead == null) {
                        ToastUtils.showToast("请上传驾驶证照片！");
                    } else {
                        // Goes through message 0 so the loading state and upload start from the
                        // handler, like the later steps of the chain.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                }

                break;
            case R.id.fleet_autentication_driver_sample://查看司机上传的图片
                // In view mode, opens ImageViewBigActivity with the stored relative picture name;
                // in add mode, shows the gallery-or-camera chooser.
                if (driverUser != null) {

                    if (driverUser.getLicensePic() != null) {
                        intent = new Intent();
                        bundle = new Bundle();
                        intent.setClass(this, ImageViewBigActivity.class);
                        bundle.putString("url", driverUser.getLicensePic());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else {// 添加司机的时候，上传图片
                    MyImageDialog myDialog = new MyImageDialog(this, myImageDialogCallBack);
                    myDialog.show();
                }
                break;
            case R.id.driver_authen_delete:
                // Deletion runs only after the user confirms in the dialog.
                MyDialog.MyDialogCallBack myDialogCallBack = new MyDialog.MyDialogCallBack() {
                    @Override
                    public void myDialogCallBackToDo() {
                        setDelete();
                    }
                };
                MyDialog myDialog = new MyDialog(this, R.style.DialogTheme, "提示", "您确定要删除该司机吗？", myDialogCallBack);
                myDialog.show();
                break;
        }
    }

    // 上传【司机】- 图片的处理逻辑
    public static final int REQUEST_CODE_USER_HEAD_FROM_PHOTOS = 19;
    public static final int REQUEST_CODE_USER_HEAD_FROM_CAMERA = 20;

    /**
     * Created without a Looper, so it binds to the thread that builds the activity; the upload
     * listener posts here so its outcome is handled on that thread. Message 0 starts the upload, 1
     * means the upload succeeded, 2 means it failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startLoadingStatus("正在上传司机驾驶证照片，请稍后...");
                    upImage();
                    break;
                case 1:
                    // Ends the upload spinner before SendInfosToService starts its own.
                    stopLoadingStatus();
                    SendInfosToService();
                    break;
                case 2:
                    ToastUtils.showToast("司机驾驶证照片上传失败，请重新上传...");
                    stopLoadingStatus();
                    break;
            }
        }
    };

    // 选择图片来源（图库或相机）的回调
    private MyImageDialog.MyImageDialogCallBack myImageDialogCallBack = new MyImageDialog.MyImageDialogCallBack() {
        @Override
        public void doFromPhotosCallBack() {
            GetImageFromPhotoAndCameraUtils.requstFromPhotos(DriverAuthenticationActivity.this, REQUEST_CODE_USER_HEAD_FROM_PHOTOS);
        }

        @Override
        public void doFromCameraCallBack() {
            // The camera writes into this file in IMAGE_CACHE_DIR; keeping it in fileUserHead lets
            // onActivityResult decode it, since the camera result reads no Uri.
            fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameUserHead);
            GetImageFromPhotoAndCameraUtils.requstFromCamera(DriverAuthenticationActivity.this, fileUserHead, REQUEST_CODE_USER_HEAD_FROM_CAMERA);

        }

        @Override
        public void doCancelCallBack() {

        }
    };

    // 上传图片放入OSS
    private void upImage() {
        // Progress is only logged; success and failure are passed back as messages 1 and 2.
        UploadFieToOssUtils.uploadFile(fileUpUserHead, new IUploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Rlog.d("----司机驾驶证上传进度" + currentSize + "/" + totalSize);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    // 司机数据上传到服务端
    private void SendInfosToService() {
        Map<String, String> params = new HashMap<String, String>();
        // Only the file name is sent, so the uploaded object is identified by its name alone.
        params.put("licensePic", fileUpUserHead.getName());
        params.put("name", driver_authen_name.getText().toString().trim());
        params.put("phone", driver_authen_phone.getText().toString().trim());
        params.put("ownerPhone", UserAccount.getInstance().getUserPhone());

        startLoadingStatus("正在添加司机，请稍后...");
        Xutils.Post("http://api.example/vehicles/addDrivers", params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // Code 0 means success; any other code shows the server's "msg", and a missing
                    // key raises JSONException, caught below.
                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("司机添加成功，请勿重复提交！");
                        isCreate = true;
                        // 成功后关闭当前界面

                        setClose();

                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("司机添加失败" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("司机添加失败" + ex.getMessage());
            }
        });
    }

    //获取图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick keeps any earlier photo.
        if (resultCode == BaseActivity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_HEAD_FROM_PHOTOS:
                    // Gallery path: resolve the Uri to a file, compress it, and save the
                    // compressed bitmap to the cache under fileNameUserHead; that saved copy is
                    // what gets uploaded.
                    uriUserHead = data.getData();
                    fileUserHead = UriAndFilePathChanger
                            .getRealFilePath(this, uriUserHead);
                    bitmapUserHead = ImageUtils
                            .getCompressedImage(fileUserHead);
                    if (bitmapUserHead != null) {
                        driver_sample.setImageBitmap(bitmapUserHead);
                        fileUpUserHead = ImageUtils.saveBitmapWithName(KamoDao.IMAGE_CACHE_DIR, fileNameUserHead, bitmapUserHead);
                    } else {
                        // If decoding fails a placeholder is shown, but fileUpUserHead keeps
                        // whatever it held before.
                        driver_sample.setImageDrawable(getResources().getDrawable(
                                R.drawable.empty_photo));
                    }
                    break;
                case REQUEST_CODE_USER_HEAD_FROM_CAMERA:
                    bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                    if (bitmapUserHead != null) {
                        driver_sample.setImageBitmap(bitmapUserHead);
                        // For the camera, the captured file itself is uploaded rather than a
                        // compressed copy.
                        fileUpUserHead = fileUserHead;
                    } else {
                        driver_sample.setImageDrawable(getResources().getDrawable(
                                R.drawable.empty_photo));
                    }

                    break;
            }
        }

    }

    /**
     * 删除司机
     */
    private void setDelete() {
        startLoadingStatus("正在删除，请稍后...");
        Map<String, String> params = new HashMap<String, String>();
        // The driver is identified by the phone field's untrimmed text and the owner by the stored
        // user's phone.
        params.put("driverPhone", driver_authen_phone.getText().toString());
        params.put("ownerPhone", UserAccount.getInstance().getUser().getPhone());
        Xutils.Post("http://api.example/vehicles/updateVehicleDrivers", params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {

                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("删除成功！");
                        // isCreate also marks a deletion, so the caller gets RESULT_OK just as
                        // after an add.
                        isCreate = true;
                        setClose();
                        finish();
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("删除失败" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("删除失败" + ex.getMessage());
            }
        });

    }
}

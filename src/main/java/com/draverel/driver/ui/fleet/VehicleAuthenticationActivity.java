/*
 * A screen that either adds a vehicle to a fleet or shows one that already exists. When the launch
 * extras carry a VehicleDetail, getData fills the fields and switches on the delete and bill
 * controls. With no extras, the user types a plate on a custom plate keyboard and a frame number
 * on the system keyboard, then takes or picks a photo. save checks the input and starts an upload
 * through UploadFieToOssUtils, whose callbacks post messages to handler. Message 0 then calls
 * submit, and a successful submit posts message 2, which sets isCreate and closes through setClose
 * with RESULT_OK.
 */
package com.draverel.driver.ui.fleet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.VehicleDetail;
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
import com.draverel.driver.view.LicenseKeyboardUtil;
import com.draverel.driver.view.MyDialog;
import com.draverel.driver.view.MyImageDialog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 车队车辆添加
 */
public class VehicleAuthenticationActivity extends BaseActivity implements
        OnClickListener {

    //车辆图像
    private ImageView car_sample;
    //添加车辆按钮
    private Button vehicle_Authentication_button;
    //车牌输入键盘
    private LicenseKeyboardUtil keyboardUtil;
    //本地输入键盘
    InputMethodManager imm;
    //车牌号
    private EditText vehicle_Authentication_number;
    //返回
    private ImageView iv_back;
    /**
     * The delete button is hidden when no extras arrive or when the role is 0. Tapping it opens a
     * confirmation dialog first, and setDelete runs only from the dialog's confirm callback.
     */
    private Button delete_vehicle;
    //车架号
    private EditText vehicle_Authentication_jiaumber;
    //活动标题
    private TextView activity_fleet_tv_title, vehicleAccount;
    //图像路径
    private File fileUserHead, fileUpUserHead;
    //用户头像图像名称
    private String fileNameUserHead;
    //接收存储的车辆信息对象
    private Bundle bundle;
    //接收存储的车辆信息对象
    private VehicleDetail vehicleDetail;
    //车牌号
    private String VehicleNumber;
    //创建了车辆
    private boolean isCreate = false;
    /**
     * Role string read from the extras. When its trimmed integer value is 0, the add and delete
     * buttons are both hidden, so the screen can only be viewed.
     */
    private String userRole;
    /**
     * Holds the intent last built for opening the enlarged vehicle image.
     */
    private Intent intent;

    /**
     * Supplies the layout that findViews looks up the view ids in.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vehicle_authentication);
    }

    /**
     * Binds the views and wires the click handlers. The plate field uses the custom keyboard and
     * the frame-number field uses the system keyboard, and each handler hides the other keyboard
     * so that only one is on screen at a time.
     */
    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        car_sample = (ImageView) findViewById(R.id.vehicle_Authentication_car_sample);
        vehicle_Authentication_button = (Button) findViewById(R.id.vehicle_Authentication_button);
        vehicle_Authentication_number = (EditText) findViewById(R.id.vehicle_Authentication_number);
        vehicle_Authentication_jiaumber = (EditText) findViewById(R.id.vehicle_Authentication_jiaumber);
        vehicle_Authentication_button.setOnClickListener(this);
        activity_fleet_tv_title = (TextView) findViewById(R.id.activity_fleet_tv_title);
        vehicleAccount = (TextView) findViewById(R.id.vehicleAccount);
        vehicleAccount.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        car_sample.setOnClickListener(this);
        delete_vehicle = (Button) findViewById(R.id.delete_vehicle);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        delete_vehicle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                String message = "您确定要删除该车辆？";
                new MyDialog(VehicleAuthenticationActivity.this, R.style.DialogTheme, "提示", message, new MyDialog.MyDialogCallBack() {
                    @Override
                    public void myDialogCallBackToDo() {
                        setDelete();
                    }
                }).show();
            }
        });

        vehicle_Authentication_jiaumber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求获取软键盘的焦点
                vehicle_Authentication_jiaumber.setFocusable(true);
                // 能够获取焦点属性
                vehicle_Authentication_jiaumber.setFocusableInTouchMode(true);
                // 请求软键盘获取焦点
                vehicle_Authentication_jiaumber.requestFocus();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // 点击显示软键盘
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        });
        // Tapping the frame-number field shows its cursor, dismisses both the system keyboard and
        // the plate keyboard, takes focus, and then shows the system keyboard for this field.
        vehicle_Authentication_jiaumber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击显示光标

                vehicle_Authentication_jiaumber.setCursorVisible(true);
                // 点完后隐藏系统键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                // 请求获取软键盘的焦点
                vehicle_Authentication_jiaumber.setFocusableInTouchMode(true);
                // 请求软键盘获取焦点
                vehicle_Authentication_jiaumber.requestFocus();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 点击显示软键盘
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        });

        // Tapping the plate field hides the frame-number cursor and the system keyboard. The plate
        // keyboard is built on the first tap only and reused on later taps.
        vehicle_Authentication_number.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏光标
                vehicle_Authentication_jiaumber.setCursorVisible(false);
                // 点完后隐藏键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                // 车牌键盘显示初始化
                if (keyboardUtil == null) {
                    // 车牌键盘显示事件
                    keyboardUtil = new LicenseKeyboardUtil(
                            VehicleAuthenticationActivity.this,
                            new LicenseKeyboardUtil.LicenseKeyClick() {

                                @Override
                                public void returnString(String str) {

                                    // A null or empty string from the keyboard is ignored and the
                                    // field keeps its last text. Otherwise the text is replaced as
                                    // a whole and the cursor moves to the end, so a four-character
                                    // string puts the selection at 4.
                                    if (str != null && str.length() > 0) {
                                        vehicle_Authentication_number.setText(str);
                                        vehicle_Authentication_number.setSelection(str.length());
                                    }
                                }

                                // The keyboard's confirm key only closes the keyboard and does not
                                // start a save.
                                @Override
                                public void ok() {
                                    if (keyboardUtil != null) {
                                        keyboardUtil.hideKeyboard();
                                    }
                                }
                            });
                }
                // 车牌键盘显示
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                }
            }
        });
    }

    /**
     * While the plate keyboard is showing, a key press only hides it. super is skipped, so the
     * activity's default key handling does not run for that press, and a Back press closes the
     * keyboard rather than the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyboardUtil != null && keyboardUtil.iskeyboardShow()) {
            keyboardUtil.hideKeyboard();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The extras choose the mode. With a VehicleDetail, the fields are filled and made
     * non-focusable, the add button is hidden and the bill link is shown. With no extras at all,
     * the delete and bill controls are hidden for a fresh add.
     */
    @Override
    public void getData() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {//查看车辆
            vehicleDetail = (VehicleDetail) bundle
                    .getSerializable("VehicleDetail");
            // The role is read whenever there are extras, even when they carry no VehicleDetail,
            // because the role check further down runs in both cases.
            userRole = bundle.getString("userRole");
            if (vehicleDetail != null) {
                // With focusability cleared, the fields no longer take focus for system keyboard
                // input in view mode.
                vehicle_Authentication_number.setFocusable(false);
                vehicle_Authentication_jiaumber.setFocusable(false);
                // VehicleNumber is set only here, so delete and the bill lookup use the plate from
                // the extras, not the plate currently in the text field.
                VehicleNumber = vehicleDetail.getNumber();
                vehicle_Authentication_button.setVisibility(View.GONE);
                activity_fleet_tv_title.setText("车辆详情");
                vehicle_Authentication_number.setText(VehicleNumber);
                vehicle_Authentication_jiaumber.setText(vehicleDetail.getLicense());
                vehicleAccount.setVisibility(View.VISIBLE);
                // The stored picture name is appended to the image base URL: a name "a.jpg" loads
                // URL_IMAGE + "a.jpg". With no name, the layout's sample image stays in place.
                if (!MyTextUtil.isNullOrEmpty(vehicleDetail.getPic())) {
                    String file = KamoDao.URL_IMAGE + vehicleDetail.getPic();
                    Glide.with(this).load(file).into(car_sample);
                }
            }

            // The role must be a numeric string. A value of 0 hides both action buttons.
            if (Integer.parseInt(userRole.trim()) == 0) {
                vehicle_Authentication_button.setVisibility(View.GONE);
                delete_vehicle.setVisibility(View.GONE);
            }
        } else {
            delete_vehicle.setVisibility(View.GONE);
            vehicleAccount.setVisibility(View.GONE);
        }
        // The name is built from the current milliseconds since the epoch, so each opening of the
        // screen gets its own cache file name for a camera photo or a re-saved gallery photo.
        fileNameUserHead = "fleet_car_" + new Date().getTime();// 用户头像名


    }

    /**
     * Left empty because getData already fills all the content.
     */
    @Override
    public void showContent() {
    }


    /**
     * 删除车辆
     */
    private void setDelete() {
        // Shows a loading state, which both callback paths stop before they show any toast.
        startLoadingStatus("正在删除，请稍后...");
        Map<String, String> map = new HashMap<>();
        // Only the phone and the plate identify the vehicle to delete; the other keys are sent as
        // empty strings.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("number", VehicleNumber);
        map.put("licensePic", "");
        map.put("state", "");
        map.put("license", "");
        Xutils.Post("http://fleet-api.example/vehicles/deleteVehicles", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("删除成功！");
                        // Setting isCreate makes setClose return RESULT_OK with the startShowView
                        // flag instead of the default result.
                        isCreate = true;
                        setClose();
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (Exception e) {
                    // Catching Exception covers a missing "code" or "msg" key as well as any other
                    // parse failure; the screen stays open in that case.
                    e.printStackTrace();
                    //解析异常
                    ToastUtils.showToast("删除车辆失败" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                //异常
                ToastUtils.showToast("删除车辆失败" + ex.getMessage());
            }
        });

    }

    /**
     * @name setClose
     * @describe 关闭方法
     * @return void 返回类型
     */
    @Override
    public void setClose() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
        // isCreate is set only after a successful add or delete. In every other case the activity
        // finishes with the default RESULT_CANCELED.
        if (isCreate) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("startShowView", true);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        this.finish();
    }

    /**
     * Dispatches taps by view id for the back arrow, the add button, the bill link and the vehicle
     * image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.vehicle_Authentication_button:
                //关闭键盘
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                save();
                break;
            case R.id.vehicleAccount:
                //关闭键盘
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                //查看此车辆相关账单
                Intent allAccountIntent = new Intent();
                Bundle allAccountBundle = new Bundle();
                allAccountIntent.setClass(this, AllAccounActivity.class);
                // The bill screen receives the plate under the key "vehicle". The link is visible
                // only in view mode, where VehicleNumber has been set.
                allAccountBundle.putString("vehicle", VehicleNumber);
                allAccountIntent.putExtras(allAccountBundle);
                this.startActivity(allAccountIntent);
                break;
            //点击车辆图像 放大 or 拍照
            case R.id.vehicle_Authentication_car_sample:
                //关闭键盘
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // In view mode, tapping the image enlarges the stored picture, and does nothing
                // when there is none. In add mode, it opens the dialog for choosing the gallery or
                // the camera.
                if (vehicleDetail != null) {
                    if (!MyTextUtil.isNullOrEmpty(vehicleDetail.getPic())) {
                        //放大车辆图像
                        intent = new Intent();
                        bundle = new Bundle();
                        intent.setClass(this, ImageViewBigActivity.class);
                        // Passes the stored picture name on its own, without the base URL that the
                        // Glide load prefixes.
                        bundle.putString("url", vehicleDetail.getPic());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    new MyImageDialog(VehicleAuthenticationActivity.this, myImageDialogCallBack).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request codes tell onActivityResult which of the two image sources a result came from.
     */
    public static final int REQUEST_CODE_USER_HEAD_FROM_PHOTOS = 19;// 从图册取
    public static final int REQUEST_CODE_USER_HEAD_FROM_CAMERA = 20;// 从相机取
    private Uri uriUserHead;
    private Bitmap bitmapUserHead;

    /**
     * The gallery path only launches the picker. The camera path first creates its target file in
     * the cache directory under fileNameUserHead, because the camera result is read back from that
     * file and not from the returned intent.
     */
    private MyImageDialog.MyImageDialogCallBack myImageDialogCallBack = new MyImageDialog.MyImageDialogCallBack() {
        @Override
        public void doFromPhotosCallBack() {
            GetImageFromPhotoAndCameraUtils.requstFromPhotos(VehicleAuthenticationActivity.this, REQUEST_CODE_USER_HEAD_FROM_PHOTOS);
        }

        @Override
        public void doFromCameraCallBack() {
            // 先创建用于保存相机图片的file
            fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameUserHead);
            GetImageFromPhotoAndCameraUtils.requstFromCamera(VehicleAuthenticationActivity.this,
                    fileUserHead, REQUEST_CODE_USER_HEAD_FROM_CAMERA);
        }

        // Cancelling does nothing, so any photo chosen earlier stays in place.
        @Override
        public void doCancelCallBack() {

        }
    };

    /**
     * Cancelled or failed picks return early, leaving any earlier photo and upload file untouched.
     * For the camera, the captured file itself becomes the upload file. For the gallery, the
     * compressed bitmap is written to the cache under fileNameUserHead, and that copy is the one
     * uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_USER_HEAD_FROM_CAMERA:// 相机
                bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                if (bitmapUserHead != null) {
                    car_sample.setImageBitmap(bitmapUserHead);
                    fileUpUserHead = fileUserHead;
                } else {
                    car_sample.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
                }
                break;
            case REQUEST_CODE_USER_HEAD_FROM_PHOTOS:// 读取相册缩放图片
                // A gallery result carries a content Uri, which is resolved to a real file path
                // before the image is decoded.
                uriUserHead = data.getData();
                fileUserHead = UriAndFilePathChanger.getRealFilePath(this, uriUserHead);
                bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                if (bitmapUserHead != null) {
                    car_sample.setImageBitmap(bitmapUserHead);
                    fileUpUserHead = ImageUtils.saveBitmapWithName(KamoDao.IMAGE_CACHE_DIR,
                            fileNameUserHead, bitmapUserHead);
                } else {
                    car_sample.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
                }
                break;
            default:
                break;
        }
    }

    /***
     * 添加车辆
     */
    public void save() {
        // Checks the plate, then the frame number, then the photo, and the first failure shows a
        // toast and returns. Text equal to the field's hint counts as empty. Only when all three
        // pass does the upload start; submit runs later, from the handler.
        if (MyTextUtil.isNullOrEmpty(vehicle_Authentication_number.getText()) ||
                vehicle_Authentication_number.getText().toString().equals(vehicle_Authentication_number.getHint())) {
            ToastUtils.showToast("请输入车牌号");
            return;
        }

        if (MyTextUtil.isNullOrEmpty(vehicle_Authentication_jiaumber.getText()) ||
                vehicle_Authentication_jiaumber.getText().toString().equals(vehicle_Authentication_jiaumber.getHint())) {
            ToastUtils.showToast("请输入车架号");
            return;
        }

        if (fileUpUserHead == null) {
            ToastUtils.showToast("请上传行驶证照片！");
            return;
        }
        // This loading state is stopped by the handler whichever message it receives.
        startLoadingStatus("正在上传行驶证照片，请稍后...");
        uploadImage();

    }

    // 处理照片上传结果及车辆添加结果
    Handler handler = new Handler() {
        // Upload and add results arrive here as messages so that the UI work runs on the main
        // thread, where the handler was created along with the activity. Message 0 continues to
        // submit, 1 reports a failed upload, and 2 closes the screen with a success result.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading is stopped before every case, and case 0 starts a fresh loading state inside
            // submit.
            stopLoadingStatus();
            switch (msg.what) {
                case 0:// 上传图片成功
                    submit();
                    break;
                case 1:// 上传图片失败
                    ToastUtils.showToast("行驶证照片上传失败，请稍后再试...");
                    break;
                case 2:// 创建成功车辆
                    // Same close path as a successful delete, so the caller receives RESULT_OK
                    // with startShowView.
                    isCreate = true;
                    setClose();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * @describe 上传行驶证照片
     */
    public void uploadImage() {


        // Uploads fileUpUserHead and maps the outcome to handler codes: 0 on success and 1 on
        // failure. The request and result objects are not read.
        UploadFieToOssUtils.uploadFile(fileUpUserHead, new IUploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; no progress is shown on screen.
                Rlog.d("----上传行驶证 == " + currentSize + "/" + totalSize);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });


    }

    /**
     * 提交上传车辆
     */
    public void submit() {
        // The form sends only the uploaded file's name as licensePic, not its path, for example
        // "fleet_car_" plus the millisecond count from getData.
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
        Map<String, String> map = new HashMap<>();
        //licensePic 行驶证照片
        map.put("licensePic", fileUpUserHead.getName());
        // The plate and the frame number are trimmed, so surrounding spaces are not sent.
        map.put("number", vehicle_Authentication_number.getText().toString().trim());
        map.put("state", "");
        map.put("license", vehicle_Authentication_jiaumber.getText().toString().trim());
        map.put("phone", UserAccount.getInstance().getUserPhone());

        startLoadingStatus("正在添加车辆，请稍后...");
        Xutils.Post("http://fleet-api.example/vehicles/addVehicles", map, new MyCallBack<JSONObject>() {


            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    if (result.getInt("code") == 0) {//正确返回
                        // Success goes through handler case 2 rather than closing directly. The
                        // toast is shown right after the message is posted, before the handler
                        // runs.
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        ToastUtils.showToast("车辆添加成功，请勿重复添加");
                    } else {
                        // A non-zero code shows the server's msg and leaves the screen open. A
                        // later save uploads the photo again before it resubmits.
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("车辆添加失败" + e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                // A network or request error leaves the screen open with the entered data, so the
                // user can try save again.
                ToastUtils.showToast("车辆添加失败" + ex.getMessage());

            }
        });

    }
}

/*
 * Shows and edits a driver's identity verification: name, ID card number, plate number, and photos
 * of the driver's licence, vehicle licence, business certificate and ID card, all drawn from the
 * user and vehicle stored in UserAccount. showContent fills the form and locks or unlocks it
 * according to userState. Photo taps go through ImageSelect to either a viewer or a gallery/camera
 * dialog, and onActivityResult keeps each new picture as a pending fileUp* file. Saving validates
 * the fields, then uploads the pending files one at a time to OSS, posting each result to handler,
 * which starts the next upload and finally calls submit. submit posts either a new authentication
 * or, in edit mode, an update, and clears the pending files on success; EventBus events 4 and 8
 * redraw the form.
 */
package com.draverel.driver.ui.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.app.KamoStartService;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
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
import com.draverel.driver.view.MyImageDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户认证
 */

public class IdentificationNewActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.jumpOver)
    TextView jumpOver;
    @Bind(R.id.stateTextView)
    TextView stateTextView;
    @Bind(R.id.stateRelativeLyout)
    RelativeLayout stateRelativeLyout;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.driverId)
    EditText driverId;
    @Bind(R.id.driverVehicle)
    EditText driverVehicle;
    @Bind(R.id.driverIdLayout)
    LinearLayout driverIdLayout;
    @Bind(R.id.driverPicImageView)
    ImageView driverPicImageView;
    @Bind(R.id.vehiclePicImageView)
    ImageView vehiclePicImageView;
    @Bind(R.id.YunPicImageView)
    ImageView YunPicImageView;
    @Bind(R.id.confirm)
    Button confirm;
    @Bind(R.id.NameView)
    View NameView;
    @Bind(R.id.IdLicense)
    ImageView IdLicense;
    /**
     * Obtained in setContentView. The click handlers use it to hide and force-show the system
     * keyboard around the custom plate keyboard.
     */
    InputMethodManager imm;
    /**
     * Request codes come in gallery/camera pairs: 14/15 driver's licence, 16/17 vehicle licence,
     * 18/19 business certificate, 20/21 ID card. onActivityResult switches on them to know which
     * picture returned and from which source.
     */
    public final int REQUEST_CODE_DRIVER_PAPER_PHOTOS = 14;
    public final int REQUEST_CODE_DRIVER_PAPER_CAMERA = 15;
    public final int REQUEST_CODE_CAR_PAPER_FROM_PHOTOS = 16;
    public final int REQUEST_CODE_CAR_PAPER_FROM_CAMERA = 17;
    public final int REQUEST_CODE_YING_PAPER_FROM_PHOTOS = 18;
    public final int REQUEST_CODE_YING_PAPER_FROM_CAMERA = 19;
    public final int REQUEST_CODE_SHEN_PAPER_FROM_PHOTOS = 20;
    public final int REQUEST_CODE_SHEN_PAPER_FROM_CAMERA = 21;
    /**
     * In-memory copies of the stored user and vehicle, refreshed from UserAccount in showContent.
     * submit edits these same objects and writes them back.
     */
    User user;
    Vehicle vehicle;
    /**
     * Mirror of the user's state code, which drives the form's locking and the behaviour of
     * ImageSelect. It starts at 0 and keeps its last value when the stored state is null. 12 is
     * the editable state, set on entering edit mode and stored after a response that cannot be
     * parsed.
     */
    int userState;
    /**
     * 判断是否是编辑状态
     */
    boolean change = false;
    /**
     * from the main page to enter the authentication page signs
     */
    String Tag;
    /**
     * from the main page to enter the authentication page signs
     */
    Bundle mBundle;
    /**
     * Trimmed field values captured by validation and sent by submit.
     */
    String nameStr;
    String driverStr;
    String driverVhicleStr;
    /**
     * Picture names as stored on the server. showContent fills them from the stored user and
     * vehicle, and the handler replaces each one with the uploaded file's name after a successful
     * upload. In save, a non-null value counts as an existing picture.
     */
    String driverPicStr;
    String vehiclePicStr;
    String yunPicStr;
    String shenPicStr;
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * which picture is being chosen: 1 driver's license, 2 vehicle license, 3 business certificate, 4 ID card.
     */
    int ImageTag;
    /**
     * Names for camera captures, built from the user's phone, a document kind such as
     * -driverpaper-, the current time in milliseconds and .png.
     */
    String fileNameDriverPaper;
    String fileNameCarPaper;
    String fileNameYIngPaper;
    String fileNameShenPaper;
    /**
     * Pending uploads, where null means no new picture for that document. onActivityResult sets
     * them, the handler reads them, and upLoadSucess clears all four.
     */
    File fileUpVehiclePaper;
    File fileUpDriverPaper;
    File fileUpYingPaper;
    File fileUpShenPaper;
    /**
     * Target files handed to the camera in ImageSelect and read back in onActivityResult when the
     * capture returns.
     */
    File fileCarPaper;
    File fileYingPaper;
    File fileDriverPaper;
    File fileShenPaper;
    /**
     * Gallery content Uris, resolved to files in onActivityResult.
     */
    Uri uriDriverPaper;
    Uri uriVehiclePaper;
    Uri uriYingyePaper;
    Uri uriShenyePaper;
    /**
     * Compressed camera captures shown as previews in the image views.
     */
    Bitmap bitmapDriverPaper, bitmapCarPaper, bitmapYingPaper, bitmapShenPaper;

    /**
     * Redraws the form for event types 4 and 8 and ignores all others. With POSTING mode it runs
     * on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(Event event) {
        switch (event.getType()) {
            case 4:
                showContent();
                break;
            case 8:
                Rlog.d("-----接收到系统审核消息---");
                showContent();
                break;
            default:
                break;
        }
    }

    /**
     * Binds views and registers with EventBus here; onDestroy does the matching unbind and
     * unregister.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_identification);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void findViews() {

        // Without a user or phone number the screen closes; the phone is later used to name
        // picture files. setClose only finishes the activity, so the rest of this method still
        // runs.
        user = UserAccount.getInstance().getUser();

        if (MyTextUtil.isNullOrEmpty(user) || MyTextUtil.isNullOrEmpty(user.getPhone())) {
            ToastUtils.showToast("您的手机号异常，暂时不能进行下一步操作");
            setClose();
        }
        vehicle = UserAccount.getInstance().getVehicle();

        /* Users come from the other pages that call this*/
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            Tag = mBundle.getString("IdentificationActivity");

        }
            // Only the launch value LoginActivity hides the back arrow and shows the skip action.
            // Any other value, or no extras at all, shows back and relabels the action 编辑.
            if (Tag != null && Tag.equals("LoginActivity")) {
                ivBack.setVisibility(View.GONE);
                jumpOver.setVisibility(View.VISIBLE);
            } else {
                jumpOver.setText("编辑");
                ivBack.setVisibility(View.VISIBLE);
            }

        // Tapping a text field swaps keyboards. It hides the system keyboard and the plate
        // keyboard and takes focus. It then blocks the UI thread for 200 ms and forces the system
        // keyboard up for this field.
        name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                name.setCursorVisible(true);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                name.setFocusableInTouchMode(true);
                name.requestFocus();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        });
        // Same keyboard swap as for name, applied to the ID number field.
        driverId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                driverId.setCursorVisible(true);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                driverId.setFocusableInTouchMode(true);
                driverId.requestFocus();
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * While the plate keyboard is showing, any key only hides it and returns false without calling
     * super, so back closes the keyboard rather than the screen.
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

    @Override
    public void getData() {
    }

    @Override
    public void showContent() {
        // Reloads user and vehicle on every call, so the form reflects whatever UserAccount holds
        // now, including values written back by submit.
        user = UserAccount.getInstance().getUser();
        vehicle = UserAccount.getInstance().getVehicle();
        if (user != null) {

            // userState is updated only when the stored state is present; otherwise the previous
            // value remains.
            if (!MyTextUtil.isNullOrEmpty(user.getState())) {
                userState = user.getState();
                stateTextView.setText(user.UserState());
            }
            if (!MyTextUtil.isNullOrEmpty(user.getName())) {
                name.setText(user.getName());
            }

            // In state 3 the ID number is masked: the first two and last two characters stay, with
            // 13 asterisks between. An 18-character number therefore shows as 2 + 13 + 2 = 17
            // characters. Every other state shows the number in full.
            if (UserAccount.getInstance().getUser().getState() != null && UserAccount.getInstance().getUser().getState() == 3) {
                if (!MyTextUtil.isNullOrEmpty(user.getIdCard())) {
                    String userIdCardString = user.getIdCard().substring(0, 2) + "*************" + user.getIdCard().substring(user.getIdCard().length() - 2, user.getIdCard().length());
                    driverId.setText(userIdCardString);
                }
            } else {
                if (!MyTextUtil.isNullOrEmpty(user.getIdCard())) {
                    driverId.setText(user.getIdCard());
                }
            }

            // Stored picture names become the *PicStr values and are loaded by prefixing
            // KamoDao.URL_IMAGE. An empty name leaves both the view and the field unchanged.
            if (!TextUtils.isEmpty(user.getLicensePic())) {
                driverPicStr = user.getLicensePic();
                LoadImage(KamoDao.URL_IMAGE + user.getLicensePic(), driverPicImageView);
            }
            if (!TextUtils.isEmpty(user.getCardPic())) {
                shenPicStr = user.getCardPic();
                LoadImage(KamoDao.URL_IMAGE + user.getCardPic(), IdLicense);
            }

        }
        // Without a stored vehicle, the plate and the vehicle and business pictures keep whatever
        // they held before.
        if (vehicle != null) {
            if (!MyTextUtil.isNullOrEmpty(vehicle.getNumber())) {
                driverVehicle.setText(vehicle.getNumber());
            }
            if (!TextUtils.isEmpty(vehicle.getLicensePic())) {
                vehiclePicStr = vehicle.getLicensePic();
                LoadImage(KamoDao.URL_IMAGE + vehicle.getLicensePic(), vehiclePicImageView);
            }
            if (!TextUtils.isEmpty(vehicle.getBusinessPic())) {
                yunPicStr = vehicle.getBusinessPic();
                LoadImage(KamoDao.URL_IMAGE + vehicle.getBusinessPic(), YunPicImageView);
            }
        }

        // State 0 locks the three text fields and shows confirm as pressed and unclickable. State
        // 3 locks the fields, hides confirm and shows back with the 编辑 action. State 12 unlocks
        // the text fields and confirm. Other states change nothing here.
        switch (userState) {
            case 0:
                stateRelativeLyout.setBackgroundColor(getResources().getColor(R.color.authentication_activity_authentication_state_not_auth));
                if (user != null && !MyTextUtil.isNullOrEmpty(user.getName())) {
                    name.setText(user.getName());
                }
                name.setEnabled(false);
                driverId.setEnabled(false);
                driverVehicle.setEnabled(false);
                confirm.setClickable(false);
                confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_pressed));
                break;
            case 3:
                stateRelativeLyout.setBackgroundColor(getResources().getColor(R.color.kamo_Obj_blue));
                if (!MyTextUtil.isNullOrEmpty(user.getName())) {
                    name.setText(user.getName());
                }
                name.setEnabled(false);
                driverVehicle.setEnabled(false);
                driverId.setEnabled(false);
                confirm.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                jumpOver.setText("编辑");
                break;
            case 12:
                stateRelativeLyout.setBackgroundColor(getResources().getColor(R.color.authentication_activity_authentication_state_not_auth));
                if (!MyTextUtil.isNullOrEmpty(user.getName())) {
                    name.setText(user.getName());
                }
                name.setEnabled(true);
                driverId.setEnabled(true);
                driverVehicle.setEnabled(true);
                confirm.setClickable(true);
                confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_selector_with_border));
                break;
            default:
                break;
        }
        // These visibility rules run in order, and later ones win. A 跳过 label shows confirm. Any
        // state other than 0 and 4 then shows confirm and hides the action. Finally, state 3 hides
        // confirm and shows the action again. For example, state 12 ends with confirm visible and
        // the action hidden, and state 3 with the reverse.
        if (jumpOver.getText().toString().trim().equals("跳过")) {
            confirm.setVisibility(View.VISIBLE);
        }
        if (userState != 4 && userState != 0) {
            confirm.setVisibility(View.VISIBLE);
            jumpOver.setVisibility(View.GONE);
        }
        if (userState == 3) {
            confirm.setVisibility(View.GONE);
            jumpOver.setVisibility(View.VISIBLE);
        }


    }

    //加载证件照片
    private void LoadImage(String url, ImageView imageView) {
        // Loads the picture with Glide, tied to this activity's lifecycle.
        Glide.with(this)
                .load(url)
                .into(imageView);

    }


    /**
     * Single click entry for the eight views wired by the binder, dispatched on view id.
     */
    @OnClick({R.id.iv_back, R.id.driverVehicle, R.id.driverPicImageView, R.id.IdLicense, R.id.YunPicImageView, R.id.confirm, R.id.vehiclePicImageView, R.id.jumpOver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*返回键*/
            case R.id.iv_back:
                // Back hides the plate keyboard first, then calls setClose, which opens the main
                // screen when this screen was reached from login.
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                setClose();
                break;
            /*跳过键*/
            case R.id.jumpOver:
                if (jumpOver.getText().toString() == "编辑") {
                    // This branch enters edit mode: userState becomes 12 and change becomes true.
                    // The state banner is hidden, and the name and ID fields plus all four
                    // pictures are unlocked. The stored ID is shown in full instead of masked,
                    // confirm is enabled, and the action is relabelled 取消.
                    userState = 12;
                    stateRelativeLyout.setVisibility(View.GONE);
                    change = true;
                    vehiclePicImageView.setEnabled(true);
                    driverPicImageView.setEnabled(true);
                    name.setEnabled(true);
                    driverId.setEnabled(true);
                    driverId.setText(user.getIdCard());
                    IdLicense.setEnabled(true);
                    YunPicImageView.setEnabled(true);
                    confirm.setEnabled(true);
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setClickable(true);
                    confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_selector_with_border));
                    jumpOver.setText("取消");
                } else if (jumpOver.getText().toString() == "取消") {
                    // This branch leaves edit mode. userState returns to the stored state, or 4
                    // when that is null. showContent redraws the form, pending pictures are
                    // dropped via upLoadSucess, and the action goes back to 编辑.
                    userState = user.getState() == null ? 4 : user.getState();
                    vehiclePicImageView.setEnabled(true);
                    driverPicImageView.setEnabled(true);
                    stateTextView.setText(user.UserState());
                    stateRelativeLyout.setVisibility(View.VISIBLE);
                    showContent();
                    change = false;
                    upLoadSucess();
                    jumpOver.setText("编辑");
                } else {
                    // Otherwise the action works as skip: it opens the main screen, hides the
                    // plate keyboard and closes this screen.
                    startActivity(new Intent(this, MainFragmentActivity.class));
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    finish();
                }
                break;
            /*这里需要弹出自定义键盘 车牌输入*/
            case R.id.driverVehicle:
                // The plate keyboard replaces the system one, so cursors on the text fields are
                // hidden and the system keyboard is closed before it appears.
                name.setCursorVisible(false);
                driverId.setCursorVisible(false);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The plate keyboard is built once and reused. returnString ignores null or empty
                // input; otherwise it replaces the plate text and puts the cursor at its end. ok
                // just hides the keyboard.
                if (keyboardUtil == null) {
                    keyboardUtil = new LicenseKeyboardUtil(IdentificationNewActivity.this, new LicenseKeyboardUtil.LicenseKeyClick() {

                        @Override
                        public void returnString(String input) {
                            if (input != null && input.length() > 0) {
                                driverVehicle.setText(input);
                                driverVehicle.setSelection(input.length());
                            }
                        }

                        @Override
                        public void ok() {
                            if (keyboardUtil != null) {
                                keyboardUtil.hideKeyboard();
                            }
                        }
                    });
                }
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                }
                break;
            /*行驶证照片 点击触发 跳转到详细选择界面*/
            case R.id.vehiclePicImageView:
                // Each picture tap records the chosen document in ImageTag, which the camera path
                // of ImageSelect reads later. It then passes the gallery code, the camera code and
                // the stored picture name.
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                ImageTag = 2;
                ImageSelect(REQUEST_CODE_CAR_PAPER_FROM_PHOTOS, REQUEST_CODE_CAR_PAPER_FROM_CAMERA, vehiclePicStr);

                break;
            /*驾驶证照片 点击触发 跳转到详细选择界面*/
            case R.id.driverPicImageView:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                ImageTag = 1;
                ImageSelect(REQUEST_CODE_DRIVER_PAPER_PHOTOS, REQUEST_CODE_DRIVER_PAPER_CAMERA, driverPicStr);
                break;
            /*身份证照片 点击触发 跳转到详细选择界面*/
            case R.id.IdLicense:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                ImageTag = 4;
                ImageSelect(REQUEST_CODE_SHEN_PAPER_FROM_PHOTOS, REQUEST_CODE_SHEN_PAPER_FROM_CAMERA, shenPicStr);
                break;
            /*运营证照片 点击触发 跳转到详细选择界面*/
            case R.id.YunPicImageView:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                ImageTag = 3;
                ImageSelect(REQUEST_CODE_YING_PAPER_FROM_PHOTOS, REQUEST_CODE_YING_PAPER_FROM_CAMERA, yunPicStr);
                break;
            /*点击保存 */
            case R.id.confirm:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // In edit mode the checks and uploads start here; otherwise save does both. Name
                // and ID must be non-empty and must differ from their hints; the plate is not
                // checked on this path.
                if (change) {
                    if (!MyTextUtil.isNullOrEmpty(name.getText().toString().trim()) && !name.getHint().toString().trim().equals(name.getText().toString().trim())) {
                        nameStr = name.getText().toString().trim();
                    } else {
                        ToastUtils.showToast("请填写真实姓名");
                        break;
                    }
                    if (!MyTextUtil.isNullOrEmpty(driverId.getText().toString().trim()) && !driverId.getHint().toString().trim().equals(driverId.getText().toString().trim())) {
                        driverStr = driverId.getText().toString().trim();
                    } else {
                        ToastUtils.showToast("请输入正确的身份证号");
                        break;
                    }
                    // The vehicle licence and business certificate go together: a new picture of
                    // either one requires a new picture of the other. For example, a new vehicle
                    // licence alone shows the 营运证 toast and nothing uploads.
                    if (fileUpVehiclePaper != null) {
                        if (fileUpYingPaper == null) {
                            ToastUtils.showToast("请添加营运证照片");
                            break;
                        }
                    } else {
                        if (fileUpYingPaper != null) {
                            ToastUtils.showToast("请添加行驶证照片");
                            break;
                        }
                    }

                    // Uploads start at the first pending document in the order driver's licence,
                    // vehicle licence, ID card, and the handler then works through the rest. With
                    // nothing pending, submit runs at once.
                    if (fileUpDriverPaper != null) {
                        startLoadingStatus("正在上传驾驶证，请稍后...", true);
                        uploadImage(fileUpDriverPaper, 1);
                    } else if (fileUpVehiclePaper != null) {
                        startLoadingStatus("正在上传行驶证，请稍后...", false);
                        uploadImage(fileUpVehiclePaper, 2);
                    } else if (fileUpYingPaper != null) {
                        if (fileUpVehiclePaper != null) {
                            uploadImage(fileUpVehiclePaper, 2);
                        } else {
                            ToastUtils.showToast("请添加行驶证照片");
                            break;
                        }
                    } else if (fileUpShenPaper != null) {
                        startLoadingStatus("正在上传身份证，请稍后...", false);
                        uploadImage(fileUpShenPaper, 4);
                    } else {
                        submit();
                    }
                } else {
                    save();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Edit-mode submission. It posts the untrimmed text of the name and ID fields, the stored
     * state and phone, and the four picture names to the update endpoint. The driver and vehicle
     * picture names are sent twice, under driver_pic/lincese_pic and under
     * licensePic/vehicleLicense. Only licensePic, vehicleLicense, businessPic and cardPic turn
     * null into an empty string.
     */
    private void changeDriver() {
        Map<String, String> map = new HashMap<>();
        map.put("operatePhone", String.valueOf(UserAccount.getInstance().getUserPhone()));
        map.put("id", UserAccount.getInstance().getUserId() + "");
        map.put("state", UserAccount.getInstance().getUser().getState() + "");
        map.put("phone", String.valueOf(UserAccount.getInstance().getUserPhone()));
        map.put("name", name.getText().toString());
        map.put("idCard", driverId.getText().toString());
        map.put("driver_pic", driverPicStr);
        map.put("lincese_pic", vehiclePicStr);
        map.put("licensePic", MyTextUtil.isNullOrEmpty(driverPicStr) ? "" : driverPicStr);
        map.put("vehicleLicense", MyTextUtil.isNullOrEmpty(vehiclePicStr) ? "" : vehiclePicStr);
        map.put("businessPic", MyTextUtil.isNullOrEmpty(yunPicStr) ? "" : yunPicStr);
        map.put("cardPic", MyTextUtil.isNullOrEmpty(shenPicStr) ? "" : shenPicStr);
        startLoadingStatus("正在提交数据，请稍后...", false);
        Xutils.Post("https://api.example/user/driver/update", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // Code 0 means accepted: the pending files are cleared and the user update
                    // service starts. Any other code shows the server's msg.
                    int code = result.getInt("code");
                    if (code == 0) {
                        upLoadSucess();
                        KamoStartService.StartUserUpDate(IdentificationNewActivity.this);
                    } else {
                        ToastUtils.showToast("提交失败请稍后再试！\n" + result.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A response without a readable code stores state 12 on the local user and
                    // redraws, which leaves the form editable.
                    ToastUtils.showToast("数据解析异常，请稍后再试!");
                    e.printStackTrace();
                    if (user != null) {
                        user.setState(12);
                        UserAccount.getInstance().updateLocalUser(user);
                        showContent();
                    }
                }
            }

            // A network error only stops the loading indicator. The pending files remain, so the
            // next confirm uploads them again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                stopLoadingStatus();
            }
        });

    }

    //如果上传到服务器成功 将文件对象置为空
    private void upLoadSucess() {
        // After clearing all four pending files, the next save or confirm uploads nothing unless a
        // new picture is picked; the *PicStr names are kept.
        fileUpDriverPaper = null;
        fileUpVehiclePaper = null;
        fileUpYingPaper = null;
        fileUpShenPaper=null;

    }


    /**
     * Non-edit save. Name, ID and plate must each be non-empty and differ from their hints. The
     * driver's licence and vehicle licence each need either a pending file or a stored name, while
     * the business certificate and ID card are optional.
     */
    public void save() {
        if (!MyTextUtil.isNullOrEmpty(name.getText().toString().trim()) && !name.getHint().toString().trim().equals(name.getText().toString().trim())) {
            nameStr = name.getText().toString().trim();
        } else {
            ToastUtils.showToast("请填写真实姓名");
            return;
        }
        if (!MyTextUtil.isNullOrEmpty(driverId.getText().toString().trim()) && !driverId.getHint().toString().trim().equals(driverId.getText().toString().trim())) {
            driverStr = driverId.getText().toString().trim();
        } else {
            ToastUtils.showToast("请输入正确的身份证号");
            return;
        }
        if (!MyTextUtil.isNullOrEmpty(driverVehicle.getText().toString().trim()) && !driverVehicle.getHint().toString().trim().equals(driverVehicle.getText().toString().trim())) {
            driverVhicleStr = driverVehicle.getText().toString().trim();
        } else {
            ToastUtils.showToast("请输入正确的车牌号");
            return;
        }
        //检测照片是否有选择 或者没有被设置
        if (fileUpDriverPaper == null && driverPicStr == null) {
            ToastUtils.showToast("请上传清晰的驾驶证照片");
            return;
        } else if (fileUpVehiclePaper == null && vehiclePicStr == null) {
            ToastUtils.showToast("请上传清晰的行驶证照片");
            return;
        }
        // The chain starts at the first document that needs uploading. what=3 goes on from the
        // business step (the ID card, then submit); what=0 only writes the stored user back and
        // redraws, without submitting.
        Message message = new Message();
        if (fileUpDriverPaper != null) {
            startLoadingStatus("正在上传驾驶证，请稍后...", false);
            uploadImage(fileUpDriverPaper, 1);

        } else if (driverPicStr != null) {
            if (fileUpVehiclePaper != null) {
                startLoadingStatus("正在上传行驶证，请稍后...", false);
                uploadImage(fileUpVehiclePaper, 2);

            } else if (vehiclePicStr != null) {
                if (fileUpYingPaper != null) {
                    startLoadingStatus("正在上传运营证，请稍后...", false);
                    uploadImage(fileUpYingPaper, 3);

                } else {
                    message.what = 3;
                    handler.sendMessage(message);
                }
            } else {
                message.what = 0;
                handler.sendMessage(message);
            }
        } else {
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * Uploads one file and reports the outcome to handler as a message code, and both callbacks
     * stop the loading indicator first. Sending to handler, rather than acting here, lets
     * handleMessage choose the next step of the chain.
     */
    public void uploadImage(File file, final int what) {
        UploadFieToOssUtils.uploadFile(file, new IUploadListener() {

            @Override
            public void onProgress(PutObjectRequest request, long progress, long total) {
                Rlog.d("-----上传进度  ==  " + progress + "/" + total);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                stopLoadingStatus();
                Message message = new Message();
                // The step number is written twice as text and parsed, so step 3 becomes "33" and
                // then 33.
                String code = what + "" + what;
                message.what = Integer.parseInt(code);//失败 11 22 ......
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                stopLoadingStatus();
                Message message = new Message();
                message.what = what;// 1 2 3 4
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Runs the upload chain step by step. Each success records the uploaded file's name as that
     * document's picture name, then uploads the next pending file in the order driver's licence,
     * vehicle licence, business certificate, ID card. Documents with no pending file are skipped
     * by sending the next step's code directly. After step 4, or after step 3 when there is no ID
     * card, code 100 runs submit. Any failure code, 11 to 44, shows a toast and sends 0, which
     * saves the user and redraws without submitting, so later uploads are not attempted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Message message = new Message();
            switch (msg.what) {
                case 1:
                    if (fileUpDriverPaper != null) {
                        // The uploaded file's name, not its path, becomes the picture name that
                        // submit sends.
                        driverPicStr = fileUpDriverPaper.getName();
                        ToastUtils.showToast("驾驶证上传成功");
                    }
                    if (fileUpVehiclePaper != null) {
                        startLoadingStatus("正在上传行驶证，请稍后...", false);
                        uploadImage(fileUpVehiclePaper, 2);
                    } else {
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                    break;
                case 2:
                    if (fileUpVehiclePaper != null) {
                        ToastUtils.showToast("行驶证上传成功");
                        vehiclePicStr = fileUpVehiclePaper.getName();
                    }
                    if (fileUpYingPaper != null) {
                        startLoadingStatus("正在上传运营证，请稍后...", false);
                        uploadImage(fileUpYingPaper, 3);
                    } else {
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                    break;
                case 3:
                    if (fileUpYingPaper != null) {
                        ToastUtils.showToast("运营证上传成功");
                        yunPicStr = fileUpYingPaper.getName();
                    }
                    if (fileUpShenPaper != null) {
                        startLoadingStatus("正在上传身份证，请稍后...", false);
                        uploadImage(fileUpShenPaper, 4);
                    } else {
                        message.what = 100;
                        handler.sendMessage(message);
                    }
                    break;
                case 100:
                    submit();
                    break;
                case 4:
                    if (fileUpShenPaper != null) {
                        ToastUtils.showToast("身份证上传成功");
                        shenPicStr = fileUpShenPaper.getName();
                    }
                    message.what = 100;
                    handler.sendMessage(message);
                    break;
                case 11:
                    ToastUtils.showToast("驾驶证上传失败");
                    message.what = 0;
                    handler.sendMessage(message);
                    break;
                case 22:
                    ToastUtils.showToast("行驶证上传失败");
                    message.what = 0;
                    handler.sendMessage(message);
                    break;
                case 33:
                    ToastUtils.showToast("运营证上传失败");
                    message.what = 0;
                    handler.sendMessage(message);
                    break;
                case 44:
                    ToastUtils.showToast("身份证上传失败");
                    message.what = 0;
                    handler.sendMessage(message);
                    break;
                // Writes the in-memory user back to UserAccount and redraws the form; the pending
                // files stay set, so a retry uploads them again.
                case 0:
                    UserAccount.getInstance().updateLocalUser(user);
                    showContent();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Outside edit mode, posts a new authentication with the picture names, name, ID and plate.
     * Null or empty values are sent as empty strings, except driver_pic and lincese_pic, which are
     * sent as they are.
     */
    public void submit() {

        if (change) {
            changeDriver();
        } else {

            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
            map.put("driver_pic", driverPicStr);
            map.put("lincese_pic", vehiclePicStr);
            map.put("businessPic", MyTextUtil.isNullOrEmpty(yunPicStr) ? "" : yunPicStr);
            map.put("card_pic", MyTextUtil.isNullOrEmpty(shenPicStr) ? "" : shenPicStr);
            map.put("name", MyTextUtil.isNullOrEmpty(nameStr) ? "" : nameStr);
            map.put("idCard", MyTextUtil.isNullOrEmpty(driverStr) ? "" : driverStr);
            map.put("vehicleNumber", MyTextUtil.isNullOrEmpty(driverVhicleStr) ? "" : driverVhicleStr);
            startLoadingStatus("正在提交数据，请稍后...", false);
            Xutils.Post("https://api.example/user/driverAuth", map, new MyCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    stopLoadingStatus();
                    try {
                        int code = result.getInt("code");
                        // On code 0 the local user moves to state 1 with the new licence picture,
                        // name and ID. The vehicle takes its licence and business pictures, and
                        // both objects are saved to UserAccount.
                        if (code == 0) {
                            if (user != null) {
                                user.setState(1);
                                user.setLicensePic(driverPicStr == null ? "" : driverPicStr);
                                user.setName(nameStr);
                                user.setIdCard(driverStr);
                                UserAccount.getInstance().updateLocalUser(user);
                            }
                            if (vehicle != null) {
                                vehicle.setLicensePic(vehiclePicStr == null ? "" : vehiclePicStr);
                                vehicle.setBusinessPic(yunPicStr == null ? "" : yunPicStr);
                                UserAccount.getInstance().updateLocalVehicle(vehicle);
                            }
                            // A separate thread waits 1500 ms before starting the user update
                            // service, so the main thread is not blocked.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1500);
                                        KamoStartService.StartUserUpDate(IdentificationNewActivity.this);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            upLoadSucess();
                        } else {
                            ToastUtils.showToast("提交失败请稍后再试！\n" + result.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // Same recovery as in changeDriver: state 12 is stored locally and the
                        // form is redrawn as editable.
                        ToastUtils.showToast("数据解析异常，请稍后再试!");
                        e.printStackTrace();
                        if (user != null) {
                            user.setState(12);
                            UserAccount.getInstance().updateLocalUser(user);
                            showContent();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);

                    stopLoadingStatus();
                }
            });
        }
    }

    /**
     * The camera parameter is passed to the gallery request and photos to the camera request;
     * callers give the *_PHOTOS code first. States 1 and 3 only view: a non-empty url opens
     * ImageViewBigActivity with the stored name as given. States 2, 4 and 12 open the picker
     * dialog, and any other state, 0 included, does nothing.
     */
    public void ImageSelect(final int camera, final int photos, String url) {
        switch (userState) {
            case 1:
            case 3:
                if (!MyTextUtil.isNullOrEmpty(url)) {
                    Intent intent = new Intent();
                    // mBundle is replaced here, so the launch extras read in findViews are no
                    // longer held in it.
                    mBundle = new Bundle();
                    intent.setClass(IdentificationNewActivity.this, ImageViewBigActivity.class);
                    mBundle.putString("url", url);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                break;
            case 2:
            case 4:
            case 12:
                new MyImageDialog(IdentificationNewActivity.this, new MyImageDialog.MyImageDialogCallBack() {

                    @Override
                    public void doFromPhotosCallBack() {
                        // The gallery path requests a pick using the code in camera;
                        // onActivityResult later resolves the returned Uri to the pending file.
                        fileNameDriverPaper = user.getPhone() + "-driverpaper-" + System.currentTimeMillis() + ".png";
                        fileNameCarPaper = user.getPhone() + "-carpaper-" + System.currentTimeMillis() + ".png";
                        fileNameYIngPaper = user.getPhone() + "-businesspaper-" + System.currentTimeMillis() + ".png";
                        fileNameShenPaper = user.getPhone() + "-shenpaper-" + System.currentTimeMillis() + ".png";
                        GetImageFromPhotoAndCameraUtils.requstFromPhotos(IdentificationNewActivity.this, camera);
                    }

                    @Override
                    public void doFromCameraCallBack() {

                        // ImageTag, set by the tapped view, decides which document's file is
                        // created in KamoDao.IMAGE_CACHE_DIR and handed to the camera with the
                        // code in photos. Any other ImageTag value starts no capture.
                        switch (ImageTag) {
                            case 1:
                                fileNameDriverPaper = user.getPhone() + "-driverpaper-" + System.currentTimeMillis() + ".png";
                                fileDriverPaper = new File(KamoDao.IMAGE_CACHE_DIR, fileNameDriverPaper);
                                GetImageFromPhotoAndCameraUtils.requstFromCamera(IdentificationNewActivity.this, fileDriverPaper, photos);
                                break;
                            case 2:
                                fileNameCarPaper = user.getPhone() + "-carpaper-" + System.currentTimeMillis() + ".png";
                                fileCarPaper = new File(KamoDao.IMAGE_CACHE_DIR, fileNameCarPaper);
                                GetImageFromPhotoAndCameraUtils.requstFromCamera(IdentificationNewActivity.this, fileCarPaper, photos);
                                break;
                            case 3:
                                fileNameYIngPaper = user.getPhone() + "-businesspaper-" + System.currentTimeMillis() + ".png";
                                fileYingPaper = new File(KamoDao.IMAGE_CACHE_DIR, fileNameYIngPaper);
                                GetImageFromPhotoAndCameraUtils.requstFromCamera(IdentificationNewActivity.this, fileYingPaper, photos);
                                break;
                            case 4:
                                fileNameShenPaper = user.getPhone() + "-shenpaper-" + System.currentTimeMillis() + ".png";
                                fileShenPaper = new File(KamoDao.IMAGE_CACHE_DIR, fileNameShenPaper);
                                GetImageFromPhotoAndCameraUtils.requstFromCamera(IdentificationNewActivity.this, fileShenPaper, photos);
                                break;
                        }

                    }

                    @Override
                    public void doCancelCallBack() {

                    }
                }).show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the pending file and the preview as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                /*驾驶证照片 从相册选择触发*/
                case REQUEST_CODE_DRIVER_PAPER_PHOTOS:
                    // A gallery pick always overwrites the pending file. When the Uri cannot be
                    // resolved to a file, the pending file becomes null, the placeholder shows and
                    // nothing uploads for this document. The other three documents follow the same
                    // pattern below.
                    uriDriverPaper = data.getData();
                    fileUpDriverPaper = UriAndFilePathChanger.getRealFilePath(this, uriDriverPaper);
                    if (fileUpDriverPaper == null) {
                        Glide.with(this)
                                .load(R.drawable.empty_photo)
                                .into(driverPicImageView);
                    } else {
                        Glide.with(this)
                                .load(fileUpDriverPaper)
                                .into(driverPicImageView);
                    }
                    break;
                /*驾驶证照片通过拍照触发 */
                case REQUEST_CODE_DRIVER_PAPER_CAMERA:
                    // A capture becomes pending only when the compressed image loads. Otherwise
                    // the placeholder shows and any earlier pending file stays in place; the other
                    // documents' camera cases follow the same pattern.
                    bitmapDriverPaper = ImageUtils.getCompressedImage(fileDriverPaper);
                    if (bitmapDriverPaper != null) {
                        driverPicImageView.setImageBitmap(bitmapDriverPaper);
                        fileUpDriverPaper = fileDriverPaper;
                    } else {
                        driverPicImageView.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
                    }
                    break;
                /*行驶证照片 从相册选择触发*/
                case REQUEST_CODE_CAR_PAPER_FROM_PHOTOS:
                    uriVehiclePaper = data.getData();
                    fileUpVehiclePaper = UriAndFilePathChanger.getRealFilePath(this, uriVehiclePaper);
                    if (fileUpVehiclePaper == null) {
                        Glide.with(this)
                                .load(R.drawable.empty_photo)
                                .into(vehiclePicImageView);
                    } else {
                        Glide.with(this)
                                .load(fileUpVehiclePaper)
                                .into(vehiclePicImageView);
                    }
                    break;
                /*行驶证照片通过拍照触发 */
                case REQUEST_CODE_CAR_PAPER_FROM_CAMERA:
                    bitmapCarPaper = ImageUtils.getCompressedImage(fileCarPaper);
                    if (bitmapCarPaper != null) {
                        vehiclePicImageView.setImageBitmap(bitmapCarPaper);
                        fileUpVehiclePaper = fileCarPaper;
                    } else {
                        vehiclePicImageView.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
                    }
                    break;
                /*运营证照片 从相册选择触发*/
                case REQUEST_CODE_YING_PAPER_FROM_PHOTOS:
                    uriYingyePaper = data.getData();
                    fileUpYingPaper = UriAndFilePathChanger.getRealFilePath(this, uriYingyePaper);
                    if (fileUpYingPaper == null) {
                        Glide.with(this)
                                .load(R.drawable.empty_photo)
                                .into(YunPicImageView);
                    } else {
                        Glide.with(this)
                                .load(fileUpYingPaper)
                                .into(YunPicImageView);
                    }
                    break;
                /*运营证照片通过拍照触发 */
                case REQUEST_CODE_YING_PAPER_FROM_CAMERA:
                    bitmapYingPaper = ImageUtils.getCompressedImage(fileYingPaper);
                    if (bitmapYingPaper != null) {
                        YunPicImageView.setImageBitmap(bitmapYingPaper);
                        fileUpYingPaper = fileYingPaper;
                    } else {
                        YunPicImageView.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
                    }
                    break;

                /*身份证照片 从相册选择触发*/
                case REQUEST_CODE_SHEN_PAPER_FROM_PHOTOS:
                    uriShenyePaper = data.getData();
                    fileUpShenPaper = UriAndFilePathChanger.getRealFilePath(this, uriShenyePaper);
                    if (fileUpShenPaper == null) {
                        Glide.with(this)
                                .load(R.drawable.empty_photo)
                                .into(IdLicense);
                    } else {
                        Glide.with(this)
                                .load(fileUpShenPaper)
                                .into(IdLicense);
                    }
                    break;
                /*身份证照片通过拍照触发 */
                case REQUEST_CODE_SHEN_PAPER_FROM_CAMERA:
                    bitmapShenPaper = ImageUtils.getCompressedImage(fileShenPaper);
                    if (bitmapShenPaper != null) {
                        IdLicense.setImageBitmap(bitmapShenPaper);
                        fileUpShenPaper = fileShenPaper;
                    } else {
                        IdLicense.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
                    }
                    break;

            }
        }
    }

    @Override
    public void setClose() {
        // When the screen was opened from login, the main screen is started before this one
        // finishes.
        if (Tag != null && Tag.equals("LoginActivity")) {
            startActivity(new Intent(this, MainFragmentActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views and unregisters from EventBus, matching setContentView, so events no
        // longer reach showContent after destruction.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the view fields again after the base onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

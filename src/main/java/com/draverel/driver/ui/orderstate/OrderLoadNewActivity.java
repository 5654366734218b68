/*
 * Lets a driver enter the actual loaded quantity for an order, attach photos from the camera or
 * gallery, upload them one at a time, and then post the quantity, photo names and loading place to
 * the server. Photos collect in fileList, which the grid renders with a trailing placeholder cell
 * that opens the picker again. Confirming checks the input and starts a Handler-driven chain:
 * message 10 uploads the file at countImage, upload success (0) moves to the next file, and when
 * all are done message 2 calls submit. getData must run before a camera capture or a submit,
 * because both read the order id from orderDetailVo.
 */
package com.draverel.driver.ui.orderstate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.app.KamoTag;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GetImageFromPhotoAndCameraUtils;
import com.draverel.driver.utils.IUploadListener;
import com.draverel.driver.utils.ImageUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UploadFieToOssUtils;
import com.draverel.driver.utils.UriAndFilePathChanger;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.ImageViewBigActivity;
import com.draverel.driver.view.KaMoInsuranceDialog;
import com.draverel.driver.view.MyGridView;
import com.draverel.driver.view.MyImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class OrderLoadNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared Message slot; the handler and the upload callbacks each assign a fresh Message here
     * before sending, so an old one is never reused.
     */
    Message message;
    private Bitmap bitmapUserHead;
    private Intent intent;
    private Bundle mBundle;
    private OrderDetailVo orderDetailVo;
    ImageView addImageView;
    LinearLayout textBelowImageView;
    private MyGridView gridView;

    /**
     * requestCode(活动的请求code)
     */
    public static final int REQUEST_CODE_USER_HEAD_FROM_PHOTOS = 19;
    /**
     * Before launching the camera, Image() sets fileUserHead to the target file so that
     * onActivityResult can read what the camera wrote there.
     */
    public static final int REQUEST_CODE_USER_HEAD_FROM_CAMERA = 20;
    private Uri uriImage;//图片路径
    private ImageView ivBack;

    /**
     * Built as km_<orderId>_1_<imageCount>.PNG; for example, order 42 with imageCount 2 gives
     * "km_42_1_2.PNG".
     */
    private String fileNameImage;
    private File fileUserHead;
    /**
     * 用户填入的实际载货量
     */
    private EditText etLoad;

    /**
     * 点击确定完成载货
     */
    private Button btConfirm;

    private int userId;
    private long orderId;
    private String content;

    /**
     * Photos in the order they were picked, plus a placeholder File at the end while fewer than
     * three entries exist; the grid, the upload chain and submit all read this one list.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Starts at 1 and goes up after every successful picker result, from the camera or the
     * gallery, so each camera file name gets a new suffix.
     */
    private int imageCount = 1;
    private File fileUpImage;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_received_code_layout_iv_back://返回住订单页面
                setClose();
                break;
            case R.id.activity_received_code_layout_bt_auth://点击装货完成
                authLoadingFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_orderload);
    }

    @Override
    public void findViews() {
        //返回按钮
        ivBack = (ImageView) findViewById(R.id.activity_received_code_layout_iv_back);
        ivBack.setOnClickListener(this);

        addImageView = (ImageView) findViewById(R.id.addImageView);
        textBelowImageView = (LinearLayout) findViewById(R.id.textBelowImageView);
        gridView = (MyGridView) findViewById(R.id.gridView);

        etLoad = (EditText) findViewById(R.id.activity_received_code_layout_et_code);

        btConfirm = (Button) findViewById(R.id.activity_received_code_layout_bt_auth);
        btConfirm.setOnClickListener(this);

        setKayBoard(etLoad);

        // This button opens the picker only while the list is empty; after the first photo the
        // grid's placeholder cell opens it instead.
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileList.size() == 0) {
                    Image();
                }

            }
        });

    }


    /**
     * Shows the source-choice dialog; the camera branch has to name and create the target File
     * before the capture starts, while the gallery branch gets its file back later as a Uri.
     */
    public void Image() {
        new MyImageDialog(OrderLoadNewActivity.this, new MyImageDialog.MyImageDialogCallBack() {
            @Override
            public void doFromCameraCallBack() {
                fileNameImage = "km_" + orderDetailVo.getOrder().getId() + "_1_" + imageCount + ".PNG";
                fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameImage);// 创建图片文件

                GetImageFromPhotoAndCameraUtils.requstFromCamera(OrderLoadNewActivity.this, fileUserHead, REQUEST_CODE_USER_HEAD_FROM_CAMERA);
            }

            @Override
            public void doFromPhotosCallBack() {
                GetImageFromPhotoAndCameraUtils.requstFromPhotos(OrderLoadNewActivity.this, REQUEST_CODE_USER_HEAD_FROM_PHOTOS);
            }

            @Override
            public void doCancelCallBack() {

            }
        }).show();

    }


    /**
     * Handles results only when resultCode is RESULT_OK. A gallery pick is added as soon as its
     * Uri resolves to a file; a camera shot is added only if the saved file decodes to a bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//用户已选择或拍摄了图片

            switch (requestCode) {
                case REQUEST_CODE_USER_HEAD_FROM_PHOTOS://从相册中选择图片
                    uriImage = data.getData();
                    //从相册里获取到的图片先显示到UI界面上
                    fileUserHead = UriAndFilePathChanger.getRealFilePath(this, uriImage);
                    fileList.add(fileUserHead);
                    setGridView();
                    break;
                case REQUEST_CODE_USER_HEAD_FROM_CAMERA://照相机
                    bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                    if (null != bitmapUserHead) {
                        //从相机中保存获取到的图片
                        fileUpImage = fileUserHead;
                        fileList.add(fileUpImage);
                        setGridView();
                    }
                    break;
                default:
                    break;
            }
            // This runs for both request codes, even when the camera file failed to decode, so a
            // later capture never reuses the previous file name.
            imageCount++;
        }
    }


    /**
     * Rebuilds the grid from fileList: it drops any placeholder, adds one back at the end when
     * room is left, then sets a new adapter over the same list.
     */
    public void setGridView() {
        countImage = 0;

        if (fileList != null) {
            if (fileList.size() > 0) {
                textBelowImageView.setVisibility(View.VISIBLE);
                for (int i = 0; i < fileList.size(); i++) {
                    // The placeholder is found by its file name alone; the file does not need to
                    // exist on disk.
                    if (fileList.get(i).getName().equals("占位图片")) {
                        fileList.remove(i);
                    }
                }
                // Two real photos plus a new placeholder make three cells; three real photos get
                // no placeholder, so no more can be added from the grid.
                if (fileList.size() < 3) {
                    File file = new File(KamoDao.IMAGE_CACHE_DIR, "占位图片");
                    fileList.add(file);
                }
            } else {
                textBelowImageView.setVisibility(View.GONE);
            }
        } else {
            textBelowImageView.setVisibility(View.GONE);
        }

        myAdapter = new MyAdapter(OrderLoadNewActivity.this, fileList, R.layout.accout_image_item) {
            @Override
            public void convert(ViewHolder helper, final File item) {
                if (item.getName().equals("占位图片")) {
                    helper.setImageResource(R.id.imageView, R.drawable.add_image);
                } else {
                    // Each bind decodes the photo again through the compressed-image helper; the
                    // placeholder cell shows the add icon instead.
                    Bitmap bm = ImageUtils.getCompressedImage(item);
                    helper.setImageBitmap(R.id.imageView, bm);
                }
                helper.setOnClickListener(R.id.imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the placeholder opens the picker; tapping a photo opens the
                        // full-size viewer with the file path under the key "FileUrl".
                        if (item.getName().equals("占位图片")) {
                            Image();

                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(OrderLoadNewActivity.this, ImageViewBigActivity.class);
                            String aa = item.getPath();
                            bundle.putString("FileUrl", aa);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                // A long press shows this cell's delete icon; returning true consumes the event,
                // so the tap action does not also run.
                helper.setOnLongClickListener(R.id.imageView, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        helper.setVisibility(R.id.imageDelete, View.VISIBLE);
                        return true;
                    }
                });

                helper.setOnClickListener(R.id.imageDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the entry at the adapter position, then rebuilds so the
                        // placeholder goes back to the end and countImage resets.
                        fileList.remove(helper.getPosition());
                        setGridView();
                    }
                });
            }
        };
        gridView.setAdapter(myAdapter);

    }

    MyAdapter myAdapter;


    /**
     * If the intent has no extras, orderDetailVo stays null, and both the camera branch of Image()
     * and submit read the order id from it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getData() {
        intent = getIntent();
        mBundle = intent.getExtras();
        if (mBundle != null) {
            orderDetailVo = (OrderDetailVo) mBundle.getSerializable("OrderLoadActivity");
        }

    }

    @Override
    public void showContent() {


    }

    /**
     * 使EditText水获得焦点，自动弹出键盘
     *
     * @param et
     */
    private void setKayBoard(final EditText et) {

        // A one-shot Timer shows the keyboard 500 ms after the views are bound and cancels itself
        // after it runs once; the task runs on the Timer's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager im = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(et, 0);
                timer.cancel();

            }
        }, 500);// 500毫秒

    }


    /**
     * 校验实际载货量和磅单照片，然后依次上传图片
     */
    private void authLoadingFinish() {
        // The trimmed text is kept in content, which submit sends later as "load"; an empty value
        // stops here with a prompt.
        content = etLoad.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入实际载货量");
        } else {
            // The placeholder is removed first so it is not counted as a photo and is neither
            // uploaded nor named in "pic".
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).getName().equals("占位图片")) {
                    fileList.remove(i);

                }

            }
            if (fileList.size() == 0) {
                ToastUtils.showToast("至少上传一张磅单照片，请上传磅单照片...");
            } else {

                // The stored loading limit is only logged and does not affect the checks.
                String numberLoading = (String) SPUtils.get(KamoApp.getInstance().getApplicationContext(), "loadingNumber", "");
                Rlog.d("------目前限制吨位 == " + numberLoading);
                // Message 10 starts the upload chain at the current countImage.
                message = new Message();
                message.what = 10;
                handle.sendMessage(message);
            }
        }
    }

    /**
     * Small state machine on the main thread: 10 uploads the next photo or moves to submit, 0 is
     * upload success, 1 is upload failure, and 2 starts the submit.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Calls handleMessage directly rather than sending, so the next upload starts
                // within this same dispatch.
                case 0: {
                    countImage++;
                    message = new Message();
                    message.what = 10;
                    handle.handleMessage(message);

                    break;
                }
                // countImage is left unchanged, so pressing confirm again retries the same file.
                case 1: {
                    ToastUtils.showToast("上传图片失败...");

                    break;
                }
                case 2: {
                    startLoadingStatus("正在提交数据，请稍后...");
                    submit();
                    break;
                }
                case 3: {
                    stopLoadingStatus();
                    break;
                }
                case 10: {
                    // With two files: countImage 0 uploads file 0 as "1", then 1 uploads file 1 as
                    // "2", and at 2 the test 2 > 1 sends message 2.
                    if (countImage > fileList.size() - 1) {
                        message = new Message();
                        message.what = 2;
                        handle.sendMessage(message);
                    } else {
                        savePhone(fileList.get(countImage), countImage + 1);
                    }


                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Index of the next photo to upload. It is reset only when the photo list changes, so
     * otherwise pressing confirm again after a failed upload resumes at the file that failed.
     */
    int countImage = 0;

    /**
     * i is the 1-based photo number shown in the progress text. Both listener callbacks close the
     * loading view and then post 0 or 1 to the handler, which moves the chain forward or stops it.
     */
    public void savePhone(File file, final int i) {
        startLoadingStatus("正在上传第 " + i + " 张图片", false);


        UploadFieToOssUtils.uploadFile(file, new IUploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, final ServiceException serviceException) {
                stopLoadingStatus();
                message = new Message();
                message.what = 1;
                handle.sendMessage(message);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                stopLoadingStatus();
                message = new Message();
                message.what = 0;
                handle.sendMessage(message);
            }
        });

    }

    /**
     * 提交数据到服务器
     */
    public void submit() {
        // userId and orderId are read here each time, so the user account and orderDetailVo must
        // be set before a submit.
        startLoadingStatus("正在提交数据,请稍后...");

        userId = UserAccount.getInstance().getUser().getId();
        orderId = orderDetailVo.getOrder().getId();


        Map<String, String> map = new HashMap<>();

        map.put("user_id", String.valueOf(userId));//司机id
        map.put("order_id", String.valueOf(orderId));//订单id
        map.put("load", String.valueOf(content));//装货量

        // "pic" holds only the file names, joined by commas, for example
        // "km_42_1_1.PNG,km_42_1_2.PNG", not full paths.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            stringList.add(fileList.get(i).getName());
        }
        String picPhoneUrl = StringUtils.join(stringList.toArray(), ",");
        map.put("pic", picPhoneUrl);//照片路径

        // The cached "LocationAddress" is used when it has a value; otherwise the order's full
        // origin address is sent.
        String loadingPlace = ACache.get(KamoApp.getInstance()).getAsString("LocationAddress");
        if (MyTextUtil.isNullOrEmpty(loadingPlace)) {
            map.put("loadingPlace", orderDetailVo.getFromAddress().getCompleteAddress());//装货地点
        } else {
            map.put("loadingPlace", loadingPlace);//装货地点
        }


        Xutils.Post("https://watchman.example/order/newLoadingConfirm", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    mBundle = new Bundle();
                    intent = new Intent();
                    // Code 0 caches the whole response under "OrderDetailVo" and shows a dialog;
                    // the result with TAG OrderLoadActivityLoad is set and the activity closes
                    // only from the dialog's callback.
                    if (result.getInt("code") == 0) {//装货成功

                        ToastUtils.showToast("您已装货完成");
                        ACache.get(KamoApp.getInstance()).put("OrderDetailVo", result);

                        new KaMoInsuranceDialog(OrderLoadNewActivity.this, new KaMoInsuranceDialog.MySureDialogCallBack() {
                            @Override
                            public void myDialogCallBackToDo() {
                                mBundle.putInt("TAG", KamoTag.OrderLoadActivityLoad);
                                intent.putExtras(mBundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        ).show();

                    } else if (result.getInt("code") == 415) {
                        // Code 415 shows the server message and closes at once, returning
                        // RESULT_OK with TAG 101.
                        ToastUtils.showToast(result.getString("msg"));
                        mBundle.putInt("TAG", 101);
                        intent.putExtras(mBundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Other codes clear only the quantity. Since countImage now equals the
                        // list size, confirming again goes straight to submit without uploading
                        // the photos again, unless the list changed in between.
                        ToastUtils.showToast(result.getString("msg"));
                        etLoad.setText("");
                    }

                } catch (JSONException e) {
                    // Reached when the response has no "code", or has no "msg" in the branches
                    // that read it.
                    ToastUtils.showToast("提交失败" + e.getMessage());
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("提交失败" + ex.getMessage());
                stopLoadingStatus();
            }
        });


    }


    /**
     * Abstract so that each setGridView call supplies its own convert; getView only passes the
     * call on to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<File> {

        public MyAdapter(Context context, List<File> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }



}

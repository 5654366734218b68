/*
 * Lets a driver confirm unloading of an order: the driver enters the unloaded tonnage, attaches
 * weighbridge slip photos from the camera or gallery, uploads them one by one, then posts the
 * confirmation. A button press checks the inputs and sends message 10 to the handler. The handler
 * uploads fileList[countImage] through savePhone, and each success advances countImage and loops
 * back to 10. Once the index passes the last file, message 2 calls setRequest, which sends the
 * photo file names and tonnage. The list, the index and the order detail from the intent are
 * shared by these steps, so the photo list must be settled before uploading starts.
 */
package com.draverel.driver.ui.orderstate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.service.GetFinishOrderService;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.tixian.BankCardListActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GetImageFromPhotoAndCameraUtils;
import com.draverel.driver.utils.IUploadListener;
import com.draverel.driver.utils.ImageUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UploadFieToOssUtils;
import com.draverel.driver.utils.UriAndFilePathChanger;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.baidu.BaiduTraceService;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.ImageViewBigActivity;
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

public class OrderUnLoadNewActivity extends BaseActivity implements OnClickListener {
    /**
     * Reused by several click handlers and result callbacks for the next screen to launch or the
     * result to return.
     */
    private Intent intent;
    private ImageView ivBack;
    private Button unLoadButton;
    ImageView addImageView;
    LinearLayout textBelowImageView;
    private MyGridView gridView;
    Message message;
    MyAdapter myAdapter;

    private long orderId;
    private Context context;
    //用户填写的卸货吨数
    private String Number;
    private Bundle mBundle;
    private OrderDetailVo orderDetailVo;

    //	填写装货吨数
    private EditText unLoadNumber;

    /**
     * File the camera writes into, or the gallery image resolved to a path; onActivityResult reads
     * it back to add it to the list.
     */
    private File fileUserHead;
    private Uri uriImage;
    private Bitmap bitmapUserHead;
    /**
     * Request codes that tell camera and gallery results apart in onActivityResult; code 1000 is
     * used separately for the finish screen.
     */
    public static final int REQUEST_CODE_USER_HEAD_FROM_CAMERA = 20;
    public static final int REQUEST_CODE_USER_HEAD_FROM_PHOTOS = 19;
    //	为磅单图片命名
    private String fileNameImage;
    // 上传的文件地址
    private File fileUpImage;
    /**
     * Chosen photos, plus a trailing marker entry for the add tile while the grid is shown; the
     * marker is removed before uploading so indexes match real files.
     */
    private List<File> fileList = new ArrayList<File>();
    // 拍照图片命名用的序号
    private int imageCount = 1;
    /**
     * Index of the next file to upload. It is reset only when the photo list changes, so
     * otherwise a later press of the unload button resumes from the first file not yet uploaded.
     */
    int countImage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // Kept for the network callbacks in setRequest, which start activities and services with
        // it.
        context = this;
        setContentView(R.layout.activity_new_un_load);
        // Schedules the soft keyboard for the tonnage field after a short delay.
        setKayBoard((EditText) findViewById(R.id.unLoadNumber));
    }


    @Override
    public void findViews() {
        unLoadNumber = (EditText) findViewById(R.id.unLoadNumber);
        unLoadNumber.setOnClickListener(this);
        addImageView = (ImageView) findViewById(R.id.addImageView);
        textBelowImageView = (LinearLayout) findViewById(R.id.textBelowImageView);
        gridView = ((MyGridView) findViewById(R.id.gridView));
        unLoadButton = (Button) findViewById(R.id.unLoadButton);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        unLoadButton.setOnClickListener(this);
        // Opens the bank card list; it has no effect on the unloading data.
        findViewById(R.id.goToBank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.setClass(OrderUnLoadNewActivity.this, BankCardListActivity.class);
                startActivity(intent);
            }
        });
        addImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This large button opens the picker only while no photo exists; after that the
                // grid's add tile takes over.
                if (fileList.size() == 0){
                    Image();
                }
            }
        });
    }

    public void Image(){
        MyImageDialog myImageDialog = new MyImageDialog(OrderUnLoadNewActivity.this, new MyImageDialog.MyImageDialogCallBack() {
            @Override
            public void doFromCameraCallBack() {
                // Builds the name from the order id and imageCount, e.g. order 57 on the third
                // capture gives km_57_2_3.PNG. It needs orderDetailVo and its order loaded from
                // the intent. This name is later sent to the server in the pic list.
                fileNameImage = "km_" + orderDetailVo.getOrder().getId() + "_2_" + imageCount + ".PNG";
                fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameImage);
                GetImageFromPhotoAndCameraUtils.requstFromCamera(OrderUnLoadNewActivity.this, fileUserHead, REQUEST_CODE_USER_HEAD_FROM_CAMERA);
            }
            @Override
            public void doFromPhotosCallBack() {
                // Gallery picks get no generated name, so the picked file's own name is what gets
                // uploaded and submitted.
                GetImageFromPhotoAndCameraUtils.requstFromPhotos(OrderUnLoadNewActivity.this, REQUEST_CODE_USER_HEAD_FROM_PHOTOS);
            }

            @Override
            public void doCancelCallBack() {

            }
        });
        myImageDialog.show();
    }

    //    图片展示
    public void setGridView() {
        // Any change to the list invalidates upload progress, so the next upload starts from the
        // first file.
        countImage = 0;
        if (fileList != null) {
            if (fileList.size() > 0) {
                textBelowImageView.setVisibility(View.VISIBLE);
                // Drops an existing marker before deciding whether to append one, so the marker
                // ends up as the last entry.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).getName().equals("示例公司")){
                        fileList.remove(i);
                    }
                }
                // The add tile appears only while fewer than three entries exist. For example, two
                // photos give a list of three with the marker last, and three photos give no add
                // tile.
                if (fileList.size() < 3) {
                    File file = new File(KamoDao.IMAGE_CACHE_DIR,"示例公司");
                    fileList.add(file);
                }
            } else
                textBelowImageView.setVisibility(View.GONE);
        } else
            textBelowImageView.setVisibility(View.GONE);
        // The adapter is rebuilt over the same fileList on every call, so list edits show after
        // setGridView runs.
        myAdapter = new MyAdapter(this, fileList, R.layout.accout_image_item) {
            @Override
            public void convert(final ViewHolder helper, final File item) {
                // The marker tile shows the add icon; real files load their image from the file.
                if (item.getName().equals("示例公司"))
                    helper.setImageResource(R.id.imageView, R.drawable.add_image);
                else
                    helper.setGlideImageBitmap(OrderUnLoadNewActivity.this,R.id.imageView, item);
                helper.setOnClickListener(R.id.imageView, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the marker opens the picker; tapping a photo opens the
                        // full-screen viewer with its path under "FileUrl".
                        if (item.getName().equals("示例公司"))
                            Image();
                        else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(OrderUnLoadNewActivity.this, ImageViewBigActivity.class);
                            bundle.putString("FileUrl", item.getPath());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        // The long-press and delete listeners are attached only when a tile is
                        // tapped, so delete becomes reachable after a tap and then a long press.
                        helper.setOnLongClickListener(R.id.imageView, new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View arg0) {
                                helper.setVisibility(R.id.imageDelete, View.VISIBLE);
                                return true;
                            }
                        });
                        helper.setOnClickListener(R.id.imageDelete, new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Removes the entry at this tile's position, then rebuilds the
                                // grid, which also resets countImage.
                                fileList.remove(helper.getPosition());
                                setGridView();
                            }
                        });
                    }
                });
            }
        };
        gridView.setAdapter(myAdapter);
    }

    /**
     * Only passes getView to the base adapter; each instance supplies convert.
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

    @Override
    public void getData() {
        // Reads the order detail under key "OrderUnLoadActivity"; photo naming and the address
        // fallback in setRequest depend on it.
        mBundle = this.getIntent().getExtras();
        if (mBundle != null)
            orderDetailVo = (OrderDetailVo) mBundle.getSerializable("OrderUnLoadActivity");
    }

    @Override
    public void showContent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.unLoadButton:  //卸货
                // Only emptiness is checked; the trimmed text is sent as the unloading number
                // unchanged.
                Number = unLoadNumber.getText().toString().trim();
                if (TextUtils.isEmpty(Number)){
                    ToastUtils.showToast("请输入正确的装货吨数...");
                    return;
                }
                // Takes the marker out so it is neither counted as a photo nor uploaded.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).getName().equals("示例公司")){
                        fileList.remove(i);
                    }
                }
                if (fileList.size() == 0){
                    ToastUtils.showToast("至少上传一张磅单照片，请上传磅单照片...");
                    return;
                }
                // Starts the upload chain from the current countImage, so files already uploaded
                // are skipped.
                Message message = new Message();
                message.what = 10;
                handle.sendMessage(message);
                break;
        }
    }

    /**
     * count is the 1-based position shown in the progress text, e.g. index 0 shows "第 1 张".
     */
    public void savePhone(File file, final int count){
        startLoadingStatus("正在上传第 "+count+" 张图片",false);
        UploadFieToOssUtils.uploadFile(file, new IUploadListener() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {

            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // countImage is left unchanged, so pressing the unload button again retries this
                // same file.
                message = new Message();
                message.what = 1;
                handle.sendMessage(message);
            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The handler then moves on to the next file.
                stopLoadingStatus();
                message = new Message();
                message.what = 0;
                handle.sendMessage(message);
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so messages sent from the upload callbacks
     * run there.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:  //上传成功
                    // Advances to the next file and handles step 10 at once, without queuing.
                    countImage++;
                    message= new Message();
                    message.what = 10;
                    handle.handleMessage(message);
                    break;
                case 1: //上传失败
                    stopLoadingStatus();
                    ToastUtils.showToast("上传图片失败...");
                    break;
                case 2:  //全部上传成功
                    // Reached only after every file in the list has uploaded.
                    startLoadingStatus("正在提交卸货数据，请稍后...");
                    setRequest();
                    break;
                case 3:
                    stopLoadingStatus();
                    break;
                case 10:
                    // The chain is done once the index passes the last file. With two files,
                    // countImage 2 leads to message 2 and the submit; countImage 1 uploads the
                    // second file.
                    if (countImage > fileList.size() - 1) {
                        message =new Message();
                        message.what = 2;
                        handle.sendMessage(message);
                    } else {
                        savePhone(fileList.get(countImage),countImage+1);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; a cancelled pick adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_HEAD_FROM_CAMERA:
                    // A camera capture is accepted only if a compressed bitmap can be decoded from
                    // the file, so an empty capture file is not added.
                    bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                    if (bitmapUserHead != null) {
                        fileUpImage = fileUserHead;
                        fileList.add(fileUpImage);
                        setGridView();
                    }
                    break;
                case REQUEST_CODE_USER_HEAD_FROM_PHOTOS:
                    // The gallery URI becomes a local File so it can be uploaded and named like
                    // the camera files.
                    uriImage = data.getData();
                    fileUserHead = UriAndFilePathChanger.getRealFilePath(this, uriImage);
                    fileList.add(fileUserHead);
                    setGridView();
                    break;
                // Returning from the finish screen passes TAG 102 back to the caller and closes
                // this screen.
                case 1000:
                    intent = new Intent();
                    mBundle = new Bundle();
                    mBundle.putInt("TAG", 102);
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
        // Increases after every result, including cancels, so the next camera name uses a new
        // number.
        imageCount++;
    }

    /**
     * Posts the unloading confirmation once all photos are uploaded.
     */
    private void setRequest() {
        if (orderDetailVo != null && orderDetailVo.getOrder() != null)
            orderId = orderDetailVo.getOrder().getId();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserAccount.getInstance().getUserId() + "");
        map.put("orderId", orderId + "");
        map.put("unloadingNumber", Number + "");
        map.put("toPay","");
        List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < fileList.size(); i++) {
            stringList.add(fileList.get(i).getName());
        }
        // Sends only file names joined by commas, e.g. "km_57_2_1.PNG,km_57_2_2.PNG", not paths.
        String picPhoneUrl = StringUtils.join(stringList.toArray(), ",");
        map.put("pic",picPhoneUrl);
        // Uses the cached current location if one exists, otherwise the order's target address.
        String loadingAddress = ACache.get(KamoApp.getInstance()).getAsString("LocationAddress");
        if (MyTextUtil.isNullOrEmpty(loadingAddress))
            map.put("loadingPlace", orderDetailVo.getTargetAddress().getCompleteAddress());
        else
        map.put("loadingPlace", loadingAddress);
        Xutils.Post("http://api.example/order/orderFinishConfirmNew", map, new MyCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                stopLoadingStatus();
                super.onSuccess(result);
                try {
                    intent = new Intent();
                    mBundle = new Bundle();
                    // Code 0 opens the finish screen for result 1000, starts the finished-order
                    // service if it is not running, and stops trace upload.
                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("示例公司恭喜您卸货完成...");
                        orderDetailVo = JSON.parseObject(result.getString("object"), OrderDetailVo.class);
                        mBundle.putSerializable("OrderOverActivity", orderDetailVo);
                        intent.putExtras(mBundle);
                        intent.setClass(context, OrderOverActivity.class);
                        startActivityForResult(intent, 1000);
                        //GetFinishOrderService 未运行时将其启动
                        if (!UserAccount.isServiceWorked(context,"GetFinishOrderService"))
                            context.startService(new Intent(context,GetFinishOrderService.class));
                        // 停止轨迹上传
                        BaiduTraceService.stopTrace();
                    } else if (result.getInt("code") == 416) {
                        // Code 416 shows the server message, returns TAG 102 to the caller and
                        // closes this screen. The trace is stopped only when LBSTraceService is
                        // running.
                        ToastUtils.showToast(result.getString("msg"));
                        mBundle.putInt("TAG", 102);
                        intent.putExtras(mBundle);
                        setResult(RESULT_OK, intent);
                        finish();
                        if (UserAccount.isServiceWorked(KamoApp.getInstance(), "LBSTraceService"))
                            BaiduTraceService.stopTrace();
                    } else {
                        // Other codes clear the tonnage field. Every upload has already finished,
                        // so countImage stays past the end and the next valid press goes straight
                        // to the submit.
                        ToastUtils.showToast(result.getString("msg"));
                        unLoadNumber.setText("");
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("服务器异常,请稍后再试!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("卸货失败，请稍后重试" + ex.getMessage());
                stopLoadingStatus();
            }
        });
    }

    @Override
    public void setClose() {
        finish();
    }

    //磅单用户填写吨数时自动弹出软键盘
    private void setKayBoard(final EditText et) {
        // The timer task runs once after 500 ms, shows the keyboard for the field, then cancels
        // its own timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager im = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                im.showSoftInput(et, 0);
                timer.cancel();
            }

        }, 500);
    }
}

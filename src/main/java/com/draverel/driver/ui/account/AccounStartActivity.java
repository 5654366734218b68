/*
 * Records one bookkeeping entry, income or spending, for a fleet vehicle and submits it with
 * optional bill photos. findViews binds the form, restores the saved income/spending choice,
 * computes totals as the user types and starts loading outstanding debt bills. Picking a project
 * type in a dialog switches which field rows are visible, and save() reads values partly by that
 * visibility. save() validates the form, builds the query parameters and prepares the request
 * without sending it. The Handler then uploads the listed images one at a time through message
 * codes 10, 0 and 1, sends the request with code 2 and hides the loading status with code 3.
 */
package com.draverel.driver.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.Accounting;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.VehicleDetail;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.GetImageFromPhotoAndCameraUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.IUploadListener;
import com.draverel.driver.utils.ImageUtils;
import com.draverel.driver.utils.ListToStringUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UploadFieToOssUtils;
import com.draverel.driver.utils.UriAndFilePathChanger;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.DataPickerDialog;
import com.draverel.driver.view.ImageViewBigActivity;
import com.draverel.driver.view.MyGridView;
import com.draverel.driver.view.MyImageDialog;
import com.draverel.driver.view.SelectTypeAccounViewDialog;
import com.draverel.driver.view.TownWheelViewDialog;
import com.draverel.driver.view.TownWheelViewDialogCallBack;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity supplies the lifecycle hooks overridden here: setContentView, findViews,
 * showContent, getData and setClose. When they run is decided in BaseActivity. The activity is
 * itself the click listener for the six widgets wired in findViews.
 */
public class AccounStartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs bound in findViews. Their text is read when save() runs and by the text watchers
     * that keep totalMoney, solidkNot and the debt cap in step.
     */
    private TextView VehicleNumber;
    private EditText selectProject;
    private EditText productName;
    private EditText tonnage;
    private EditText pick;
    private EditText totalMoney;
    private TextView time;
    private EditText remark;
    private Button button;
    private TextView debtObject;
    /**
     * handOn holds the vehicle number picked as the other party of a transfer. hanOnTitle is its
     * caption, set to 转给 for 转出 and 转入人 for 转入 before rollOutShowView runs.
     */
    private TextView handOn, hanOnTitle;
    private EditText toDeduct, arrears, income, from, to;
    private EditText fromNameGoods, toNameGoods;

    /**
     * Marker stored under the SPUtils key AccountIsRadioButton when the income button is checked.
     * On restore, findViews treats any non-empty value other than the spending marker as income.
     */
    private String RADIOBTTONINCOME = "RADIOBTTONINCOME";

    /**
     * Marker stored under the same key when spending is checked. It is the only value that
     * restores the spending side.
     */
    private String RADIOBTTONSPENDING = "RADIOBTTONSPENDING";

    /**
     * Amount actually received or paid. Its caption solidKnotTextView switches between 实收 and 实付
     * with the income/spending choice, and its value overrides the computed total in save()
     * whenever its row is visible and it is filled.
     */
    private EditText solidkNot;
    private TextView solidKnotTextView;

    /**
     * textImageView opens the image source dialog only while no image has been picked.
     * textBelowImageView is the strip shown once fileList holds at least one entry.
     */
    TextView textImageView;
    LinearLayout textBelowImageView;

    /**
     * Trimmed snapshots of every input, all refreshed at the start of save(). Validation and
     * request building read these rather than the widgets.
     */
    private String vehicleNumberStr, selectProjectStr, productNameStr, tonnageStr, pickStr, totalMoneyStr;
    private String timeStr, remarkStr, hanOnStr, solidkNotStr, toDeductStr, incomeStr, debtObjectStr, arrearsStr, fromStr, toStr;
    private String fromNameStr,toNameStr;

    /**
     * Same value as the time label but without the 时 suffix. save() passes it to
     * DateUtils.accountStrToDate, and the result goes out as account_date in epoch milliseconds.
     * Month, day and hour come from int fields, so they carry no leading zeros.
     */
    private String timeDate;

    /**
     * Row containers for the optional fields. The show methods toggle them, and save() checks the
     * visibility of several of them to decide which values to send, so visibility is part of the
     * form's data rules.
     */
    private LinearLayout vehicleNumerLayout, selectProjectLayout, productNameLayout, tonnageLayout, pickLayout, totalMoneyLayout;
    private LinearLayout handOnLayout, solidKnotLayout, toDeductLayout, arrearsLayout, incomeLayout, fromLayout, debtObjectLayout, toLayout;
    private LinearLayout fromNameGoodsLayout, toNameGoodsLayout;

    /**
     * Divider views that sit under the rows. Each show method keeps them in step with the matching
     * row.
     */
    private View vehicleNuberView, selectProjectView, productNameView, tonnageView, pickView, totalMoneyView, handOnView, solidKoutView,
            toDeductView, incomeView, arrearsView, fromView, toView;
    private View fromNameGoodsView, toNameGoodsView;

    private View debtObjectView;

    private RelativeLayout addImage;

    /**
     * Project type dialog, rebuilt on every tap of selectProject from the list of the current
     * side.
     */
    SelectTypeAccounViewDialog TypeDialog;

    /**
     * For camera capture this is the destination file, created before the camera is launched. It
     * must still hold that file when result 20 arrives, since onActivityResult reads the photo
     * back from it. For gallery picks it holds the resolved source path.
     */
    private File fileUserHead;
    private Bitmap bitmapUserHead;
    /**
     * Generated image file name of the form example_driver_bill_<phone>_<millis>.png, so names
     * from the same user stay distinct across picks.
     */
    private String fileNameImage;
    private File fileUpImage;
    private Uri uriImage;

    /**
     * radioGroup chooses income or spending. radioGroupPay chooses cash or bank card.
     */
    private RadioGroup radioGroup, radioGroupPay;

    private MyGridView gridView;

    /**
     * Debt amount of the currently selected debt bill, as text. It stays empty until a bill is
     * picked. While it is set, the solidkNot watcher rejects amounts larger than it.
     */
    private String debtInt = "";

    /**
     * True for income. save() sends it as state 1, otherwise 2, and it decides which project list
     * and which debt list are offered.
     */
    private boolean isRadioButton = true;

    /**
     * True means the payment type 现金, false means 银行卡. It is flipped by radioGroupPay.
     */
    private boolean isRadioButtonPay = true;

    /**
     * Debt bills from the debt service, split by state. State 1 goes to todeListIn and any other
     * state goes to todeListOut, mirroring the state codes save() sends.
     */
    private List<Accounting> todeListIn = new ArrayList<>();
    private List<Accounting> todeListOut = new ArrayList<>();

    /**
     * Images to upload, in pick order. setGridView keeps a placeholder File named ExampleCo as the
     * last entry for the add cell. save() strips it before the names are counted and before the
     * upload loop indexes the list.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * File names of the real images, rebuilt in save(). Its size after save decides whether the
     * upload chain runs before the request is sent.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * Project options shown by setSelectProject, refilled on each open with 其他 appended last.
     */
    List<String> strings = new ArrayList<>();

    /**
     * Comma-joined image names sent as the images parameter. It stays null when no image was ever
     * picked.
     */
    String pic;

    /**
     * Logged-in user captured in findViews. Its phone number goes into generated image file names.
     */
    User user;

    /**
     * Date parts, all initialised to the current hour in findViews. Only the start fields change
     * afterwards, through the time picker. The month is held 1-based, as shown on the label.
     */
    private int mstartYear = 0;
    private int mstartMonth = 0;
    private int mstartDay = 0;
    private int mstartTime = 0;
    private int mendYear = 0;
    private int mendMonth = 0;
    private int mendDay = 0;
    private int mendTime = 0;

    /**
     * Request prepared by save() and fired later by Handler message 2. It must be assigned before
     * any code 2 message is handled.
     */
    XUtilsHttpUtils xUtilsHttpUtils;

    /**
     * Grid adapter, replaced with a new instance on every setGridView call.
     */
    MyAdapter myAdapter;

    /**
     * Id of the selected debt bill, cut from the text after the comma in the chosen entry. It is
     * sent as repayDebt only while the debt row is visible.
     */
    String repayDebtId;
    /**
     * Only delegates to the superclass. Layout and widget setup live in the hook overrides below,
     * which this method does not call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setContentView() {
        // Inflates the form layout. Every findViewById call in findViews depends on ids from this
        // layout.
        setContentView(R.layout.activity_accoun_start);
    }

    /**
     * Binds the widgets and wires the listeners. The order matters: basedShowView and the radio
     * restore touch row fields and labels, so they run only after those are bound, and the
     * radioGroup listener is attached after the restore so restoring does not clear the project or
     * rewrite the stored choice.
     */
    @Override
    public void findViews() {

        textImageView = (TextView) findViewById(R.id.textImageView);
        textBelowImageView = (LinearLayout) findViewById(R.id.textBelowImageView);

        solidKnotTextView = (TextView) findViewById(R.id.solidKnotTextView);
        hanOnTitle = (TextView) findViewById(R.id.hanOnTitle);

        VehicleNumber = (TextView) findViewById(R.id.VehicleNumber);//选车
        selectProject = (EditText) findViewById(R.id.selectProject);//项目名称
        productName = (EditText) findViewById(R.id.productName);//货品名称
        tonnage = (EditText) findViewById(R.id.tonnage);//吨数
        pick = (EditText) findViewById(R.id.pick);//单价
        totalMoney = (EditText) findViewById(R.id.totalMoney);//总金额
        time = (TextView) findViewById(R.id.time);//选时间
        toDeduct = (EditText) findViewById(R.id.toDeduct);//亏吨
        handOn = (TextView) findViewById(R.id.handOn);//转给/转移人 选车
        solidkNot = (EditText) findViewById(R.id.solidKnot);//实付/收款金额
        income = (EditText) findViewById(R.id.income);//抽水
        remark = (EditText) findViewById(R.id.remark);//备注
        button = (Button) findViewById(R.id.button);//记账
        arrears = (EditText) findViewById(R.id.arrears);//应收/付
        from = (EditText) findViewById(R.id.from);//起点
        to = (EditText) findViewById(R.id.to);//终点
        debtObject = (TextView) findViewById(R.id.debtObject);//选欠账对象

        fromNameGoods = (EditText) findViewById(R.id.fromNameGoods);//起点备货单
        toNameGoods = (EditText) findViewById(R.id.toNameGoods);//终点收货单

        // These six widgets share the activity's onClick. The other listeners in this method are
        // separate anonymous classes.
        debtObject.setOnClickListener(this);
        VehicleNumber.setOnClickListener(this);
        handOn.setOnClickListener(this);
        selectProject.setOnClickListener(this);
        time.setOnClickListener(this);
        button.setOnClickListener(this);

        // Starts the asynchronous debt bill fetch early so the lists are filled before the debt
        // picker is opened. If it fails or has not returned, the lists are empty and the picker
        // shows the no-debt toast instead.
        showDebtObject();

        //传过来的车牌号
        Bundle bundle = getIntent().getExtras();
        // An optional isVehicleNumber extra preselects the vehicle. A missing or empty value
        // leaves the field for the picker.
        if (bundle != null) {
            String chepai = bundle.getString("isVehicleNumber");
            if (!MyTextUtil.isNullOrEmpty(chepai))
                VehicleNumber.setText(chepai);
        }

        // Each part of the current time is formatted separately and parsed to int, which drops
        // leading zeros. A month formatted as 03, for example, becomes 3, so both the label and
        // timeDate use unpadded numbers.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
        SimpleDateFormat mm = new SimpleDateFormat("MM");
        SimpleDateFormat dd = new SimpleDateFormat("dd");
        SimpleDateFormat hh = new SimpleDateFormat("HH");

        mendYear = Integer.parseInt(yyyy.format(date));
        mendMonth = Integer.parseInt(mm.format(date));
        mendDay = Integer.parseInt(dd.format(date));
        mendTime = Integer.parseInt(hh.format(date));

        // The start date copies the current time, so the picker opens on the present hour.
        mstartYear = mendYear;
        mstartMonth = mendMonth;
        mstartDay = mendDay;
        mstartTime = mendTime;

        // The visible label adds 时 after the hour. timeDate on the next line holds the same value
        // without it, because that is the text DateUtils.accountStrToDate receives.
        time.setText(mstartYear + "-" + mstartMonth + "-" + mstartDay + " " + mstartTime + "时");

        timeDate = mstartYear + "-" + mstartMonth + "-" + mstartDay + " " + mstartTime;

        vehicleNumerLayout = (LinearLayout) findViewById(R.id.VehicleNumberLayout);//车辆号码
        selectProjectLayout = (LinearLayout) findViewById(R.id.selectProjectLayout);//项目名称
        productNameLayout = (LinearLayout) findViewById(R.id.productNameLayout);//货名
        tonnageLayout = (LinearLayout) findViewById(R.id.tonnageLayout);//吨位
        pickLayout = (LinearLayout) findViewById(R.id.pickLayout);//单价
        totalMoneyLayout = (LinearLayout) findViewById(R.id.totalMoneyLayout);//总金额
        handOnLayout = (LinearLayout) findViewById(R.id.handOnLayout);//转给 选车
        solidKnotLayout = (LinearLayout) findViewById(R.id.solidKnotLayout);//实收/实付
        toDeductLayout = (LinearLayout) findViewById(R.id.toDeductLayout);//亏吨
        arrearsLayout = (LinearLayout) findViewById(R.id.arrearsLayout);//应收/付
        incomeLayout = (LinearLayout) findViewById(R.id.incomeLayout);//抽水
        fromLayout = (LinearLayout) findViewById(R.id.fromLayout);//起点
        debtObjectLayout = (LinearLayout) findViewById(R.id.debtObjectLayout);//欠账对象
        toLayout = (LinearLayout) findViewById(R.id.toLayout);//终点
        fromNameGoodsLayout = (LinearLayout) findViewById(R.id.fromNameGoodsLayout);//起点备货单
        toNameGoodsLayout = (LinearLayout) findViewById(R.id.toNameGoodsLayout);//终点收货单


        addImage = (RelativeLayout) findViewById(R.id.add_image);

        vehicleNuberView = findViewById(R.id.VehicleNumberView);
        selectProjectView = findViewById(R.id.selectProjectView);
        productNameView = findViewById(R.id.productNameView);
        tonnageView = findViewById(R.id.tonnageView);
        pickView = findViewById(R.id.pickView);
        totalMoneyView = findViewById(R.id.totalMoneyView);
        handOnView = findViewById(R.id.handOnView);
        solidKoutView = findViewById(R.id.solidKnotView);
        toDeductView = findViewById(R.id.toDeductView);
        incomeView = findViewById(R.id.incomeView);
        debtObjectView = findViewById(R.id.debtObjectView);
        arrearsView = findViewById(R.id.arrearsView);
        fromView = findViewById(R.id.fromView);
        toView = findViewById(R.id.toView);

        fromNameGoodsView = findViewById(R.id.fromNameGoodsView);
        toNameGoodsView = findViewById(R.id.toNameGoodsView);

        gridView = (MyGridView) findViewById(R.id.gridView);

        // Captured once here. The image file name builders in onActivityResult and Image() read
        // its phone number.
        user = UserAccount.getInstance().getUser();

        // Opens the picker only for the first image. Once fileList is non-empty, the grid's
        // placeholder cell opens it instead.
        textImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileList.size() == 0)
                    Image();
            }
        });


        // Keeps totalMoney equal to tonnage times unit price whenever tonnage changes. Clearing
        // tonnage leaves the old total in place, while an empty price clears it.
        tonnage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!MyTextUtil.isNullOrEmpty(tonnage.getText().toString().trim())) {
                    if (MyTextUtil.isNullOrEmpty(pick.getText().toString().trim())) {
                        totalMoney.setText("");
                    } else {
                        try {
                            // Worked example: tonnage 0.5 and price 3 give 1.5, which the pattern
                            // formats with two decimals as 1.50. Text such as a lone dot throws
                            // NumberFormatException, and the catch clears the total instead of
                            // crashing.
                            double money = Double.valueOf(tonnage.getText().toString().trim()) * Double.valueOf(pick.getText().toString().trim());
                            DecimalFormat df = new DecimalFormat("#####0.00");
                            totalMoney.setText(df.format(money));
                        } catch (NumberFormatException e) {
                            totalMoney.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Mirror of the tonnage watcher, triggered by the price field, so the total follows
        // whichever factor changed last.
        pick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!MyTextUtil.isNullOrEmpty(pick.getText().toString().trim())) {
                    if (MyTextUtil.isNullOrEmpty(tonnage.getText().toString().trim())) {
                        totalMoney.setText("");
                    } else {
                        try {
                            double money = Double.valueOf(tonnage.getText().toString().trim()) * Double.valueOf(pick.getText().toString().trim());
                            DecimalFormat df = new DecimalFormat("#####0.00");
                            totalMoney.setText(df.format(money));
                        } catch (NumberFormatException e) {
                            totalMoney.setText("");
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Caps the entered amount at the selected debt. With no debt picked, debtInt is empty and
        // any amount is accepted.
        solidkNot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!MyTextUtil.isNullOrEmpty(debtInt)) {
                    String solid = solidkNot.getText().toString().trim();
                    if (!MyTextUtil.isNullOrEmpty(debtInt) && !MyTextUtil.isNullOrEmpty(solid)) {
                        // The comparison is strictly greater: with debtInt 200, typing 200 is kept
                        // and 250 is cleared with a toast. Clearing the field fires this watcher
                        // again, but the empty text skips the check.
                        if (Double.parseDouble(solid) > Double.parseDouble(debtInt)) {
                            ToastUtils.showToast("您输入的金额超过当前账单(欠/还)款金额，请重新输入...");
                            solidkNot.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Applies the default layout (vehicle, amount and arrears rows) before any project type is
        // chosen.
        basedShowView();

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroupPay = (RadioGroup) findViewById(R.id.radioGroupPay);
        // The back icon closes through setClose, which finishes without saving.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });

        // Only the payment flag changes here. The choice is not persisted, unlike the
        // income/spending choice.
        radioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonMoney:
                        isRadioButtonPay = true;
                        break;
                    case R.id.radioButtonBank:
                        isRadioButtonPay = false;
                        break;
                }
            }
        });


        // Restores the side chosen last time from SPUtils. With no stored value nothing is
        // checked, and isRadioButton keeps its default of true, meaning income.
        String radioButtonState = (String) SPUtils.get(AccounStartActivity.this, "AccountIsRadioButton", "");
        Rlog.d("-------radioButtonState == " + radioButtonState);
        if (!MyTextUtil.isNullOrEmpty(radioButtonState)) {
            if (radioButtonState.equals(RADIOBTTONSPENDING)) {
                radioGroup.check(R.id.radioButtonSpending);
                isRadioButton = false;
                solidKnotTextView.setText("实付");
            } else {
                radioGroup.check(R.id.radioButtonIncome);
                isRadioButton = true;
                solidKnotTextView.setText("实收");
            }
        }

        // Switching sides persists the choice, clears the project because the two sides read
        // different option lists, relabels the amount field and falls back to the default layout.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonIncome:
                        isRadioButton = true;
                        SPUtils.put(AccounStartActivity.this, "AccountIsRadioButton", RADIOBTTONINCOME);
                        selectProject.setText("");
                        selectProject.setHint("选择项目名称");
                        solidKnotTextView.setText("实收");
                        solidkNot.setHint("请输入实收金额");
                        basedShowView();
                        break;
                    case R.id.radioButtonSpending:
                        isRadioButton = false;
                        SPUtils.put(AccounStartActivity.this, "AccountIsRadioButton", RADIOBTTONSPENDING);
                        selectProject.setText("");
                        selectProject.setHint("选择项目名称");
                        solidKnotTextView.setText("实付");
                        solidkNot.setHint("请输入实付金额");
                        basedShowView();
                        break;
                }
            }
        });
    }


    //装货
    public void setLoadingShowView() {
        // Layout for 装货: route, start-side slip, tonnage, price and computed total are shown, and
        // the amount row is hidden. save() therefore takes money only from the total, and it
        // requires start, target and tonnage for this type.
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        productNameLayout.setVisibility(View.VISIBLE);
        fromLayout.setVisibility(View.VISIBLE);
        toLayout.setVisibility(View.VISIBLE);
        fromNameGoodsLayout.setVisibility(View.VISIBLE);
        toNameGoodsLayout.setVisibility(View.GONE);
        tonnageLayout.setVisibility(View.VISIBLE);
        pickLayout.setVisibility(View.VISIBLE);
        totalMoneyLayout.setVisibility(View.VISIBLE);
        handOnLayout.setVisibility(View.GONE);
        solidKnotLayout.setVisibility(View.GONE);
        toDeductLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.GONE);
        debtObjectLayout.setVisibility(View.GONE);

        productNameView.setVisibility(View.VISIBLE);
        fromView.setVisibility(View.VISIBLE);
        toView.setVisibility(View.VISIBLE);
        tonnageView.setVisibility(View.VISIBLE);
        fromNameGoodsView.setVisibility(View.VISIBLE);
        toNameGoodsView.setVisibility(View.GONE);
        pickView.setVisibility(View.VISIBLE);
        totalMoneyView.setVisibility(View.VISIBLE);
        handOnView.setVisibility(View.GONE);
        solidKoutView.setVisibility(View.GONE);
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.GONE);
        debtObjectView.setVisibility(View.GONE);
    }

    //卸货
    public void setUnLoadingShowView() {
        // Layout for 卸货: destination, receiver slip, tonnage, amount, loss, income and arrears are
        // shown. The total row is hidden, so save() takes money from the amount field and requires
        // target, tonnage and money.
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        productNameLayout.setVisibility(View.GONE);
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.VISIBLE);
        fromNameGoodsLayout.setVisibility(View.GONE);
        toNameGoodsLayout.setVisibility(View.VISIBLE);
        tonnageLayout.setVisibility(View.VISIBLE);
        solidKnotLayout.setVisibility(View.VISIBLE);
        totalMoneyLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        handOnLayout.setVisibility(View.GONE);
        toDeductLayout.setVisibility(View.VISIBLE);
        incomeLayout.setVisibility(View.VISIBLE);
        arrearsLayout.setVisibility(View.VISIBLE);
        debtObjectLayout.setVisibility(View.GONE);

        toView.setVisibility(View.VISIBLE);
        productNameView.setVisibility(View.GONE);
        tonnageView.setVisibility(View.VISIBLE);
        pickView.setVisibility(View.GONE);
        totalMoneyView.setVisibility(View.GONE);
        fromNameGoodsView.setVisibility(View.GONE);
        toNameGoodsView.setVisibility(View.VISIBLE);
        handOnView.setVisibility(View.GONE);
        solidKoutView.setVisibility(View.VISIBLE);
        toDeductView.setVisibility(View.VISIBLE);
        incomeView.setVisibility(View.VISIBLE);
        arrearsView.setVisibility(View.VISIBLE);
        fromView.setVisibility(View.GONE);

        debtObjectView.setVisibility(View.GONE);
    }

    //买入
    public void setBuyShow() {
        // Layout for 买入: vehicle, goods name, amount and arrears. Route, tonnage, price, transfer
        // and debt rows are hidden.
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        productNameLayout.setVisibility(View.VISIBLE);
        tonnageLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        handOnLayout.setVisibility(View.GONE);
        solidKnotLayout.setVisibility(View.VISIBLE);
        toDeductLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.VISIBLE);
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);

        fromNameGoodsLayout.setVisibility(View.GONE);
        toNameGoodsLayout.setVisibility(View.GONE);

        debtObjectLayout.setVisibility(View.GONE);

        fromNameGoodsView.setVisibility(View.GONE);
        toNameGoodsView.setVisibility(View.GONE);
        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.GONE);

        productNameView.setVisibility(View.VISIBLE);
        tonnageView.setVisibility(View.GONE);
        pickView.setVisibility(View.GONE);
        totalMoneyView.setVisibility(View.GONE);
        handOnView.setVisibility(View.GONE);
        solidKoutView.setVisibility(View.VISIBLE);
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.VISIBLE);

        debtObjectView.setVisibility(View.GONE);
    }


    //卖出
    public void setSellShow() {
        // Layout for 卖出, which sets the same rows visible as setBuyShow.
        vehicleNumerLayout.setVisibility(View.VISIBLE);

        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);

        productNameLayout.setVisibility(View.VISIBLE);
        tonnageLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        handOnLayout.setVisibility(View.GONE);
        solidKnotLayout.setVisibility(View.VISIBLE);
        toDeductLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.VISIBLE);

        fromNameGoodsLayout.setVisibility(View.GONE);
        toNameGoodsLayout.setVisibility(View.GONE);

        debtObjectLayout.setVisibility(View.GONE);

        fromNameGoodsView.setVisibility(View.GONE);
        toNameGoodsView.setVisibility(View.GONE);
        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.GONE);

        productNameView.setVisibility(View.VISIBLE);
        tonnageView.setVisibility(View.GONE);
        pickView.setVisibility(View.GONE);
        totalMoneyView.setVisibility(View.GONE);
        handOnView.setVisibility(View.GONE);
        solidKoutView.setVisibility(View.VISIBLE);
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.VISIBLE);

        debtObjectView.setVisibility(View.GONE);
    }

    //代收代付
    public void basedShowView() {
        // Default layout, also used for 代收货款 and any unrecognised project label. Besides the
        // project row, only vehicle, amount and arrears are shown.
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);
        productNameLayout.setVisibility(View.GONE);
        tonnageLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        handOnLayout.setVisibility(View.GONE);
        solidKnotLayout.setVisibility(View.VISIBLE);
        toDeductLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.VISIBLE);

        fromNameGoodsLayout.setVisibility(View.GONE);
        toNameGoodsLayout.setVisibility(View.GONE);
        debtObjectLayout.setVisibility(View.GONE);
        fromNameGoodsView.setVisibility(View.GONE);
        toNameGoodsView.setVisibility(View.GONE);

        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.GONE);
        productNameView.setVisibility(View.GONE);
        tonnageView.setVisibility(View.GONE);
        pickView.setVisibility(View.GONE);
        totalMoneyView.setVisibility(View.GONE);
        handOnView.setVisibility(View.GONE);
        solidKoutView.setVisibility(View.VISIBLE);
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.VISIBLE);

        debtObjectView.setVisibility(View.GONE);
    }


    //转出入
    public void rollOutShowView() {
        // Layout for 转出 and 转入. The handOn row appears only when the project text is exactly 转出,
        // so the caller must set selectProject first, as BackType does before calling here.
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        productNameLayout.setVisibility(View.GONE);
        tonnageLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        if (selectProject.getText().toString().trim().equals("转出"))
            handOnLayout.setVisibility(View.VISIBLE);
        else
            handOnLayout.setVisibility(View.GONE);
        solidKnotLayout.setVisibility(View.VISIBLE);
        toDeductLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);// incomeLayout  装货抽水
        fromNameGoodsLayout.setVisibility(View.GONE);
        toNameGoodsLayout.setVisibility(View.GONE);
        debtObjectLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);
        fromLayout.setVisibility(View.GONE);
        fromNameGoodsView.setVisibility(View.GONE);
        toNameGoodsView.setVisibility(View.GONE);

        productNameView.setVisibility(View.GONE);
        tonnageView.setVisibility(View.GONE);
        pickView.setVisibility(View.GONE);
        totalMoneyView.setVisibility(View.GONE);

        if (selectProject.getText().toString().trim().equals("转出"))
            handOnView.setVisibility(View.VISIBLE);
        else
            handOnView.setVisibility(View.GONE);

        solidKoutView.setVisibility(View.VISIBLE);// 实付  实收
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.GONE);

        debtObjectView.setVisibility(View.GONE);

        toView.setVisibility(View.GONE);
        fromView.setVisibility(View.GONE);

    }


    //欠款对象
    public void setDebtObject() {
        // Layout for 还欠款 and 收欠款: shows the debt bill picker and the amount and hides arrears. Its
        // visible debt row makes save() send repayDebt with the chosen bill id.
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        productNameLayout.setVisibility(View.GONE);
        tonnageLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        handOnLayout.setVisibility(View.GONE);
        solidKnotLayout.setVisibility(View.VISIBLE);
        toDeductLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);
        fromNameGoodsLayout.setVisibility(View.GONE);
        toNameGoodsLayout.setVisibility(View.GONE);
        debtObjectLayout.setVisibility(View.VISIBLE);

        fromNameGoodsView.setVisibility(View.GONE);
        toNameGoodsView.setVisibility(View.GONE);

        productNameView.setVisibility(View.GONE);
        tonnageView.setVisibility(View.GONE);
        pickView.setVisibility(View.GONE);
        totalMoneyView.setVisibility(View.GONE);
        handOnView.setVisibility(View.GONE);
        solidKoutView.setVisibility(View.VISIBLE);// 实付  实收
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.GONE);

        debtObjectView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {

    }

    @Override
    public void getData() {

    }

    /**
     * Used by the back icon. It finishes without a result, so the caller receives no RESULT_OK.
     */
    @Override
    public void setClose() {
        finish();
    }

    /**
     * Offers vehicle numbers from the cached fleet JSON at object.vehicles under the ACache key
     * FleetVehicle, and writes the picked number into the given view, so the vehicle field and the
     * transfer field share it. The shared lists are cleared before filling, so repeated taps do
     * not duplicate entries. A missing cache or empty list shows a toast, and a JSON error is only
     * logged.
     */
    public void getVehicleNumber(final TextView view) {

        JSONObject jsonObject = ACache.get(KamoApp.getInstance()).getAsJSONObject("FleetVehicle");
        try {
            if (jsonObject != null) {
                list = GsonBeanFactory.getBeanList(jsonObject.getJSONObject("object").getJSONArray("vehicles").toString(), VehicleDetail.class);
                showDialgNumber.clear();
                for (int i = 0; i < list.size(); i++) {
                    showDialgNumber.add(list.get(i).getNumber());
                }
                if (showDialgNumber.size() != 0) {
                    TownWheelViewDialog twvd = new TownWheelViewDialog(AccounStartActivity.this, showDialgNumber, new TownWheelViewDialogCallBack() {
                        @Override
                        public void clicked(String town) {
                            view.setText(town);
                        }
                    });
                    twvd.show();
                } else {
                    ToastUtils.showToast("暂时没有可选车辆...");
                }
            } else {
                ToastUtils.showToast("暂时没有可选车辆...");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refilled on each getVehicleNumber call. list holds the parsed vehicles and showDialgNumber
     * holds their numbers in the same order.
     */
    List<VehicleDetail> list = new ArrayList<>();
    List<String> showDialgNumber = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                // The dialog is handed mstartMonth minus one because it takes a zero-based month,
                // while mstartMonth holds the 1-based month shown on the label.
                final DataPickerDialog dataPickerDialog = new DataPickerDialog(AccounStartActivity.this, mstartYear, mstartMonth - 1, mstartDay, mstartTime);
                dataPickerDialog.setDataPickerDialogClickListner(new DataPickerDialog.DataPickerDialogClickListner() {
                    @Override
                    public void onSet(String year, String month, String day, String dayTime) {
                        dataPickerDialog.DialogDismiss();

                        // The parts come back as strings and are parsed to int. The label and
                        // timeDate are then rebuilt in the same two forms findViews uses.
                        mstartDay = Integer.parseInt(day);
                        mstartMonth = Integer.parseInt(month);
                        mstartYear = Integer.parseInt(year);
                        mstartTime = Integer.parseInt(dayTime);

                        time.setText(mstartYear + "-" + mstartMonth + "-" + mstartDay + " " + mstartTime + "时");

                        timeDate = mstartYear + "-" + mstartMonth + "-" + mstartDay + " " + mstartTime;
                    }

                    @Override
                    public void onCancel() {
                        dataPickerDialog.DialogDismiss();
                    }

                    @Override
                    public void unLimitl() {
                        dataPickerDialog.DialogDismiss();
                    }

                });

                dataPickerDialog.show();
                break;


            case R.id.button:
                save();
                break;


//          选择车辆号码
            case R.id.VehicleNumber:
                getVehicleNumber(VehicleNumber);
                break;


            case R.id.selectProject://选择项目名称
                // selectProject is an EditText, so the keyboard is hidden before the choice dialog
                // opens over it.
                dispatchTouchEvent();
                setSelectProject();
                break;

            case R.id.handOn://转给 选车
                getVehicleNumber(handOn);
                break;

            case R.id.debtObject://欠账对象
                // Lists the debt bills of the current side: incoming bills for income and outgoing
                // bills for spending.
                List<String> showDebt = new ArrayList<>();
                if (isRadioButton) {
                    showDebt.clear();
                    showDebt.addAll(showDebts(todeListIn));
                } else {
                    showDebt.clear();
                    showDebt.addAll(showDebts(todeListOut));
                }
                if (showDebt.size() != 0) {
                    TownWheelViewDialog twvd = new TownWheelViewDialog(AccounStartActivity.this, showDebt, new TownWheelViewDialogCallBack() {
                        @Override
                        public void clicked(String town) {

                            // Parses an entry built by showDebts. For an entry ending in
                            // 欠款：300元,17, debtObject shows everything up to and including 元,
                            // solidkNot and debtInt both get 300, and repayDebtId gets 17. The
                            // amount lies between the full-width colon and 元.
                            debtObject.setText(town.substring(0, town.indexOf("元") + 1));
                            solidkNot.setText(town.substring(town.indexOf("：") + 1, town.indexOf("元")));
                            debtInt = town.substring(town.indexOf("：") + 1, town.indexOf("元")).trim();
                            repayDebtId = town.substring(town.indexOf(",") + 1, town.length());
                        }
                    });
                    twvd.show();
                } else {
                    ToastUtils.showToast("暂时没有欠款账单...");
                }
                break;

            default:
                break;
        }
    }


    public void dispatchTouchEvent() {
        // Hides the soft keyboard opened from selectProject's window. Its parameter list differs
        // from Activity.dispatchTouchEvent(MotionEvent), so it is a separate method rather than an
        // override.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //强制隐藏键盘
        imm.hideSoftInputFromWindow(selectProject.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setSelectProject() {
        if (isRadioButton) {
            // The stored option list looks like a bracketed comma list. Its first and last
            // characters are cut off and the rest is split on commas. For [装货, 卸货] this yields 装货
            // and a leading-space 卸货, and BackType trims that space before comparing.
            String result = (String) SPUtils.get(KamoApp.getInstance(), "AccounIncome", "");
            result = result.trim().substring(1, result.length() - 1);

            strings.clear();

            String tr[] = result.split(",");
            for (int i = 0; i < tr.length; i++) {
                strings.add(tr[i]);
            }
        } else {
            String result = (String) SPUtils.get(KamoApp.getInstance(), "AccounOutput", "");
            result = result.trim().substring(1, result.length() - 1);

            strings.clear();

            String tr[] = result.split(",");
            for (int i = 0; i < tr.length; i++) {
                strings.add(tr[i]);
            }
        }

        // 其他 is always offered last. It lets the user type a custom project name through
        // setOtherView.
        strings.add("其他");
        TypeDialog = new SelectTypeAccounViewDialog(AccounStartActivity.this, strings,
                new SelectTypeAccounViewDialog.SelectTypeTextView() {
                    @Override
                    public void BackType(String vtype) {
                        // The trimmed label is written first because rollOutShowView reads
                        // selectProject to decide whether the handOn row shows.
                        selectProject.setText(vtype.trim());

                        // Maps each known label to its layout. Labels not listed here fall back to
                        // basedShowView, so new types get the minimal form.
                        if (vtype.trim().equals("装货")) {
                            setLoadingShowView();
                        } else if (vtype.trim().equals("卸货")) {
                            setUnLoadingShowView();
                        } else if (vtype.trim().equals("卖出")) {
                            setSellShow();
                        } else if (vtype.trim().equals("买入")) {
                            setBuyShow();
                        } else if (vtype.trim().equals("代收货款")) {
                            basedShowView();
                        } else if (vtype.trim().equals("转出")) {
                            // 转出 and 转入 share one layout. Only the handOn caption differs, and the
                            // handOn row itself shows only for 转出.
                            hanOnTitle.setText("转给");
                            rollOutShowView();
                        } else if (vtype.trim().equals("转入")) {
                            hanOnTitle.setText("转入人");
                            rollOutShowView();
                        } else if (vtype.trim().equals("还欠款")) {
                            setDebtObject();
                        } else if (vtype.trim().equals("收欠款")) {
                            setDebtObject();
                        } else if (vtype.trim().equals("其他")) {
                            setOtherView();
                        } else {
                            basedShowView();
                        }
                    }
                });


        TypeDialog.show();
    }


    public void showDebtObject() {
        // Asks the debt service for every debt bill of the logged-in phone.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("phone", UserAccount.getInstance().getUser().getPhone());

        XUtilsHttpUtils xUtilsHttpUtils = new XUtilsHttpUtils(AccounStartActivity.this, requestParams, "http://watchman.example/service/getMyDebt", new XUtilsHttpUtils.MyHttpUtilsCallback() {
            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailureToDo(HttpException e, String s) {
                ToastUtils.showToast("获取欠款账单失败...");
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> objectResponseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
                    int code = jsonObject.getInt("code");
                    // Code 0 means success. Both lists are cleared before the refill so a repeated
                    // fetch does not duplicate bills. Any other code shows the server's msg, and a
                    // JSON error is only logged.
                    if (code == 0) {
                        List<Accounting> list = GsonBeanFactory.getBeanList(jsonObject.getJSONArray("object").toString(), Accounting.class);

                        todeListIn.clear();
                        todeListOut.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getState() == 1) {
                                todeListIn.add(list.get(i));
                            } else {
                                todeListOut.add(list.get(i));
                            }
                        }
                    } else {
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
        xUtilsHttpUtils.requet();
    }

    //其他
    public void setOtherView() {
        // For 其他, the project field becomes free text: the default layout is shown, the field is
        // made focusable and the cursor goes to the end of the text set by BackType.
        basedShowView();
        selectProject.setFocusable(true);
        selectProject.setSelection(selectProject.getText().length());
        // After a 300 ms delay, a Timer thread toggles the soft keyboard so the user can type the
        // custom project name.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) selectProject.getContext().getSystemService(AccounStartActivity.this.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);

    }


    /**
     * Collects the form, validates it and either toasts the first problem and returns, or prepares
     * the add request and starts the image and submit chain. Vehicle and project are always
     * required. Money is always required, and some types add their own required fields.
     */
    public void save() {
        //      车辆号码
        vehicleNumberStr = VehicleNumber.getText().toString().trim();
        //      项目名称
        selectProjectStr = selectProject.getText().toString().trim();
        //      货名
        productNameStr = productName.getText().toString().trim();
        //      吨数
        tonnageStr = tonnage.getText().toString().trim();
        //      单价
        pickStr = pick.getText().toString().trim();
        //      总金额
        totalMoneyStr = totalMoney.getText().toString().trim();
        //      时间
        timeStr = time.getText().toString().trim();
        //      备注
        remarkStr = remark.getText().toString().trim();
        //      转给/转移
        hanOnStr = handOn.getText().toString().trim();
        //      实付/收款
        solidkNotStr = solidkNot.getText().toString().trim();
        //      亏吨
        toDeductStr = toDeduct.getText().toString().trim();
        //      抽水
        incomeStr = income.getText().toString().trim();
        //      应收/付
        arrearsStr = arrears.getText().toString().trim();
        //      起点
        fromStr = from.getText().toString().trim();
        //      终点
        toStr = to.getText().toString().trim();
        //      总金额
        totalMoneyStr = totalMoney.getText().toString().trim();
        //      起点备货单
        fromNameStr = fromNameGoods.getText().toString().trim();
        //      终点收货单
        toNameStr = toNameGoods.getText().toString().trim();


        //        车辆号必填  其他必填
        if (MyTextUtil.isNullOrEmpty(vehicleNumberStr)) {
            // A missing vehicle or project stops here with a toast, before any Accounting object
            // is built.
            ToastUtils.showToast("请选择车辆");
        } else if (MyTextUtil.isNullOrEmpty(selectProjectStr)) {
            ToastUtils.showToast("请选择项目名称");
        } else {//数据筛选

            // Entry object that gathers the values. The request parameters are copied from it
            // further down.
            final Accounting accounting = new Accounting();
            accounting.setPhone(UserAccount.getInstance().getUser().getPhone());
            accounting.setVehicle(vehicleNumberStr);
            accounting.setType(selectProjectStr);
            accounting.setGoods(productNameStr);
            accounting.setStart(fromStr);
            accounting.setTarget(toStr);
            // Money first takes the computed total. A visible, filled amount field replaces it a
            // few lines below, so under 卸货 the amount wins, and under 装货, where the amount row is
            // hidden, the total stays.
            if (!MyTextUtil.isNullOrEmpty(totalMoneyStr)) {
                accounting.setMoney(Double.valueOf(totalMoneyStr));
            }

            // An empty transfer target is stored as an empty string.
            accounting.setReceive(MyTextUtil.isNullOrEmpty(hanOnStr) ? "" : hanOnStr);

            // The shipper name comes from whichever slip row is visible, start-side first. With
            // neither row visible an empty string is sent.
            if (fromNameGoodsLayout.getVisibility() == View.VISIBLE) {//起点
                if (!MyTextUtil.isNullOrEmpty(fromNameStr)) {
                    accounting.setShipperName(fromNameStr);
                } else {
                    accounting.setShipperName("");
                }
            } else if (toNameGoodsLayout.getVisibility() == View.VISIBLE) {//终点
                if (!MyTextUtil.isNullOrEmpty(toNameStr)) {
                    accounting.setShipperName(toNameStr);
                } else {
                    accounting.setShipperName("");
                }
            } else {
                accounting.setShipperName("");
            }

            // A lone dot is skipped because Float.parseFloat would throw on it. An empty tonnage
            // leaves loadingNumber unset, which the type checks below treat as missing.
            if (!MyTextUtil.isNullOrEmpty(tonnageStr) && !tonnageStr.equals("."))
                accounting.setLoadingNumber(Float.parseFloat(tonnageStr));
            // Amount precedence: only a visible, non-empty amount field replaces the money taken
            // from the total.
            if (solidKnotLayout.getVisibility() == View.VISIBLE) {//实付/收款金额
                if (!MyTextUtil.isNullOrEmpty(solidkNotStr)) {
                    accounting.setMoney(Double.valueOf(solidkNotStr));
                }
            }
            if (!MyTextUtil.isNullOrEmpty(toDeductStr))
                accounting.setLossMoney(Float.parseFloat(toDeductStr));
            if (!MyTextUtil.isNullOrEmpty(incomeStr))
                accounting.setTakeOff(Float.parseFloat(incomeStr));
            // The time label is filled in findViews, so this branch applies only if that text was
            // cleared.
            if (MyTextUtil.isNullOrEmpty(timeStr)) {
                ToastUtils.showToast("请选择时间");
            } else {
                accounting.setRemark(remarkStr);
                // State 1 means income and 2 means spending, the same codes showDebtObject uses to
                // split debt bills.
                accounting.setState(isRadioButton ? 1 : 2);
                accounting.setPayType(isRadioButtonPay ? "现金" : "银行卡");

                // The unit price is parsed only when present and not a lone dot, like tonnage.
                if (!MyTextUtil.isNullOrEmpty(pickStr) && !pickStr.equals("."))
                    accounting.setPrice(Float.parseFloat(pickStr));
                // With the total row visible and no money derived, the displayed total is cleared.
                if (totalMoneyLayout.getVisibility() == View.VISIBLE) {
                    if (MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
                        totalMoney.setText("");
                    } else {
                        accounting.setMoney(accounting.getMoney());
                    }
                }

                // Arrears are sent as the raw trimmed text, without numeric parsing.
                accounting.setDebt(arrearsStr);

                //根据不同类型判断
                if (accounting.getType().trim().equals("装货")) {
                    // 装货 requires start, target and tonnage. Each failure toasts and returns
                    // before any request is built.
                    if (MyTextUtil.isNullOrEmpty(accounting.getStart())) {
                        ToastUtils.showToast("请输入起点");
                        return;
                    } else if (MyTextUtil.isNullOrEmpty(accounting.getTarget())) {
                        ToastUtils.showToast("请输入终点");
                        return;
                    } else if (MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber())) {
                        ToastUtils.showToast("请输入装货吨位");
                        return;
                    }
                }
                // 卸货 requires target, tonnage and money.
                if (accounting.getType().trim().equals("卸货")) {
                    if (MyTextUtil.isNullOrEmpty(accounting.getTarget())) {
                        ToastUtils.showToast("请输入终点");
                        return;
                    } else if (MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber())) {
                        ToastUtils.showToast("请输入装货吨位");
                        return;
                    } else if (MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
                        ToastUtils.showToast("请输入实收金额");
                        return;
                    }
                }

                // This money check applies to every type. The toast always says 实收, even on the
                // spending side.
                if (MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
                    ToastUtils.showToast("请输入实收金额");
                } else {
                    //上传参数
                    RequestParams requestParams = new RequestParams();
                    // All values go as query string parameters. Absent optional values are sent as
                    // empty strings, and payType falls back to 现金 when empty.
                    requestParams.addQueryStringParameter("phone", accounting.getPhone());
                    if (!MyTextUtil.isNullOrEmpty(accounting.getRemark()))
                        requestParams.addQueryStringParameter("remark", accounting.getRemark());
                    else
                        requestParams.addQueryStringParameter("remark", "");
                    requestParams.addQueryStringParameter("state", String.valueOf(accounting.getState()));
                    requestParams.addQueryStringParameter("type", accounting.getType());
                    if (!MyTextUtil.isNullOrEmpty(accounting.getMoney()))
                        requestParams.addQueryStringParameter("money", String.valueOf(accounting.getMoney()));
                    else
                        requestParams.addQueryStringParameter("money", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getPayType()))
                        requestParams.addQueryStringParameter("payType", accounting.getPayType());
                    else
                        requestParams.addQueryStringParameter("payType", "现金");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getDebt()))
                        requestParams.addQueryStringParameter("debt", accounting.getDebt());
                    else
                        requestParams.addQueryStringParameter("debt", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getVehicle()))
                        requestParams.addQueryStringParameter("vehicle", accounting.getVehicle());
                    else
                        requestParams.addQueryStringParameter("vehicle", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getGoods()))
                        requestParams.addQueryStringParameter("goods", accounting.getGoods());
                    else
                        requestParams.addQueryStringParameter("goods", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber()))
                        requestParams.addQueryStringParameter("loadingNumber", String.valueOf(accounting.getLoadingNumber()));
                    else
                        requestParams.addQueryStringParameter("loadingNumber", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getPrice()))
                        requestParams.addQueryStringParameter("price", String.valueOf(accounting.getPrice()));
                    else
                        requestParams.addQueryStringParameter("price", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getReceive()))
                        requestParams.addQueryStringParameter("receive", accounting.getReceive());
                    else
                        requestParams.addQueryStringParameter("receive", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getLossMoney()))
                        requestParams.addQueryStringParameter("lossMoney", String.valueOf(accounting.getLossMoney()));
                    else
                        requestParams.addQueryStringParameter("lossMoney", "");
                    if (!MyTextUtil.isNullOrEmpty(accounting.getTakeOff()))
                        requestParams.addQueryStringParameter("takeOff", String.valueOf(accounting.getTakeOff()));
                    else
                        requestParams.addQueryStringParameter("takeOff", "");

                    // repayDebt carries the bill id only while the debt row is visible, which
                    // means for 还欠款 and 收欠款.
                    if (debtObjectLayout.getVisibility() == View.VISIBLE) {//欠款对象
                        requestParams.addQueryStringParameter("repayDebt", repayDebtId);
                    } else {
                        requestParams.addQueryStringParameter("repayDebt", "");
                    }

                    // the last entry is the "add image" placeholder
                    if(fileList.size() != 0){
                        // The placeholder add cell is dropped so only real images are counted and
                        // uploaded. Their names are then joined with a trailing comma: a.png and
                        // b.png become a.png,b.png, and the server receives only the names.
                        if (fileList.get(fileList.size()-1).getName().equals("ExampleCo"))
                            fileList.remove(fileList.size()-1);
                        stringList.clear();
                        for (int i = 0; i < fileList.size(); i++) {
                            stringList.add(fileList.get(i).getName());
                        }
                        pic = ListToString(stringList);
                    }

                    // pic is null when no image was ever picked, and it keeps its last value
                    // otherwise.
                    requestParams.addQueryStringParameter("images ", pic);

                    // account_date is the picked hour as epoch milliseconds, parsed from timeDate.
                    requestParams.addQueryStringParameter("account_date", String.valueOf(DateUtils.accountStrToDate(timeDate).getTime()));

                    requestParams.addQueryStringParameter("start", accounting.getStart());
                    requestParams.addQueryStringParameter("target", accounting.getTarget());
                    requestParams.addQueryStringParameter("shipperName", accounting.getShipperName());

                    Rlog.d("-----images == " + pic );
                    Rlog.d("-----accounting == " + accounting.toString());
                    Rlog.d("------timeDate  ==  " + timeDate);
                    Rlog.d("-----account_date == " + DateUtils.accountStrToDate(timeDate).getTime());


                    // The request is built here but not sent. Handler message 2 sends it after any
                    // uploads. Both callbacks post 3 first so the loading status is cleared
                    // whatever the outcome.
                    xUtilsHttpUtils = new XUtilsHttpUtils(AccounStartActivity.this, requestParams, "http://watchman.example/service/addAccount", new XUtilsHttpUtils.MyHttpUtilsCallback() {
                        @Override
                        public void onLoadingToDo(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onFailureToDo(HttpException e, String s) {
                            message = new Message();
                            message.what = 3;
                            handle.sendMessage(message);

                            ToastUtils.showToast(s);
                        }

                        @Override
                        public void onSuccessToDo(ResponseInfo<String> objectResponseInfo) {
                            try {
                                message = new Message();
                                message.what = 3;
                                handle.sendMessage(message);

                                JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
                                int code = jsonObject.getInt("code");
                                // Code 0 returns RESULT_OK to the caller and closes the screen.
                                // Any other code shows the server's msg and keeps the form open
                                // for another try.
                                if (code == 0) {
                                    ToastUtils.showToast("记账成功...");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.showToast(jsonObject.get("msg").toString());
                                }
                            } catch (JSONException e) {
                                ToastUtils.showToast("服务器异常，请稍后再试！");
                                e.printStackTrace();
                            }
                        }
                    }, true);


                    // With no images, code 2 submits at once. Otherwise code 10 starts the upload
                    // loop at countImage, and code 2 is posted when the loop completes.
                    if (stringList.size() == 0) {
                        message = new Message();
                        message.what = 2;
                        handle.sendMessage(message);
                    } else {
                        message = new Message();
                        message.what = 10;
                        handle.sendMessage(message);
                    }
                }

            }
        }
    }


    /**
     * Builds the debt picker entries as date (MM-dd), type, optional goods, then 欠款：<debt>元, then
     * a comma and the bill id. The clicked handler in onClick cuts the amount and the id back out
     * of this exact layout, so both must change together.
     */
    public List<String> showDebts(List<Accounting> list) {
        List<String> sr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String accouDate = DateUtils.DateToStringDay(DateUtils.MM_dd, list.get(i).getAccountDate());
            String type = list.get(i).getType();
            String goods = list.get(i).getGoods();
            String debt = "欠款：" + list.get(i).getDebt() + "元";

            if (MyTextUtil.isNullOrEmpty(goods)) {
                // Goods are left out when empty, so an entry has either three or four
                // space-separated parts before the comma and id.
                sr.add(accouDate + "  " + type + "  " + debt + "," + list.get(i).getId());
            } else {
                sr.add(accouDate + "  " + type + "  " + goods + "  " + debt + "," + list.get(i).getId());
            }
        }
        return sr;
    }


    /**
     * List<String> 转成 String 通过,分割
     *
     * @param list
     * @return
     */
    public static String ListToString(List<?> list) {
        // Joins the elements with a comma after each one, so a non-empty result ends with a comma,
        // and a null or empty list gives an empty string. Null elements and elements identical to
        // the "" literal are skipped.
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null || list.get(i) == "") {
                    continue;
                }
                // 如果值是list类型则调用自己
                if (list.get(i) instanceof List) {
                    // Nested lists are flattened recursively and then followed by a comma of their
                    // own. For example, a followed by a list of b and c gives a,b,c,, with two
                    // trailing commas. Maps are rendered by ListToStringUtils.MapToString.
                    sb.append(ListToString((List<?>) list.get(i)));
                    sb.append(",");
                } else if (list.get(i) instanceof Map) {
                    sb.append(ListToStringUtils.MapToString((Map) list.get(i)));
                    sb.append(",");
                } else {
                    sb.append(list.get(i));
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick or capture adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 19 is a gallery pick. The URI is resolved to a file, compressed and
                // saved under a new generated name in the image cache, and that copy is what gets
                // uploaded.
                case 19:
                    uriImage = data.getData();
                    fileUserHead = UriAndFilePathChanger.getRealFilePath(AccounStartActivity.this, uriImage);
                    bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                    if (bitmapUserHead != null) {
                        // A failed compression leaves the bitmap null, and then nothing is added
                        // to the list.
                        fileNameImage = "example_driver_bill_" + user.getPhone() + "_" + new Date().getTime() + ".png";
                        fileUpImage = ImageUtils.saveBitmapWithName(KamoDao.IMAGE_CACHE_DIR, fileNameImage, bitmapUserHead);
                        fileList.add(fileUpImage);
                        setGridView();
                    }
                    break;

                // Request 20 is a camera capture into the file prepared in Image(). The compressed
                // bitmap only confirms the photo is readable. The original file is what gets added
                // and uploaded.
                case 20:
                    bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                    if (bitmapUserHead != null) {
                        fileUpImage = fileUserHead;
                        fileList.add(fileUpImage);
                        setGridView();
                    }
                    break;
            }
        }
    }

    /**
     * Shared between the save() callbacks, the upload callbacks and the handler. Every post builds
     * a new Message into it.
     */
    Message message;
    /**
     * Drives the submit chain on the thread that created the activity. Code 10 uploads
     * fileList[countImage] or, once every image is done, posts 2. Code 0 counts a finished upload
     * and re-enters code 10 directly. Code 1 stops the chain with a toast. Code 2 shows loading
     * and sends the request. Code 3 hides loading.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The step after a success runs synchronously, without a new post. Example with
                // two images: 10 uploads image 1, 0 sets the count to 1 and uploads image 2, 0
                // sets it to 2, which is past the last index 1, so 2 is posted.
                case 0:
                    countImage += 1;
                    message = new Message();
                    message.what = 10;
                    handle.handleMessage(message);
                    break;
                // Nothing is retried. countImage keeps its value, so pressing save again continues
                // from the image that failed.
                case 1:
                    ToastUtils.showToast("上传图片失败...");
                    break;
                // Requires xUtilsHttpUtils to be assigned, which save() does before posting 10 or
                // 2.
                case 2:
                    startLoadingStatus("正在提交数据，请稍后...");
                    xUtilsHttpUtils.requet();
                    break;
                case 3:
                    stopLoadingStatus();
                    break;
                case 10:
                    // countImage is past the last index once every image has uploaded.
                    if (countImage > fileList.size() - 1) {
                        message = new Message();
                        message.what = 2;
                        handle.sendMessage(message);
                    } else {
                        savePhone(fileList.get(countImage), countImage + 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Index of the next image to upload. It advances only on a successful upload.
     */
    int countImage = 0;

    /**
     * Uploads one image. The index is 1-based and used only in the progress text. Success posts 0
     * and failure posts 1, and the loading status is stopped before the failure message is sent.
     */
    public void savePhone(File file, int index) {

        startLoadingStatus("正在上传第 " + index + " 张图片", false);

        // Upload progress events are ignored. Only the final success or failure moves the chain
        // forward.
        UploadFieToOssUtils.uploadFile(file, new IUploadListener() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                stopLoadingStatus();
                message = new Message();
                message.what = 1;
                handle.sendMessage(message);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                message = new Message();
                message.what = 0;
                handle.sendMessage(message);
            }

        });
    }


    //载入图片
    public void Image() {
        // Asks for the image source. The camera file name is built and fileUserHead is set before
        // the camera starts, so request 20 can find the photo. The gallery path resolves its file
        // only when the result arrives.
        MyImageDialog myImageDialog = new MyImageDialog(AccounStartActivity.this, new MyImageDialog.MyImageDialogCallBack() {
            @Override
            public void doFromCameraCallBack() {
                fileNameImage = "example_driver_bill_" + user.getPhone() + "_" + new Date().getTime() + ".png";
                fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameImage);
                GetImageFromPhotoAndCameraUtils.requstFromCamera(AccounStartActivity.this, fileUserHead, 20);
            }

            @Override
            public void doFromPhotosCallBack() {
                GetImageFromPhotoAndCameraUtils.requstFromPhotos(AccounStartActivity.this, 19);
            }

            @Override
            public void doCancelCallBack() {

            }
        });

        myImageDialog.show();
    }


    /**
     * Shows the image strip when any entry exists and moves the placeholder to the end by removing
     * it and appending a fresh one, so the grid ends with the add cell. The adapter is then
     * rebuilt over the same list.
     */
    public void setGridView() {

        if (fileList != null) {
            if (fileList.size() > 0) {
                textBelowImageView.setVisibility(View.VISIBLE);

                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).getName().equals("ExampleCo")) {
                        fileList.remove(i);
                    }
                }
                // The placeholder is matched only by the name ExampleCo. The file itself is never
                // opened.
                File file = new File(KamoDao.IMAGE_CACHE_DIR, "ExampleCo");
                fileList.add(file);
            } else {
                textBelowImageView.setVisibility(View.GONE);
            }
        } else {
            textBelowImageView.setVisibility(View.GONE);
        }

        myAdapter = new MyAdapter(AccounStartActivity.this, fileList, R.layout.accout_image_item) {
            @Override
            public void convert(ViewHolder helper, final File item) {
                // The placeholder cell shows the add icon. Real images are decoded compressed for
                // each bound cell.
                if (item.getName().equals("ExampleCo")) {
                    helper.setImageResource(R.id.imageView, R.drawable.add_image);
                } else {
                    Bitmap bm = ImageUtils.getCompressedImage(item);
                    helper.setImageBitmap(R.id.imageView, bm);
                }
                helper.setOnClickListener(R.id.imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the placeholder opens the image source dialog. Tapping a real
                        // image opens the full-size viewer with its path under FileUrl.
                        if (item.getName().equals("ExampleCo")) {
                            Image();
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(AccounStartActivity.this, ImageViewBigActivity.class);
                            bundle.putString("FileUrl", item.getPath());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        gridView.setAdapter(myAdapter);
    }

    /**
     * Abstract so the anonymous subclass in setGridView supplies convert. getView only delegates
     * to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<File> {
        public MyAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

    }
}

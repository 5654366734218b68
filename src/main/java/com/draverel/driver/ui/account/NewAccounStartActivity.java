/*
 * Drives a form for recording one income or spending entry for a vehicle, with optional photo
 * attachments, and posts it to an accounting service. findViews binds the views, starts loading
 * outstanding debts, restores the last income/spending choice and wires the watchers. Picking a
 * project type in the dialog swaps which rows are shown, and save reads whichever fields are
 * filled. save then validates them into an Accounting object and a parameter map. Attached images
 * are uploaded one at a time through the Handler message chain, and submit runs only after the
 * last upload succeeds (or at once when there are none).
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
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新 记账页面
 */
public class NewAccounStartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Input fields for the form; which of them matter at save time depends on the rows the current
     * layout method has made visible.
     */
    private EditText selectProject, productName, tonnage, pick, totalMoney, remark, toDeduct, income, arrears, from, to, fromNameGoods, toNameGoods;
    /**
     * TextViews that open pickers instead of taking typed input (time, vehicle, hand-on receiver,
     * debt bill) plus two labels whose text changes with the mode.
     */
    private TextView time, VehicleNumber, handOn, debtObject, hanOnTitle, solidKnotTextView;
    /**
     * Tapping this opens the image source dialog, but only while fileList is empty; after that the
     * grid's add tile takes over.
     */
    TextView textImageView;
    private EditText solidkNot;
    private Button button;
    private RadioGroup radioGroup, radioGroupPay;
    private LinearLayout vehicleNumerLayout;
    private LinearLayout selectProjectLayout;
    private LinearLayout productNameLayout;
    private LinearLayout tonnageLayout;
    private LinearLayout pickLayout;
    private LinearLayout totalMoneyLayout;
    private LinearLayout handOnLayout;
    private LinearLayout solidKnotLayout;
    private LinearLayout toDeductLayout;
    private LinearLayout arrearsLayout;
    private LinearLayout incomeLayout;
    /**
     * Shown once at least one image has been added, hidden when fileList is empty or null.
     */
    LinearLayout textBelowImageView;

    private RelativeLayout addImage;

    /**
     * Values persisted under the "AccountIsRadioButton" preference key so the income/spending
     * choice survives to the next visit.
     */
    private String RADIOBTTONINCOME = "RADIOBTTONINCOME";
    private String RADIOBTTONSPENDING = "RADIOBTTONSPENDING";

    /**
     * Amount of the debt bill picked in the debt dialog, as text; empty until one is picked, which
     * disables the over-amount check on solidkNot.
     */
    private String debtInt = "";

    private String vehicleNumberStr;
    private String selectProjectStr;
    private String productNameStr;
    private String tonnageStr;
    private String pickStr;
    private String totalMoneyStr;
    private String timeStr;
    private String remarkStr;
    private String hanOnStr;
    private String solidkNotStr;
    private String toDeductStr;
    private String incomeStr;
    private String arrearsStr;
    private String fromStr;
    private String toStr;
    private String fromNameStr;
    private String toNameStr;
    /**
     * True for income (sent as state 1), false for spending (state 2).
     */
    private boolean isRadioButton = true;
    /**
     * True for cash, false for bank card; mapped to the payType text in save.
     */
    private boolean isRadioButtonPay = true;

    /**
     * Divider views paired with the row layouts above; every layout method sets each row and its
     * divider together so no stray line remains.
     */
    private View vehicleNuberView, selectProjectView, productNameView, tonnageView, pickView, totalMoneyView, handOnView, solidKoutView, toDeductView, incomeView, arrearsView, fromView, toView, fromNameGoodsView, toNameGoodsView;

    private LinearLayout debtObjectLayout, fromLayout, toLayout, fromNameGoodsLayout, toNameGoodsLayout;

    private View debtObjectView;

    /**
     * Outstanding debts split by state from the getMyDebt response: state 1 goes to the income
     * list, any other state to the spending list.
     */
    private List<Accounting> todeListIn = new ArrayList<>();
    private List<Accounting> todeListOut = new ArrayList<>();

    /**
     * Image files chosen for this entry; after setGridView runs, the last entry is the add-image
     * sentinel file, which save removes before uploading.
     */
    private List<File> fileList = new ArrayList<>();

    private Bitmap bitmapUserHead;
    /**
     * fileUserHead is the camera target file set in Image() and read back in onActivityResult case
     * 20; fileUpImage is the last file added to fileList.
     */
    private File fileUserHead, fileUpImage;
    private String fileNameImage;
    private MyGridView gridView;
    User user;

    SelectTypeAccounViewDialog TypeDialog;

    MyAdapter myAdapter;

    /**
     * Names of the files to upload, rebuilt in save from fileList.
     */
    List<String> stringList = new ArrayList<>();

    private Uri uriImage;

    /**
     * Comma-joined image names produced by ListToString and sent with the entry.
     */
    String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_accoun_start);
    }

    @Override
    public void findViews() {
        // Views are looked up before any listener or layout method touches them; basedShowView
        // further down relies on every row and divider already being bound.
        textImageView = (TextView) findViewById(R.id.textImageView);
        textBelowImageView = (LinearLayout) findViewById(R.id.textBelowImageView);
        solidKnotTextView = (TextView) findViewById(R.id.solidKnotTextView);
        hanOnTitle = (TextView) findViewById(R.id.hanOnTitle);
        VehicleNumber = (TextView) findViewById(R.id.VehicleNumber);
        selectProject = (EditText) findViewById(R.id.selectProject);
        productName = (EditText) findViewById(R.id.productName);
        tonnage = (EditText) findViewById(R.id.tonnage);
        pick = (EditText) findViewById(R.id.pick);
        totalMoney = (EditText) findViewById(R.id.totalMoney);
        time = (TextView) findViewById(R.id.time);
        toDeduct = (EditText) findViewById(R.id.toDeduct);
        handOn = (TextView) findViewById(R.id.handOn);
        solidkNot = (EditText) findViewById(R.id.solidKnot);
        income = (EditText) findViewById(R.id.income);
        remark = (EditText) findViewById(R.id.remark);
        button = (Button) findViewById(R.id.button);
        arrears = (EditText) findViewById(R.id.arrears);
        from = (EditText) findViewById(R.id.from);
        to = (EditText) findViewById(R.id.to);
        debtObject = (TextView) findViewById(R.id.debtObject);

        fromNameGoods = (EditText) findViewById(R.id.fromNameGoods);
        toNameGoods = (EditText) findViewById(R.id.toNameGoods);

        debtObject.setOnClickListener(this);
        VehicleNumber.setOnClickListener(this);
        handOn.setOnClickListener(this);
        selectProject.setOnClickListener(this);
        time.setOnClickListener(this);
        button.setOnClickListener(this);

        // Starts the asynchronous debt fetch early; until it answers, both debt lists are empty
        // and the debt dialog reports no bills.
        showDebtObject();
        // A vehicle number passed in the "isVehicleNumber" extra pre-fills the vehicle field so
        // the user need not pick it again.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String chepai = bundle.getString("isVehicleNumber");
            if (!MyTextUtil.isNullOrEmpty(chepai)) {
                VehicleNumber.setText(chepai);
            }
        }
        //初始化时间控件
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MM");
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd");
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH");

        mendYear = Integer.parseInt(dateFormat.format(date));
        mendMonth = Integer.parseInt(dateFormatMonth.format(date));
        mendDay = Integer.parseInt(dateFormatDay.format(date));
        mendTime = Integer.parseInt(dateFormatTime.format(date));
        mstartYear = mendYear;
        mstartMonth = mendMonth;
        mstartDay = mendDay;
        mstartTime = mendTime;


        // The label adds the hour marker character, while timeDate keeps the bare "y-M-d H" text
        // that submit converts to milliseconds.
        time.setText(mstartYear + "-" + mstartMonth + "-" + mstartDay + " " + mstartTime + "时");
        timeDate = mstartYear + "-" + mstartMonth + "-" + mstartDay + " " + mstartTime;

        vehicleNumerLayout = (LinearLayout) findViewById(R.id.VehicleNumberLayout);
        selectProjectLayout = (LinearLayout) findViewById(R.id.selectProjectLayout);
        productNameLayout = (LinearLayout) findViewById(R.id.productNameLayout);
        tonnageLayout = (LinearLayout) findViewById(R.id.tonnageLayout);
        pickLayout = (LinearLayout) findViewById(R.id.pickLayout);
        totalMoneyLayout = (LinearLayout) findViewById(R.id.totalMoneyLayout);
        handOnLayout = (LinearLayout) findViewById(R.id.handOnLayout);
        solidKnotLayout = (LinearLayout) findViewById(R.id.solidKnotLayout);
        toDeductLayout = (LinearLayout) findViewById(R.id.toDeductLayout);
        arrearsLayout = (LinearLayout) findViewById(R.id.arrearsLayout);
        incomeLayout = (LinearLayout) findViewById(R.id.incomeLayout);
        fromLayout = (LinearLayout) findViewById(R.id.fromLayout);
        debtObjectLayout = (LinearLayout) findViewById(R.id.debtObjectLayout);
        toLayout = (LinearLayout) findViewById(R.id.toLayout);

        fromNameGoodsLayout = (LinearLayout) findViewById(R.id.fromNameGoodsLayout);
        toNameGoodsLayout = (LinearLayout) findViewById(R.id.toNameGoodsLayout);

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
        user = UserAccount.getInstance().getUser();

        // Opens the picker only for the first image; once images exist the grid's trailing add
        // tile opens it instead.
        textImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileList.size() == 0) {
                    Image();
                }
            }
        });

        // Keeps totalMoney equal to tonnage × price whenever tonnage changes and both fields are
        // filled, e.g. 12.5 × 80 gives "1000.00" with the two-decimal pattern.
        tonnage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When tonnage is cleared nothing is recomputed, so totalMoney keeps its last
                // value; when price is empty the total is blanked.
                if (!MyTextUtil.isNullOrEmpty(tonnage.getText().toString().trim())) {
                    if (MyTextUtil.isNullOrEmpty(pick.getText().toString().trim())) {
                        totalMoney.setText("");
                    } else {
                        try {
                            double money = Double.valueOf(tonnage.getText().toString().trim()) * Double.valueOf(pick.getText().toString().trim());
                            DecimalFormat df = new DecimalFormat("#####0.00");
                            totalMoney.setText(df.format(money).toString());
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

        // Mirror of the tonnage watcher: recomputes totalMoney when the price changes, using the
        // same formula and rounding.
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
                            totalMoney.setText(df.format(money).toString());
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

        // Once a debt bill is picked, an entered paid/received amount above that bill's debt is
        // rejected; with debtInt "350", typing 400 shows a toast and clears the field.
        solidkNot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!MyTextUtil.isNullOrEmpty(debtInt)) {
                    String solid = solidkNot.getText().toString().trim();
                    if (!MyTextUtil.isNullOrEmpty(debtInt) && !MyTextUtil.isNullOrEmpty(solid) && Double.parseDouble(solid) > Double.parseDouble(debtInt)) {
                        ToastUtils.showToast("您输入的金额超过当前账单(欠/还)款金额，请重新输入...");
                        solidkNot.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts every visit on the default row set; the project field is empty at this point, so
        // no type-specific layout applies yet.
        basedShowView();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroupPay = (RadioGroup) findViewById(R.id.radioGroupPay);

        // The back arrow closes the screen through setClose without saving.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });

        // Only records the pay method; nothing on screen changes with it.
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

        // Restores the last income/spending choice before the change listener is attached, so this
        // check neither clears the project field nor writes the preference again.
        String radioButtonState = (String) SPUtils.get(this, "AccountIsRadioButton", "");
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

        // Switching income/spending clears the chosen project, because the two modes offer
        // different project lists, and falls back to the default layout.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonIncome:
                        isRadioButton = true;
                        // The persisted choice is read back in findViews on the next visit.
                        SPUtils.put(NewAccounStartActivity.this, "AccountIsRadioButton", RADIOBTTONINCOME);
                        selectProject.setText("");
                        selectProject.setHint("选择项目名称");
                        solidKnotTextView.setText("实收");
                        solidkNot.setHint("请输入实收金额");
                        basedShowView();
                        break;
                    case R.id.radioButtonSpending:
                        isRadioButton = false;
                        SPUtils.put(NewAccounStartActivity.this, "AccountIsRadioButton", RADIOBTTONSPENDING);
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

    /**
     * 依据装货切换布局
     */
    public void setLoadingShowView() {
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

    /**
     * 依据卸货切换布局
     */
    public void setUnLoadingShowView() {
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

    /**
     * 依据买入切换布局
     */
    public void setBuyShow() {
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

    /**
     * 依据卖出切换布局
     */
    public void setSellShow() {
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

    /**
     * 默认布局
     */
    public void basedShowView() {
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

    /**
     * 依据转出/转入切换布局，转出时显示接收人
     */
    public void rollOutShowView() {
        vehicleNumerLayout.setVisibility(View.VISIBLE);
        productNameLayout.setVisibility(View.GONE);
        tonnageLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        if (selectProject.getText().toString().trim().equals("转出")) {
            handOnLayout.setVisibility(View.VISIBLE);
        } else {
            handOnLayout.setVisibility(View.GONE);
        }
        solidKnotLayout.setVisibility(View.VISIBLE);
        toDeductLayout.setVisibility(View.GONE);
        arrearsLayout.setVisibility(View.GONE);
        incomeLayout.setVisibility(View.GONE);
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

        if (selectProject.getText().toString().trim().equals("转出")) {
            handOnView.setVisibility(View.VISIBLE);
        } else {
            handOnView.setVisibility(View.GONE);
        }
        solidKoutView.setVisibility(View.VISIBLE);
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.GONE);

        debtObjectView.setVisibility(View.GONE);

        toView.setVisibility(View.GONE);
        fromView.setVisibility(View.GONE);
    }

    /**
     * 依据还欠款/收欠款切换布局
     */
    public void setDebtObject() {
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
        solidKoutView.setVisibility(View.VISIBLE);
        toDeductView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        arrearsView.setVisibility(View.GONE);

        debtObjectView.setVisibility(View.VISIBLE);

    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void setClose() {
        finish();
    }

    /**
     * Reads the fleet vehicle list cached under "FleetVehicle" (path object.vehicles), shows the
     * numbers in a wheel dialog and writes the chosen one into the given view, so the same picker
     * serves both the vehicle and the hand-on receiver fields.
     */
    public void getVehicleNumber(final TextView view) {
        JSONObject jsonObject = ACache.get(KamoApp.getInstance()).getAsJSONObject("FleetVehicle");
        try {
            if (jsonObject != null) {
                list = GsonBeanFactory.getBeanList(jsonObject.getJSONObject("object").getJSONArray("vehicles").toString(), VehicleDetail.class);
                // The number list is rebuilt on every call so it follows the current cache
                // contents.
                showDialgNumber.clear();
                for (int i = 0; i < list.size(); i++) {
                    showDialgNumber.add(list.get(i).getNumber());
                }
                if (showDialgNumber.size() != 0) {
                    TownWheelViewDialog twvd = new TownWheelViewDialog(this, showDialgNumber,
                            new TownWheelViewDialogCallBack() {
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
     * Date parts currently selected for the entry; the picker starts from them and overwrites them
     * on confirm.
     */
    private int mstartYear = 0;
    private int mstartMonth = 0;
    private int mstartDay = 0;
    private int mstartTime = 0;

    /**
     * Date parts at the moment the form opened; they are set only in findViews.
     */
    private int mendYear = 0;
    private int mendMonth = 0;
    private int mendDay = 0;
    private int mendTime = 0;


    List<VehicleDetail> list = new ArrayList<>();

    List<String> showDialgNumber = new ArrayList<>();

    /**
     * Entry time as "y-M-d H" text, converted to epoch milliseconds in submit.
     */
    private String timeDate;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                // The stored month comes from the one-based "MM" format, and the dialog is handed
                // that value minus one.
                final DataPickerDialog dataPickerDialog = new DataPickerDialog(this, mstartYear, mstartMonth - 1, mstartDay, mstartTime);
                dataPickerDialog.setDataPickerDialogClickListner(new DataPickerDialog.DataPickerDialogClickListner() {
                    @Override
                    public void onSet(String year, String month, String day, String dayTime) {
                        dataPickerDialog.DialogDismiss();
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
            case R.id.VehicleNumber:
                getVehicleNumber(VehicleNumber);
                break;
            case R.id.selectProject:
                // The project field is an EditText, so the keyboard is hidden before the choice
                // dialog opens over it.
                dispatchTouchEvent();
                setSelectProject();
                break;
            case R.id.handOn:
                getVehicleNumber(handOn);
                break;
            case R.id.debtObject:
                // Offers only the debts matching the current mode: income shows state 1 bills,
                // spending shows the rest.
                List<String> showDebt = new ArrayList<>();
                if (isRadioButton) {
                    showDebt.clear();
                    showDebt.addAll(showDebts(todeListIn));
                } else {
                    showDebt.clear();
                    showDebt.addAll(showDebts(todeListOut));
                }
                if (showDebt.size() != 0) {
                    TownWheelViewDialog twvd = new TownWheelViewDialog(this, showDebt,
                            new TownWheelViewDialogCallBack() {
                                @Override
                                public void clicked(String town) {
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
        }
    }

    public void dispatchTouchEvent() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(selectProject.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
    }

    List<String> strings = new ArrayList<>();

    /**
     * Builds the project choice list from the preference for the current mode; the stored value
     * has its first and last characters stripped and is split on commas, so "[装货, 卸货]" yields "装货"
     * and " 卸货".
     */
    public void setSelectProject() {
        if (isRadioButton) {
            String result = (String) SPUtils.get(KamoApp.getInstance(), "AccounIncome", "");
            result = result.trim().substring(1, result.length() - 1);
            strings.clear();
            String[] tr = result.split(",");
            for (int i = 0; i < tr.length; i++) {
                strings.add(tr[i]);
            }
        } else {
            String result = (String) SPUtils.get(KamoApp.getInstance(), "AccounOutput", "");
            result = result.trim().substring(1, result.length() - 1);
            strings.clear();
            String[] tr = result.split(",");
            for (int i = 0; i < tr.length; i++) {
                strings.add(tr[i]);
            }
        }

        // The "other" choice is always appended last, after the stored types.
        strings.add("其他");
        TypeDialog = new SelectTypeAccounViewDialog(this, strings, new SelectTypeAccounViewDialog.SelectTypeTextView() {
            @Override
            public void BackType(String vtype) {
                // The trimmed choice is written into the project field; trimming also drops the
                // space left by ", " separators before the text is compared.
                selectProject.setText(vtype.trim());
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

    /**
     * 获取欠款账单
     */
    public void showDebtObject() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("phone", UserAccount.getInstance().getUser().getPhone());
        XUtilsHttpUtils xUtilsHttpUtils = new XUtilsHttpUtils(this, requestParams, "http://accounts-service.example/service/getMyDebt", new XUtilsHttpUtils.MyHttpUtilsCallback() {
            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailureToDo(HttpException e, String s) {
                ToastUtils.showToast("获取欠款账单失败...");
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("code") == 0) {
                        List<Accounting> list = GsonBeanFactory.getBeanList(jsonObject.getJSONArray("object").toString(), Accounting.class);
                        // Both lists are cleared only after a successful parse, so a failed
                        // request keeps whatever was loaded before.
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

    /**
     * 其他
     */
    public void setOtherView() {
        basedShowView();
        selectProject.setFocusable(true);
        selectProject.setSelection(selectProject.getText().length());
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) selectProject.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Shared by the Handler chain, upload callbacks and submit; each send creates a new Message.
     */
    Message message;

    /**
     * Index of the next file to upload in fileList; reset to 0 in save before the chain starts.
     */
    int countImage = 0;

    /**
     * Message codes: 0 upload done, 1 upload failed, 2 submit, 3 stop loading, 10 upload next or
     * submit. With two files the flow is 10 → upload #1 → 0 → count 1 → 10 → upload #2 → 0 → count
     * 2 → 10 → 2 → submit.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Handles case 10 directly in the same call rather than queuing it.
                    countImage += 1;
                    message = new Message();
                    message.what = 10;
                    handle.handleMessage(message);
                    break;
                case 1:
                    // A failed upload ends the chain; nothing is submitted and the user must press
                    // save again.
                    ToastUtils.showToast("上传图片失败...");
                    break;
                case 2:
                    startLoadingStatus("正在提交数据，请稍后...");
                    submit();
                    break;
                case 3:
                    stopLoadingStatus();
                    break;
                case 10:
                    // countImage past the last index means every file is uploaded, so the entry is
                    // submitted.
                    if (countImage > fileList.size() - 1) {
                        message = new Message();
                        message.what = 2;
                        handle.sendMessage(message);
                    } else {
                        // The second argument is the one-based number shown in the loading text.
                        savePhone(fileList.get(countImage), countImage + 1);
                    }
                    break;
            }
        }
    };

    /**
     * 校验输入并提交记账
     */
    public void save() {

        // Every field is read regardless of visibility; visibility checks further down decide
        // which values count.
        vehicleNumberStr = VehicleNumber.getText().toString().trim();
        selectProjectStr = selectProject.getText().toString().trim();
        productNameStr = productName.getText().toString().trim();
        tonnageStr = tonnage.getText().toString().trim();
        pickStr = pick.getText().toString().trim();
        totalMoneyStr = totalMoney.getText().toString().trim();
        timeStr = time.getText().toString().trim();
        remarkStr = remark.getText().toString().trim();
        hanOnStr = handOn.getText().toString().trim();
        solidkNotStr = solidkNot.getText().toString().trim();
        toDeductStr = toDeduct.getText().toString().trim();
        incomeStr = income.getText().toString().trim();
        arrearsStr = arrears.getText().toString().trim();

        fromStr = from.getText().toString().trim();
        toStr = to.getText().toString().trim();

        totalMoneyStr = totalMoney.getText().toString().trim();

        fromNameStr = fromNameGoods.getText().toString().trim();
        toNameStr = toNameGoods.getText().toString().trim();

        // Vehicle and project are required before anything is built; the time check comes later,
        // after the object is partly filled.
        if (MyTextUtil.isNullOrEmpty(vehicleNumberStr)) {
            ToastUtils.showToast("请选择车辆");
            return;
        }
        if (MyTextUtil.isNullOrEmpty(selectProjectStr)) {
            ToastUtils.showToast("请选择项目名称");
            return;
        }

        accounting = new Accounting();
        accounting.setPhone(UserAccount.getInstance().getUserPhone());
        accounting.setVehicle(vehicleNumberStr);
        accounting.setType(selectProjectStr);
        accounting.setGoods(productNameStr);

        accounting.setStart(fromStr); //起点
        accounting.setTarget(toStr); //终点

        // The computed total is taken first, even when its row is hidden; for layouts that show
        // the paid/received row, a non-empty value there replaces it below.
        if (!MyTextUtil.isNullOrEmpty(totalMoneyStr)) {
            accounting.setMoney(Double.valueOf(totalMoneyStr));
        }

        accounting.setReceive(MyTextUtil.isNullOrEmpty(hanOnStr) ? "" : hanOnStr);

        // The shipper name comes from whichever name row is visible: the sender name for loading,
        // the receiver name for unloading, otherwise empty.
        if (fromNameGoodsLayout.getVisibility() == View.VISIBLE) {
            if (!MyTextUtil.isNullOrEmpty(fromNameStr)) {
                accounting.setShipperName(fromNameStr);
            } else {
                accounting.setShipperName("");
            }
        } else if (toNameGoodsLayout.getVisibility() == View.VISIBLE) {
            if (!MyTextUtil.isNullOrEmpty(toNameStr)) {
                accounting.setShipperName(toNameStr);
            } else {
                accounting.setShipperName("");
            }
        } else {
            accounting.setShipperName("");
        }

        // A lone "." is skipped so parseFloat is not handed a bare decimal point; the same guard
        // is used for the price.
        if (!MyTextUtil.isNullOrEmpty(tonnageStr) && !tonnageStr.equals(".")) {
            accounting.setLoadingNumber(Float.parseFloat(tonnageStr));
        }
        if (solidKnotLayout.getVisibility() == View.VISIBLE) {
            if (!MyTextUtil.isNullOrEmpty(solidkNotStr)) {
                accounting.setMoney(Double.valueOf(solidkNotStr));
            }
        }
        if (!MyTextUtil.isNullOrEmpty(toDeductStr)) {
            accounting.setLossMoney(Float.parseFloat(toDeductStr));
        }
        if (!MyTextUtil.isNullOrEmpty(incomeStr)) {
            accounting.setTakeOff(Float.parseFloat(incomeStr));
        }

        if (MyTextUtil.isNullOrEmpty(timeStr)) {
            ToastUtils.showToast("请选择时间");
            return;
        }
        accounting.setRemark(remarkStr);

        // State 1 marks income and 2 spending, matching the split of the debt lists.
        accounting.setState(isRadioButton ? 1 : 2);

        accounting.setPayType(isRadioButtonPay ? "现金" : "银行卡");
        if (!MyTextUtil.isNullOrEmpty(pickStr) && !pickStr.equals(".")) {
            accounting.setPrice(Float.parseFloat(pickStr));
        }

        if (totalMoneyLayout.getVisibility() == View.VISIBLE) {
            if (MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
                totalMoney.setText("");
            } else {
                accounting.setMoney(accounting.getMoney());
            }
        }
        accounting.setDebt(arrearsStr);

        // Loading requires start, end and tonnage; unloading requires end, tonnage and an amount.
        // Each failure shows a toast and returns before any upload.
        if (accounting.getType().trim().equals("装货")) {
            if (MyTextUtil.isNullOrEmpty(accounting.getStart())) {
                ToastUtils.showToast("请输入起点");
                return;
            }
            if (MyTextUtil.isNullOrEmpty(accounting.getTarget())) {
                ToastUtils.showToast("请输入终点");
                return;
            }
            if (MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber())) {
                ToastUtils.showToast("请输入装货吨位");
                return;
            }
        }
        if (accounting.getType().trim().equals("卸货")) {
            if (MyTextUtil.isNullOrEmpty(accounting.getTarget())) {
                ToastUtils.showToast("请输入终点");
                return;
            }
            if (MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber())) {
                ToastUtils.showToast("请输入装货吨位");
                return;
            }
            if (MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
                ToastUtils.showToast("请输入实收金额");
                return;
            }
        }
        // Every type needs an amount; without one only the toast appears and nothing is uploaded
        // or posted.
        if (MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
            ToastUtils.showToast("请输入实收金额");
        } else {


            // The map is reused across attempts and cleared first; each optional value is put as
            // an empty string when absent, so these keys are sent every time.
            map.clear();
            map.put("phone", accounting.getPhone());
            if (!MyTextUtil.isNullOrEmpty(accounting.getRemark())) {
                map.put("remark", accounting.getRemark());
            } else {
                map.put("remark", "");
            }
            map.put("state", String.valueOf(accounting.getState()));
            map.put("type", accounting.getType());
            if (!MyTextUtil.isNullOrEmpty(accounting.getMoney())) {
                map.put("money", String.valueOf(accounting.getMoney()));
            } else {
                map.put("money", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getPayType())) {
                map.put("payType", accounting.getPayType());
            } else {
                map.put("payType", "现金");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getDebt())) {
                map.put("debt", accounting.getDebt());
            } else {
                map.put("debt", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getVehicle())) {
                map.put("vehicle", accounting.getVehicle());
            } else {
                map.put("vehicle", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getGoods())) {
                map.put("goods", accounting.getGoods());
            } else {
                map.put("goods", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber())) {
                map.put("loadingNumber", String.valueOf(accounting.getLoadingNumber()));
            } else {
                map.put("loadingNumber", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getPrice())) {
                map.put("price", String.valueOf(accounting.getPrice()));
            } else {
                map.put("price", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getReceive())) {
                map.put("receive", accounting.getReceive());
            } else {
                map.put("receive", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getLossMoney())) {
                map.put("lossMoney", String.valueOf(accounting.getLossMoney()));
            } else {
                map.put("lossMoney", "");
            }
            if (!MyTextUtil.isNullOrEmpty(accounting.getTakeOff())) {
                map.put("takeOff", String.valueOf(accounting.getTakeOff()));
            } else {
                map.put("takeOff", "");
            }
            // The debt bill id is sent only while the debt picker row is visible, i.e. for the
            // repay/collect debt types.
            if (debtObjectLayout.getVisibility() == View.VISIBLE) {
                map.put("repayDebt", repayDebtId);
            } else {
                map.put("repayDebt", "");
            }

            // 去掉末尾的“添加图片”占位项，再收集要上传的文件名
            if (fileList.size() != 0) {
                // The grid's add tile is the last fileList entry; it is removed so only real
                // images are named and uploaded, and countImage then indexes real files only.
                if (fileList.get(fileList.size() - 1).getName().equals("示例公司")) {
                    fileList.remove(fileList.size() - 1);
                }
                stringList.clear();
                for (int i = 0; i < fileList.size(); i++) {
                    stringList.add(fileList.get(i).getName());
                }
                // With files a.png and b.png, pic becomes "a.png,b.png,".
                pic = ListToString(stringList);
            }
            // With no image names the chain jumps straight to submit (code 2); otherwise it starts
            // at code 10 with the first file.
            if (stringList.size() == 0) {
                message = new Message();
                message.what = 2;
                handle.sendMessage(message);
            } else {
                countImage = 0;
                message = new Message();
                message.what = 10;
                handle.sendMessage(message);
            }
        }
    }

    /**
     * Adds the fields not filled in save (images, entry time, start, end, shipper name) and posts
     * the map; runs only from Handler case 2, after all uploads finished.
     */
    private void submit() {
        map.put("images ", pic);
        // The entry time is sent as the millisecond value of the Date that
        // DateUtils.accountStrToDate returns for timeDate.
        map.put("account_date", String.valueOf(DateUtils.accountStrToDate(timeDate).getTime()));
        map.put("start", accounting.getStart());
        map.put("target", accounting.getTarget());
        map.put("shipperName", accounting.getShipperName());
        Xutils.Post("http://accounts-service.example/service/addAccount", map,
                new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        super.onSuccess(result);
                        stopLoadingStatus();
                        try {
                            // Loading is stopped directly and again through code 3, on both the
                            // success and error paths.
                            message = new Message();
                            message.what = 3;
                            handle.sendMessage(message);
                            // Code 0 returns RESULT_OK to the caller and closes the form; any
                            // other code shows the server message and keeps the input for another
                            // try.
                            if (result.getInt("code") == 0) {
                                ToastUtils.showToast("记账成功...");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showToast(result.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("记账失败" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        stopLoadingStatus();
                        message = new Message();
                        message.what = 3;
                        handle.sendMessage(message);
                        ToastUtils.showToast("记账失败" + ex.getMessage());
                    }
                });
    }

    /**
     * 将欠款账单显示出来
     *
     * @param list
     * @return
     */
    public List<String> showDebts(List<Accounting> list) {
        List<String> sr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String accouDate = DateUtils.DateToStringDay(DateUtils.MM_dd, list.get(i).getAccountDate());
            String type = list.get(i).getType();
            String goods = list.get(i).getGoods();
            String debt = "欠款：" + list.get(i).getDebt() + "元";
            if (MyTextUtil.isNullOrEmpty(goods)) {
                sr.add(accouDate + "  " + type + "  " + debt + "," + list.get(i).getId());
            } else {
                sr.add(accouDate + "  " + type + "  " + goods + "  " + debt + "," + list.get(i).getId());
            }
        }
        return sr;
    }

    Map<String, String> map = new HashMap<>();

    Accounting accounting = new Accounting();

    /**
     * 链表转字符串
     *
     * @param list
     * @return
     */
    public static String ListToString(List<?> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null || list.get(i) == "") {
                    continue;
                }
                // 如果值是list类型则调用自己
                if (list.get(i) instanceof List) {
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

    /**
     * Id of the debt bill picked in the debt dialog, sent as repayDebt when the debt row is
     * visible.
     */
    String repayDebtId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and camera shots return early; fileList is left as it was.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Request code 19 is the gallery pick started in Image(): the chosen image is
            // compressed and saved under a new name built from the phone and current time in the
            // image cache folder, then added.
            case 19:
                uriImage = data.getData();
                fileUserHead = UriAndFilePathChanger.getRealFilePath(NewAccounStartActivity.this, uriImage);
                bitmapUserHead = ImageUtils.getCompressedImage(fileUserHead);
                if (bitmapUserHead != null) {
                    fileNameImage = "acme_driver_bill_" + user.getPhone() + "_" + new Date().getTime() + ".png";
                    fileUpImage = ImageUtils.saveBitmapWithName(KamoDao.IMAGE_CACHE_DIR, fileNameImage, bitmapUserHead);
                    fileList.add(fileUpImage);
                    setGridView();
                }
                break;
            // Request code 20 is the camera shot; the photo was written to fileUserHead set in
            // Image() before launch, so that field must still hold the same file here.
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


    /**
     * Uploads one file with a blocking loading message; success posts code 0 and failure code 1 to
     * the Handler, which moves the chain on or stops it.
     */
    public void savePhone(File file, int page) {
        startLoadingStatus("正在上传第 " + page + " 张图片", false);
        UploadFieToOssUtils.uploadFile(file, new IUploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
     * Offers camera or gallery; the camera branch first creates the target file name from the
     * phone and time so onActivityResult case 20 can find the photo.
     */
    public void Image() {
        final MyImageDialog myImageDialog = new MyImageDialog(this, new MyImageDialog.MyImageDialogCallBack() {
            @Override
            public void doFromCameraCallBack() {
                fileNameImage = "acme_driver_bill_" + user.getPhone() + "_" + new Date().getTime() + ".png";
                fileUserHead = new File(KamoDao.IMAGE_CACHE_DIR, fileNameImage);
                GetImageFromPhotoAndCameraUtils.requstFromCamera(NewAccounStartActivity.this, fileUserHead, 20);
            }

            @Override
            public void doFromPhotosCallBack() {
                GetImageFromPhotoAndCameraUtils.requstFromPhotos(NewAccounStartActivity.this, 19);
            }

            @Override
            public void doCancelCallBack() {

            }
        });
        myImageDialog.show();
    }

    /**
     * Rebuilds the grid from fileList: drops any existing add-image sentinel, appends one at the
     * end, and binds a new adapter, so the add tile is always the last cell.
     */
    public void setGridView() {
        if (fileList != null) {
            if (fileList.size() > 0) {
                textBelowImageView.setVisibility(View.VISIBLE);
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).getName().equals("示例公司")) {
                        fileList.remove(i);
                    }
                }

                // The sentinel is recognised everywhere only by this file name; no such file needs
                // to exist on disk.
                File file = new File(KamoDao.IMAGE_CACHE_DIR, "示例公司");
                fileList.add(file);
            } else {
                textBelowImageView.setVisibility(View.GONE);
            }
        } else {
            textBelowImageView.setVisibility(View.GONE);
        }

        myAdapter = new MyAdapter(this, fileList, R.layout.accout_image_item) {
            @Override
            public void convert(ViewHolder helper, final File item) {
                // The sentinel cell shows the add icon and opens the picker; every other cell
                // shows its compressed image and opens the full-size viewer with the file path
                // under "FileUrl".
                if (item.getName().equals("示例公司")) {
                    helper.setImageResource(R.id.imageView, R.drawable.add_image);
                } else {
                    Bitmap bm = ImageUtils.getCompressedImage(item);
                    helper.setImageBitmap(R.id.imageView, bm);
                }
                helper.setOnClickListener(R.id.imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getName().equals("示例公司")) {
                            Image();
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(NewAccounStartActivity.this, ImageViewBigActivity.class);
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
     * Left abstract so setGridView supplies convert inline; getView simply defers to
     * CommonAdapter.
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

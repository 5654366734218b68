/*
 * Screen for paying for fuel cards in two modes: topping up a card with a typed amount, or buying
 * cards by choosing one of three brands, one of six packages and a quantity. On create it asks the
 * presenter for all card types; onSuccessGetAllType stores them in oilCardType and fills the
 * package labels, and the click and check-change handlers then keep oilTpey, chooseBox,
 * chooseLadder, discount and cardNum up to date and show the price. The pay button validates the
 * choices; it then either opens password setup or shows a six-digit password dialog whose input
 * sends the order through the presenter. After the dialog is shown, an EventBus message that this
 * class also receives opens the keyboard 300 ms later. Success callbacks post a refresh message
 * and close the screen.
 */
package com.draverel.driver.ui.oilcard;

import addstation.kamo56.com.commondialog.sydialoglib.IDialog;
import addstation.kamo56.com.commondialog.sydialoglib.SYDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.mvp.model.Ladder;
import com.draverel.driver.mvp.model.OilCardType;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.NewOilCardView;
import com.draverel.driver.mvp.presenter.NewOilCardPersenter;
import com.draverel.driver.ui.tixian.PasswordAdministration;
import com.draverel.driver.utils.BaseAdapter;
import com.draverel.driver.utils.BaseHolder;
import com.draverel.driver.utils.Constant;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SYDialogWrapper;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.view.PasswordInputView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and also as the shared check-change listener for the six package
 * boxes.
 */
public class NewOilCardActivity extends BaseActivity<NewOilCardPersenter> implements NewOilCardView, CompoundButton.OnCheckedChangeListener {
    /**
     * Used both as an intent extra key and as the prefix of the EventBus strings this screen posts
     * and matches.
     */
    public static final String myClassname="NewOilCardActivity";
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_card_type_show)
    TextView tvCardTypeShow;
    @Bind(R.id.cb_elect_card)
    CheckBox cbElectCard;
    @Bind(R.id.cb_elect_true)
    CheckBox cbElectTrue;
    @Bind(R.id.tv_recharge_show)
    TextView tvRechargeShow;
    @Bind(R.id.et_recharge_money)
    EditText etRechargeMoney;
    @Bind(R.id.cb_read)
    CheckBox cbRead;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.btn_pay_sure)
    Button btnPaySure;
    @Bind(R.id.cb_qiaopai)
    CheckBox cbQiaopai;
    @Bind(R.id.cb_zshihua)
    CheckBox cbZshihua;
    @Bind(R.id.cb_zshiyou)
    CheckBox cbZshiyou;
    @Bind(R.id.tv_return_choose)
    TextView tvReturnChoose;
    @Bind(R.id.cl_true)
    ConstraintLayout clTrue;
    @Bind(R.id.btn_reduce)
    Button btnReduce;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.btn_add)
    Button btnAdd;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.cl_elect)
    ConstraintLayout clElect;
    @Bind(R.id.tv_show_num)
    TextView tvShowNum;
    @Bind(R.id.tv_show_reduce_money)
    TextView tvShowReduceMoney;
    @Bind(R.id.tv_card_type)
    TextView tvCardType;
    @Bind(R.id.tv_read)
    TextView tvRead;
    @Bind(R.id.cb_1)
    CheckBox cb1;
    @Bind(R.id.cb_2)
    CheckBox cb2;
    @Bind(R.id.cb_3)
    CheckBox cb3;
    @Bind(R.id.cb_4)
    CheckBox cb4;
    @Bind(R.id.cb_5)
    CheckBox cb5;
    @Bind(R.id.cb_6)
    CheckBox cb6;
    @Bind(R.id.tv_null)
    TextView tvNull;
    @Bind(R.id.rl_null)
    RelativeLayout rlNull;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.ll_1)
    LinearLayout ll1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.ll_2)
    LinearLayout ll2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.ll_3)
    LinearLayout ll3;
    @Bind(R.id.tv_4)
    TextView tv4;
    @Bind(R.id.ll_4)
    LinearLayout ll4;
    @Bind(R.id.tv_5)
    TextView tv5;
    @Bind(R.id.ll_5)
    LinearLayout ll5;
    @Bind(R.id.tv_6)
    TextView tv6;
    @Bind(R.id.ll_6)
    LinearLayout ll6;
    /**
     * Screen size in pixels taken in onCreate; width is used to size the adapter's item views.
     */
    int width,height;
    /**
     * Stays null until onSuccessGetAllType runs, and the brand and package handlers read it
     * without a null check.
     */
    OilCardType oilCardType;

    /**
     * Written and compared only by MyAdapter's click handlers.
     */
    int selectRcpostion = -1;  //选中项记录
    /**
     * Number of cards to buy; btn_reduce never lowers it below 1, so totals always use a count of
     * at least one.
     */
    int cardNum=1;
    /**
     * Price multiplier: a value of 0.95 means the user pays 95% of the face value. It is sent to
     * the presenter with each order.
     */
    double discount = 1;
    /**
     * Picks which of the three package lists in oilCardType.getReal() a package box reads from; it
     * stays at 1 until another brand is checked.
     */
    int oilTpey=1; //1壳牌，2中石化，3中石油
    /**
     * The package checkbox that is currently selected, or null before any selection; brand and
     * mode changes uncheck it.
     */
    CheckBox chooseBox;
    /**
     * Package behind chooseBox: an entry of the brand list for cb1 to cb5, or a new Ladder built
     * for the custom amount in cb6.
     */
    Ladder chooseLadder;  //选择的是哪一个档位

    /**
     * Called by the base activity to build the presenter that serves this screen.
     */
    @Override
    protected NewOilCardPersenter createPresenter() {
        return new NewOilCardPersenter(this);
    }

    /**
     * Sets up the views, the listeners and the EventBus registration, then starts loading card
     * types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_oil_card);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy so the subscriber method is not
        // called after the screen is gone.
        EventBus.getDefault().register(this);
        tvNum.setText("" + cardNum);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        // Recomputes the top-up price on every edit of the amount field.
        etRechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after each edit; only top-up mode with loaded card types updates the display.
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field shows a single space, which keeps the line visible but blank.
                if (MyTextUtil.isNullOrEmpty(editable.toString())) {
                    tvShowReduceMoney.setVisibility(View.VISIBLE);
                    tvShowReduceMoney.setText(" ");
                } else {
                    if(oilCardType!=null) {
                        if (cbElectCard.isChecked()) { //充值
                            boolean ishave = false;
                            double money;
                            // Input that is not a number, such as a lone ".", returns early and
                            // leaves the last shown price as it was.
                            try {
                                money = Double.parseDouble(editable.toString());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // A tier matches when minMoney < money <= maxMoney; if several match,
                            // the last one wins. With tiers (0,500] at 0.98 and (500,1000] at
                            // 0.95, an amount of 600 gets 0.95.
                            for (int i = 0; oilCardType.getEle() != null && i < oilCardType.getEle().size(); i++) {
                                if (money > oilCardType.getEle().get(i).getMinMoney() && (money <= oilCardType.getEle().get(i).getMaxMoney())) {
                                    discount = oilCardType.getEle().get(i).getRate();
                                    ishave = true;
                                }
                            }
                            // With no matching tier the rate of the last tier is used, so 2000
                            // would also get the last tier's rate; with a null or empty tier list
                            // the user pays full price.
                            if (!ishave) {//最大的折扣找出来
                                if (oilCardType.getEle() != null && oilCardType.getEle().size() != 0) {
                                    discount = oilCardType.getEle().get(oilCardType.getEle().size() - 1).getRate();
                                } else {//查不到折扣的时候默认原价购买
                                    discount = 1f;
                                }
                            }
                            // Shows the price only when buy mode is off. Example: 600 at 0.95
                            // shows a price of 570 and a saving of 30.
                            if (!cbElectTrue.isChecked()) {//充值
                                tvShowReduceMoney.setText("折后金额：" + "¥" + Constant.KeepPointLastTwo(discount * money + "") + "   优惠：" + Constant.KeepPointLastTwo((money - (discount * money) + "")) + "元");
                                tvShowReduceMoney.setVisibility(View.VISIBLE);
                                tvPayMoney.setText("￥" + Constant.KeepPointLastTwo((discount * money) + "元"));

                            }
                        }
                    }
                }

            }
        });
        // The six package boxes share this activity's onCheckedChanged, which keeps only one of
        // them checked.
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);
        cb5.setOnCheckedChangeListener(this);
        cb6.setOnCheckedChangeListener(this);
        // Removes any click listener from the package boxes, so their checked state is handled
        // only through onCheckedChanged and through the row clicks.
        cb1.setOnClickListener(null);
        cb2.setOnClickListener(null);
        cb3.setOnClickListener(null);
        cb4.setOnClickListener(null);
        cb5.setOnClickListener(null);
        cb6.setOnClickListener(null);
        discount=getIntent().getFloatExtra(myClassname,-1);
        // Asynchronous; the result arrives in onSuccessGetAllType.
        presenter.getAllTyoe();
    }

    /**
     * Unregisters from EventBus after the base teardown; onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only the string that beSuer posts after showing the password dialog. The 300 ms
     * delay lets the dialog appear before the keyboard is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(String message) {
        if (message.equals(myClassname + getString(R.string.jump_kerboard))) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; cancel() then ends that thread after this
                    // one task.
                    syDialogWrapper.showKeyboard();
                    timer.cancel();
                }
            }, 300);
        }
    }

    /**
     * Assigned while the password dialog builds its view, before the keyboard event is posted, so
     * the EventBus handler finds it set.
     */
    SYDialogWrapper syDialogWrapper;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shared click handler for all views bound with a click listener; checkbox states are already
     * toggled by the time it runs.
     */
    @SuppressLint("ResourceAsColor")
    @OnClick({R.id.iv_back, R.id.rl_null, R.id.cb_elect_card, R.id.cb_elect_true, R.id.tv_read, R.id.btn_pay_sure, R.id.cb_qiaopai, R.id.cb_zshihua, R.id.cb_zshiyou, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.btn_add, R.id.btn_reduce})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Shows a loading message on the overlay and repeats the type request;
            // onSuccessGetAllType hides the overlay again.
            case R.id.rl_null://进入页面没数据的时候点击页面再次刷新页面
                rlNull.setVisibility(View.VISIBLE);
                tvNull.setText("获取信息中...");
                presenter.getAllTyoe();
                break;
            // Top-up mode: hides the quantity controls and drops any package selection, then swaps
            // panels only if buy mode was active before the tap.
            case R.id.cb_elect_card://选择充值
                tvShowNum.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                btnReduce.setVisibility(View.GONE);
                tvNum.setVisibility(View.GONE);
                if(chooseBox!=null) {
                    chooseBox.setChecked(false);
                }
                if(cbElectTrue.isChecked()){
                    clElect.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    cbElectTrue.setChecked(false);
                    cbElectCard.setChecked(true);
                    cbElectTrue.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    cbElectCard.setTextColor(getResources().getColor(R.color.new_text_2));
                    tvPayMoney.setText("￥");

                }


                break;
            // The tap has already checked the box, so isChecked true means buy mode was just
            // turned on; the top-up box is then cleared and the package panel shown.
            case R.id.cb_elect_true://选择购卖
                tvShowNum.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
                btnReduce.setVisibility(View.VISIBLE);
                tvNum.setVisibility(View.VISIBLE);
                if(cbElectTrue.isChecked()){
                    clElect.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    cbElectCard.setChecked(false);
                    cbElectTrue.setChecked(true);
                    cbElectCard.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    cbElectTrue.setTextColor(getResources().getColor(R.color.new_text_2));
                    tvPayMoney.setText("￥");
                }
                break;
            // A brand whose state is 0 is refused with a toast and unchecked. Otherwise checking
            // it unchecks the other two brands, switches oilTpey, drops the package selection,
            // relabels the boxes from this brand's list and resets the shown price.
            case R.id.cb_qiaopai:
                if(oilCardType.getReal().getShell().getState()==0){
                    ToastUtils.showToast("未开通壳牌");
                    cbQiaopai.setChecked(false);
                }else {
                    if (cbQiaopai.isChecked()) {
                        cbZshihua.setChecked(false);
                        cbZshiyou.setChecked(false);
                        oilTpey=1;
                        if(chooseBox!=null) {
                            chooseBox.setChecked(false);
                        }
                        setCheckText(oilCardType.getReal().getShell().getShellList());
                        tvPayMoney.setText("￥");

                    }
                }
                break;
            case R.id.cb_zshihua:
                if(oilCardType.getReal().getSinopec().getState()==0){

                    ToastUtils.showToast("未开通中石化");
                    cbZshihua.setChecked(false);
                }else {
                    if (cbZshihua.isChecked()) {
                        cbQiaopai.setChecked(false);
                        cbZshiyou.setChecked(false);
                        oilTpey=2;
                        if(chooseBox!=null) {
                            chooseBox.setChecked(false);
                        }
                        setCheckText(oilCardType.getReal().getSinopec().getPinopecList());
                        tvPayMoney.setText("￥");
                    }
                }
                break;
            case R.id.cb_zshiyou:
                if(oilCardType.getReal().getPetrochina().getState()==0){
                    cbZshiyou.setChecked(false);
                    ToastUtils.showToast("未开通中石油");
                }else {
                    if (cbZshiyou.isChecked()) {
                        cbQiaopai.setChecked(false);
                        cbZshihua.setChecked(false);
                        oilTpey=3;
                        if(chooseBox!=null) {
                            chooseBox.setChecked(false);
                        }
                        setCheckText(oilCardType.getReal().getPetrochina().getPetrochinaList());
                        tvPayMoney.setText("￥");
                    }
                }
                break;
            // Tapping a row flips its checkbox; onCheckedChanged then restyles it and records the
            // selection.
            case R.id.ll_1:
                if(cb1.isChecked()){
                    cb1.setChecked(false);
                }else{
                    cb1.setChecked(true);
                }
                break;
            case R.id.ll_2:
                if(cb2.isChecked()){
                    cb2.setChecked(false);
                }else{
                    cb2.setChecked(true);
                }
                break;
            case R.id.ll_3:
                if(cb3.isChecked()){
                    cb3.setChecked(false);
                }else{
                    cb3.setChecked(true);
                }
                break;
            case R.id.ll_4:
                if(cb4.isChecked()){
                    cb4.setChecked(false);
                }else{
                    cb4.setChecked(true);
                }
                break;
            case R.id.ll_5:
                if(cb5.isChecked()){
                    cb5.setChecked(false);
                }else{
                    cb5.setChecked(true);
                }
                break;
            case R.id.ll_6:
                if(cb6.isChecked()){
                    cb6.setChecked(false);
                }else{
                    cb6.setChecked(true);
                }
                break;
            // Recomputes the total as face value × rate × count, e.g. "500" × 0.95 × 2 = 950.00,
            // but only while a package is chosen and checked.
            case R.id.btn_add:
                cardNum++;
                tvNum.setText("" + cardNum);
                if(chooseBox!=null&&chooseBox.isChecked()&&chooseLadder!=null){
                    String s=Constant.KeepPointLastTwo(Double.parseDouble(chooseLadder.getMoney())*chooseLadder.getRate()*cardNum+"");
                    tvPayMoney.setText("￥"+s);
                }

                break;
            // The count stays at least 1; the label and total are refreshed even when it did not
            // change.
            case R.id.btn_reduce:
                if (cardNum > 1) {
                    cardNum--;
                }
                tvNum.setText("" + cardNum);
                if(chooseBox!=null&&chooseBox.isChecked()&&chooseLadder!=null){
                    String s=Constant.KeepPointLastTwo(Double.parseDouble(chooseLadder.getMoney())*chooseLadder.getRate()*cardNum+"");
                    tvPayMoney.setText("￥"+s);
                }
                break;
            // The text beside the agreement box toggles that box, so the whole label acts as its
            // touch target.
            case R.id.tv_read:
                if(cbRead.isChecked()){
                    cbRead.setChecked(false);
                }else {
                    cbRead.setChecked(true);
                }
                break;
            // All validation and the payment dialog live in beSuer.
            case R.id.btn_pay_sure:
                beSuer();
                break;
        }
    }

    /**
     * Uses the chosen package's rate as discount and shows the discounted price of one card, the
     * saving and the total for cardNum cards. Example: "500" at 0.96 with 3 cards shows 480, a
     * saving of 20 and a total of 1440.
     */
    private void setMoney(){
        if(chooseLadder!=null) {
            discount = chooseLadder.getRate();
            double money=Double.parseDouble(chooseLadder.getMoney());
            tvShowReduceMoney.setText("折后金额：" + "¥" + Constant.KeepPointLastTwo(discount * money + "") + "   优惠：" + Constant.KeepPointLastTwo((money - (discount * money) + "")) + "元");
            tvShowReduceMoney.setVisibility(View.VISIBLE);
            tvPayMoney.setText("￥" + Constant.KeepPointLastTwo(discount * money * cardNum + "元"));

        }
    }
    /**
     * Requires a mode. Top-up needs an amount and the agreement box; buy needs a brand, a checked
     * package and the agreement box. Any failed check shows a toast and stops before the password
     * step.
     */
    private void beSuer() {
        if(cbElectTrue.isChecked()||cbElectCard.isChecked()) {
            if (cbElectCard.isChecked()) {//可能存在充值跟购卖都没选编的情况
                if (!(cbElectTrue.isChecked() || cbElectCard.isChecked())) {
                    ToastUtils.showToast("请选择油卡类型");
                    return;
                }
                if (MyTextUtil.isNullOrEmpty(etRechargeMoney.getText().toString().trim())) {
                    ToastUtils.showToast("请输入油卡金额!!!");
                    return;
                }
                String money = etRechargeMoney.getText().toString().trim().substring(0, 1);
                if (MyTextUtil.isNullOrEmpty(money)) {
                    ToastUtils.showToast("请输入油卡金额!!!");
                    return;
                }
                if (!cbRead.isChecked()) {
                    ToastUtils.showToast("请阅读并选择《燃料补充协议》");
                    return;
                }
            }
            if (cbElectTrue.isChecked()) {
                if (!(cbQiaopai.isChecked() || cbZshihua.isChecked() || cbZshiyou.isChecked())) {
                    ToastUtils.showToast("请选择油卡类型");
                    return;
                }
                if (chooseBox == null) {
                    ToastUtils.showToast("请选择套餐");
                    return;
                }
                if (!chooseBox.isChecked()) {
                    ToastUtils.showToast("请选择套餐");
                    return;
                }
                if (!cbRead.isChecked()) {
                    ToastUtils.showToast("请阅读并选择《燃料补充协议》");
                    return;
                }
            }
            //输入密码
            Intent mIntent = new Intent();
            // Without a stored pay password the user is sent to password management and no order
            // is placed.
            String payPassword = UserAccount.getInstance().getUser().getPayPassword();
            if (MyTextUtil.isNullOrEmpty(payPassword)) {
                mIntent.setClass(this, PasswordAdministration.class);
                startActivity(mIntent);
            } else {
                // The dialog is 70% of the screen width, and touching outside it dismisses it.
                new SYDialog.Builder(this)
                        .setDialogView(R.layout.dialog_pay_oil_card)
                        .setScreenWidthP(0.7f)
                        .setGravity(Gravity.CENTER)
                        .setAnimStyle(R.anim.push_bottom_in)//设置动画
                        .setCancelable(false)
                        .setCancelableOutSide(true)
                        .setBuildChildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(final IDialog iDialog, View view, int layoutRes) {
                                // Shows the amount due as it reads at the moment the dialog is
                                // built.
                                TextView num = (TextView) view.findViewById(R.id.et_oil_num);
                                View view1 = view.findViewById(R.id.v_dismiss);
                                view1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        iDialog.dismiss();
                                    }
                                });
                                final PasswordInputView text = (PasswordInputView) view.findViewById(R.id.pi_pre_oil_card);
                                // Captured once, so price changes made while the dialog is open
                                // are not sent with the order.
                                final String s = tvPayMoney.getText().toString().trim();
                                num.setText(tvPayMoney.getText().toString().trim());
                                // Kept in a field so that the delayed EventBus task can open the
                                // keyboard for this password field.
                                syDialogWrapper = new SYDialogWrapper(text);
                                text.addTextChangedListener(new TextWatcher() {
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }

                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    public void afterTextChanged(Editable editable) {
                                        // The order is sent as soon as exactly six characters are
                                        // entered; there is no separate confirm button.
                                        if (!MyTextUtil.isNullOrEmpty(editable.toString().trim()) && editable.toString().trim().length() == 6) {
                                            startLoadingStatus("支付中...");
                                            // Top-up sends the typed amount, the rate and the
                                            // amount due with everything except digits and dots
                                            // stripped, so "￥570.00" becomes "570.00".
                                            if (cbElectCard.isChecked() ) //充值
                                                presenter.newElectCard(etRechargeMoney.getText().toString().trim(), discount+"", s.replaceAll("[^0-9.]", ""), editable.toString().trim());
                                            // Buying sends face value × count as text, e.g. "500"
                                            // and 2 give "1000.0", together with the count and the
                                            // brand code oilTpey.
                                            if (cbElectTrue.isChecked()) //购卖
                                                presenter.newTrueCard(Double.parseDouble(chooseLadder.getMoney())*Integer.parseInt(tvNum.getText().toString().trim())+"", discount+"", s.replaceAll("[^0-9.]", ""), editable.toString().trim(), tvNum.getText().toString().trim(),oilTpey);
                                            iDialog.dismiss();
                                        }
                                    }
                                });

                            }
                        })
                        .show();
                // Triggers this class's own subscriber, which opens the keyboard after a short
                // delay.
                EventBus.getDefault().post(myClassname + getString(R.string.jump_kerboard));
            }
        }else {
            ToastUtils.showToast("请选择油卡类型");
        }
    }

    /**
     * Called once the presenter reports a successful payment, for either top-up or purchase.
     */
    @Override
    public void onSuccessElectCard() {
        stopLoadingStatus();
        // A purchase opens the success screen; a top-up only shows a toast.
        if(cbElectTrue.isChecked()){//购卖
            Intent intent=new Intent();
            intent.setClass(this,SendOilCardSuccessActivity.class);
            startActivity(intent);
        }else {
            ToastUtils.showToast("支付成功！！！");
        }
        //更新充值信息
        EventBus.getDefault().post(myClassname + getString(R.string.creatOilCardSu));
        // Closes this screen after the refresh message has been posted.
        finish();
    }

    /**
     * Stores the loaded types and labels the package boxes with the first brand's list, which
     * matches oilTpey's starting value of 1.
     */
    @Override
    public void onSuccessGetAllType(OilCardType data) {
       stopLoadingStatus();
       oilCardType=data;
       setCheckText(oilCardType.getReal().getShell().getShellList());
       cb1.setOnCheckedChangeListener(this);
       cb2.setOnCheckedChangeListener(this);
       cb3.setOnCheckedChangeListener(this);
       cb4.setOnCheckedChangeListener(this);
       cb5.setOnCheckedChangeListener(this);
       cb6.setOnCheckedChangeListener(this);
        // Hides the empty-state overlay now that data is present.
        rlNull.setVisibility(View.GONE);
    }

    /**
     * Result of the custom-amount request from cb6: takes the returned rate, shows the price and
     * marks cb6 as the current choice with its amount and sale price.
     */
    @Override
    public void onSuccessGetTaoCan(Ladder data) {
        stopLoadingStatus();
        // chooseLadder here is the Ladder created in cb6's dialog, whose money is the amount the
        // user typed.
        chooseLadder.setRate(data.getRate());
        setMoney();
        chooseBox=cb6;
        cb6.setText(chooseLadder.getMoney());
        tv6.setText("售价:"+chooseLadder.getRate()*Double.parseDouble(chooseLadder.getMoney())+"元");
    }

    /**
     * Labels cb1 to cb5 with face values and tv1 to tv5 with rate × face value, e.g. 0.98 × "200"
     * gives "售价:196.0元". A list shorter than five leaves every label unchanged.
     */
    private void setCheckText(List<Ladder> item) {
        if (item.size()>=5) {
            cb1.setText(item.get(0).getMoney()+"元");
            tv1.setText("售价:"+item.get(0).getRate()*Double.parseDouble(item.get(0).getMoney())+"元");
        }
        if (item.size()>=5) {
            cb2.setText(item.get(1).getMoney()+"元");
            tv2.setText("售价:"+item.get(1).getRate()*Double.parseDouble(item.get(1).getMoney())+"元");

        }
        if (item.size()>=5) {
            cb3.setText(item.get(2).getMoney()+"元");
            tv3.setText("售价:"+item.get(2).getRate()*Double.parseDouble(item.get(2).getMoney())+"元");
        }
        if (item.size()>=5) {
            cb4.setText(item.get(3).getMoney()+"元");
            tv4.setText("售价:"+item.get(3).getRate()*Double.parseDouble(item.get(3).getMoney())+"元");
        }
        if (item.size()>=5) {
            cb5.setText(item.get(4).getMoney()+"元");
            tv5.setText("售价:"+item.get(4).getRate()*Double.parseDouble(item.get(4).getMoney())+"元");
            // cb6 always stands for the user's own amount, which is entered through the dialog
            // opened in onCheckedChanged.
            cb6.setText("自定义\n  ");
        }
    }

    @Override
    public void showErr() {

    }

    /**
     * Makes the six package boxes act as a single choice. Unchecking the other boxes calls this
     * method again with b false, which restores their plain style.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_1:
                // A checked box is highlighted and its row background changed; the nested
                // isChecked test matches b here.
                if (b) {
                    ll1.setBackgroundResource(R.drawable.shape_new_oil_card_elect_bg);
                    cb1.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    tv1.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    if (cb1.isChecked()) {
                        cb2.setChecked(false);
                        cb3.setChecked(false);
                        cb4.setChecked(false);
                        cb5.setChecked(false);
                        cb6.setChecked(false);
                        chooseBox=cb1;
                        // The box's position selects the package index: cb1 reads index 0 of the
                        // current brand's list.
                        switch (oilTpey){
                            case 1://壳牌
                                chooseLadder=oilCardType.getReal().getShell().getShellList().get(0);
                                break;
                            case 2://中石化
                                chooseLadder=oilCardType.getReal().getSinopec().getPinopecList().get(0);
                                break;
                            case 3://中石油
                                chooseLadder=oilCardType.getReal().getPetrochina().getPetrochinaList().get(0);
                                break;
                        }
                        // Shows the price for the package just selected using the current cardNum.
                        setMoney();
                    }
                } else {
                    ll1.setBackgroundResource(R.drawable.shape_add_oil_card_true);
                    cb1.setTextColor(getResources().getColor(R.color.new_text_6));
                    tv1.setTextColor(getResources().getColor(R.color.new_text_6));
                }
                break;
            case R.id.cb_2:
                if (b) {
                    ll2.setBackgroundResource(R.drawable.shape_new_oil_card_elect_bg);
                    cb2.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    tv2.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    if (cb2.isChecked()) {
                        cb1.setChecked(false);
                        cb3.setChecked(false);
                        cb4.setChecked(false);
                        cb5.setChecked(false);
                        cb6.setChecked(false);
                        chooseBox=cb2;
                        switch (oilTpey){
                            case 1://壳牌
                                chooseLadder=oilCardType.getReal().getShell().getShellList().get(1);
                                break;
                            case 2://中石化
                                chooseLadder=oilCardType.getReal().getSinopec().getPinopecList().get(1);
                                break;
                            case 3://中石油
                                chooseLadder=oilCardType.getReal().getPetrochina().getPetrochinaList().get(1);
                                break;
                        }
                        setMoney();
                    }
                } else {
                    ll2.setBackgroundResource(R.drawable.shape_add_oil_card_true);
                    cb2.setTextColor(getResources().getColor(R.color.new_text_6));
                    tv2.setTextColor(getResources().getColor(R.color.new_text_6));
                }
                break;
            case R.id.cb_3:
                if (b) {
                    ll3.setBackgroundResource(R.drawable.shape_new_oil_card_elect_bg);
                    cb3.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    tv3.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    if (cb3.isChecked()) {
                        cb1.setChecked(false);
                        cb2.setChecked(false);
                        cb4.setChecked(false);
                        cb5.setChecked(false);
                        cb6.setChecked(false);
                        chooseBox=cb3;
                        switch (oilTpey){
                            case 1://壳牌
                                chooseLadder=oilCardType.getReal().getShell().getShellList().get(2);
                                break;
                            case 2://中石化
                                chooseLadder=oilCardType.getReal().getSinopec().getPinopecList().get(2);
                                break;
                            case 3://中石油
                                chooseLadder=oilCardType.getReal().getPetrochina().getPetrochinaList().get(2);
                                break;
                        }
                        setMoney();
                    }
                } else {
                    ll3.setBackgroundResource(R.drawable.shape_add_oil_card_true);
                    cb3.setTextColor(getResources().getColor(R.color.new_text_6));
                    tv3.setTextColor(getResources().getColor(R.color.new_text_6));
                }
                break;
            case R.id.cb_4:
                if (b) {
                    ll4.setBackgroundResource(R.drawable.shape_new_oil_card_elect_bg);
                    cb4.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    tv4.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    if (cb4.isChecked()) {
                        cb1.setChecked(false);
                        cb2.setChecked(false);
                        cb3.setChecked(false);
                        cb5.setChecked(false);
                        cb6.setChecked(false);
                        chooseBox=cb4;
                        switch (oilTpey){
                            case 1://壳牌
                                chooseLadder=oilCardType.getReal().getShell().getShellList().get(3);
                                break;
                            case 2://中石化
                                chooseLadder=oilCardType.getReal().getSinopec().getPinopecList().get(3);
                                break;
                            case 3://中石油
                                chooseLadder=oilCardType.getReal().getPetrochina().getPetrochinaList().get(3);
                                break;
                        }
                        setMoney();
                    }
                } else {
                    ll4.setBackgroundResource(R.drawable.shape_add_oil_card_true);
                    cb4.setTextColor(getResources().getColor(R.color.new_text_6));
                    tv4.setTextColor(getResources().getColor(R.color.new_text_6));
                }
                break;
            case R.id.cb_5:
                if (b) {
                    ll5.setBackgroundResource(R.drawable.shape_new_oil_card_elect_bg);
                    cb5.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    tv5.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    if (cb5.isChecked()) {
                        cb1.setChecked(false);
                        cb2.setChecked(false);
                        cb3.setChecked(false);
                        cb4.setChecked(false);
                        cb6.setChecked(false);
                        chooseBox=cb5;
                        switch (oilTpey){
                            case 1://壳牌
                                chooseLadder=oilCardType.getReal().getShell().getShellList().get(4);
                                break;
                            case 2://中石化
                                chooseLadder=oilCardType.getReal().getSinopec().getPinopecList().get(4);
                                break;
                            case 3://中石油
                                chooseLadder=oilCardType.getReal().getPetrochina().getPetrochinaList().get(4);
                                break;
                        }
                        setMoney();
                    }
                } else {
                    ll5.setBackgroundResource(R.drawable.shape_add_oil_card_true);
                    cb5.setTextColor(getResources().getColor(R.color.new_text_6));
                    tv5.setTextColor(getResources().getColor(R.color.new_text_6));
                }
                break;
            // cb6 clears the other boxes first and then asks for a custom amount instead of
            // reading a list entry.
            case R.id.cb_6:
                if (b) {
                    cb1.setChecked(false);
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                    cb4.setChecked(false);
                    cb5.setChecked(false);
                    ll6.setBackgroundResource(R.drawable.shape_new_oil_card_elect_bg);
                    cb6.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    tv6.setTextColor(getResources().getColor(R.color.add_oll_card_elect));
                    // The custom-amount dialog spans 95% of the screen width; a tap outside it
                    // closes it.
                    new SYDialog.Builder(this)
                            .setDialogView(R.layout.dialog_set_oil_card_price)
                            .setScreenWidthP(0.95f)
                            .setGravity(Gravity.CENTER)
                            .setAnimStyle(R.anim.push_bottom_in)//设置动画
                            .setCancelable(false)
                            .setCancelableOutSide(true)
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog iDialog, View view, int layoutRes) {
                                    final EditText money= (EditText) view.findViewById(R.id.et_money);
                                    TextView btnCancle= (TextView) view.findViewById(R.id.btn_cancel1);
                                    TextView beSure=  (TextView) view.findViewById(R.id.btn_confirm1);
                                    btnCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            iDialog.dismiss();
                                        }
                                    });
                                    beSure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // An empty amount or no brand checked leaves the
                                            // dialog open after showing a toast.
                                            if(MyTextUtil.isNullOrEmpty(money.getText().toString().trim())){
                                                ToastUtils.showToast("请输入金额");
                                                return;
                                            }
                                                if(!(cbQiaopai.isChecked()||cbZshihua.isChecked()||cbZshiyou.isChecked())){
                                                    ToastUtils.showToast("请选择类型！！！");
                                                    return;
                                                }
                                            //调用借口获取折扣，获取成功之后调用计算方法
                                            chooseLadder = new Ladder();
                                            // A new Ladder holds the typed amount; the presenter
                                            // looks up the rate for that amount and brand, and the
                                            // answer arrives in onSuccessGetTaoCan.
                                            startLoadingStatus("获取数据中");
                                            presenter.getOilCardOtherTypeMap(money.getText().toString().trim(),oilTpey+"");
                                            chooseLadder.setMoney(money.getText().toString().trim());
                                            iDialog.dismiss();
                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    ll6.setBackgroundResource(R.drawable.shape_add_oil_card_true);
                    cb6.setTextColor(getResources().getColor(R.color.new_text_6));
                    tv6.setTextColor(getResources().getColor(R.color.new_text_6));
                }
                break;
        }
    }

    /**
     * Adapter for package items that can show up to three choices each; it shares chooseBox,
     * chooseLadder and selectRcpostion with the activity.
     */
    private class MyAdapter extends BaseAdapter<Ladder> {
        public MyAdapter(List<Ladder> ladderList) {
            super(R.layout.item_oil_card_ladder, ladderList);
        }

        /**
         * Sets each item to the screen width and wires three checkboxes so that checking one
         * records its package and unchecks the box chosen before.
         */
        @Override
        protected void convert(final BaseHolder holder, final Ladder item) {
            super.convert(holder, item);
            View view=holder.getMyView(R.id.item_card_price);
            ViewGroup.LayoutParams lp=view.getLayoutParams();
            lp.width=width;
            view.setLayoutParams(lp);
            holder.setOnClick(R.id.cb_1, new View.OnClickListener() {
                // Checking stores this item and its position; unchecking clears chooseLadder.
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != selectRcpostion & chooseBox != null) {
                        chooseBox.setChecked(false);
                    }
                    if (chooseBox != null) {
                        if (chooseBox.getId() != R.id.cb_1) {
                            chooseBox.setChecked(false);
                        }
                    }
                    if (holder.getCheckBox(R.id.cb_1).isChecked()) {
                        chooseLadder = item;
                        selectRcpostion=holder.getAdapterPosition();
                        chooseBox = holder.getCheckBox(R.id.cb_1);
                    }else {
                        chooseLadder=null;
                    }
                }
            });
            holder.setOnClick(R.id.cb_2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != selectRcpostion+1 & chooseBox != null) {
                        chooseBox.setChecked(false);
                    }
                    if (chooseBox != null) {
                        if (chooseBox.getId() != R.id.cb_2) {
                            chooseBox.setChecked(false);
                        }
                    }
                    if (holder.getCheckBox(R.id.cb_2).isChecked()) {
                        chooseLadder = item;
                        // For the second box the stored value is the position plus 1, and the
                        // check above compares against the same offset.
                        selectRcpostion=holder.getAdapterPosition()+1;
                        chooseBox = holder.getCheckBox(R.id.cb_2);
                    }
                    else {
                        chooseLadder=null;
                    }
                }
            });
            holder.setOnClick(R.id.cb_3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != selectRcpostion+2 & chooseBox != null) {
                        chooseBox.setChecked(false);
                    }
                    if (chooseBox != null) {
                        if (chooseBox.getId() != R.id.cb_3) {
                            chooseBox.setChecked(false);
                        }
                    }
                    if (holder.getCheckBox(R.id.cb_3).isChecked()) {
                        chooseLadder = item;
                        selectRcpostion=holder.getAdapterPosition()+2;
                        chooseBox = holder.getCheckBox(R.id.cb_3);
                    } else {
                        chooseLadder=null;
                    }
                }
            });
            // The position modulo 3 picks the single visible box; position 4 gives 1, so only cb_2
            // is shown, with face value and rate on two lines.
            if(holder.getAdapterPosition()%3==0) {
                holder.setText(R.id.cb_1,item.getMoney()+"\n"+item.getRate());
                holder.getMyView(R.id.cb_1).setVisibility(View.VISIBLE);
             }
            else {
                holder.getMyView(R.id.cb_1).setVisibility(View.GONE);
            }
            if(holder.getAdapterPosition()%3==1){
                holder.setText(R.id.cb_2,item.getMoney()+"\n"+item.getRate());
                holder.getMyView(R.id.cb_2).setVisibility(View.VISIBLE);
            }
            else {
                holder.getMyView(R.id.cb_2).setVisibility(View.GONE);
            }
            if(holder.getAdapterPosition()%3==2) {
                holder.setText(R.id.cb_3,item.getMoney()+"\n"+item.getRate());
                holder.getMyView(R.id.cb_3).setVisibility(View.VISIBLE);
            }
            else {
                holder.getMyView(R.id.cb_3).setVisibility(View.GONE);
            }
            // Replaces the click listener of the box selected most recently. It shows face value ×
            // cardNum, with no rate applied.
            if(chooseBox!=null) {
                chooseBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chooseBox.isChecked()&&chooseLadder!=null) {
                            String s=Constant.KeepPointLastTwo(Double.parseDouble(chooseLadder.getMoney())*cardNum+"");
                            tvPayMoney.setText(s);
                        }
                    }
                });
            }
        }
    }
}

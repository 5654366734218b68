/*
 * Builds the driver's user-center screen and keeps it in step with the shared account state and
 * the server. onCreateView inflates the layout, binds every widget in findViews and registers on
 * the EventBus. Each onResume then runs getData, which re-reads the user and vehicle from the
 * UserAccount singleton and refreshes the text, avatar, badges and stars. It also starts two
 * network requests, one for balance and points and one for oil-card money. The unread-message
 * badge is recounted from the local database on creation, on a matching bus event and on return
 * from the message screen. Clicks open the related activities, and scrolling moves the title strip
 * between an inline container and a pinned one.
 */
package com.draverel.driver.ui.mian.MainFrame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.BaseBean;
import com.draverel.driver.beans.DriverAccount;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.UserExt;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.addservice.AccumulatePointsMarket;
import com.draverel.driver.ui.addservice.PageCenterActivity;
import com.draverel.driver.ui.base.BaseFragment;
import com.draverel.driver.ui.daili.DaiLiActivity;
import com.draverel.driver.ui.fleet.FleetFragmentActivity;
import com.draverel.driver.ui.message.KamoMessageActivity;
import com.draverel.driver.ui.mywallet.NewWalletActivity;
import com.draverel.driver.ui.oilcard.MyOilCardctivity;
import com.draverel.driver.ui.usercenter.CargoDataActivity;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.ui.usercenter.LookSmsActivity;
import com.draverel.driver.ui.usercenter.RewordsActivity;
import com.draverel.driver.ui.usercenter.SettingActivity;
import com.draverel.driver.ui.usercenter.UserInfoSetActivity;
import com.draverel.driver.utils.CheckNullUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.CircleImageView;
import com.draverel.driver.view.MyScrollView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every bound row and as the scroll listener of the custom scroll
 * view, so one onClick switch and one onScroll handle all input.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, MyScrollView.OnScrollListener {
    private View view;
    private CircleImageView ivUserPic;
    private TextView tvIdentificationState;
    private TextView tvPhone;
    /**
     * Parsed from the preferences cache in showContent; if the cache has no entry, the value from
     * an earlier call is kept and shown again.
     */
    UserExt userExt;

    private RelativeLayout btSetInfo;
    private RelativeLayout btVerification;
    private RelativeLayout btFleet;
    private RelativeLayout btSetting;
    private LinearLayout myKaBi;
    private Button btDailKamo;
    private LinearLayout myjifen;
    private RelativeLayout layoutPointsMarket;//积分商城
    private RelativeLayout layoutActivityCenter;//活动中心
    private RelativeLayout pull_data;//拉取资料
    private TextView show_Money;//显示我的卡币
    private TextView show_jifen;//显示我的积分
    private RelativeLayout rlOilCard; //卡币金融

    private User user;
    private Vehicle vehicle;
    private String userPic;
    private String userName;
    private String vehicleNumber;

    private LinearLayout addLinearLayout01;//集合title的linearLayout
    private LinearLayout addLinearLayout02;//新的悬停的LinearLayout
    private LinearLayout addLinearLayout03;//存放title的linearLayout
    private CircleImageView addCircleImageView;
    private TextView addTextNameAndVehicle;

    /**
     * Scroll offset at which onScroll moves the title strip into the pinned container; it is set
     * once in findViews.
     */
    private int searchLayoutTop;//悬停的view距离顶部view的高度
    private MyScrollView myScrollView;//ScrollView

    /**
     * Star level used by setRatingBar; it is kept as a field but only read inside that method.
     */
    private int number;
    /**
     * Both are recreated at the start of every onClick, so extras from one tap never carry into
     * the next launch.
     */
    private Intent intent;
    private Bundle mBundle;
    private Activity activity;
    private ImageView vip;

    RelativeLayout kamo_message;//系统消息
    ImageButton kamo_message_icon;//系统消息按钮

    private RelativeLayout LookSmsCod;//看验证码

    TextView tvMsgNum; //消息数量

    /**
     * Count of local message rows whose state column equals "1", as read by showMessageNum.
     */
    long msgNum;//消息数量

    //代理商认证
    private TextView tvDailiIsSure;

    private RelativeLayout rlDaili;
    private TextView tvMyOilCard;

    /**
     * Runs on the posting thread, and showMessageNum touches views, so a matching event must be
     * posted from the main thread. Only the one fixed message string triggers a recount; events
     * with a null string are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(Event message) {
        if (message.getStr() != null) {
            if (message.getStr().equals("卡漠系统消息")) {
                showMessageNum();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // findViews reads from this view, so the inflate has to come first.
        view = inflater.inflate(R.layout.activity_user_center_layout, container, false);
        findViews();
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime, so an event never reaches a fragment whose views are gone.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep a reference to the fragment after its views are
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, so returning from any launched screen refreshes names, pictures,
        // money and points.
        getData();
    }

    /**
     * 设置资金数据显示
     */

    //设置显示我的卡币和积分
    private void setShowMoney() {

        // The request is keyed only by the phone number held in the account singleton.
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());


        Xutils.Post("http://server.example/trade/getDriverAccount", map, new MyCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);

                try {
                    // A code of 0 means success; any other code shows the server's own "msg" text
                    // as a toast.
                    if (result.getInt("code") == 0) {

                        try {
                            // The "object" node is mapped into DriverAccount; a parse failure here
                            // is only logged and leaves the old text in place.
                            DriverAccount driverAccount = GsonBeanFactory.getBean(result.getJSONObject("object").toString(), DriverAccount.class);

                            // A null or empty money value is shown as zero with the yuan suffix
                            // rather than being left blank.
                            if (MyTextUtil.isNullOrEmpty(driverAccount.getMoney())) {
                                show_Money.setText("0元");
                            } else {
                                show_Money.setText(driverAccount.getMoney() + "元");
                            }


                            // Points fall back to "0" in the same way, but with no unit suffix.
                            if (MyTextUtil.isNullOrEmpty(driverAccount.getRewards())) {
                                show_jifen.setText("0");
                            } else {
                                show_jifen.setText(driverAccount.getRewards());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when "code" or "msg" is missing from the reply; the user sees a
                    // generic network-failure toast.
                    ToastUtils.showToast("网络异常，获取余额,积分失败...");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * 获取控件对象
     */
    public void findViews() {
        // The host activity is cached here and used as the context for most of the intents built
        // in onClick.
        activity = getActivity();
        //显示我的卡币和积分
        show_Money = (TextView) view.findViewById(R.id.show_money);
        show_jifen = (TextView) view.findViewById(R.id.show_jifen);
        //拉取资料
        pull_data = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_activity_pull_data);
        pull_data.setOnClickListener(this);

        btSetInfo = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_avatar);
        btVerification = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_setting_item_layout_verification);
        //车队认证
        btFleet = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_fleet_layout_verification);
        btFleet.setOnClickListener(this);

        btSetting = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_setting_item_layout_setting);
        btDailKamo = (Button) view.findViewById(R.id.activity_user_center_bt_service);
        tvIdentificationState = (TextView) view.findViewById(R.id.activity_user_center_layout_setting_item_layout_tv_verification_state);
        tvPhone = (TextView) view.findViewById(R.id.activity_user_center_tv_phone);
        ivUserPic = (CircleImageView) view.findViewById(R.id.activity_user_center_iv_avatar);
        myKaBi = (LinearLayout) view.findViewById(R.id.activity_user_center_layout_setting_item_my_kabi);
        myjifen = (LinearLayout) view.findViewById(R.id.activity_user_center_layout_setting_item_my_jifen);

        //积分商城
        layoutPointsMarket = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_setting_item_market);
        layoutPointsMarket.setOnClickListener(this);

        //活动中心
        layoutActivityCenter = (RelativeLayout) view.findViewById(R.id.activity_user_center_layout_activity_center);
        layoutActivityCenter.setOnClickListener(this);

        vip = (ImageView) view.findViewById(R.id.activity_user_center_tv_vip);

        addLinearLayout01 = (LinearLayout) view.findViewById(R.id.addView_linearLayout01);
        addLinearLayout02 = (LinearLayout) view.findViewById(R.id.addView_linearLayout02);
        addLinearLayout03 = (LinearLayout) view.findViewById(R.id.addView_linearLayout03);
        addCircleImageView = (CircleImageView) view.findViewById(R.id.addView_circleImageView);
        addTextNameAndVehicle = (TextView) view.findViewById(R.id.addView_name_and_vehicle);
        myScrollView = (MyScrollView) view.findViewById(R.id.activity_user_center_layout_scrollview);
        myScrollView.setOnScrollListener(this);
        // Fixed threshold compared directly with the scrollY value that MyScrollView passes to
        // onScroll.
        searchLayoutTop = 275;

        //系统消息中心
        kamo_message = (RelativeLayout) view.findViewById(R.id.kamo_message);
        kamo_message_icon = (ImageButton) view.findViewById(R.id.kamo_message_icon);
        tvMsgNum = (TextView) view.findViewById(R.id.personal_center_message);

        kamo_message.setOnClickListener(this);
        kamo_message_icon.setOnClickListener(this);
        LookSmsCod = (RelativeLayout) view.findViewById(R.id.LookSmsCod);

        LookSmsCod.setOnClickListener(this);

        // The SMS-code row is made visible only for users flagged by isKamMoPeople; for everyone
        // else it keeps the visibility set in the layout.
        if (UserAccount.getInstance().getUser().isKamMoPeople()) {
            LookSmsCod.setVisibility(View.VISIBLE);
        }

        // Fills the badge once at creation; later updates come from bus events and from
        // onActivityResult.
        showMessageNum();

        //代理商认证
        tvDailiIsSure = (TextView) view.findViewById(R.id.tv_dailishang_renz);
        rlDaili = (RelativeLayout) view.findViewById(R.id.rl_daili);
        rlDaili.setOnClickListener(this);

        //卡币金融
        tvMyOilCard = (TextView) view.findViewById(R.id.tv_oil_money);
        rlOilCard = (RelativeLayout) view.findViewById(R.id.rl_oil_card);
        rlOilCard.setOnClickListener(this);
    }

    //显示系统消息的数量 msgNum
    private void showMessageNum() {
        // Counts KamoMessage rows where state is "1". Example: three such rows give msgNum 3, so
        // the badge shows "3"; zero rows hide the badge with GONE so it takes no space.
        msgNum = XUtilsDBUtils.getDBUtils(getActivity()).getCountByWhere(KamoMessage.class, "state", "1");

        if (msgNum > 0) {
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(String.valueOf(msgNum));
        } else {
            tvMsgNum.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        user = UserAccount.getInstance().getUser();
        vehicle = UserAccount.getInstance().getVehicle();
        // A missing vehicle or plate becomes an empty string, so setPhone never joins a null plate
        // onto the name.
        if (vehicle != null && vehicle.getNumber() != null) {
            vehicleNumber = vehicle.getNumber();
        } else {
            vehicleNumber = "";
        }
        // If the account has no user, userPic and userName keep whatever values they held from an
        // earlier call.
        if (user != null) {
            tvIdentificationState.setText(user.UserState());
            userPic = user.getHeadPic();
            userName = user.getName();
            // The VIP flag only chooses between the member and non-member drawables as the badge
            // background.
            if (user.isVIP()) {
                vip.setBackgroundDrawable(getResources().getDrawable(R.drawable.member));
            } else {
                vip.setBackgroundDrawable(getResources().getDrawable(R.drawable.un_member));
            }
        }
        //设置显示我的卡币和积分
        setShowMoney();

        getMoney();
        showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The badge is recounted only when the message screen returns RESULT_OK for request code
        // 50000, the same code used when it is launched in onClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 50000:
                    showMessageNum();
                    break;
            }
        }
    }

    //显示个人资金
    private void getMoney() {
        // The loading state is started before the request, and each success branch and onError end
        // it.
        startLoadingStatus();
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        Xutils.Get("http://server.example/user/getShowMoney", map, new MyCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    if (result.getInt("code") == 0) {
                        //解析数据
                        moneySum = GsonBeanFactory.getBean(result.getString("map"), MoneySum.class);
                        if (moneySum != null) {
                            // Shows the oil-card amount with a yuan sign in front, for example
                            // 12.5 becomes "¥12.5".
                            tvMyOilCard.setText("¥" + String.valueOf(moneySum.oilMoney));
                            stopLoadingStatus();
                        } else {
                            stopLoadingStatus();
                            ToastUtils.showToast("获取信息失败");
                        }
                    } else {
                        stopLoadingStatus();
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("获取信息失败");
            }
        });
    }

    /**
     * Holds the last parsed reply from getMoney; it is replaced on every successful request.
     */
    MoneySum moneySum;



    /**
     * Gson target for the "map" node of the money reply. The field names must match the JSON keys,
     * since the getters are not what gets mapped.
     */
    static class MoneySum extends BaseBean {
        private Double oilMoney;
        private Double yu_e;

        public Double getOilMoney() {
            return oilMoney;
        }

        public void setOilMoney(Double oilMoney) {
            this.oilMoney = oilMoney;
        }

        public Double getYu_e() {
            return yu_e;
        }

        public void setYu_e(Double yu_e) {
            this.yu_e = yu_e;
        }
    }

    /**
     * 控件绑定数据源
     */
    public void showContent() {
        // Listeners are attached again on every call; each one points at the same onClick, so
        // repeated calls only overwrite the same listener.
        btSetInfo.setOnClickListener(this);
        btVerification.setOnClickListener(this);
        btSetting.setOnClickListener(this);
        btDailKamo.setOnClickListener(this);
        myKaBi.setOnClickListener(this);
        myjifen.setOnClickListener(this);

        // "-11111" is a sentinel default meaning no cached entry exists, and only a real entry is
        // parsed.
        String s = (String) SPUtils.get(KamoApp.getInstance(), "accounts_userext", "-11111");

        if (!s.equals("-11111")) {
            userExt = GsonBeanFactory.getBean(s, UserExt.class);
        }

        // The agent-verification label is filled only when a UserExt is available; otherwise it
        // keeps its layout text.
        if (userExt != null) {
            tvDailiIsSure.setText(userExt.getFddExtStr());
        }

        // Order matters less than inputs: setPhone and setPic read fields filled by getData, so
        // both must run after it.
        setPhone();
        setRatingBar();
        setPic();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are built per tap; only the message and points branches attach
        // extras.
        intent = new Intent();
        mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_oil_card:
                intent.setClass(getActivity(),MyOilCardctivity.class);
                startActivity(intent);
                break;
            case R.id.kamo_message_icon://系统消息中心
            // Both the message row and its icon share this branch. The screen opens for result
            // with code 50000 so that onActivityResult can refresh the unread badge.
            case R.id.kamo_message:
                intent = new Intent();
                mBundle = new Bundle();
                mBundle.putInt("KamoMessageActivity", 50000);
                intent.putExtras(mBundle);
                intent.setClass(getActivity(), KamoMessageActivity.class);
                startActivityForResult(intent, 50000);
                break;
            case R.id.activity_user_center_layout_avatar://个人信息
                intent.setClass(activity, UserInfoSetActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_layout_setting_item_my_kabi://我的卡币
                intent.setClass(activity, NewWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_layout_setting_item_my_jifen://积分
                // Passes the key "UserActivityCenterActivity" with the value 306 to the rewards
                // screen.
                mBundle.putInt("UserActivityCenterActivity", 306);
                intent.putExtras(mBundle);
                intent.setClass(activity, RewordsActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_layout_setting_item_layout_verification://司机认证
                intent.setClass(activity, IdentificationNewActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_daili:
                intent.setClass(getActivity(), DaiLiActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_user_center_layout_fleet_layout_verification://车队认证
                intent.setClass(activity, FleetFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_layout_setting_item_market://奖励商城
                intent.setClass(activity, AccumulatePointsMarket.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_layout_activity_center://活动中心
                intent.setClass(activity, PageCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_layout_activity_pull_data://拉取资料
                intent.setClass(activity, CargoDataActivity.class);
                startActivity(intent);
                break;
            case R.id.LookSmsCod://看验证码
                startActivity(new Intent(getActivity(), LookSmsActivity.class));
                break;
            case R.id.activity_user_center_layout_setting_item_layout_setting://设置
                intent.setClass(activity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_center_bt_service://联系客服
                Uri telUri = Uri.parse("tel:4000000000");
                // ACTION_CALL needs the call permission and throws SecurityException when it is
                // not granted. The catch then opens the dialer with ACTION_DIAL, which needs no
                // permission.
                Intent intentPhone = new Intent(Intent.ACTION_CALL, telUri);
                try {
                    startActivity(intentPhone);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, telUri));
                }
                break;
        }
    }

    /**
     * 设置姓名和车牌号
     */
    private void setPhone() {
        // With no name, both the inline label and the pinned title show the "not verified" text,
        // and the plate is left out.
        if (TextUtils.isEmpty(userName)) {
            tvPhone.setText("未认证");
            addTextNameAndVehicle.setText("未认证");
        } else {
            // Name and plate are joined by two spaces, and the same string goes to both the inline
            // label and the pinned title.
            tvPhone.setText(CheckNullUtils.getString(userName) + "  " + CheckNullUtils.getString(vehicleNumber));
            addTextNameAndVehicle.setText(CheckNullUtils.getString(userName) + "  " + CheckNullUtils.getString(vehicleNumber));
        }
    }

    /**
     * 设置图片
     */
    private void setPic() {
        // An empty picture path shows the placeholder in both avatar views, so neither is left
        // blank.
        if (TextUtils.isEmpty(userPic)) {
            ivUserPic.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
            addCircleImageView.setImageDrawable(getResources().getDrawable(R.drawable.empty_photo));
        } else {
            // The stored path is relative, so the image base URL is put in front. Glide is bound
            // to this fragment, so loads follow its lifecycle.
            String file = KamoDao.URL_IMAGE + userPic;
            Glide.with(this).load(file).into(ivUserPic);
            Glide.with(this).load(file).into(addCircleImageView);
        }
    }

    /**
     * 设置星级评价
     */
    private void setRatingBar() {
        if (user != null) {
            // A null or empty level counts as 0 stars; with no user object at all, the method
            // falls back to 4 stars.
            number = MyTextUtil.isNullOrEmpty(user.getLevel()) ? 0 : user.getLevel();
        } else {
            number = 4;
        }
        ImageView star1 = (ImageView) view.findViewById(R.id.iv_star_1);
        ImageView star2 = (ImageView) view.findViewById(R.id.iv_star_2);
        ImageView star3 = (ImageView) view.findViewById(R.id.iv_star_3);
        ImageView star4 = (ImageView) view.findViewById(R.id.iv_star_4);
        ImageView star5 = (ImageView) view.findViewById(R.id.iv_star_5);

        // 有意贯穿：星级越高，点亮的星越多
        switch (number) {
            case 5:
                star5.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 4:
                star4.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 3:
                star3.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 2:
                star2.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
            case 1:
                star1.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_full));
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * 重写ScrollView滑动监听
     */
    @Override
    public void onScroll(int scrollY) {
        // Example: at scrollY 300 with threshold 275 the strip moves to the pinned container;
        // scrolling back to 100 returns it to its inline parent.
        if (scrollY >= searchLayoutTop) {
            // The parent check makes each move happen once per crossing. It also keeps addView
            // from being called on a view that already has a parent, which Android rejects with an
            // exception.
            if (addLinearLayout03.getParent() != addLinearLayout02) {
                // The view must be removed from its old parent before it is added to the new one.
                addLinearLayout01.removeView(addLinearLayout03);
                //实现普通的透明度渐变
                Animation splashAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.user_enteralpha);
                //fillAfter设置为true，该动画转化在动画结束后被应用
                splashAnim.setFillAfter(true);
                // The fade plays only when the strip becomes pinned; moving it back inline has no
                // animation.
                addLinearLayout03.startAnimation(splashAnim);
                addLinearLayout02.addView(addLinearLayout03);
            }
        } else {
            // Same guard in reverse, so scrolling below the threshold repeatedly does not remove
            // and re-add the strip each time.
            if (addLinearLayout03.getParent() != addLinearLayout01) {
                addLinearLayout02.removeView(addLinearLayout03);
                addLinearLayout01.addView(addLinearLayout03);
            }
        }
    }
}

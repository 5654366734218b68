/*
 * Home tab fragment of the driver app. It wires a set of text buttons to activity launches, shows
 * a rotating banner gallery built from a cached JSON response, and offers a drop-down popup for
 * scanning a code or showing the user's own code. getServerImages reads the banner data from the
 * ACache entry "getBannerUrl" when the view is created and again whenever an EventBus event
 * reports that banners were fetched. The parsed list stays in a field so gallery clicks can open
 * the matching banner. EventBus and the update check are registered in onCreateView and released
 * in onDestroyView, so those calls must stay paired.
 */
package com.draverel.driver.ui.mian.MainFrame;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.Banner;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.account.MyAccountActivity;
import com.draverel.driver.ui.addoilgas.AddOilGasActivity;
import com.draverel.driver.ui.addoilgas.OilGasConsumptDetailActivity;
import com.draverel.driver.ui.addservice.AccumulatePointsMarket;
import com.draverel.driver.ui.addservice.AdvertisementActivity;
import com.draverel.driver.ui.fleet.FleetFragmentActivity;
import com.draverel.driver.ui.mian.MyCodeActivity;
import com.draverel.driver.ui.mywallet.NewWalletActivity;
import com.draverel.driver.ui.odersscript.OrdersSubscriptActivity;
import com.draverel.driver.ui.orderList.OrderListActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.RqCode.CaptureActivity;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.update.KamoVersionInfo;
import com.draverel.driver.ad.MyAdGallery;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends Fragment implements View.OnClickListener {


    private MyAdGallery myAdGallery;
    private LinearLayout ovalLayout;

    private TextView toFleet;//车队
    private TextView toOrdersSubscript;//接单三件套
    /**
     * Typed as a plain View because it is only clicked and used as the popup anchor; it opens the
     * scan/my-code popup rather than a screen.
     */
    View tvStation;//加油站

    private TextView toOrdersList;//订单列表
    private TextView toAccumulate;//积点商城

    private TextView addOilGas;//加油
    private TextView toWallet;//我的钱包
    private TextView toAccount;//财务
    private TextView tvMycode, tvScan;

    /**
     * Shared by every navigation helper, each of which replaces it with a fresh Intent before
     * launching, so no extras carry over between launches.
     */
    private Intent intent;
    /**
     * Banners from the last successful parse, shared by getServerImages and the gallery click
     * listener, which indexes into it by clicked position. It starts empty, so placeholder images
     * show until cached data exists.
     */
    List<Banner> list = new ArrayList<>();
    /**
     * Created once per view creation and reused for every show; both entries dismiss it themselves
     * after launching.
     */
    PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        myAdGallery = (MyAdGallery) view.findViewById(R.id.activity_homepage_gallery);
        ovalLayout = (LinearLayout) view.findViewById(R.id.activity_homepage_ovalLayout);
        toFleet = (TextView) view.findViewById(R.id.fragment_homepage_fleet);
        toFleet.setOnClickListener(this);
        toOrdersSubscript = (TextView) view.findViewById(R.id.fragment_homepage_toOrdersSubscript);
        toOrdersSubscript.setOnClickListener(this);
        tvStation = view.findViewById(R.id.tv_station);
        tvStation.setOnClickListener(this);

        toOrdersList = (TextView) view.findViewById(R.id.fragment_homepage_toOrdersList);
        toOrdersList.setOnClickListener(this);
        toAccumulate = (TextView) view.findViewById(R.id.fragment_homepage_toMall);
        toAccumulate.setOnClickListener(this);

        addOilGas = (TextView) view.findViewById(R.id.fragment_homepage_toOilGas);
        addOilGas.setOnClickListener(this);
        toWallet = (TextView) view.findViewById(R.id.fragment_homepage_toWallet);
        toWallet.setOnClickListener(this);
        toAccount = (TextView) view.findViewById(R.id.fragment_homepage_toAccount);
        toAccount.setOnClickListener(this);

        // Loads banners from the cache right away; the EventBus handler repeats this when fresh
        // data has been stored.
        getServerImages();
        EventBus.getDefault().register(this);
        // The popup content is inflated with a null parent because it is not attached to the
        // fragment's layout; its two entries still route to this fragment's onClick.
        View contentView = LayoutInflater.from(view.getContext()).inflate(
                R.layout.pm_scan_mycode, null);

        tvMycode = (TextView) contentView.findViewById(R.id.tv_mycode);
        tvMycode.setOnClickListener(this);
        tvScan = (TextView) contentView.findViewById(R.id.tv_scan);
        tvScan.setOnClickListener(this);

        // The final true makes the popup focusable, so it takes key focus while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        // Starts the update check. When an update is available, the JSON response is stored in
        // KamoVersionInfo and a flag is saved to shared preferences, and only then does
        // isNeedUpdate decide whether the update flow starts. A malformed response is caught and
        // only logged.
        PgyUpdateManager.register(getActivity(), "", new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {
            }

            @Override
            public void onUpdateAvailable(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The flag is written as the string "true" for every update response, even
                    // when isNeedUpdate later returns false.
                    SPUtils.put(KamoApp.getInstance(), "isShowUpdateVersion", "true");
                    KamoVersionInfo.setKamoVersion(jsonObject);
                    if (KamoVersionInfo.isNeedUpdate()) {
                        KamoVersionInfo.StartTestVersion(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    // 轮播图地址获取成功（登录后 BannerUrlService）时重新加载
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(Event message) {
        if ("首页轮播图获取成功".equals(message.getStr())) {
            // The indicator layout is emptied first so the gallery restart begins with no leftover
            // views in it.
            ovalLayout.removeAllViews();
            getServerImages();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onCreateView; a view created again registers afresh.
        EventBus.getDefault().unregister(this);
        PgyUpdateManager.unregister();
    }

    //to 订单列表
    public void toOrdersList() {
        intent = new Intent();
        intent.setClass(getActivity(), OrderListActivity.class);
        // onActivityResult does not branch on request code, so a RESULT_OK from this screen
        // carrying a "result" extra is treated like a scan result.
        startActivityForResult(intent, 1008);
    }

    //to 抢单
    public void toOrdersSubscript() {
        intent = new Intent();
        intent.setClass(getActivity(), OrdersSubscriptActivity.class);
        // Like 1008, this request code is not checked in onActivityResult.
        startActivityForResult(intent, 1009);
    }

    //to 车队
    public void toFleet() {
        intent = new Intent();
        intent.setClass(getActivity(), FleetFragmentActivity.class);
        startActivity(intent);
    }

    //to 积点商城
    public void ToAccumulate() {
        intent = new Intent();
        intent.setClass(getActivity(), AccumulatePointsMarket.class);
        startActivity(intent);
    }

    //to 油卡
    public void AddOilGas() {
        intent = new Intent();
        intent.setClass(getActivity(), AddOilGasActivity.class);
        startActivity(intent);
    }

    //to 钱包
    public void toWallet() {
        intent = new Intent();
        intent.setClass(getActivity(), NewWalletActivity.class);
        startActivity(intent);
    }

    //to 我的财务
    public void toAccount() {
        intent = new Intent();
        intent.setClass(getActivity(), MyAccountActivity.class);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Handles ids from both the fragment layout and the popup content, because the buttons of
        // both register this fragment as their listener.
        switch (v.getId()) {
            case R.id.tv_station:
                // Shows the scan/my-code popup under the station entry instead of navigating.
                popupWindow.showAsDropDown(tvStation);
                break;
            //订单列表
            case R.id.fragment_homepage_toOrdersList:
                toOrdersList();
                break;
            //抢单
            case R.id.fragment_homepage_toOrdersSubscript:
                toOrdersSubscript();
                break;
            //车队

            case R.id.fragment_homepage_fleet:
                toFleet();
                break;
            //积点商城
            case R.id.fragment_homepage_toMall:
                ToAccumulate();
                break;
            //加油
            case R.id.fragment_homepage_toOilGas:
                AddOilGas();
                break;
            //我的钱包
            case R.id.fragment_homepage_toWallet:
                toWallet();
                break;
            //我的财务
            case R.id.fragment_homepage_toAccount:
                toAccount();
                break;
            case R.id.tv_scan:

                // onActivityResult reads the returned text from the "result" extra. The popup is
                // dismissed after the launch so it is gone when the user comes back.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                popupWindow.dismiss();
                break;
            case R.id.tv_mycode:

                startActivityForResult(new Intent(getActivity(), MyCodeActivity.class), 0);

                popupWindow.dismiss();
                break;

        }
    }

    /**
     * 获取首页banner广告图
     */
    private void getServerImages() {
        // Null when nothing is cached; in that case the list from the previous parse is kept and
        // shown again.
        JSONObject jsonObject = ACache.get(KamoApp.getInstance()).getAsJSONObject("getBannerUrl");
        List<String> adSList = null;
        List<Integer> adLList = null;
        try {
            if (jsonObject != null) {
                if (list != null) {
                    list.clear();
                }
                // A missing "object" key throws JSONException after the old list has already been
                // cleared, so the gallery is not restarted on that call.
                list = GsonBeanFactory.getBeanList(jsonObject.getJSONArray("object").toString(), Banner.class);
            }
            // Exactly one of the two lists given to the gallery is non-null. With no banners it
            // gets two copies of the local placeholder drawable. Otherwise it gets one URL per
            // banner: an imgUrl of "a.png" becomes URL_IMAGE + "a.png".
            if (list == null || list.size() == 0) {
                adLList = new ArrayList<>();
                adLList.add(R.drawable.banner_01);
                adLList.add(R.drawable.banner_01);
            } else {
                adSList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    adSList.add(KamoDao.URL_IMAGE + list.get(i).getImgUrl());
                }
            }
            myAdGallery.start(getActivity(), adSList, adLList, -1,
                    ovalLayout, R.drawable.round_blue_bg, R.drawable.round_white_bg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set even when parsing failed. With an empty list a click does nothing; otherwise the
        // banner at the clicked index is passed as a Serializable under the key
        // "AdvertisementActivity". The list is read when the click happens, so after a refresh the
        // index refers to the new list.
        myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                if (list == null || list.size() == 0) {
                    return;
                }
                mBundle.putSerializable("AdvertisementActivity", list.get(curIndex));
                intent.putExtras(mBundle);
                intent.setClass(getActivity(), AdvertisementActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String aClass = extras.getString("result");
                if (!MyTextUtil.isNullOrEmpty(aClass)) {
                    // Any non-empty result vibrates for 200 ms before it is interpreted.
                    Vibrator vib = (Vibrator) getActivity().getSystemService(
                            Service.VIBRATOR_SERVICE);
                    vib.vibrate(200);
                    // A WeChat connect link longer than 170 characters is cut down to the text
                    // between "uuid=" and "&response_type", prefixed with "kamo_". For example,
                    // "...uuid=abc123&response_type=code..." becomes "kamo_abc123". The i >= 0 and
                    // x >= i + 5 check keeps substring from throwing when a marker is missing or
                    // out of order; in that case the text is passed on unchanged.
                    if (aClass.contains("https://open.weixin.qq.com/connect/") && aClass.length() > 170) {
                        int i = aClass.indexOf("uuid=");
                        int x = aClass.indexOf("&response_type");
                        if (i >= 0 && x >= i + 5) {
                            String substring = aClass.substring(i + 5, x);
                            //处理微信 uuid
                            aClass = "kamo_" + substring;
                        }
                    }
                    if (aClass != null) {
                        // Every "kamo_" occurrence is removed, so "kamo_abc123" opens the detail
                        // for "abc123"; text without the marker is passed through as scanned.
                        if (aClass.contains("kamo_")) {
                            String kamoId = aClass.replace("kamo_", "");
                            OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(getActivity(), kamoId);
                        } else {
                            OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(getActivity(), aClass);
                        }
                    } else {
                        ToastUtils.showToast("扫码失败，请联系工作人员！");
                        return;
                    }
                }
            } else {
                // Only a missing extras bundle shows the failure toast; an empty "result" is
                // ignored silently.
                ToastUtils.showToast("扫码失败，请联系工作人员！");
            }
        }
    }
}

/*
 * Exercises the goods side of the app end to end against the test server. This covers the goods
 * list with its place and category pickers and paging, the map of goods, and the goods detail with
 * its call, navigation and share actions. It also covers grabbing goods through the pay screen by
 * wallet or WeChat pay, dispatch by a fleet leader, and route subscriptions. Each test stores a
 * user from the server with AppRunner.storeUser, opens screens through AppRunner.launch, and
 * drives them by clicks and picker taps while runUntil advances the app. Results are checked on
 * screen and in the server's live records. Tests also edit those records directly to set up cases
 * such as a low balance or a load already taken.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.count;
import static com.draverel.driver.AppRunner.pickFromGrid;
import static com.draverel.driver.AppRunner.record;
import static com.draverel.driver.AppRunner.rows;
import static com.draverel.driver.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.ui.fleetorder.DistributeOrders;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.odersscript.AddSubscriptActivity;
import com.draverel.driver.ui.odersscript.OrderSubiotDetail;
import com.draverel.driver.ui.odersscript.OrdersSubscriptActivity;
import com.draverel.driver.ui.orderList.GoodsDetailActivity;
import com.draverel.driver.ui.orderList.InsuranceContractActivity;
import com.draverel.driver.ui.orderList.OrderListActivity;
import com.draverel.driver.ui.orderList.OrdersMapActivity;
import com.draverel.driver.ui.orderList.PayDetailActivity;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** Browse goods, goods on a map, goods detail, share, grab, fleet dispatch, route subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own runner and its
     * own current screen.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;
    /**
     * Set by openDetail to the goods list it opened, so a grab test can later hand the detail
     * screen's result back to that list.
     */
    private OrderListActivity list;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Casts without a check, so id must name a TextView inside the given view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browseGoodsFilteredByPlaceAndCategory() throws Exception {
        AppRunner.storeUser("13800000001");
        OrderListActivity list = app.launch(intent(OrderListActivity.class));
        ListView rows = list.findViewById(R.id.on_apply_goods_list);
        // Only two rows show, although the map test below finds three goods: the goods with no
        // load left stays off this list.
        assertTrue(app.runUntil(() -> count(rows) == 2, 20));
        list.findViewById(R.id.activity_order_list_actionbar_category).performClick();
        // With no names, pickFromGrid taps only OK. The two seconds with no condition then show
        // the list has not reloaded to fewer rows.
        pickFromGrid(); // OK with nothing picked is no choice
        app.runUntil(() -> false, 2);
        assertEquals(2, count(rows));
        // newest first; goods 2 has no load left
        View steel = rows(rows).getView(0, null, rows), coal = rows(rows).getView(1, null, rows);
        assertEquals("陕西省榆林市府谷县钢厂东门", text(steel, R.id.kamo_push_message_itme_formcity));
        assertEquals("2", text(steel, R.id.tv_remainder_number));
        assertEquals("会员专享", text(steel, R.id.goodsOrderType));
        assertEquals(View.VISIBLE, steel.findViewById(R.id.payType).getVisibility());
        // The list shows 120 for the coal goods, while the detail of the same goods (G20190101001)
        // shows 120.5.
        assertEquals("120", text(coal, R.id.push_message_item_pric_number));
        assertEquals("优质货源", text(coal, R.id.goodsOrderType));
        assertEquals(View.GONE, coal.findViewById(R.id.payType).getVisibility());

        list.findViewById(R.id.activity_order_list_actionbar_category).performClick();
        pickFromGrid("煤炭");
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        assertEquals("G20190101001", ((Goods) rows(rows).getItem(0)).getGoodNo());

        list.findViewById(R.id.activity_order_list_actionbar_category).performClick();
        pickFromGrid("全选");
        assertTrue(app.runUntil(() -> count(rows) == 2, 20));

        list.findViewById(R.id.activity_order_list_actionbar_from).performClick();
        // pickFromGrid reads the grid's adapter again before each name, so each later name is
        // looked up among the entries the previous tap brought up: province, then city, then
        // county.
        pickFromGrid("陕西省", "榆林市", "府谷县");
        assertEquals("府谷县", ((TextView) list.findViewById(R.id.text_from)).getText().toString());
        // Only G20190103003, the steel goods loading in 府谷县, matches this from place.
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        assertEquals("G20190103003", ((Goods) rows(rows).getItem(0)).getGoodNo());
        list.findViewById(R.id.activity_order_list_actionbar_from).performClick();
        pickFromGrid("陕西省", "榆林市"); // a higher level drops 府谷县
        assertTrue(app.runUntil(() -> count(rows) == 2, 20));

        list.findViewById(R.id.activity_order_list_actionbar_target).performClick();
        pickFromGrid("河北省", "唐山市");
        assertEquals("唐山市", ((TextView) list.findViewById(R.id.text_target)).getText().toString());
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        list.findViewById(R.id.activity_order_list_actionbar_target).performClick();
        pickFromGrid("全国"); // drops 唐山市
        assertTrue(app.runUntil(() -> count(rows) == 2, 20));
    }

    @Test
    public void aFilterThatMatchesNothingShowsNoDataAndWidensAgain() throws Exception {
        AppRunner.storeUser("13800000001");
        // Six copies of goods 1, with ids 4 to 9, give eight listed goods: the six copies plus the
        // two seeded goods with load left.
        for (int i = 4; i < 10; i++) { // more coal from 神木市 than the screen holds
            Map<String, Object> coal = new java.util.LinkedHashMap<>(record("goods", "id", 1));
            coal.put("id", i);
            server.table("goods").add(coal);
        }
        OrderListActivity list = app.launch(intent(OrderListActivity.class));
        ListView rows = list.findViewById(R.id.on_apply_goods_list);
        View noData = list.findViewById(R.id.message_activity_linearLayout);
        assertTrue(app.runUntil(() -> count(rows) == 8, 20));
        list.findViewById(R.id.activity_order_list_actionbar_from).performClick();
        pickFromGrid("陕西省", "榆林市", "神木市");
        // Seven: goods 1 and its six copies load in 神木市, while the steel goods from 府谷县 drops out.
        assertTrue(app.runUntil(() -> count(rows) == 7, 20));
        list.findViewById(R.id.activity_order_list_actionbar_category).performClick();
        pickFromGrid("钢材"); // no steel from 神木市
        app.runUntil(() -> noData.getVisibility() == View.VISIBLE, 20);
        // Steps y from 300 down to 0 by 50. That sends a DOWN at 300, MOVEs from 250 to 50 and an
        // UP at 0, a drag that asks the list for more. With nothing matching, the list must stay
        // empty and the no-data view must stay shown.
        for (int y = 300; y >= 0; y -= 50) { // the driver drags the list up
            int action = y == 300 ? MotionEvent.ACTION_DOWN : y == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        }
        assertEquals(0, count(rows));
        assertEquals(View.VISIBLE, noData.getVisibility());

        list.findViewById(R.id.activity_order_list_actionbar_from).performClick();
        // Picking 全国 at every level widens the from place to anywhere. With steel still the
        // category, only G20190103003 matches, and the no-data view hides again.
        pickFromGrid("全国", "全境", "其他");
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        assertEquals("G20190103003", ((Goods) rows(rows).getItem(0)).getGoodNo());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        AppRunner.storeUser("13800000001");
        // Ten copies, with ids 4 to 13, give twelve listed goods. The first page holds ten, so the
        // last two need the footer's more button.
        for (int i = 4; i < 14; i++) { // two pages of goods
            Map<String, Object> coal = new java.util.LinkedHashMap<>(record("goods", "id", 1));
            coal.put("id", i);
            server.table("goods").add(coal);
        }
        OrderListActivity list = app.launch(intent(OrderListActivity.class));
        ListView rows = list.findViewById(R.id.on_apply_goods_list);
        assertTrue(app.runUntil(() -> count(rows) == 10, 20));
        // The last item of the wrapping adapter is the footer. Its first child is the view whose
        // click asks for the next page and whose text is checked below.
        View more = ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0);
        // A server socket bound to port 0 takes a free port. Closing it leaves nothing listening
        // there, so requests sent to it are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        KamoApplication.serverUrl = "http://localhost:" + closed.getLocalPort(); // the network drops
        more.performClick();
        // The footer text coming back to 查看更多 shows the failed request has ended and the page can
        // be asked for again.
        assertTrue(app.runUntil(() -> "查看更多".equals(((TextView) more).getText().toString()), 20));
        KamoApplication.serverUrl = server.url();
        more.performClick();
        // Twelve rows show the retried second page was added after the first ten.
        assertTrue(app.runUntil(() -> count(rows) == 12, 20));
    }

    @Test
    public void goodsOnTheMapOpenTheirDetail() throws Exception {
        AppRunner.storeUser("13800000001");
        SPUtils.put(KamoApp.getInstance(), "Location", "39.1,110.6"); // the driver's position (LocationService)
        OrderListActivity list = app.launch(intent(OrderListActivity.class));
        list.findViewById(R.id.activity_order_map).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrdersMapActivity, 20));
        OrdersMapActivity map = (OrdersMapActivity) app.current;
        // The list started the map for a result with request code 1010. That is how a grab passed
        // back through the map reaches the list.
        assertEquals(1010, shadowOf(list).getNextStartedActivityForResult().requestCode);
        com.amap.api.maps2d.AMap aMap = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.mapView)).getMap();
        assertTrue(app.runUntil(() -> aMap.getMapScreenMarkers().size() == 3, 20));
        com.amap.api.maps2d.model.Marker coal = null;
        for (com.amap.api.maps2d.model.Marker m : aMap.getMapScreenMarkers()) {
            // The coal goods is found by its marker title ending with its destination.
            if (m.getTitle().endsWith("陕西省西安市")) {
                coal = m;
            }
        }
        // Latitude 39.27 is the same value the Baidu navigation URI in the detail test carries for
        // this goods' loading place.
        assertEquals(39.27, coal.getPosition().latitude, 0.001);
        map.onMarkerClick(coal); // the map's tap on the marker
        assertTrue(app.runUntil(() -> app.current instanceof GoodsDetailActivity
                && "煤炭".equals(((TextView) app.current.findViewById(R.id.goods_type)).getText().toString()), 20));
        Activity detail = app.current;
        assertEquals("陕西省西安市灞桥区灞桥热电厂", ((TextView) detail.findViewById(R.id.to)).getText().toString());
        assertEquals(" 6 ", ((TextView) detail.findViewById(R.id.sheng_num)).getText().toString());

        // a grab made from the detail goes back through the map to the list
        Intent grabbed = new Intent().putExtra("TAG", 104);
        // The detail's own intent is passed as the request the map made, so the map handles TAG
        // 104 as if the detail had finished with it; the map then finishes and passes RESULT_OK
        // and the tag on.
        shadowOf(map).receiveResult(detail.getIntent(), Activity.RESULT_OK, grabbed);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(104, shadowOf(map).getResultIntent().getIntExtra("TAG", 0));
    }

    /** Opens the goods' detail from the goods list, as the driver does, and waits for the service fee account. */
    private GoodsDetailActivity openDetail(String goodNo) {
        // Removing the account cache makes the wait below see this user's fresh read. Without it,
        // a value left by an earlier storeUser in the same test would end the wait at once.
        ACache.get(KamoApp.getInstance()).remove("URL_GET_DRIVERACCOUNT"); // the account read is this user's
        list = app.launch(intent(OrderListActivity.class));
        ListView rows = list.findViewById(R.id.on_apply_goods_list);
        assertTrue(app.runUntil(() -> count(rows) > 0, 20));
        // Every row is checked and the matching one is clicked. If no row matches, nothing is
        // clicked and the wait for the detail screen fails the test.
        for (int i = 0; i < count(rows); i++) {
            if (goodNo.equals(((Goods) rows(rows).getItem(i)).getGoodNo())) {
                rows(rows).getView(i, null, rows).findViewById(R.id.layout_adapter).performClick();
            }
        }
        assertTrue(app.runUntil(() -> app.current instanceof GoodsDetailActivity, 20));
        assertTrue(app.runUntil(() -> ACache.get(KamoApp.getInstance()).getAsString("URL_GET_DRIVERACCOUNT") != null, 20));
        return (GoodsDetailActivity) app.current;
    }

    /** Hands the child screen's result to the screen that started it for a result. */
    private static void returnResult(Activity child, Activity parent) {
        // Only a finished child has a final result. The child's intent is handed back so
        // Robolectric can match it to the parent's startActivityForResult call and its request
        // code.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Clicks grab and waits up to 20 seconds for the pay screen. Callers that expect a refusal or
     * the dispatch screen click bt_grab themselves instead.
     */
    private PayDetailActivity grab(GoodsDetailActivity detail) {
        detail.findViewById(R.id.bt_grab).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PayDetailActivity, 20));
        return (PayDetailActivity) app.current;
    }

    @Test
    public void goodsDetailCallsTheShipperAndNavigatesToLoading() throws Exception {
        AppRunner.storeUser("13800000001");
        GoodsDetailActivity detail = openDetail("G20190101001");
        assertEquals("陕西省榆林市神木市大柳塔煤矿", ((TextView) detail.findViewById(R.id.from)).getText().toString());
        assertEquals("120.5", ((TextView) detail.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("正常", ((TextView) detail.findViewById(R.id.tv_load_price)).getText().toString());
        assertEquals("310", ((TextView) detail.findViewById(R.id.miles)).getText().toString());
        assertEquals("刘经理", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        detail.findViewById(R.id.iv_call_sender).performClick();
        assertEquals("02988880001", dialogText(R.id.dial_alertdialog_number_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.dail_alertdialog_phone_dail).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02988880001", call.getDataString());

        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package named com.baidu.BaiduMap lets the detail's Baidu choice start that
        // app with a navigation URI.
        shadowOf(detail.getPackageManager()).installPackage(baidu);
        detail.findViewById(R.id.Map_Button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.baiduMap).performClick();
        Intent nav = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("bdapp://map/marker?location=39.27,110.27&title=陕西省榆林市神木市大柳塔煤矿"));
    }

    @Test
    public void goodsDetailNavigatesToLoadingWithAMap() throws Exception {
        AppRunner.storeUser("13800000001");
        GoodsDetailActivity detail = openDetail("G20190101001");
        detail.findViewById(R.id.Map_Button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the place search answers
        ShadowDialog.getLatestDialog().findViewById(R.id.gaodeMap).performClick();
        // The toast comes first because no com.autonavi.minimap package is installed yet; the same
        // dialog is tapped again once it is.
        assertEquals("没有检测到您安装高德地图，请下载高德地图", toast());

        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(detail.getPackageManager()).installPackage(amap);
        ShadowDialog.getLatestDialog().findViewById(R.id.gaodeMap).performClick();
        assertEquals("androidamap://viewMap?sourceApplication=陕西省榆林市神木市大柳塔煤矿&poiname=陕西省榆林市神木市大柳塔煤矿"
                + "&lon=110.4989&lat=38.8429&dev=0", shadowOf(detail).getNextStartedActivity().getDataString()); // 神木市's centre
    }

    @Test
    public void aLoadingPlaceWithAHashInItsAddressStillNavigatesWithAMap() throws Exception {
        AppRunner.storeUser("13800000001");
        ((Map<String, Object>) record("goods", "id", 1).get("sendAddress")).put("detailedAddress", "大柳塔煤矿3#煤场");
        // The # in the address edited above would begin a URI fragment if left raw. poiname, lon
        // and lat can only all be read back through getQueryParameter if the address reached the
        // query encoded.
        GoodsDetailActivity detail = openDetail("G20190101001");
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(detail.getPackageManager()).installPackage(amap);
        detail.findViewById(R.id.Map_Button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the place search answers
        ShadowDialog.getLatestDialog().findViewById(R.id.gaodeMap).performClick();
        android.net.Uri nav = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("陕西省榆林市神木市大柳塔煤矿3#煤场", nav.getQueryParameter("poiname"));
        // The coordinates are the same as with the plain address in the test above.
        assertEquals("110.4989", nav.getQueryParameter("lon"));
        assertEquals("38.8429", nav.getQueryParameter("lat"));
    }

    @Test
    public void shareGoodsToWeChatOrBySms() throws Exception {
        AppRunner.storeUser("13800000001");
        GoodsDetailActivity detail = openDetail("G20190101001");
        detail.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_friend).performClick();
        assertEquals("您还未安装微信客户端", toast()); // the WeChat stand-in finds no WeChat app

        // where WeChat shares, it answers at <package>.wxapi.WXEntryActivity
        Intent answer = new Intent().setClassName(detail.getPackageName(), detail.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra("_wxapi_baseresp_errcode", 0);
        // An activity alias has no class of its own, and AppRunner.launch loads the component's
        // class by name. So the alias is replaced by its targetActivity before launching.
        android.content.pm.ActivityInfo entry = detail.getPackageManager().resolveActivity(answer, 0).activityInfo;
        Activity wx = app.launch(answer.setClassName(detail.getPackageName(), entry.targetActivity));
        // Error code 0 in the answer makes the entry screen toast success and finish.
        assertEquals("分享成功", toast());
        assertTrue(wx.isFinishing());

        detail.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The SMS body carries the loading and unloading addresses and the 120.5 price per ton,
        // and ends with a goods page link built from the goods number.
        assertTrue(body, body.contains("从陕西省榆林市神木市大柳塔煤矿到陕西省西安市灞桥区灞桥热电厂，运费120.5元/吨"));
        assertTrue(body, body.endsWith("/analysis/goodsDetail?goodsNo=G20190101001"));
    }

    @Test
    public void grabWithWalletCreatesTheOrderTheOrdersTabShows() throws Exception {
        AppRunner.storeUser("13800000001");
        GoodsDetailActivity detail = openDetail("G20190101001");
        PayDetailActivity pay = grab(detail);
        // fee = rate 0.01 x price 120.5 x 32 t
        assertEquals("38.56元", ((TextView) pay.findViewById(R.id.activity_pay_fee_detail)).getText().toString());
        assertTrue(((RadioButton) pay.findViewById(R.id.activity_pay_way_wallet)).isChecked());

        pay.findViewById(R.id.activity_pay_sure).performClick();
        // Confirming before the contract box is ticked only toasts. The contract screen opened
        // next shows the stored vehicle, the goods name and the loading city.
        assertEquals("请阅读并签订《示例物流承运合同》", toast());
        pay.findViewById(R.id.insurance_contract).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof InsuranceContractActivity, 20));
        assertEquals("车号：陕A12345", ((TextView) app.current.findViewById(R.id.vehicleNumber)).getText().toString());
        assertEquals("货物名称：煤炭", ((TextView) app.current.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("装货地点：榆林市", ((TextView) app.current.findViewById(R.id.loadAddress)).getText().toString());

        pay.findViewById(R.id.insurance_radioButton).performClick();
        pay.findViewById(R.id.activity_pay_sure).performClick();
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 20));
        assertEquals("抢单成功，请尽快到装货地装货", dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Results go back in the order the screens were stacked: first the pay screen's result to
        // the detail, then the detail's result to the list that openDetail saved.
        returnResult(pay, detail);
        returnResult(detail, list);
        assertEquals(104, shadowOf(list).getResultIntent().getIntExtra("TAG", 0)); // the main screen opens the orders tab

        // The wallet paid the fee, 1500.00 − 38.56 = 1461.44, and the goods' remaining loads drop
        // from 6 to 5.
        assertEquals("1461.44", record("accounts", "userId", 1).get("money"));
        assertEquals(5L, ((Number) record("goods", "id", 1).get("remainderNumbers")).longValue());
        Map<String, Object> order = record("orders", "goodsId", 1);
        assertEquals(3, ((Number) order.get("state")).intValue());
        assertEquals(1, ((Number) order.get("userId")).intValue());
        // the main screen's orders tab (which TAG 104 selects) shows the new order
        MainFragmentActivity main = app.launch(intent(MainFragmentActivity.class));
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.activity_main_frame_radioGroup)).getChildAt(1)).setChecked(true);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText adds its matches to shown on each pass, so the wait ends on the first
        // pass that finds the order number with its D prefix.
        assertTrue(app.runUntil(() -> {
            main.getWindow().getDecorView().findViewsWithText(shown, "D" + order.get("orderNo"), View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        }, 20));
    }

    /** WeChat hands its pay result to the app's entry screen, as it does after a payment. */
    private void weChatAnswersPaid() {
        // Command type 5 with error code 0 is the pay answer the entry screen reads. The test
        // below shows the screen still asks the server about the pay before an order is made.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0));
    }

    @Test
    public void tooLittleBalanceLeavesWeChatPayWhichStaysUnpaid() throws Exception {
        AppRunner.storeUser("13800000001");
        // 10.00 is below the 38.56 fee, so the wallet choice is disabled and WeChat pay is
        // preselected.
        record("accounts", "userId", 1).put("money", "10.00");
        PayDetailActivity pay = grab(openDetail("G20190101001"));
        RadioButton wallet = pay.findViewById(R.id.activity_pay_way_wallet);
        assertFalse(wallet.isClickable());
        assertTrue(wallet.getText().toString().contains("10.0元，不足以支付"));
        assertTrue(((RadioButton) pay.findViewById(R.id.activity_pay_way_wx)).isChecked());

        pay.findViewById(R.id.insurance_radioButton).performClick();
        pay.findViewById(R.id.activity_pay_sure).performClick();
        assertTrue(app.toastIs("请先安装微信客户端"));
        Map<String, Object> wx = record("wxPays", "goodsNo", "G20190101001");
        assertEquals("unpaid", wx.get("state"));
        // 3856 is the whole fee in cents, 38.56 × 100, recorded even though the WeChat app is
        // missing.
        assertEquals("3856", wx.get("total"));
        assertEquals(null, record("orders", "goodsId", 1));
        assertEquals("10.00", record("accounts", "userId", 1).get("money"));

        // WeChat answers "paid" through WXPayEntryActivity; the server still knows the pay as unpaid
        weChatAnswersPaid();
        assertTrue(app.toastIs("未支付"));
        assertEquals(null, record("orders", "goodsId", 1));
        wx.put("state", "paid"); // only a test pays
        weChatAnswersPaid();
        // With the server's pay marked paid, the second answer creates the order and turns the pay
        // to used. The wallet keeps its 10.00, since WeChat paid the fee.
        assertTrue(app.runUntil(() -> record("orders", "goodsId", 1) != null, 20));
        assertEquals("used", wx.get("state"));
        assertEquals("10.00", record("accounts", "userId", 1).get("money"));
    }

    @Test
    public void weChatPayAsksForTheWholeFeeInCents() throws Exception {
        AppRunner.storeUser("13800000001");
        record("accounts", "userId", 1).put("money", "10.00");
        record("goods", "id", 1).put("price", 50.2);
        PayDetailActivity pay = grab(openDetail("G20190101001"));
        // fee = rate 0.01 x price 50.2 x 32 t; 16.06 x 100 falls just short of 1606 in a double
        assertEquals("16.06元", ((TextView) pay.findViewById(R.id.activity_pay_fee_detail)).getText().toString());
        pay.findViewById(R.id.insurance_radioButton).performClick();
        pay.findViewById(R.id.activity_pay_sure).performClick();
        assertTrue(app.toastIs("请先安装微信客户端"));
        // 0.01 × 50.2 × 32 = 16.064, shown as 16.06. The pay record asks for 1606 cents, the whole
        // shown fee.
        assertEquals("1606", record("wxPays", "goodsNo", "G20190101001").get("total"));
    }

    @Test
    public void grabRefusedUnverifiedTakenOrOrderInProgress() throws Exception {
        // User 3 is refused before any pay screen opens, and confirming the refusal dialog starts
        // the verification screen.
        AppRunner.storeUser("13800000003"); // state 2: not verified
        GoodsDetailActivity detail = openDetail("G20190101001");
        detail.findViewById(R.id.bt_grab).performClick();
        assertEquals("您没有通过认证，暂时不能抢单！", dialogText(R.id.dialog_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertEquals(IdentificationNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        record("users", "phone", "13800000003").put("state", null); // unset: not verified either
        // The server record changed, so storeUser fetches it again to give the local user the
        // unset state.
        AppRunner.storeUser("13800000003");
        detail.findViewById(R.id.bt_grab).performClick();
        assertEquals("您没有通过认证，暂时不能抢单！", dialogText(R.id.dialog_content));

        AppRunner.storeUser("13800000001");
        PayDetailActivity pay = grab(openDetail("G20190101001"));
        // Kept so the same pay screen can be launched again for the in-progress case, after this
        // one has finished.
        Intent payIntent = pay.getIntent();
        // Set after the pay screen has loaded, so the refusal appears only when the pay is
        // confirmed.
        record("goods", "id", 1).put("remainderNumbers", 0); // another driver took the last load
        pay.findViewById(R.id.insurance_radioButton).performClick();
        pay.findViewById(R.id.activity_pay_sure).performClick();
        assertTrue(app.runUntil(pay::isFinishing, 20));
        assertEquals("货已经被抢光了，快再去挑一个货吧...", toast());
        // TAG 105 here differs from the 104 that a successful grab or an order in progress
        // returns.
        assertEquals(105, shadowOf(pay).getResultIntent().getIntExtra("TAG", 0));

        record("goods", "id", 1).put("remainderNumbers", 6);
        Map<String, Object> going = new java.util.LinkedHashMap<>(record("orders", "id", 1));
        going.put("id", 2);
        // A copy of order 1, under id 2 and with state 4, gives the driver an order still under
        // way.
        going.put("state", 4);
        server.table("orders").add(going);
        PayDetailActivity again = app.launch(payIntent);
        assertTrue(app.runUntil(() -> again.findViewById(R.id.activity_pay_sure).isEnabled(), 20));
        again.findViewById(R.id.insurance_radioButton).performClick();
        again.findViewById(R.id.activity_pay_sure).performClick();
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
                && dialogText(R.id.dialog_content).startsWith("您有进行中的订单"), 20));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertEquals(104, shadowOf(again).getResultIntent().getIntExtra("TAG", 0));
        // Nothing was charged or taken: six loads remain and the wallet still holds 1500.00.
        assertEquals(6L, ((Number) record("goods", "id", 1).get("remainderNumbers")).longValue());
        assertEquals("1500.00", record("accounts", "userId", 1).get("money"));
    }

    @Test
    public void fleetLeaderDispatchesGoodsToIdleDrivers() throws Exception {
        AppRunner.storeUser("13800000002");
        // The leader pays from an account of its own: a copy of user 1's account with userId 2 and
        // 500.00.
        Map<String, Object> account = new java.util.LinkedHashMap<>(record("accounts", "userId", 1));
        account.put("userId", 2);
        account.put("money", "500.00");
        server.table("accounts").add(account);
        openDetail("G20190101001").findViewById(R.id.bt_grab).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof DistributeOrders, 20));
        DistributeOrders distribute = (DistributeOrders) app.current;
        ListView members = distribute.findViewById(R.id.sub_account_list);
        // One idle driver is offered, with vehicle 陕A12345. Paying before a row is picked only
        // toasts.
        assertTrue(app.runUntil(() -> count(members) == 1, 20));
        distribute.findViewById(R.id.to_pay).performClick();
        assertEquals("请选择至少一辆货车", toast());
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("陕A12345", text(row, R.id.number));
        members.performItemClick(row, 0, 0);
        distribute.findViewById(R.id.to_pay).performClick();

        assertTrue(app.runUntil(() -> app.current instanceof PayDetailActivity, 20));
        PayDetailActivity pay = (PayDetailActivity) app.current;
        assertEquals("38.56元", ((TextView) pay.findViewById(R.id.activity_pay_fee_detail)).getText().toString());
        pay.findViewById(R.id.insurance_radioButton).performClick();
        pay.findViewById(R.id.activity_pay_sure).performClick();
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 20));
        // The order belongs to the driver (userId 1), with the leader's phone as owner. The
        // leader's wallet paid 500.00 − 38.56 = 461.44, and the driver's working state turns 1.
        Map<String, Object> order = record("orders", "goodsId", 1);
        assertEquals(1, ((Number) order.get("userId")).intValue());
        assertEquals("13800000002", order.get("ownerPhone"));
        assertEquals("461.44", record("accounts", "userId", 2).get("money"));
        assertEquals(1, ((Number) record("users", "id", 1).get("workingState")).intValue());
    }

    @Test
    public void routeSubscriptionsListTheirGoods() throws Exception {
        AppRunner.storeUser("13800000001");
        OrdersSubscriptActivity subs = app.launch(intent(OrdersSubscriptActivity.class));
        // The user starts with no subscriptions, so the list screen only toasts.
        assertTrue(app.toastIs("您暂时没有订阅信息"));
        subs.findViewById(R.id.orders_subscript_button).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof AddSubscriptActivity, 20));
        AddSubscriptActivity add = (AddSubscriptActivity) app.current;
        add.findViewById(R.id.add_subscript_linearLayout_from).performClick();
        pickFromGrid("陕西省", "榆林市");
        add.findViewById(R.id.activity_add_subscript_button).performClick();
        // Saving with only a from place toasts for the destination, and the screen stays open.
        assertEquals("请选择目的地地址", toast());
        add.findViewById(R.id.add_subscript_linearLayout_info).performClick();
        pickFromGrid("陕西省", "西安市");
        assertEquals("陕西省西安市", ((TextView) add.findViewById(R.id.add_subscript_info)).getText().toString());
        add.findViewById(R.id.activity_add_subscript_button).performClick();
        assertTrue(app.runUntil(add::isFinishing, 20));
        returnResult(add, subs);

        ListView lines = subs.findViewById(R.id.orders_subscript_listView);
        assertTrue(app.runUntil(() -> count(lines) == 1, 20));
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("陕西省榆林市", text(line, R.id.orders_subscript_from));
        // One goods on the line: goods 1, from 榆林市 to 西安市.
        assertEquals("1 单", text(line, R.id.orders_subscript_number));

        line.findViewById(R.id.ll_content).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrderSubiotDetail, 20));
        OrderSubiotDetail goods = (OrderSubiotDetail) app.current;
        assertEquals("榆林市到西安市", ((TextView) goods.findViewById(R.id.activity_order_list_actionbar_tv_title)).getText().toString());
        ListView rows = goods.findViewById(R.id.on_apply_goods_list);
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        assertEquals("G20190101001", ((Goods) rows(rows).getItem(0)).getGoodNo());
        rows(rows).getView(0, null, rows).findViewById(R.id.layout_adapter).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof GoodsDetailActivity, 20));
        // Back finishes each screen in turn, returning to the line's goods and then to the line
        // list. The row view line is still held there and is clicked again below.
        app.current.findViewById(R.id.iv_back).performClick(); // back to the line's goods and to the lines
        goods.findViewById(R.id.iv_back).performClick();
        // With the line's only goods taken, the reopened goods screen is a new instance that shows
        // its no-data view.
        record("goods", "id", 1).put("remainderNumbers", 0); // meanwhile the line's last load was taken
        line.findViewById(R.id.ll_content).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrderSubiotDetail && app.current != goods
                && app.current.findViewById(R.id.message_activity_linearLayout).getVisibility() == View.VISIBLE, 20));

        line.findViewById(R.id.bt_del).performClick();
        assertTrue(app.runUntil(() -> count(lines) == 0, 20));
        // Deleting removes the server's subscription record as well as the row on screen.
        assertEquals(null, record("subscribes", "phone", "13800000001"));
    }
}

/*
 * Drives the driver app's order screens under Robolectric against a PlatformServer whose "orders"
 * table each test seeds through addOrder, then checks both the screens (toasts, result TAG codes,
 * texts) and the server rows the app changed. Helpers fetch the order under way from the server
 * and pass it in the extras a screen reads. Photos come either from the album or through the
 * camera intent, always with the same PNG bytes, so uploads can be compared byte for byte. The
 * loading and unloading tests also change an order's state on the server just before submit and
 * check the refusal TAG. The last tests cover the fleet leader's order lists and the pinch-zoom
 * picture viewer.
 */
package com.draverel.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.service.GetOrderService;
import com.draverel.driver.service.LocationService;
import com.draverel.driver.ui.fleetorder.DeliveryFragment;
import com.draverel.driver.ui.fleetorder.FleetOrderDetailActivity;
import com.draverel.driver.ui.fleetorder.LoadFragment;
import com.draverel.driver.ui.fleetorder.OrderStatusFragment;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.mian.MainFrame.MyOrdersFragment;
import com.draverel.driver.ui.orderstate.OderDetailFragmentNew;
import com.draverel.driver.ui.orderstate.OrderLoadNewActivity;
import com.draverel.driver.ui.orderstate.OrderOverActivity;
import com.draverel.driver.ui.orderstate.OrderUnLoadNewActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.view.ImageViewBigActivity;
import com.draverel.driver.view.KaMoInsuranceDialog;
import com.draverel.driver.view.PinchImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/** Loading, unloading and the finished order, the trace during an order, team orders, and the full-size picture. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /**
     * Every photo written to disk holds these bytes, so an upload can be checked by fetching the
     * stored image back and comparing the arrays.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGM4YaMBRww4OQAZ7g4RX8PtlgAAAABJRU5ErkJggg==");
    /**
     * One runner per test instance; launch, runUntil, await and current are all read through it.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can seed and read the server's tables directly, as addOrder and the state
        // asserts do.
        server = AppRunner.server();
    }

    // ---- helpers: a driver's order in the stand-in, a picked or shot photo ----

    private Map<String, Object> addOrder(long id, int state) {
        // The same map object is added to the table and returned. Tests read state, loadingNumber
        // and the picture fields from it after the app's requests, and they put new states into it
        // to change the order on the server while a screen is open.
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        // Order numbers are the id added to a fixed base: id 3 gives 2019010100003, the number
        // later looked for in the finished-order cache.
        o.put("orderNo", 2019010100000L + id);
        o.put("goodsId", 1);
        o.put("userId", 1);
        o.put("state", state);
        o.put("price", 120.5);
        o.put("payment", 2);
        // State 3 (to load) starts with no loaded tonnage; any other state starts at 32.
        o.put("loadingNumber", state == 3 ? 0 : 32);
        o.put("pickTime", System.currentTimeMillis());
        server.table("orders").add(o);
        return o;
    }

    private byte[] get(String url) throws Exception {
        // Returns the raw reply bytes for url after KamoApplication.route has mapped it; used both
        // for JSON replies and for uploaded images.
        return AppRunner.fetchBytes(KamoApplication.route(url), null);
    }

    /** The driver's order under way as the orders tab has it from the server. */
    private OrderDetailVo goingOrder() throws Exception {
        // User 1's order under way: the reply's "object" field holds the order as a JSON string,
        // which fastjson maps onto OrderDetailVo. It is only meaningful once a user-1 order has
        // been added, as each caller here does first.
        JSONObject reply = new JSONObject(new String(get("http://api.example/order/driverGoingOrderGet?user_id=1"), "UTF-8"));
        return JSON.parseObject(reply.getString("object"), OrderDetailVo.class);
    }

    /** Opens a screen with the extras that the orders tab gives it: the order under way, under the screen's key. */
    private <T extends Activity> T open(Class<T> screen, String key) throws Exception {
        Bundle bundle = new Bundle();
        // Each screen reads the order from its own extra key, so the caller passes the key, e.g.
        // "OrderLoadActivity" for the loading screen.
        bundle.putSerializable(key, goingOrder());
        return app.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle));
    }

    /** Adds a photo from the album through the screen's add button. */
    private void pick(Activity screen, String name) throws Exception {
        // Written to the app's cache directory first, so the URI handed back as the album choice
        // points at a readable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(photo.toPath(), PNG);
        screen.findViewById(R.id.addImageView).performClick();
        AppRunner.pickPhoto(screen, Uri.fromFile(photo));
    }

    /** Takes a photo with the camera through the screen's add button; the camera writes into the file the screen named. */
    private void shoot(Activity screen, String expectedName) throws Exception {
        // The add button opens a chooser dialog. Its camera entry must start ACTION_IMAGE_CAPTURE
        // with an output URI ending in the expected file name, which pins the name the screen
        // chooses.
        screen.findViewById(R.id.addImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_image_selector_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith("/" + expectedName));
        // The bytes go into KamoDao.IMAGE_CACHE_DIR under that name, as a camera writes to the
        // output URI, before the result is delivered. The null result data means the screen has to
        // find the photo by the name it chose.
        Files.write(new File(KamoDao.IMAGE_CACHE_DIR, expectedName).toPath(), PNG);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Checks that the screen closed itself with RESULT_OK and returns its "TAG" extra, or 0 when
     * the extra is missing. The tests compare it with 100, 101 and 102 to tell the outcomes apart.
     */
    private static int tag(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getIntExtra("TAG", 0);
    }

    /**
     * True once any log message so far contains text; the trace tests poll this to see the trace
     * service callbacks.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    // ---- loading ----

    @Test
    public void driverConfirmsLoadingWithTonnageAndSlipPhoto() throws Exception {
        // Order 2 in state 3, waiting to be loaded by user 1, whose id is stored as the user
        // record.
        Map<String, Object> order = addOrder(2, 3);
        AppRunner.storeUserRecord("id", 1);
        // the driver stands in 雁塔区; the location service that login starts keeps the position's address
        Application ctx = RuntimeEnvironment.getApplication();
        // The location permission is granted before the service starts, and a GPS position is
        // simulated, so the service has a position to turn into an address.
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.2139);
        here.setLongitude(108.9487);
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ctx.startService(new Intent(ctx, LocationService.class));
        // The screen is opened only after the cached address appears, because the submitted
        // loading place, asserted as 雁塔区 below, comes from that cache.
        assertTrue(app.runUntil(() -> ACache.get(ctx).getAsString("LocationAddress") != null, 20));
        OrderLoadNewActivity load = open(OrderLoadNewActivity.class, "OrderLoadActivity");
        shoot(load, "km_2_1_1.PNG");
        ((EditText) load.findViewById(R.id.activity_received_code_layout_et_code)).setText("31.5");
        load.findViewById(R.id.activity_received_code_layout_bt_auth).performClick();

        // Success shows the insurance dialog. By then the server row holds state 4, the typed
        // tonnage 31.5, the shot photo's name and the place, and the uploaded image comes back
        // with the same bytes.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof KaMoInsuranceDialog, 30));
        assertEquals("您已装货完成", AppRunner.toast());
        assertEquals(4, ((Number) order.get("state")).intValue());
        assertEquals(31.5, ((Number) order.get("loadingNumber")).doubleValue(), 0.001);
        assertEquals("km_2_1_1.PNG", order.get("loadingPic"));
        assertEquals("雁塔区", order.get("loadingPlace"));
        assertArrayEquals(PNG, get(KamoDao.URL_IMAGE + "km_2_1_1.PNG"));

        Dialog insurance = ShadowDialog.getLatestDialog();
        // The dialog's text link starts the insurance screen without closing the loading screen;
        // only the confirm button below finishes it, with TAG 100.
        insurance.findViewById(R.id.textView).performClick();
        assertEquals("com.draverel.driver.ui.setting.OrderInsuranceActivity",
                shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        insurance.findViewById(R.id.dialog_sure).performClick();
        assertEquals(100, tag(load));
    }

    @Test
    public void loadingNeedsTonnageAndPhotoAndAStillOpenOrder() throws Exception {
        Map<String, Object> order = addOrder(2, 3);
        AppRunner.storeUserRecord("id", 1);
        OrderLoadNewActivity load = open(OrderLoadNewActivity.class, "OrderLoadActivity");
        // Each missing input is refused with its own toast, tonnage before photos, and the state
        // stays 3 because nothing was sent.
        load.findViewById(R.id.activity_received_code_layout_bt_auth).performClick();
        assertEquals("请输入实际载货量", AppRunner.toast());
        ((EditText) load.findViewById(R.id.activity_received_code_layout_et_code)).setText("31.5");
        load.findViewById(R.id.activity_received_code_layout_bt_auth).performClick();
        assertEquals("至少上传一张磅单照片，请上传磅单照片...", AppRunner.toast());
        assertEquals(3, ((Number) order.get("state")).intValue());

        // meanwhile the order was loaded elsewhere: the server refuses (415) and the screen hands back TAG 101
        pick(load, "slip_2_late.png");
        // The server row moves to state 4 after the photo is picked but before submit, so only the
        // server can notice the conflict.
        order.put("state", 4);
        load.findViewById(R.id.activity_received_code_layout_bt_auth).performClick();
        assertTrue(app.runUntil(load::isFinishing, 30));
        assertEquals("该订单已确认装货，请刷新订单", AppRunner.toast());
        assertEquals(101, tag(load));
    }

    // ---- unloading, with the trace ----

    @Test
    public void driverUnloadsTheOrderWhichEndsFinishedAndStopsTheTrace() throws Exception {
        Map<String, Object> order = addOrder(3, 4);
        AppRunner.storeUserRecord("id", 1);
        // the app's order service finds the order under way and starts the location trace
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), GetOrderService.class));
        // A log line with result 0 is the trace start callback; waiting for it gives the later
        // stop check something to follow.
        assertTrue(app.runUntil(() -> logged("开启轨迹服务回调 == 0"), 30));

        OrderUnLoadNewActivity unload = open(OrderUnLoadNewActivity.class, "OrderUnLoadActivity");
        // a first try with no tonnage is refused; the driver then swaps the slip photo for another
        pick(unload, "slip_3_blurred.png");
        ((EditText) unload.findViewById(R.id.unLoadNumber)).setText("0");
        // A tonnage of 0 counts as wrong rather than missing: the toast differs from the one shown
        // for an empty field in the other unloading test.
        unload.findViewById(R.id.unLoadButton).performClick();
        assertTrue(app.toastIs("请输入正确的吨数"));
        // The first grid child is the picked photo. A tap, a long press, then its delete button
        // remove it, so only slip_3_unload.png reaches the server, as the unloadingPic assert
        // shows.
        View slip = ((ViewGroup) unload.findViewById(R.id.gridView)).getChildAt(0);
        slip.findViewById(R.id.imageView).performClick();
        slip.findViewById(R.id.imageView).performLongClick();
        slip.findViewById(R.id.imageDelete).performClick();
        pick(unload, "slip_3_unload.png");
        ((EditText) unload.findViewById(R.id.unLoadNumber)).setText("31.8");
        unload.findViewById(R.id.unLoadButton).performClick();
        // Success moves on to OrderOverActivity, which the unloading screen started for a result.
        assertTrue(app.runUntil(() -> app.current instanceof OrderOverActivity, 30));

        OrderOverActivity over = (OrderOverActivity) app.current;
        assertEquals("卸货：31.8吨", ((TextView) over.findViewById(R.id.order_over_unload_number)).getText().toString());
        // The fee is the tonnage times the order price: 31.8 × 120.5 = 3831.9, shown with two
        // decimals.
        assertEquals("实结运费：3831.90元", ((TextView) over.findViewById(R.id.order_over_fee)).getText().toString());
        assertEquals(5, ((Number) order.get("state")).intValue());
        assertEquals("slip_3_unload.png", order.get("unloadingPic"));
        assertArrayEquals(PNG, get(KamoDao.URL_IMAGE + "slip_3_unload.png"));
        assertTrue(app.runUntil(() -> logged("停止轨迹服务回调 == 0"), 10));
        // The finished order's number, 2019010100000 + 3, must appear in the "GetFinishOrder"
        // cache. String.valueOf turns a missing entry into "null", so the poll keeps going instead
        // of throwing.
        assertTrue(app.runUntil(() -> String.valueOf(ACache.get(RuntimeEnvironment.getApplication())
                .getAsString("GetFinishOrder")).contains("2019010100003"), 30));

        over.findViewById(R.id.order_over_finish).performClick();
        assertTrue(over.isFinishing());
        // Robolectric does not pass results between activities, so the over screen's result code
        // and intent are handed to the unloading screen by hand; it then closes with TAG 102.
        shadowOf(unload).receiveResult(shadowOf(unload).getNextStartedActivityForResult().intent,
                shadowOf(over).getResultCode(), shadowOf(over).getResultIntent());
        assertEquals(102, tag(unload));
    }

    @Test
    public void unloadingNeedsTonnageAndPhotoAndAnOrderStillInTransit() throws Exception {
        Map<String, Object> order = addOrder(3, 4);
        AppRunner.storeUserRecord("id", 1);
        // the orders tab: 导航 to the destination, then to the loading place, each in Baidu; then 点击送达
        MainFragmentActivity main = app.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        // Presses the orders tab and takes the view of the OderDetailFragmentNew inside it. The
        // finish button shows 点击送达 once the order has loaded.
        View going = MainScreenTest.child(MainScreenTest.press(app, main, 1, MyOrdersFragment.class), OderDetailFragmentNew.class).getView();
        assertTrue(app.runUntil(() -> ((TextView) going.findViewById(R.id.finishButton)).getText().toString().equals("点击送达"), 20));
        // A package is registered under Baidu Map's name before the map buttons are pressed; each
        // dialog's baiduMap entry then starts an activity whose data carries the place.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(main.getPackageManager()).installPackage(baidu);
        // toMap targets the destination by title only, and fromMap the loading place with its
        // coordinates, as the two expected data fragments show.
        for (int map : new int[] {R.id.toMap, R.id.fromMap}) {
            going.findViewById(map).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the place search answers
            ShadowDialog.getLatestDialog().findViewById(R.id.baiduMap).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains(map == R.id.toMap
                    ? "title=陕西省西安市灞桥区灞桥热电厂" : "location=39.27,110.27&title=陕西省榆林市神木市大柳塔煤矿"));
        }
        going.findViewById(R.id.finishButton).performClick();
        // The finish button opens the unloading screen; app.await returns it once it is launched.
        OrderUnLoadNewActivity unload = app.await(OrderUnLoadNewActivity.class);
        unload.findViewById(R.id.unLoadButton).performClick();
        assertEquals("请输入正确的装货吨数...", AppRunner.toast());
        ((EditText) unload.findViewById(R.id.unLoadNumber)).setText("31.8");
        unload.findViewById(R.id.unLoadButton).performClick();
        assertEquals("至少上传一张磅单照片，请上传磅单照片...", AppRunner.toast());

        // meanwhile the order was finished elsewhere: the server refuses (416) and the screen closes with TAG 102
        pick(unload, "slip_3_late.png");
        // State 5 is set on the server row just before submit, so the request is refused.
        order.put("state", 5);
        unload.findViewById(R.id.unLoadButton).performClick();
        assertTrue(app.runUntil(unload::isFinishing, 30));
        assertEquals("该订单已确认卸货", AppRunner.toast());
        assertEquals(102, tag(unload));
    }

    // ---- team orders ----

    private static View row(ListView list, String driver) {
        // Scans only the laid-out children, so a row is found only once the list has drawn it;
        // null means no such driver is on screen yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_orders_item_name);
            if (name != null && name.getText().toString().equals(driver)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void fleetLeaderSeesTeamOrdersByStateAndOpensOnlyHisOwn() throws Exception {
        addOrder(2, 3); // driver 王建国 of the leader's fleet, to load
        addOrder(3, 4).put("userId", 2); // the leader's own order, in transit
        addOrder(4, 3).put("userId", 3); // a driver outside the fleet
        AppRunner.storeUserRecord("id", 2);
        MainFragmentActivity main = app.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        ((RadioButton) main.findViewById(R.id.activity_main_frame_toMyOrder)).setChecked(true);
        // Slots for the three tab lists: 0 to load, 1 in transit and 2 the rest, filled as the
        // status fragment's child tabs appear.
        ListView[] lists = new ListView[3];
        assertTrue(app.runUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof OrderStatusFragment)) continue;
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    // Any tab that is neither LoadFragment nor DeliveryFragment goes to slot 2,
                    // which the finish-time assert treats as the completed list.
                    int i = tab instanceof LoadFragment ? 0 : tab instanceof DeliveryFragment ? 1 : 2;
                    lists[i] = tab.getView().findViewById(R.id.lv_orders_fragment_list);
                }
            }
            // Polls until all three lists exist and hold the expected drivers; 王建国 appears both in
            // the to-load list and in the third list.
            return lists[0] != null && lists[1] != null && lists[2] != null && row(lists[0], "王建国") != null
                    && row(lists[1], "李车队") != null && row(lists[2], "王建国") != null;
        }, 30));
        // Adapter count minus header and footer views leaves exactly one order to load, so user
        // 3's state-3 order is not listed.
        assertEquals(1, lists[0].getAdapter().getCount() - lists[0].getHeaderViewsCount() - lists[0].getFooterViewsCount());
        View loading = row(lists[0], "王建国");
        assertEquals("陕A12345", ((TextView) loading.findViewById(R.id.tv_orders_item_company)).getText().toString());
        assertEquals("陕西省西安市灞桥区灞桥热电厂", ((TextView) loading.findViewById(R.id.tv_orders_item_arrive_city)).getText().toString());
        assertTrue(((TextView) row(lists[2], "王建国").findViewById(R.id.tv_orders_item_send_time)).getText().toString()
                .startsWith("完成时间：2018-12-21"));

        // Tapping a team member's row only shows a toast; the leader's own row opens
        // FleetOrderDetailActivity.
        loading.findViewById(R.id.actionbar).performClick();
        assertEquals("不能查看其他司机详情！", AppRunner.toast());
        row(lists[1], "李车队").findViewById(R.id.actionbar).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof FleetOrderDetailActivity, 10));
    }

    // ---- full-size picture ----

    @Test
    public void slipPhotoShowsFullSizeZoomsWithTwoFingersAndClosesOnTap() throws Exception {
        // ad_index.png is passed as the url extra, and the test waits until the image is in the
        // view before measuring.
        ImageViewBigActivity big = app.launch(new Intent(RuntimeEnvironment.getApplication(), ImageViewBigActivity.class)
                .putExtra("url", "ad_index.png"));
        PinchImageView image = big.findViewById(R.id.imageView);
        assertTrue(app.runUntil(() -> image.getDrawable() != null, 30));
        // The matrix values before the gesture give the fitted scale to compare against.
        float[] fitted = new float[9], zoomed = new float[9];
        image.getImageMatrix().getValues(fitted);

        long t = SystemClock.uptimeMillis();
        // Two fingers go down 80 px apart on each axis, at (200,400) and (280,480). The second is
        // pointer index 1, encoded above ACTION_POINTER_INDEX_SHIFT.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, 280, 480));
        // Each of five moves spreads both fingers by 20 px per axis, ending at (100,300) and
        // (380,580). The spread grows from 80 to 280 per axis, 3.5 times, so a scale above 1.5
        // times the fitted one is expected.
        for (int i = 1; i <= 5; i++) {
            image.dispatchTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, 200 - 20 * i, 400 - 20 * i, 280 + 20 * i, 480 + 20 * i));
        }
        image.dispatchTouchEvent(touch(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 380, 580));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, 100, 300, 0));
        image.getImageMatrix().getValues(zoomed);
        assertTrue(zoomed[Matrix.MSCALE_X] > fitted[Matrix.MSCALE_X] * 1.5f);

        // A single tap closes the viewer.
        image.performClick();
        assertTrue(big.isFinishing());
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at the given points; its event time is 10 ms
     * after down, and both pointers share the action passed in.
     */
    private static MotionEvent touch(long down, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(down, down + 10, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

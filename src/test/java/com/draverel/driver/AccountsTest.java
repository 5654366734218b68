/*
 * Runs the bookkeeping and fleet screens under Robolectric against a PlatformServer, checking both
 * what the screens show and what the server's tables hold. Each test signs in as LEADER through
 * AppRunner, seeds records over HTTP with call where it needs them, and clicks through screens
 * with the helpers, waiting with runUntil since the screens load over the network. A screen opened
 * for a result gets its answer only through returnResult, and animated widgets move only as frames
 * draws them.
 */
package com.draverel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.service.GetFleetService;
import com.draverel.driver.ui.account.AccounDetailActivity;
import com.draverel.driver.ui.account.AccounStartActivity;
import com.draverel.driver.ui.account.AllAccounActivity;
import com.draverel.driver.ui.account.MyAccountActivity;
import com.draverel.driver.ui.account.NewAccounStartActivity;
import com.draverel.driver.ui.fleet.DriverAuthenticationActivity;
import com.draverel.driver.ui.fleet.FleetFragmentActivity;
import com.draverel.driver.ui.fleet.VehicleAuthenticationActivity;
import com.draverel.driver.utils.SPUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** Bookkeeping, fleet vehicles and fleet drivers. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Phone of the signed-in user in every test, also the owner of seeded records and part of
     * expected stored values.
     */
    static final String LEADER = "13800000002";
    private final AppRunner app = new AppRunner();
    private PlatformServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Server from AppRunner for this test; its tables are read to check what the app sent.
        server = AppRunner.server();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** A request to the stand-in as another client (the set-up of records), its JSON answer. */
    static JSONObject call(PlatformServer server, String path, String... kv) throws Exception {
        // Pairs in kv become the query: ("a", "1", "b", "x y") gives ?a=1&b=x+y; values are UTF-8
        // URL-encoded, names are not, and an odd count fails at kv[i + 1].
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return new JSONObject(AppRunner.fetch(server.url() + path + q, null));
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Picks the first entry of the wheel dialog that the click opens, once the screen has loaded its entries. */
    private void pickWheel(Activity a, int id) {
        // The click is repeated in each round, so a click made before the entries were there does
        // not leave the wait without a dialog; the wait ends once a dialog with a confirm button
        // shows.
        assertTrue(app.runUntil(() -> {
            a.findViewById(id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_confirm) != null;
        }, 20));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** Taps the item of the item-name dialog that the click opened. */
    private void pickItem(Activity a, int id, String item) {
        a.findViewById(id).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Entries compare by their trimmed text.
            if (item.equals(String.valueOf(grid.getAdapter().getItem(i)).trim())) {
                // No row view is needed; position and id are both i.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Hands the finished screen's result back to the screen that started it, as Android does. */
    private void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The caller's next started-for-result intent is taken as the request, so results must be
        // returned in the order the screens were opened.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Lets the screen draw frames as a display would (Robolectric draws none), so that animations run. */
    private void frames(View root, int n) {
        // At least 1 by 1, because Bitmap.createBitmap rejects a zero size before layout.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            // Each frame advances the main looper 16 ms and then draws, and drawing calls each
            // view's computeScroll, so scroller motion moves one step per frame.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private void startFleetService() {
        ctx.startService(new Intent(ctx, GetFleetService.class));
        // Waits until the service has written a non-empty AccounIncome preference before any
        // screen opens.
        assertTrue(app.runUntil(() -> !((String) SPUtils.get(ctx, "AccounIncome", "")).isEmpty(), 20));
    }

    @Test
    public void recordedItemChangesTheCurrentBill() throws Exception {
        AppRunner.storeUser(LEADER);
        startFleetService();
        MyAccountActivity account = app.launch(new Intent(ctx, MyAccountActivity.class));
        // The loading mask goes once the screen has its data; with nothing recorded the title row
        // stays hidden.
        assertTrue(app.runUntil(() -> account.findViewById(R.id.LoadingMaskView).getVisibility() == View.GONE, 20));
        assertEquals(View.GONE, account.findViewById(R.id.LinearTitleView).getVisibility());

        account.findViewById(R.id.operatingStarts).performClick();
        AccounStartActivity start = app.await(AccounStartActivity.class);
        pickWheel(start, R.id.VehicleNumber);
        assertEquals("陕A12345", text(start, R.id.VehicleNumber));
        pickItem(start, R.id.selectProject, "卸货");
        // This item shows the layout holding solidKnot.
        assertEquals(View.VISIBLE, start.findViewById(R.id.solidKnotLayout).getVisibility());
        type(start, R.id.to, "西安灞桥");
        type(start, R.id.tonnage, "30");
        // the date picker: a tap on the row above the middle of the day wheel picks the day before
        start.findViewById(R.id.time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View day = picker.findViewById(R.id.day);
        assertTrue(app.runUntil(() -> day.getHeight() > 0, 5));
        long now = android.os.SystemClock.uptimeMillis();
        // A seventh of the view's height above the middle; down and up at one spot within 50 ms
        // make a tap.
        float y = day.getHeight() / 2f - day.getHeight() / 7f;
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The expected day is one back, except on the 1st, where it stays today; MONTH counts from
        // 0, hence the + 1 below.
        c.add(java.util.Calendar.DAY_OF_MONTH, c.get(java.util.Calendar.DAY_OF_MONTH) == 1 ? 0 : -1);
        String picked = c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-"
                + c.get(java.util.Calendar.DAY_OF_MONTH) + " " + c.get(java.util.Calendar.HOUR_OF_DAY) + "时";
        // Sixty 16 ms frames give the tap's scroll and the snap after it time to finish before set
        // is pressed.
        frames(picker.getWindow().getDecorView(), 60);
        picker.findViewById(R.id.set).performClick();
        assertEquals(picked, text(start, R.id.time));
        start.findViewById(R.id.button).performClick();
        assertEquals("请输入实收金额", AppRunner.toast());
        // A refused submit sends nothing to the server.
        assertTrue(server.table("accountings").isEmpty());

        type(start, R.id.solidKnot, "3000");
        type(start, R.id.arrears, "600");
        start.findViewById(R.id.textImageView).performClick();
        AppRunner.pickPhoto(start, AppRunner.photo("receipt.png"));
        start.findViewById(R.id.button).performClick();
        assertTrue(app.runUntil(() -> start.isFinishing(), 20));
        assertEquals("记账成功...", AppRunner.toast());
        returnResult(account, start);
        assertTrue(app.runUntil(() -> account.findViewById(R.id.LinearTitleView).getVisibility() == View.VISIBLE, 20));
        assertEquals("陕A12345", text(account, R.id.title));
        // 3000 received plus 600 receivable gives 3600.
        assertEquals("￥3600.00", text(account, R.id.profits));
        assertEquals("收入:3600.00", text(account, R.id.income));
        assertEquals("应收：600.00 实收:3000.00", text(account, R.id.AccountsReceivable));
        assertEquals("账务明细(共1笔)", text(account, R.id.listCount));
        Map<String, Object> item = server.table("accountings").get(0);
        assertEquals("卸货", item.get("type"));
        assertEquals("西安灞桥", item.get("target"));
        // Removing the commas leaves one uploaded name, which the server must then serve.
        String image = ((String) item.get("images")).replace(",", "");
        assertTrue(image.startsWith("example_driver_bill_" + LEADER));
        assertEquals(200, ((HttpURLConnection) new URL(server.url() + "/" + image).openConnection()).getResponseCode());
    }

    @Test
    public void endedBillListsWithItsItemsAndDebtsCanBeRepaid() throws Exception {
        AppRunner.storeUser(LEADER);
        // Two items seeded on one vehicle: one with money 1000 and debt 200, one with money 3000.
        call(server, "/service/addAccount", "phone", LEADER, "vehicle", "陕A67890", "type", "装货", "state", "2",
                "money", "1000", "debt", "200", "payType", "现金", "start", "神木", "target", "西安");
        call(server, "/service/addAccount", "phone", LEADER, "vehicle", "陕A67890", "type", "卸货", "state", "1",
                "money", "3000", "payType", "银行卡", "target", "西安");
        startFleetService();
        MyAccountActivity account = app.launch(new Intent(ctx, MyAccountActivity.class));
        assertTrue(app.runUntil(() -> account.findViewById(R.id.LinearTitleView).getVisibility() == View.VISIBLE, 20));
        // 1800 = 3000 - 1000 - 200.
        assertEquals("￥1800.00", text(account, R.id.profits));
        assertEquals("实付:1000.00 应付:200.00", text(account, R.id.ToCopeWith));

        // repay the open debt: the debt offered is the one recorded, the amount is capped by it
        account.findViewById(R.id.operatingStarts).performClick();
        AccounStartActivity start = app.await(AccounStartActivity.class);
        assertEquals("陕A67890", text(start, R.id.VehicleNumber));
        ((android.widget.RadioButton) start.findViewById(R.id.radioButtonSpending)).setChecked(true);
        pickItem(start, R.id.selectProject, "还欠款");
        pickWheel(start, R.id.debtObject);
        // The amount filled in is the seeded debt.
        assertEquals("200.00", text(start, R.id.solidKnot));
        start.findViewById(R.id.button).performClick();
        assertTrue(app.runUntil(() -> start.isFinishing(), 20));
        returnResult(account, start);
        // Repaying moves the 200 from payable to paid and leaves the profit unchanged.
        assertTrue(app.runUntil(() -> text(account, R.id.ToCopeWith).equals("实付:1200.00 应付:0.00"), 20));
        assertEquals("￥1800.00", text(account, R.id.profits));

        // end the bill; it lists among all bills, and its items in its detail
        account.findViewById(R.id.operatingOvers).performClick();
        // Confirms the end-bill dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> account.isFinishing(), 20));
        assertEquals("结束记账成功...", AppRunner.toast());
        AllAccounActivity all = app.launch(new Intent(ctx, AllAccounActivity.class));
        ListView list = (ListView) all.findViewById(R.id.listView);
        // Waits for a row beyond the header and footer views.
        assertTrue(app.runUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 20));
        assertEquals("余额：1800.00元", text(all, R.id.theBalanceOf));
        // First data row, built straight from the adapter.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("1800.00元", ((TextView) row.findViewById(R.id.money)).getText().toString());
        row.findViewById(R.id.linearLayout).performClick();
        AccounDetailActivity detail = app.await(AccounDetailActivity.class);
        assertEquals("陕A67890", text(detail, R.id.title));
        // Three items: the two seeded and the repayment.
        assertTrue(app.runUntil(() -> text(detail, R.id.listCount).equals("账务明细(共3笔)"), 20));
        assertEquals("￥1800.00", text(detail, R.id.profits));
    }

    @Test
    public void pullingTheBillDetailDownShowsItsItemsAnew() throws Exception {
        AppRunner.storeUser(LEADER);
        call(server, "/service/addAccount", "phone", LEADER, "vehicle", "陕A67890", "type", "装货", "state", "2",
                "money", "1000", "start", "神木", "target", "西安");
        Intent open = new Intent(ctx, AccounDetailActivity.class);
        // The billNo of the bill the seeded item created on the server.
        open.putExtra("billNo", (String) server.table("bills").get(0).get("billNo"));
        AccounDetailActivity detail = app.launch(open);
        ListView list = (ListView) detail.findViewById(R.id.listView);
        assertTrue(app.runUntil(() -> AppRunner.count(list) == 1, 20));
        // an item recorded meanwhile shows once the driver pulls the list down
        call(server, "/service/addAccount", "phone", LEADER, "vehicle", "陕A67890", "type", "卸货", "state", "1",
                "money", "3000", "target", "西安");
        // A drag from y 0 to 400 in 50 pixel steps: a down, seven moves, then an up.
        for (int y = 0; y <= 400; y += 50) {
            int action = y == 0 ? android.view.MotionEvent.ACTION_DOWN : y == 400 ? android.view.MotionEvent.ACTION_UP
                    : android.view.MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 100, y, 0));
        }
        assertTrue(app.runUntil(() -> text(detail, R.id.listCount).equals("账务明细(共2笔)"), 20));
        assertEquals(2, AppRunner.count(list));
    }

    @Test
    public void loneDecimalPointAsPriceIsNoPrice() throws Exception {
        AppRunner.storeUser(LEADER);
        startFleetService();
        AccounStartActivity start = app.launch(new Intent(ctx, AccounStartActivity.class));
        pickWheel(start, R.id.VehicleNumber);
        ((android.widget.RadioButton) start.findViewById(R.id.radioButtonSpending)).setChecked(true);
        pickItem(start, R.id.selectProject, "装货");
        type(start, R.id.from, "神木");
        type(start, R.id.to, "西安");
        type(start, R.id.tonnage, "30");
        type(start, R.id.pick, ".");
        // A lone point gives no total and counts as no price.
        assertEquals("", text(start, R.id.totalMoney));
        start.findViewById(R.id.button).performClick();
        assertEquals("请输入实收金额", AppRunner.toast());
        type(start, R.id.pick, "100");
        // 100 times the tonnage of 30.
        assertEquals("3000.00", text(start, R.id.totalMoney));
        start.findViewById(R.id.button).performClick();
        assertTrue(app.runUntil(() -> start.isFinishing(), 20));
        assertEquals(100.0, ((Number) server.table("accountings").get(0).get("price")).doubleValue(), 0.001);
    }

    @Test
    public void otherRecordingScreenRecordsAnItem() throws Exception {
        AppRunner.storeUser(LEADER);
        startFleetService();
        NewAccounStartActivity start = app.launch(new Intent(ctx, NewAccounStartActivity.class));
        pickWheel(start, R.id.VehicleNumber);
        pickItem(start, R.id.selectProject, "代收货款");
        start.findViewById(R.id.button).performClick();
        assertEquals("请输入实收金额", AppRunner.toast());
        type(start, R.id.solidKnot, "800");
        start.findViewById(R.id.button).performClick();
        assertTrue(app.runUntil(() -> start.isFinishing(), 20));
        Map<String, Object> item = server.table("accountings").get(0);
        assertEquals("代收货款", item.get("type"));
        assertEquals(800.0, ((Number) item.get("money")).doubleValue(), 0.001);
    }

    @Test
    public void leaderAddsAndDeletesAFleetVehicle() throws Exception {
        AppRunner.storeUser(LEADER);
        FleetFragmentActivity fleet = app.launch(new Intent(ctx, FleetFragmentActivity.class));
        ListView vehicles = (ListView) fleet.findViewById(R.id.ListView);
        // The leader starts with two vehicles.
        assertTrue(app.runUntil(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 2, 20));

        fleet.findViewById(R.id.button).performClick();
        VehicleAuthenticationActivity add = app.await(VehicleAuthenticationActivity.class);
        type(add, R.id.vehicle_Authentication_jiaumber, "LFWADRJF1J1000009");
        add.findViewById(R.id.vehicle_Authentication_button).performClick();
        // A vehicle without its number is refused.
        assertEquals("请输入车牌号", AppRunner.toast());
        type(add, R.id.vehicle_Authentication_number, "陕K55555");
        add.findViewById(R.id.vehicle_Authentication_car_sample).performClick();
        AppRunner.pickPhoto(add, AppRunner.photo("licence.png"));
        add.findViewById(R.id.vehicle_Authentication_button).performClick();
        assertTrue(app.runUntil(() -> add.isFinishing(), 20));
        assertEquals("车辆添加成功，请勿重复添加", AppRunner.toast());
        // The new vehicle is the third row, owned by the leader, with its licence picture.
        Map<String, Object> v = server.table("vehicles").get(2);
        assertEquals("陕K55555", v.get("number"));
        assertEquals(LEADER, v.get("ownerPhone"));
        assertNotNull(server.table("vehicles").get(2).get("licensePic"));
        returnResult(fleet, add);
        // Looked up again after the result; it must now hold three rows.
        ListView refreshed = (ListView) fleet.findViewById(R.id.ListView);
        assertTrue(app.runUntil(() -> refreshed.getAdapter() != null && refreshed.getAdapter().getCount() == 3, 20));

        // open the new vehicle: its bills, then delete it
        refreshed.getAdapter().getView(2, null, refreshed).findViewById(R.id.item).performClick();
        VehicleAuthenticationActivity detail = app.await(VehicleAuthenticationActivity.class);
        assertEquals("陕K55555", text(detail, R.id.vehicle_Authentication_number));
        detail.findViewById(R.id.vehicleAccount).performClick();
        AllAccounActivity bills = app.await(AllAccounActivity.class);
        // Its bills open filtered by its number.
        assertEquals("陕K55555", bills.getIntent().getStringExtra("vehicle"));
        detail.findViewById(R.id.delete_vehicle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> detail.isFinishing(), 20));
        assertEquals("删除成功！", AppRunner.toast());
        // Deleting leaves the two vehicles from before.
        assertEquals(2, server.table("vehicles").size());
    }

    /**
     * View of the first FleetDriverFragment that has one, or null while the tab is not built.
     */
    private View driverTab(FleetFragmentActivity fleet) {
        for (android.support.v4.app.Fragment f : fleet.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.draverel.driver.ui.fleet.FleetDriverFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private ListView driverList(FleetFragmentActivity fleet) {
        return driverTab(fleet) == null ? null : (ListView) driverTab(fleet).findViewById(R.id.ListView);
    }

    private int rows(ListView list) {
        // -1 while the list or its adapter is missing, so waits on a count keep waiting.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void leaderAddsAndUnbindsAFleetDriver() throws Exception {
        AppRunner.storeUser(LEADER);
        FleetFragmentActivity fleet = app.launch(new Intent(ctx, FleetFragmentActivity.class));
        // Switches to the driver tab, which begins with one driver.
        fleet.findViewById(R.id.driver).performClick();
        assertTrue(app.runUntil(() -> rows(driverList(fleet)) == 1, 20));

        driverTab(fleet).findViewById(R.id.button).performClick();
        DriverAuthenticationActivity add = app.await(DriverAuthenticationActivity.class);
        type(add, R.id.driver_authen_name, "赵师傅");
        type(add, R.id.driver_authen_phone, "13800000003");
        add.findViewById(R.id.driver_Authentication_button).performClick();
        // A driver without a licence photo is refused.
        assertEquals("请上传驾驶证照片！", AppRunner.toast());
        add.findViewById(R.id.fleet_autentication_driver_sample).performClick();
        AppRunner.pickPhoto(add, AppRunner.photo("driving.png"));
        add.findViewById(R.id.driver_Authentication_button).performClick();
        assertTrue(app.runUntil(() -> add.isFinishing(), 20));
        assertEquals("司机添加成功，请勿重复提交！", AppRunner.toast());
        // The new driver is the third user, bound to the leader.
        Map<String, Object> driver = server.table("users").get(2);
        assertEquals(LEADER, driver.get("fleetOwnerPhone"));
        assertTrue(((String) driver.get("licensePic")).startsWith("fleet_driver_"));
        returnResult(fleet, add);
        assertTrue(app.runUntil(() -> rows(driverList(fleet)) == 2, 20));

        // open the new driver: the driver's bills, then unbind the driver
        ListView list = driverList(fleet);
        // Row 1 is the new driver.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item).performClick();
        DriverAuthenticationActivity detail = app.await(DriverAuthenticationActivity.class);
        assertEquals("13800000003", text(detail, R.id.driver_authen_phone));
        detail.findViewById(R.id.Accounting).performClick();
        AllAccounActivity bills = app.await(AllAccounActivity.class);
        assertEquals("13800000003", bills.getIntent().getStringExtra("driverPhone"));
        detail.findViewById(R.id.driver_authen_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> detail.isFinishing(), 20));
        assertEquals("删除成功！", AppRunner.toast());
        // Unbinding clears the leader's phone from the driver's record read earlier.
        assertEquals("", driver.get("fleetOwnerPhone"));
    }
}

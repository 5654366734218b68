/*
 * Drives the older dispatch screens, their background services and their broadcast receivers end
 * to end under Robolectric, checking each step both on screen and in the tables of the
 * PlatformServer that AppRunner.server() provides. Each test stores a logged-in user through
 * AppRunner, launches screens with start() or app.launch(), clicks real views, and polls with
 * app.runUntil until the asynchronous work lands. setUp clears the locally saved push goods and
 * the UserManager preferences so that no test sees another's duty date, areas or filters. Helpers
 * such as onDuty(), grabbed() and currentOrder() set up or read server state directly without
 * going through the screens.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.activities.ApplingActivity;
import com.draverel.driver.activities.ApplingListActivity;
import com.draverel.driver.activities.CompletionOfLoadingActivity;
import com.draverel.driver.activities.MainActivity;
import com.draverel.driver.activities.OrderDetailActivity;
import com.draverel.driver.activities.OrderFinishActivity;
import com.draverel.driver.activities.PushFilterActivity;
import com.draverel.driver.activities.PushGoodsDetailActivity;
import com.draverel.driver.activities.QiangOrderActivity;
import com.draverel.driver.activities.ReceivedCodeActivity;
import com.draverel.driver.activities.ReceivedCodeAuthActivity;
import com.draverel.driver.activities.StartApplyActivity;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.service.KamoInitDataService;
import com.draverel.driver.service.UpLoadLocationService;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import platform.PlatformServer;

/** The old generation's dispatch flow, old order screens and background parts. */
@RunWith(RobolectricTestRunner.class)
public class OldDispatchTest {
    /**
     * One AppRunner per test instance; it tracks the foreground activity as app.current, which
     * most waits below compare against.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;
    /**
     * Application context shared by the database helpers, service starts, broadcasts and
     * Robolectric shadows in every test.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Re-read before each test, so the tables asserted on belong to the current run.
        server = AppRunner.server();
        // Locally stored push goods would otherwise carry into the list, speech and badge tests
        // and change their row counts.
        XUtilsDBUtils.getDBUtils(context).delAll(KamoPushGoods.class);
        // Blanks every UserManager preference the duty, filter and location tests read, so the
        // week check, the saved-area tags and the filter assertions start from nothing.
        UserManager.getInstance().setApplyDate("");
        UserManager.getInstance().setLocation("");
        UserManager.getInstance().setFromLocation("");
        UserManager.getInstance().setSavedFilters("");
    }

    /** User 1 on duty, as /push/startApply records it. */
    private void onDuty() {
        // Inserted straight into the duties table, skipping the duty screen, for tests that only
        // need the driver already on duty; the location stays empty.
        Map<String, Object> duty = new java.util.LinkedHashMap<>();
        duty.put("userId", 1L);
        duty.put("date", "2099-01-01");
        duty.put("location", "");
        server.table("duties").add(duty);
    }

    private <T extends Activity> T start(Class<T> cls, Bundle extras) {
        // Extras are attached only when given, so a null Bundle launches the screen with a bare
        // intent.
        Intent intent = new Intent(context, cls);
        if (extras != null) intent.putExtras(extras);
        return app.launch(intent);
    }

    /** The "object" of the stand-in's JSON answer at path. */
    private static Object json(PlatformServer server, String path) throws Exception {
        // Parses the body as a JSON object and returns only its "object" entry, which is null when
        // the answer has none.
        return JSON.parseObject(AppRunner.fetch(server.url() + path, null)).get("object");
    }

    /** The driver's current order as the order screens get it from the server. */
    private OrderDetailVo currentOrder(String userId) throws Exception {
        // Asks the server for user's ongoing order; a null object means no current order and is
        // returned unchanged.
        Object o = json(server, "/order/driverGoingOrderGet?user_id=" + userId);
        // The untyped fastjson value is written back to a JSON string and parsed again to get a
        // typed OrderDetailVo that can be put into a Bundle as Serializable.
        return o == null ? null : JSON.parseObject(JSON.toJSONString(o), OrderDetailVo.class);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Builds the row view from the adapter and fires the list's item-click listener with the
        // position doubling as the id, which is the path a real tap takes; the raw adapter
        // position is used, so header rows count.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    /**
     * Full happy path from the home screen: going on duty for tomorrow in one area, receiving a
     * pushed goods dialog, opening it and grabbing it.
     */
    @Test
    public void driverGoesOnDutyReceivesPushedGoodsAndGrabsOne() throws Exception {
        AppRunner.storeUser("13800000001");
        MainActivity main = start(MainActivity.class, null);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.empty).getVisibility()); // no "暂无货源" on the home screen
        main.findViewById(R.id.main_button_dispatch).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof StartApplyActivity, 10));
        StartApplyActivity apply = (StartApplyActivity) app.current;

        // tomorrow, and 北京市 as the area
        ((ViewGroup) apply.findViewById(R.id.dayItem1)).getChildAt(0).performClick();
        // The last tag in the grid opens the area picker popup; its first province and first city
        // are then chosen.
        GridView tags = apply.findViewById(R.id.tagGridView);
        clickItem(tags, tags.getAdapter().getCount() - 1);
        PopupWindow popup = shadowOf(context).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickItem((ListView) popup.getContentView().findViewById(R.id.provinceList), 0);
        clickItem((ListView) popup.getContentView().findViewById(R.id.cityList), 0);
        // The picked area is saved to preferences as a comma-terminated code list before
        // submitting.
        assertEquals("1101,", UserManager.getInstance().getLocation());
        apply.findViewById(R.id.submitButton).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof ApplingActivity, 20));
        // Tomorrow is computed the same way as the screen does and formatted as yyyy-MM-dd with
        // Locale.CHINA, so the stored duty date can be compared as a string.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Map<String, Object> duty = record("duties", "userId", 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()), duty.get("date"));
        assertEquals("1101,", duty.get("location"));

        // PushGoodsService polls: the open goods is pushed and shown on the waiting screen
        ApplingActivity appling = (ApplingActivity) app.current;
        // Waits for a showing dialog that has the push detail button, so an unrelated loading
        // dialog does not satisfy the wait.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.push_goods_dialog_detail) != null
                && ShadowDialog.getLatestDialog().isShowing(), 30));
        Dialog push = ShadowDialog.getLatestDialog();
        // The expected route joins a fixed origin with the receiving city read from goods 1 on the
        // server, so the check follows whatever that record holds.
        assertEquals("神木市 → " + ((Map<?, ?>) record("goods", "id", 1).get("receiveAddress")).get("city"),
                ((TextView) push.findViewById(R.id.push_goods_dialog_route)).getText().toString());
        push.findViewById(R.id.push_goods_dialog_detail).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PushGoodsDetailActivity, 10));
        assertEquals("陕西省西安市灞桥区灞桥热电厂",
                ((TextView) app.current.findViewById(R.id.textView_push_detail_goods_to_content)).getText().toString());
        // Grabbing on the detail screen creates the order; the asserts below check it is in state
        // 3, that goods 1 has one load fewer (5 left) and that the user's working state becomes 1.
        app.current.findViewById(R.id.button_push_detail_goods_grab_secondary).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrderDetailActivity, 20));
        Map<String, Object> order = record("orders", "goodsId", 1);
        assertEquals(3, ((Number) order.get("state")).intValue());
        assertEquals(5L, ((Number) record("goods", "id", 1).get("remainderNumbers")).longValue());
        assertEquals(Integer.valueOf(1), UserAccount.getInstance().getUser().getWorkingState());
        // The screen prefixes the server's order number with "D".
        assertEquals("D" + order.get("orderNo"),
                ((TextView) app.current.findViewById(R.id.order_details_order_no_text)).getText().toString());
        assertTrue(appling != null);
        // the grab list shows the pushed goods, whatever areas the duty covers
        app.current.findViewById(R.id.order_detail_top_bar_to_qiang_order_text).performClick();
        ListView grab = app.await(QiangOrderActivity.class).findViewById(R.id.goods_list_main_activity);
        assertTrue(app.runUntil(() -> AppRunner.count(grab) > 0, 10));
    }

    /**
     * Covers the path where goods arrive while no list is in front: the service raises
     * notification 111 whose tap opens the goods list.
     */
    @Test
    public void pushWhileTheListIsAwayIsANotificationThatOpensTheList() throws Exception {
        AppRunner.storeUser("13800000001");
        onDuty();
        ((com.draverel.driver.application.KamoApplication) context).setLoginCode(302);
        // The service is started by hand after the login code is set on the application and the
        // duty row exists, so its polling finds an on-duty driver.
        context.startService(new Intent(context, com.draverel.driver.service.PushGoodsService.class));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.runUntil(() -> shadowOf(nm).getNotification(111) != null, 30));
        Notification n = shadowOf(nm).getNotification(111);
        // The PendingIntent's saved intent is read from its shadow and launched directly, standing
        // in for a tap on the notification.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ApplingListActivity.class.getName(), open.getComponent().getClassName());
        ApplingListActivity list = app.launch(open);
        ListView goods = list.findViewById(R.id.main_list_view);
        assertEquals(1, goods.getAdapter().getCount());
        // Clicks the row view itself rather than using an item click, so the row's own click
        // listener opens the detail screen.
        goods.getAdapter().getView(0, null, goods).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PushGoodsDetailActivity, 10));
        assertEquals("煤炭", ((TextView) app.current.findViewById(R.id.textView_push_detail_goods_type_content)).getText().toString());
    }

    /**
     * A stored push goods whose receive time is one year back must be dropped when the list opens.
     */
    @Test
    public void goodsPushedOnThisDayAYearAgoLeaveTheList() throws Exception {
        AppRunner.storeUser("13800000001");
        // The server's goods 1 is turned into a Goods bean through a JSON round trip and wrapped
        // as a KamoPushGoods, as a push would store it.
        KamoPushGoods old = new KamoPushGoods(JSON.parseObject(JSON.toJSONString(record("goods", "id", 1)), Goods.class));
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        old.setReceiveTime(yearAgo.getTime());
        old.setShowTag(7);
        XUtilsDBUtils.getDBUtils(context).saveObj(old);
        ApplingListActivity list = start(ApplingListActivity.class, null);
        // The empty view shows and the local table holds no rows, so the list deletes the stale
        // entry rather than just hiding it.
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.main_empty_view).getVisibility());
        assertEquals(0, XUtilsDBUtils.getDBUtils(context).queryAll(KamoPushGoods.class).size());
    }

    /**
     * Reopening the duty screen shows the saved area codes as named tags, and a saved date eight
     * days ahead is refused on submit.
     */
    @Test
    public void reopenedDutyScreenNamesTheSavedAreasAndRefusesADateBeyondAWeek() throws Exception {
        AppRunner.storeUser("13800000001");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_YEAR, 8);
        // Eight days from today is written in the same yyyy-MM-dd format the screen reads back.
        UserManager.getInstance().setApplyDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(later.getTime()));
        UserManager.getInstance().setLocation("6108,6106,");
        StartApplyActivity apply = start(StartApplyActivity.class, null);
        GridView tags = apply.findViewById(R.id.tagGridView);
        assertEquals("榆林市 ×", ((TextView) tags.getAdapter().getView(0, null, tags)).getText().toString());
        assertEquals("延安市 ×", ((TextView) tags.getAdapter().getView(1, null, tags)).getText().toString());
        apply.findViewById(R.id.submitButton).performClick();
        // The refusal is only a toast: no duty row reaches the server and the screen stays in
        // front.
        assertTrue(app.toastIs("只能申请一周之内的日期"));
        assertNull(record("duties", "userId", 1));
        assertTrue(app.current instanceof StartApplyActivity);
    }

    /**
     * Grabbing goods 2 is answered with a refusal dialog and creates no order.
     */
    @Test
    public void grabOfGoodsAlreadyTakenIsRefused() throws Exception {
        AppRunner.storeUser("13800000001");
        Goods taken = JSON.parseObject(JSON.toJSONString(record("goods", "id", 2)), Goods.class);
        Bundle extras = new Bundle();
        // Goods 2 is handed to the detail screen under the extra key it reads, as a serialized
        // KamoPushGoods.
        extras.putSerializable("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING", new KamoPushGoods(taken));
        PushGoodsDetailActivity detail = start(PushGoodsDetailActivity.class, extras);
        detail.findViewById(R.id.button_push_detail_goods_grab_secondary).performClick();
        // the answer's dialog, not the loading one
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null, 20));
        assertEquals("手慢了，货源已被抢完",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // Only the seeded order remains in the orders table, so the refused grab added nothing.
        assertEquals(1, server.table("orders").size());
    }

    /** Grabs goods 1 for user 1 on the server and stores the order as the grab screen does. */
    private OrderDetailVo grabbed() throws Exception {
        // Grabs through the server API directly, not the screens, then stores the resulting
        // current order in UserManager where the order screens look for it.
        AppRunner.storeUser("13800000001");
        json(server, "/push/grabGoods?user_id=1&goods_no=G20190101001");
        AppRunner.storeUser("13800000001");
        OrderDetailVo order = currentOrder("1");
        UserManager.getInstance().setOrderDetail(order);
        return order;
    }

    /**
     * Cancelling from the order detail confirms in a dialog, returns to the grab list, and undoes
     * the grab on the server.
     */
    @Test
    public void driverCancelsTheOrderAndIsBackToGrabbing() throws Exception {
        OrderDetailVo order = grabbed();
        Bundle extras = new Bundle();
        extras.putSerializable("ORDER_MAIN_ACTIVITY_BUNDLE", order);
        OrderDetailActivity detail = start(OrderDetailActivity.class, extras);
        detail.findViewById(R.id.order_details_left_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof QiangOrderActivity, 20));
        // After the cancel the order is in state 6, goods 1 is back to 6 remaining (the grab had
        // taken it to 5), and the working state is 3.
        assertEquals(6, ((Number) record("orders", "id", order.getOrder().getId()).get("state")).intValue());
        assertEquals(6L, ((Number) record("goods", "id", 1).get("remainderNumbers")).longValue());
        assertEquals(Integer.valueOf(3), UserAccount.getInstance().getUser().getWorkingState());
    }

    /**
     * Walks an order from loading through delivery: the loading amount moves it to state 4 and the
     * right receipt code moves it to state 5.
     */
    @Test
    public void loadingThenReceiptCodeFinishTheOrder() throws Exception {
        OrderDetailVo order = grabbed();
        Bundle extras = new Bundle();
        extras.putSerializable("ORDER_MAIN_ACTIVITY_BUNDLE", order);
        OrderDetailActivity detail = start(OrderDetailActivity.class, extras);
        detail.findViewById(R.id.order_details_right_button).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof CompletionOfLoadingActivity, 10));
        Activity loading = app.current;
        ((EditText) loading.findViewById(R.id.completion_input_load)).setText("31.5");
        // Confirming loading returns to a fresh OrderDetailActivity, so the wait requires an
        // instance other than the first one.
        loading.findViewById(R.id.completion_btn_confirm).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrderDetailActivity && app.current != detail, 20));
        Map<String, Object> o = record("orders", "id", order.getOrder().getId());
        assertEquals(4, ((Number) o.get("state")).intValue());
        assertEquals(31.5, ((Number) o.get("loadingNumber")).doubleValue(), 0.001);

        // at delivery: a wrong receipt code, then the right one
        Bundle code = new Bundle();
        // The receipt-code screen is fed the current order as the server now reports it, after
        // loading.
        code.putSerializable("ORDER_RECEIVED_RECIEVED_CODE", currentOrder("1"));
        ReceivedCodeActivity received = start(ReceivedCodeActivity.class, code);
        String right = (String) o.get("identifyCode");
        ((EditText) received.findViewById(R.id.code_edit_text_received_code_activity)).setText(right.equals("0000") ? "1111" : "0000");
        // The wrong code is built from the right one: 1111 if the right code is 0000, otherwise
        // 0000, so the two never match.
        received.findViewById(R.id.submit_button_received_code_activity).performClick();
        assertTrue(app.toastIs("收货码错误"));
        ((EditText) received.findViewById(R.id.code_edit_text_received_code_activity)).setText(right);
        received.findViewById(R.id.submit_button_received_code_activity).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof ReceivedCodeAuthActivity, 20));
        // Reads the map fetched before delivery, so this check depends on record handing back the
        // table's own entry.
        assertEquals(5, ((Number) o.get("state")).intValue());
        // rating the shipper goes on in the live appraise screen, with this order
        app.current.findViewById(R.id.appraise_auth_button_received_code_auth_activity).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof com.draverel.driver.ui.appraise.AppraiseActivity, 10));
    }

    /**
     * Invalid and overloaded amounts are stopped on the loading screen before anything is sent.
     */
    @Test
    public void overloadIsWarnedBeforeItIsSubmitted() throws Exception {
        OrderDetailVo order = grabbed();
        Bundle extras = new Bundle();
        extras.putSerializable("COMPLETION_ACTIVITY_BUNDLE_CODE", order);
        CompletionOfLoadingActivity loading = start(CompletionOfLoadingActivity.class, extras);
        // a lone decimal point is no load: asked again, nothing sent
        ((EditText) loading.findViewById(R.id.completion_input_load)).setText(".");
        // A lone "." is rejected with a toast before any request.
        loading.findViewById(R.id.completion_btn_confirm).performClick();
        assertTrue(app.toastIs("请输入实际载货量"));
        ((EditText) loading.findViewById(R.id.completion_input_load)).setText("50");
        // 50 is above the order's load, so a warning dialog appears and the order stays in state 3
        // until the driver confirms.
        loading.findViewById(R.id.completion_btn_confirm).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("您已超载，请注意安全!", ((TextView) warn.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(3, ((Number) record("orders", "id", order.getOrder().getId()).get("state")).intValue());
        warn.findViewById(R.id.dialog_bt_confirm).performClick();
        // The state is compared through its string form, so an Integer or Long 4 both pass.
        assertTrue(app.runUntil(() -> "4".equals(String.valueOf(record("orders", "id", order.getOrder().getId()).get("state"))), 20));
    }

    /**
     * The old finished-orders screen lists server orders and opens the seeded one by its number.
     */
    @Test
    public void finishedOrdersAreListedAndOpenTheirDetail() throws Exception {
        AppRunner.storeUser("13800000001");
        OrderFinishActivity list = start(OrderFinishActivity.class, null);
        ListView orders = list.findViewById(R.id.order_finsih_listview);
        // More than one row is needed because row 0 is the header, so the first order sits at
        // position 1.
        assertTrue(app.runUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1, 20));
        // the list's pull-down header is row 0
        clickItem(orders, 1);
        assertTrue(app.runUntil(() -> app.current instanceof OrderDetailActivity, 10));
        assertEquals("D2018122000001",
                ((TextView) app.current.findViewById(R.id.order_details_order_no_text)).getText().toString());
    }

    /**
     * Counts server goods with a positive remainderNumbers; fully taken goods are left out, which
     * is the number of rows the grab list should show.
     */
    private int openGoods() {
        int open = 0;
        for (Map<String, Object> g : server.table("goods")) {
            open += ((Number) g.get("remainderNumbers")).intValue() > 0 ? 1 : 0;
        }
        return open;
    }

    /**
     * On duty, the grab list shows exactly the open goods; stopping work and confirming ends the
     * duty on the server.
     */
    @Test
    public void grabListShowsTheOpenGoodsAndStopWorkEndsDuty() throws Exception {
        AppRunner.storeUser("13800000001");
        onDuty();
        Bundle extras = new Bundle();
        extras.putInt("TAG_ACTIVITY_LOGIN_STRING", 7);
        QiangOrderActivity grab = start(QiangOrderActivity.class, extras);
        ListView goods = grab.findViewById(R.id.goods_list_main_activity);
        // Waits for the adapter count to equal the open goods count, not just for any rows.
        assertTrue(app.runUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == openGoods(), 20));
        String rows = "";
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            // Each row's text is joined, one line per row, and used as the failure message, so a
            // missing route shows what was listed.
            rows += ((TextView) goods.getAdapter().getView(i, null, goods)).getText() + "\n";
        }
        assertTrue(rows, rows.contains("【优质货源】神木市 → 西安市"));
        grab.findViewById(R.id.finish_button_main_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof MainActivity, 20));
        assertNull(record("duties", "userId", 1));
    }

    /**
     * Choosing an origin tag and a destination from the popup saves both on the user record when
     * the filter query is sent.
     */
    @Test
    public void pushFilterIsSavedWithTheChosenPlaces() throws Exception {
        AppRunner.storeUser("13800000001");
        Bundle extras = new Bundle();
        extras.putInt("TAG_ACTIVITY_QIANG_ORDER_STRING", 24);
        PushFilterActivity filter = start(PushFilterActivity.class, extras);
        GridView from = filter.findViewById(R.id.gridView_push_filter_type);
        // Waits for the origin grid to load exactly one choice, which is then clicked.
        assertTrue(app.runUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() == 1, 20));
        from.getAdapter().getView(0, null, from).performClick();
        GridView to = filter.findViewById(R.id.gridView_push_filter_from);
        clickItem(to, 0);
        PopupWindow popup = shadowOf(context).getLatestPopupWindow();
        clickItem((ListView) popup.getContentView().findViewById(R.id.listView_push_filter_popup_province), 0);
        clickItem((ListView) popup.getContentView().findViewById(R.id.listView_push_filter_popup_city), 0);
        filter.findViewById(R.id.button_push_filter_query).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof QiangOrderActivity, 20));
        Map<String, Object> user = record("users", "id", 1);
        // The saved places are comma-terminated name lists on the user record.
        assertEquals("榆林市,", user.get("pushFrom"));
        assertEquals("北京市,", user.get("pushTo"));
    }

    /**
     * Checks the init-data service started by the application and that running it fills the saved
     * filters.
     */
    @Test
    public void startUpDataServiceKeepsThePlacesGoodsLeaveFrom() {
        // KamoApplication starts the service by its action at every start
        Intent started = null;
        // Drains the queue of started services and keeps the last one with the init action; the
        // loop ends when the shadow returns null.
        for (Intent i; (i = shadowOf(context).getNextStartedService()) != null; ) {
            if ("com.draverel.service.KamoInitDataService".equals(i.getAction())) started = i;
        }
        assertNotNull(started);
        // Resolving the action through the package manager proves the manifest maps it to
        // KamoInitDataService.
        ResolveInfo info = context.getPackageManager().resolveService(started, 0);
        assertEquals(KamoInitDataService.class.getName(), info.serviceInfo.name);
        // The service is built and started manually with the captured intent, because Robolectric
        // records service starts without running them.
        Robolectric.buildService(KamoInitDataService.class, started).create().startCommand(0, 1);
        assertTrue(app.runUntil(() -> "榆林市,".equals(UserManager.getInstance().getSavedFilters()), 20));
    }

    /**
     * A pushed goods broadcast is read aloud once and marked, and the badge broadcast shows a
     * count of one.
     */
    @Test
    public void pushedGoodsAreReadAloudOnceAndCountOnTheBadge() throws Exception {
        Goods goods = JSON.parseObject(JSON.toJSONString(record("goods", "id", 1)), Goods.class);
        // Clearing system messages makes the badge count come from the single push goods alone.
        XUtilsDBUtils.getDBUtils(context).delAll(KamoMessage.class); // no unread system message
        XUtilsDBUtils.getDBUtils(context).saveObj(new KamoPushGoods(goods));
        context.sendBroadcast(new Intent("RECEIVER_ACTION_PUSH_GOODS").setPackage(context.getPackageName()));
        assertTrue(app.runUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null, 20));
        // the speech engine comes up
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The init listener stored on the shadow engine is fired by hand with SUCCESS, after which
        // the goods' speak text is the last spoken text and its stored isSpeak becomes 8.
        assertEquals(goods.getSpeakText(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        List<KamoPushGoods> rows = XUtilsDBUtils.getDBUtils(context).queryAll(KamoPushGoods.class);
        assertEquals(8, rows.get(0).getIsSpeak());

        // A second broadcast asks for the badge; notification 112 must carry number 1, the single
        // stored goods.
        context.sendBroadcast(new Intent("APP_ICON_MSG_NUM_RECEIVER_INTENT_ACTION").setPackage(context.getPackageName()));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.runUntil(() -> shadowOf(nm).getNotification(112) != null, 10));
        assertEquals(1, shadowOf(nm).getNotification(112).number);
    }

    /**
     * The boot broadcast starts the location upload service, which sends the last known GPS
     * position for user 1.
     */
    @Test
    public void atBootThePositionIsUploaded() throws Exception {
        AppRunner.storeUser("13800000001");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(108.94);
        here.setLatitude(34.26);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Drains services started earlier so the scan below sees only starts caused by the boot
        // broadcast.
        while (shadowOf(context).getNextStartedService() != null) { }
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        // Idling the main looper lets the boot receiver run before the started services are
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = null;
        for (Intent i; (i = shadowOf(context).getNextStartedService()) != null; ) {
            if ("com.draverel.service.UpLoadLocationService".equals(i.getAction())) started = i;
        }
        assertNotNull(started);
        assertEquals(UpLoadLocationService.class.getName(), context.getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(UpLoadLocationService.class, started).create().startCommand(0, 1);
        assertTrue(app.runUntil(() -> !server.table("locations").isEmpty(), 20));
        Map<String, Object> loc = server.table("locations").get(0);
        // Only latitude and user id are checked; the comparison allows a 1e-6 difference.
        assertEquals(34.26, ((Number) loc.get("lat")).doubleValue(), 1e-6);
        assertEquals(1L, ((Number) loc.get("userId")).longValue());
    }

    /**
     * The old main screen announces a release only once the server publishes a newer one.
     */
    @Test
    public void oldMainScreenAnnouncesOnlyANewerRelease() throws Exception {
        AppRunner.storeUser("13800000001");
        start(MainActivity.class, null);
        // The condition never holds, so this just lets pending work run until the wait times out;
        // its result is ignored.
        app.runUntil(() -> false, 2);
        assertFalse(AppRunner.toast().startsWith("发现新版本"));
        AppRunner.publishNewerRelease();
        start(MainActivity.class, null);
        assertTrue(app.toastIs("发现新版本 1.1"));
    }

    @Test
    public void unverifiedDriverIsSentToVerificationFromTheMainScreen() throws Exception {
        // A different stored account, which the dispatch button sends to identification through a
        // dialog instead of the duty screen.
        AppRunner.storeUser("13800000003");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_button_dispatch).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("亲，通过认证即可抢单，赶紧去认证吧！", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        d.findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof com.draverel.driver.activities.IdentificationActivity, 10));
    }

    @Test
    public void networkChangeKeepsTheLiveCaches() {
        com.draverel.driver.utils.ACache.get(context).put("PriceAllAddress", "{}");
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(context.getPackageName()));
        // As above, the wait only lets the receiver run.
        app.runUntil(() -> false, 1);
        assertEquals("{}", com.draverel.driver.utils.ACache.get(context).getAsString("PriceAllAddress"));
    }
}

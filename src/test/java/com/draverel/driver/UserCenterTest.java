/*
 * Robolectric tests that drive the driver app's user-centre screens against the PlatformServer
 * that AppRunner.server() returns. Each test edits server rows through record or server.table,
 * stores a user with AppRunner.storeUser, launches screens through the shared AppRunner and taps
 * views, then checks both what the screen shows and what the server's tables hold. Waits go
 * through app.runUntil, and idle() drains the main looper between taps that the screens take one
 * frame at a time. A stored user must be set before a screen is launched, because the screens read
 * that user when they open.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.message.KamoMessageActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.mywallet.KaBiActivity;
import com.draverel.driver.ui.setting.AgreementActivity;
import com.draverel.driver.ui.setting.AppGuideActivity;
import com.draverel.driver.ui.setting.FeedBackActivity;
import com.draverel.driver.ui.usercenter.CargoDataActivity;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.ui.usercenter.LookSmsActivity;
import com.draverel.driver.ui.usercenter.SettingActivity;
import com.draverel.driver.ui.usercenter.UserInfoSetActivity;
import com.draverel.driver.ui.welcome.ReceiveMsgActivity;
import com.draverel.driver.utils.Constants;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** Verification, messages, the avatar, cargo figures, registration codes and the service call, settings, and the carrier authorisation SMS. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * JUnit 4 builds a new test-class instance for each test, so each test gets its own AppRunner.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has the server and application context ready. Rows
        // changed through record(...).put take effect only if the change is made before the screen
        // that reads them is launched.
        server = AppRunner.server();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the text of a view by id. It throws if the view is absent or is not a TextView.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run what is due (the screen's buttons take one tap per frame). */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Asks the server for a file by name and returns the HTTP status. The tests use it to check
     * that an uploaded photo is now served, for example "paper3.png" giving 200.
     */
    private static int status(PlatformServer server, String path) throws Exception {
        return ((HttpURLConnection) new URL(server.url() + "/" + path).openConnection()).getResponseCode();
    }

    /** Types on the plate keyboard that the screen laid over itself, key by key. */
    private void typePlate(Activity a, String plate) {
        // The search starts at the content root because the keyboard is found by type, not by a
        // fixed id.
        KeyboardView kb = find((ViewGroup) a.findViewById(android.R.id.content));
        assertNotNull(kb);
        // Key coordinates only mean something after layout, so the test waits for a non-zero width
        // before it taps.
        assertTrue(app.runUntil(() -> kb.getWidth() > 0, 5));
        for (char c : plate.toCharArray()) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : kb.getKeyboard().getKeys()) {
                // The label must match the character exactly. If several keys carry the same
                // label, the last one in key order is used.
                if (k.label != null && k.label.toString().equals(String.valueOf(c))) {
                    key = k;
                }
            }
            assertNotNull("key " + c, key);
            // Taps the centre of the key, moved by the view's padding. For example, left padding
            // 10, key.x 40 and width 80 give x = 10 + 40 + 40 = 90.
            float x = kb.getPaddingLeft() + key.x + key.width / 2f, y = kb.getPaddingTop() + key.y + key.height / 2f;
            long t = SystemClock.uptimeMillis();
            // A press and a release at the same point 30 ms apart make up one tap.
            kb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            kb.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
            // Draining the looper before the next character keeps the next tap from being dropped.
            idle();
        }
    }

    /**
     * Depth-first search in child order. It returns the first KeyboardView found, or null when the
     * tree has none.
     */
    private static KeyboardView find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof KeyboardView) return (KeyboardView) v;
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
        }
        return null;
    }

    private Intent fromLogin() {
        // This extra marks the screen as opened from login, the case in which the tests expect the
        // jump-over button to be shown.
        return new Intent(ctx, IdentificationNewActivity.class).putExtra("IdentificationActivity", "LoginActivity");
    }

    @Test
    public void driverSubmitsVerificationWithFourPhotosAndIsPending() throws Exception {
        // The user must be stored before launch so the screen fills in this driver's name.
        AppRunner.storeUser("13800000003");
        IdentificationNewActivity id = app.launch(fromLogin());
        assertEquals("赵师傅", text(id, R.id.name));
        id.findViewById(R.id.driverVehicle).performClick();
        typePlate(id, "陕A54321");
        assertEquals("陕A54321", text(id, R.id.driverVehicle));
        // The plate is filled in but no photo has been picked yet, so confirming is refused and
        // the toast asks for the driving licence photo first.
        id.findViewById(R.id.confirm).performClick();
        assertEquals("请上传清晰的驾驶证照片", AppRunner.toast());

        // The click order sets the file names: paper0 is checked on the user's licence, paper1 and
        // paper2 on the vehicle, and paper3 on the ID card.
        int[] photos = {R.id.driverPicImageView, R.id.vehiclePicImageView, R.id.YunPicImageView, R.id.IdLicense};
        for (int i = 0; i < photos.length; i++) {
            // One tap per frame, so the looper is drained before each photo button is clicked.
            idle();
            id.findViewById(photos[i]).performClick();
            AppRunner.pickPhoto(id, AppRunner.photo("paper" + i + ".png"));
        }
        idle();
        id.findViewById(R.id.confirm).performClick();
        // The map is read after the wait below, so the checks see what the submission wrote to it.
        Map<String, Object> u = record("users", "phone", "13800000003");
        // Waits up to 30 for the locally held user to reach state 1 after the submission.
        assertTrue(app.runUntil(() -> UserAccount.getInstance().getUser().getState() == 1, 30));
        assertEquals(1, ((Number) u.get("state")).intValue());
        assertEquals("610102199002021234", u.get("idCard"));
        assertEquals("paper0.png", u.get("licensePic"));
        assertEquals("paper3.png", u.get("cardPic"));
        // The third vehicles row is where this submission's vehicle is expected.
        Map<String, Object> v = server.table("vehicles").get(2);
        assertEquals("陕A54321", v.get("number"));
        assertEquals("paper1.png", v.get("licensePic"));
        assertEquals("paper2.png", v.get("businessPic"));
        assertEquals(200, status(server, "paper3.png"));
    }

    @Test
    public void refusedDriverWithStoredLicencesSendsANewIdCardPhoto() throws Exception {
        // State 12 with licence pictures already stored sets up a refused driver. Picking only a
        // new ID card photo is then enough for confirm to go through.
        record("users", "phone", "13800000001").put("state", 12);
        record("users", "phone", "13800000001").put("licensePic", "licence_1.png");
        server.table("vehicles").get(0).put("licensePic", "vehicle_1.png");
        AppRunner.storeUser("13800000001");
        // No login extra here, unlike fromLogin().
        IdentificationNewActivity id = app.launch(new Intent(ctx, IdentificationNewActivity.class));
        id.findViewById(R.id.IdLicense).performClick();
        AppRunner.pickPhoto(id, AppRunner.photo("idcard_1.png"));
        idle();
        id.findViewById(R.id.confirm).performClick();
        assertTrue(app.runUntil(() -> UserAccount.getInstance().getUser().getState() == 1, 30));
        assertEquals("idcard_1.png", record("users", "phone", "13800000001").get("cardPic"));
        assertEquals(200, status(server, "idcard_1.png"));
    }

    @Test
    public void unverifiedDriverSkipsToTheMainScreenFromLogin() throws Exception {
        // A user in state 4 opened from login gets the jump-over button. Tapping it moves to the
        // main screen and finishes this one.
        record("users", "phone", "13800000003").put("state", 4);
        AppRunner.storeUser("13800000003");
        IdentificationNewActivity id = app.launch(fromLogin());
        assertEquals(View.VISIBLE, id.findViewById(R.id.jumpOver).getVisibility());
        id.findViewById(R.id.jumpOver).performClick();
        app.await(MainFragmentActivity.class);
        assertTrue(id.isFinishing());
    }

    @Test
    public void driverWhoseStateIsUnsetSeesTheScreensOfAnUnverifiedOne() throws Exception {
        // A null state must behave like an unverified user on three screens: the name detail is
        // hidden, confirm is shown, and the trade details are refused.
        record("users", "phone", "13800000003").put("state", null);
        AppRunner.storeUser("13800000003");
        UserInfoSetActivity info = app.launch(new Intent(ctx, UserInfoSetActivity.class));
        assertEquals(View.GONE, info.findViewById(R.id.kamo_personal_information_name_detail).getVisibility());
        IdentificationNewActivity id = app.launch(new Intent(ctx, IdentificationNewActivity.class));
        assertEquals(View.VISIBLE, id.findViewById(R.id.confirm).getVisibility());
        // The button's label toggles between the two texts on each tap. Idling between taps lets
        // the second tap register.
        id.findViewById(R.id.jumpOver).performClick();
        idle();
        assertEquals("取消", text(id, R.id.jumpOver));
        id.findViewById(R.id.jumpOver).performClick();
        assertEquals("编辑", text(id, R.id.jumpOver));
        KaBiActivity kabi = app.launch(new Intent(ctx, KaBiActivity.class));
        kabi.findViewById(R.id.transaction_DETAILS).performClick();
        assertEquals("您还没有通过认证，没有交易明细，赶紧去认证吧！", AppRunner.toast());
    }

    @Test
    public void verifiedDriverEditsVerificationFromTheUserCentre() throws Exception {
        AppRunner.storeUser("13800000001");
        IdentificationNewActivity id = app.launch(new Intent(ctx, IdentificationNewActivity.class));
        // The stored 18-digit ID keeps its first two and last two digits, with the 14 in between
        // masked.
        assertEquals("61*************34", text(id, R.id.driverId));
        assertEquals("编辑", text(id, R.id.jumpOver));
        // Switching to edit mode shows the full, unmasked ID.
        id.findViewById(R.id.jumpOver).performClick();
        idle();
        assertEquals("610102198001011234", text(id, R.id.driverId));
        ((EditText) id.findViewById(R.id.name)).setText("王建军");
        id.findViewById(R.id.confirm).performClick();
        Map<String, Object> u = record("users", "phone", "13800000001");
        // Waits for the edited name to reach the server row. The state must still be 1 afterwards,
        // both on the server and locally.
        assertTrue(app.runUntil(() -> "王建军".equals(u.get("name")), 20));
        assertEquals(1, ((Number) u.get("state")).intValue());
        assertTrue(app.runUntil(() -> UserAccount.getInstance().getUser().getState() == 1, 20));
    }

    private RadioGroup tabs(MainFragmentActivity main) {
        return (RadioGroup) main.findViewById(R.id.activity_main_frame_radioGroup);
    }

    private MainFragmentActivity userCentre() {
        MainFragmentActivity main = app.launch(new Intent(ctx, MainFragmentActivity.class));
        // Child 3 of the radio group is the user-centre tab.
        tabs(main).getChildAt(3).performClick();
        assertTrue(app.runUntil(() -> main.findViewById(R.id.personal_center_message) != null, 10));
        // The latest dialog is captured once, as the loading dialog. The wait then holds until
        // that same dialog is hidden.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(app.runUntil(() -> !loading.isShowing(), 20)); // it closes once the money figures arrive
        return main;
    }

    @Test
    public void messagesListClearAndMarkReadWithTheUnreadCount() throws Exception {
        AppRunner.storeUser("13800000001");
        // two pushed messages, stored as the push receiver stores them
        XUtilsDBUtils.getDBUtils(ctx).saveObj(KamoMessage.class, new KamoMessage("运费已到账", new Date(System.currentTimeMillis() - 60000)));
        XUtilsDBUtils.getDBUtils(ctx).saveObj(KamoMessage.class, new KamoMessage("您的认证已通过", new Date()));
        MainFragmentActivity main = userCentre();
        // The badge shows the unread count: 2 for the two stored messages.
        assertEquals("2", text(main, R.id.personal_center_message));

        // reading them: the list shows the newest first; closing marks them read
        main.findViewById(R.id.kamo_message).performClick();
        // The click only records the intent. The test builds the screen from that intent itself so
        // it can drive the lifecycle through the controller.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<KamoMessageActivity> c = Robolectric.buildActivity(KamoMessageActivity.class, open).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您的认证已通过", ((KamoMessage) list.getAdapter().getItem(0)).getMsg());
        c.get().findViewById(R.id.kamo_message_backs).performClick();
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // The unread count is checked only after the screen has been paused, stopped and
        // destroyed.
        c.pause().stop().destroy();
        // No stored message is left with state "1".
        assertEquals(0, XUtilsDBUtils.getDBUtils(ctx).getCountByWhere(KamoMessage.class, "state", "1"));
        // Leaving the tab and coming back makes the user centre read the count again. The badge
        // should then be hidden.
        tabs(main).getChildAt(0).performClick();
        // The condition never holds, so the call returns only when its limit runs out. The result
        // is not asserted.
        app.runUntil(() -> false, 0);
        tabs(main).getChildAt(3).performClick();
        assertTrue(app.runUntil(() -> main.findViewById(R.id.personal_center_message).getVisibility() == View.GONE, 10));

        // clearing them empties the list and the store
        main.findViewById(R.id.kamo_message).performClick();
        // This time the screen the app starts itself is awaited rather than built by hand.
        KamoMessageActivity messages = app.await(KamoMessageActivity.class);
        messages.findViewById(R.id.kamo_message_empty).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        // After the confirm dialog, the empty-state layout shows and the message store holds no
        // rows.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.message_activity_linearLayout).getVisibility());
        assertEquals(0, XUtilsDBUtils.getDBUtils(ctx).getCountAll(KamoMessage.class));
    }

    @Test
    public void newHeadPictureIsUploadedSavedAndShownInTheUserCentre() throws Exception {
        AppRunner.storeUser("13800000001");
        UserInfoSetActivity info = app.launch(new Intent(ctx, UserInfoSetActivity.class));
        info.findViewById(R.id.kamo_personal_information_iv).performClick();
        AppRunner.pickPhoto(info, AppRunner.photo("face.png"));
        // The uploaded head picture is saved under a name that starts with the phone number
        // followed by "-userhead-".
        assertTrue(app.runUntil(() -> String.valueOf(record("users", "phone", "13800000001").get("headPic")).startsWith("13800000001-userhead-"), 20));
        assertTrue(app.runUntil(() -> "头像上传成功！".equals(AppRunner.toast()), 10));
        String head = (String) record("users", "phone", "13800000001").get("headPic");
        // The locally held user takes the same picture name as the server row, and the server
        // serves that file.
        assertEquals(head, UserAccount.getInstance().getUser().getHeadPic());
        assertEquals(200, status(server, head));

        // A freshly opened user centre then loads the new picture into the avatar.
        MainFragmentActivity main = userCentre();
        android.widget.ImageView pic = (android.widget.ImageView) main.findViewById(R.id.activity_user_center_iv_avatar);
        assertTrue(app.runUntil(() -> pic.getDrawable() != null, 20));
    }

    @Test
    public void cargoFiguresComeFromTheDriversOrders() throws Exception {
        AppRunner.storeUser("13800000001");
        CargoDataActivity cargo = app.launch(new Intent(ctx, CargoDataActivity.class));
        // Waits for the order count to read "1". The total and the cost then repeat that single
        // order's 3116.40.
        assertTrue(app.runUntil(() -> text(cargo, R.id.textView_singular).equals("1"), 20));
        assertEquals("3116.40", text(cargo, R.id.textView_total));
        assertEquals("榆林市府谷县", text(cargo, R.id.address));
        assertEquals("3116.40元", text(cargo, R.id.cost));
        assertEquals("暂无数据", text(cargo, R.id.orther));
    }

    @Test
    public void staffSeeRegistrationCodesAndEveryoneCanCallService() throws Exception {
        AppRunner.storeUser("13800000001");
        MainFragmentActivity main = userCentre();
        // The oil money is shown with one decimal place.
        assertEquals("¥200.0", text(main, R.id.tv_oil_money));
        // Registration codes stay hidden for a driver who is not staff.
        assertEquals(View.GONE, main.findViewById(R.id.LookSmsCod).getVisibility());
        main.findViewById(R.id.activity_user_center_bt_service).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The service button starts a call intent with a tel: URI instead of opening a dialler
        // screen inside the app.
        assertEquals("tel:4000000000", call.getDataString());

        // Marking the second user with kamMoPeople makes them staff. The code row added below,
        // with state "1" and created now, is what the staff list should show.
        record("users", "phone", "13800000002").put("kamMoPeople", true);
        Map<String, Object> code = new java.util.LinkedHashMap<>();
        code.put("phone", "13912345678");
        code.put("code", "246810");
        code.put("state", "1");
        code.put("created", System.currentTimeMillis());
        server.table("smsCodes").add(code);
        AppRunner.storeUser("13800000002");
        MainFragmentActivity staff = userCentre();
        assertEquals(View.VISIBLE, staff.findViewById(R.id.LookSmsCod).getVisibility());
        staff.findViewById(R.id.LookSmsCod).performClick();
        LookSmsActivity sms = app.await(LookSmsActivity.class);
        ListView list = (ListView) sms.findViewById(R.id.listView);
        // A count larger than the headers and footers together means at least one data row has
        // arrived.
        assertTrue(app.runUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 20));
        // Builds the row view at the first data position, just after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("246810", ((TextView) row.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void settingsFeedbackVersionAgreementGuideAndLogout() throws Exception {
        AppRunner.storeUser("13800000001");
        // A stored message lets the test check that logging out clears the message store.
        XUtilsDBUtils.getDBUtils(ctx).saveObj(KamoMessage.class, new KamoMessage("欢迎", new Date()));
        SettingActivity settings = app.launch(new Intent(ctx, SettingActivity.class));

        settings.findViewById(R.id.activity_setting_bt_user_agreement).performClick();
        AgreementActivity agreement = app.await(AgreementActivity.class);
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        settings.findViewById(R.id.activity_setting_bt_guide).performClick();
        AppGuideActivity guide = app.await(AppGuideActivity.class);
        assertEquals("file:///android_asset/guide.png", shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());

        settings.findViewById(R.id.activity_setting_bt_app_version).performClick();
        assertEquals("该版本为最新版本，无需更新", AppRunner.toast());

        settings.findViewById(R.id.activity_setting_bt_user_feedback).performClick();
        FeedBackActivity feedback = app.await(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feed_back_activity_et)).setText("   ");
        feedback.findViewById(R.id.feed_back_activity_bt).performClick();
        assertEquals("请输入反馈信息", AppRunner.toast());
        ((EditText) feedback.findViewById(R.id.feed_back_activity_et)).setText("希望增加夜间货源");
        feedback.findViewById(R.id.feed_back_activity_bt).performClick();
        assertTrue(app.runUntil(() -> feedback.isFinishing(), 20));
        assertEquals("提交成功", AppRunner.toast());
        assertEquals("希望增加夜间货源", server.table("feedbacks").get(0).get("text"));
        // Once feedback finishes, the settings screen is current again and is reused for logging
        // out.
        SettingActivity again = app.await(SettingActivity.class);

        again.findViewById(R.id.setting_activity_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        LoginActivity login = app.await(LoginActivity.class);
        // Logging out blanks the saved account preference, ends the login and deletes the stored
        // messages.
        assertEquals("", SPUtils.get(ctx, "accounts_pref", ""));
        assertTrue(!UserAccount.getInstance().isLogin());
        assertEquals(0, XUtilsDBUtils.getDBUtils(ctx).getCountAll(KamoMessage.class));
        // Waiting 2 more shows that no later screen replaces login.
        app.runUntil(() -> false, 2);
        assertTrue(app.current instanceof LoginActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_user_name).getVisibility());
    }

    @Test
    public void carrierAuthorisationSmsIsAnsweredInTheComposer() {
        // Opened with the phone extra, the screen asks first. The positive button starts an SMS
        // composer to the same number with body "Y", and the screen finishes.
        ReceiveMsgActivity receive = app.launch(new Intent(ctx, ReceiveMsgActivity.class).putExtra("phone", Constants.RECEICED_SMS_NUM_E));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent sms = shadowOf(receive).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + Constants.RECEICED_SMS_NUM_E, sms.getDataString());
        assertEquals("Y", sms.getStringExtra("sms_body"));
        assertTrue(receive.isFinishing());
    }
}

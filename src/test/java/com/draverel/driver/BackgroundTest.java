/*
 * Drives the app's background paths under Robolectric through AppRunner: the services a login
 * starts and the caches they fill, push payloads given to the push service, connectivity
 * broadcasts, and the update check from the login screen, the settings screen and the update
 * service. Each test begins with AppRunner.server(), which resets the test server's records and
 * the app's process-wide statics, so tests share no state through them. Results are read back from
 * several places: ACache, SPUtils, the message database, the local user, toasts and dialogs, and
 * the intents with no component that AppRunner collects in outside.
 */
package com.draverel.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.receiver.MyNetworkReceiver;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.usercenter.SettingActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.utils.update.KamoVersionInfo;
import com.draverel.driver.utils.update.UpDateVersionService;
import com.draverel.driver.view.UpDateVersionDialog;
import com.igexin.sdk.PushService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import platform.PlatformServer;

/** Background work: after login, push messages, network change, update check (and settings' version check). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own runner with an
     * empty screens and outside list.
     */
    private final AppRunner app = new AppRunner();
    private Application context;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // Must run first, because it clears the SharedPreferences, cache, user and database
        // handles that the assertions below read, and points KamoApplication.serverUrl at the test
        // server.
        server = AppRunner.server();
        context = RuntimeEnvironment.getApplication();
        // the device's IMEI and notification sound, which PushReceiver reads and plays
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("869705034439574");
        // ShadowMediaPlayer only accepts a data source it has media info for, so the default
        // notification sound is registered before any push can play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context,
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
    }

    private String cached(String key) {
        return ACache.get(context).getAsString(key);
    }

    /** The push service hands the app a message as Getui delivers one. */
    private void push(String json) {
        // The payload goes in as bytes under the "payload" extra. startService only queues the
        // intent; the service is built and started later by AppRunner.runUntil, which starts each
        // queued service.
        context.startService(new Intent(context, PushService.class).putExtra("payload", json.getBytes()));
        // The condition never holds, so this always runs the full second of clock, looper and
        // background work before the caller's assertions.
        app.runUntil(() -> false, 1);
    }

    private int messages() {
        java.util.List<KamoMessage> all = XUtilsDBUtils.getDBUtils(context).queryAll(KamoMessage.class);
        // A null from queryAll counts as no messages.
        return all == null ? 0 : all.size();
    }

    @Test
    public void loginStartsTheServicesThatFillTheScreensCaches() {
        app.login("13800000001");
        String[] keys = {"ALLGOODS", "FleetVehicle", "FleetDriver", "getBannerUrl", "GetFinishOrder", "PriceAllAddress", "IllegalVehicle"};
        // Waits up to 30 seconds for all seven cache keys and both stored values, since the
        // services finish in no fixed order.
        assertTrue(app.runUntil(() -> {
            for (String k : keys) {
                if (cached(k) == null) {
                    return false;
                }
            }
            // SPUtils.get falls back to "" here, so a value not yet stored keeps the wait going.
            return !"".equals(SPUtils.get(context, "loadingNumber", "")) && !"".equals(SPUtils.get(context, "AccounIncome", ""));
        }, 30));
        assertTrue(cached("ALLGOODS").contains("G20190101001"));
        assertTrue(cached("FleetVehicle").contains("陕A12345"));
        assertTrue(cached("GetFinishOrder").contains("2018122000001"));
        // 32 is the loading number from the user's /user/userGet answer, the same 32 t that
        // GoodsTest's fees are worked from.
        assertEquals("32", SPUtils.get(context, "loadingNumber", ""));
        assertTrue(((String) SPUtils.get(context, "AccounIncome", "")).contains("卸货"));
    }

    @Test
    public void pushMessagesAreHandledByTypeOnlyWhenLoggedIn() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        app.login("13800000001");
        // type 14: the order was closed; the main screen says so and drops the cached current order
        assertTrue(app.runUntil(() -> cached("OrderDetailVo") != null, 20)); // GetOrderService, started by the login
        push("{\"type\":14,\"msg\":\"订单已关闭\"}");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.draverel.driver.view.PromptDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, cached("OrderDetailVo"));
        // type 8: the platform asks for a second review; the local user turns pending, a system message is stored and shown
        server.table("users").get(0).put("state", 2);
        push("{\"type\":8,\"msg\":\"请重新提交认证资料\"}");
        assertEquals(2, (int) UserAccount.getInstance().getUser().getState());
        assertEquals(1, messages());
        assertNotNull(shadowOf(notifications).getNotification(111));
        // an unknown type is stored and shown too; type 3 does nothing
        push("{\"type\":99,\"msg\":\"新的系统消息\"}");
        push("{\"type\":3,\"msg\":\"不存储\"}");
        // Two stored messages, from the type 8 and type 99 pushes; the type 3 push adds none.
        assertEquals(2, messages());

        // type 11 from another device logs this one out
        push("{\"type\":11,\"msg\":\"账号在其他设备登录\",\"phone\":\"another-device\"}");
        assertFalse(UserAccount.getInstance().isLogin());
        assertEquals("账号在其他设备登录", AppRunner.toast());
        // logging out cleared the messages; logged out, a push is dropped
        push("{\"type\":9,\"msg\":\"未登录时的消息\"}");
        // Zero rather than two: the logout emptied the message table, and the type 9 push that
        // came after it was not stored.
        assertEquals(0, messages());
    }

    @Test
    public void reconnectingWhileLoggedInRunsThePostLoginWorkAgain() {
        app.login("13800000001");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity broadcast read as no connection, which
        // brings up the toast asserted below.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.runUntil(() -> false, 1);
        assertEquals("无网络连接，请检查您的网络是否开启...", AppRunner.toast());

        // ALLGOODS is removed so that its return proves the post-login work ran again on
        // reconnect, not just that an old cache survived.
        ACache.get(context).remove("ALLGOODS");
        shadowOf(cm).setActiveNetworkInfo(android.net.NetworkInfo.class.cast(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(app.runUntil(() -> cached("ALLGOODS") != null, 20));
        assertEquals("网络已恢复连接", AppRunner.toast());
    }

    @Test
    public void updateCheckOffersANewerReleaseAndSettingsDownloadsAndInstallsIt() throws Exception {
        // the login screen's check finds the installed build newest
        app.launch(new Intent(context, LoginActivity.class));
        // Two seconds with no condition let the login screen's update check answer while the
        // installed build is still the newest release.
        app.runUntil(() -> false, 2);
        SettingActivity settings = app.launch(new Intent(context, SettingActivity.class));
        settings.findViewById(R.id.activity_setting_bt_app_version).performClick();
        assertEquals("该版本为最新版本，无需更新", AppRunner.toast());

        // a newer release: the login screen offers it, then settings' check; its OK downloads the apk and installs it
        AppRunner.publishNewerRelease();
        app.launch(new Intent(context, LoginActivity.class));
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpDateVersionDialog, 20));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_cancel).performClick();
        settings.findViewById(R.id.activity_setting_bt_app_version).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("请升级APP至1.1版本", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "kamo_driver.apk");
        // mkdirs puts a directory at the apk's path, so the first download cannot write its file
        // and the failure toast is expected.
        assertTrue(apk.mkdirs()); // a folder in the way: the download can't be saved
        offer.findViewById(R.id.dialog_bt_confirm).performClick();
        assertTrue(app.runUntil(() -> !offer.isShowing(), 30));
        assertTrue(app.runUntil(() -> "下载失败，请稍后重试".equals(AppRunner.toast()), 10));
        assertTrue(apk.delete());
        settings.findViewById(R.id.activity_setting_bt_app_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_confirm).performClick();
        // The install intent names no component, so AppRunner records it in outside instead of
        // launching it.
        assertTrue(app.runUntil(() -> !app.outside.isEmpty(), 30));
        Intent install = app.outside.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.draverel.owner.fileproviderdriver", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/kamo_driver.apk"));
        // The saved apk must match, byte for byte, what the server serves at /kamo_driver.apk.
        assertArrayEquals(AppRunner.fetchBytes(server.url() + "/kamo_driver.apk", null),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "kamo_driver.apk").toPath()));
    }

    @Test
    public void updateServiceStoresTheNewestVersion() {
        AppRunner.publishNewerRelease();
        context.startService(new Intent(context, UpDateVersionService.class));
        // The cached versionJsonObject shows the service has finished; KamoVersionInfo then
        // reports the 1.1 release published above.
        assertTrue(app.runUntil(() -> cached("versionJsonObject") != null, 20));
        assertEquals("1.1", KamoVersionInfo.getKamoVersion().getVersionName());
    }
}

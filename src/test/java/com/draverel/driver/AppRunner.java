package com.draverel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.Json;
import platform.PlatformServer;

/**
 * Runs the app under Robolectric as Android would: the main looper with its clock, and the
 * services and activities that the app starts, each created as the app asked for it. The server
 * stand-in is started once and the app's server setting points at it. It holds the helpers the tests share (toasts,
 * the stand-in's records and pages, the stored user, pickers and lists).
 */
public final class AppRunner {
    private static PlatformServer server;

    public Activity current;
    public final List<String> screens = new ArrayList<>();
    /** What the app started that no screen of its own answers (an installer, a dialer, ...). */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * Starts the server stand-in once (its records back at the seed), points the app at it, and forgets the process-wide
     * statics that would otherwise outlive the previous test's Application: the user, toast, cache, pop-up ad name,
     * database, EventBus and ButterKnife's click guard.
     */
    public static PlatformServer server() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        // what earlier tests' screens and services still had under way: let their answers arrive and run here,
        // before everything they could leave behind is forgotten below
        server.awaitQuiet(300, 10000);
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException leftOver) {
            // a screen of an earlier test that no longer stands
        }
        SPUtils.clear(RuntimeEnvironment.getApplication());
        server.reset();
        KamoApplication.serverUrl = server.url();
        Field user = UserAccount.class.getDeclaredField("mInstance");
        user.setAccessible(true);
        user.set(null, null);
        ToastUtils.myToastUtils = null;
        ACache.get(RuntimeEnvironment.getApplication()).clear();
        KamoApp.second = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance"); // with the screens earlier tests left subscribed
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled"); // re-armed by a post a test's end drops
        clicks.setAccessible(true);
        clicks.set(null, true);
        for (String name : new String[] {"db", "mDBUtils"}) {
            Field db = XUtilsDBUtils.class.getDeclaredField(name);
            db.setAccessible(true);
            db.set(null, null);
        }
        return server;
    }

    /** The stand-in's first record in table whose key has value (compared as text), or null; the record is live. */
    public static Map<String, Object> record(String table, String key, Object value) {
        for (Map<String, Object> r : server.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
                return r;
            }
        }
        return null;
    }

    /** Publishes release 1.1 (version code 2, newer than the installed build) in the stand-in's versions. */
    public static void publishNewerRelease() {
        Map<String, Object> release = new java.util.HashMap<>(server.table("versions").get(0));
        release.put("versionCode", 2);
        release.put("versionName", "1.1");
        server.table("versions").add(release);
    }

    /**
     * Stores the user from the stand-in's /user/userGet answer as the app does after login (UpDateUserService): the
     * loading number, the user's extension, the vehicle and the user.
     */
    public static void storeUser(String phone) throws Exception {
        JSONObject object = new JSONObject(fetch(server.url() + "/user/userGet?phone=" + phone, null)).getJSONObject("object");
        UserVo vo = JSON.parseObject(object.toString(), UserVo.class);
        SPUtils.put(KamoApp.getInstance(), "loadingNumber", vo.getLoadingNumber());
        SPUtils.put(KamoApp.getInstance(), "accounts_userext", object.getString("userExt"));
        UserAccount.getInstance().updateLocalVehicle(vo.getVehicle() == null ? new Vehicle() : vo.getVehicle());
        UserAccount.getInstance().updateLocalUser(vo.getUser() == null ? new User() : vo.getUser());
    }

    /** Stores the stand-in's user record (found by key and value) as it stands, as the logged-in user and nothing else. */
    public static void storeUserRecord(String key, Object value) {
        UserAccount.getInstance().updateLocalUser(JSON.parseObject(Json.write(record("users", key, value)), User.class));
    }

    /** The body of a page or path of the stand-in, fetched as a browser (or the app) would: a GET, or a POST of form. */
    public static byte[] fetchBytes(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return body.toByteArray();
    }

    /** The text of a page or path of the stand-in (see fetchBytes). */
    public static String fetch(String url, String form) throws IOException {
        return new String(fetchBytes(url, form), StandardCharsets.UTF_8);
    }

    /** The text of the latest toast, or "" when none showed. */
    public static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        return latest == null ? "" : ((TextView) latest.getView().findViewById(R.id.context)).getText().toString();
    }

    /** Lets the app run until the latest toast says text (at most 20 seconds). */
    public boolean toastIs(String text) {
        return runUntil(() -> text.equals(toast()), 20);
    }

    /** Waits for the screen of that class to come up, and returns it. */
    public <T extends Activity> T await(Class<T> cls) {
        assertTrue("waiting for " + cls.getSimpleName(), runUntil(() -> cls.isInstance(current), 20));
        return cls.cast(current);
    }

    /** The list's own adapter, under the header and footer of the pull-to-refresh list. */
    public static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The number of rows in the list's own adapter, 0 before it has one. */
    public static int count(ListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** Taps each named entry of the latest picker dialog's grid (address or category), then its OK. */
    public static void pickFromGrid(String... names) {
        Dialog d = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = d.findViewById(R.id.wheel_view_gridView);
        for (String name : names) {
            Adapter a = grid.getAdapter();
            int pos = -1;
            for (int i = 0; i < a.getCount(); i++) {
                if (name.equals(a.getItem(i))) {
                    pos = i;
                }
            }
            assertTrue(name + " offered", pos >= 0);
            grid.performItemClick(null, pos, pos);
        }
        d.findViewById(R.id.wheel_view_ok).performClick();
    }

    /** A picture (40 x 30 PNG) in the app's cache, as the gallery would hand it over. */
    public static Uri photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Answers the gallery that the screen's picture dialog opened with a picture. */
    public static void pickPhoto(Activity a, Uri uri) {
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_image_selector_photos).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Logs in on the real login screen with the SMS code the stand-in "sent", and returns the main screen. */
    public MainFragmentActivity login(String phone) {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(phone);
        login.findViewById(R.id.bt_register_activity_get_auth).performClick();
        assertTrue(runUntil(() -> server.lastCode(phone) != null, 20));
        ((EditText) login.findViewById(R.id.et_register_activity_auth)).setText(server.lastCode(phone));
        login.findViewById(R.id.activity_first_time_enter_bt_login).performClick();
        assertTrue(runUntil(() -> current instanceof MainFragmentActivity, 30));
        return (MainFragmentActivity) current;
    }

    /** Starts a screen the way the launcher or another screen starts it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.add(current.getClass().getSimpleName());
        return (T) current;
    }

    /** Lets the app run (clock, background work, started components) until cond holds. */
    public boolean runUntil(BooleanSupplier cond, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startComponents();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    private void startComponents() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent s; (s = app.getNextStartedService()) != null; ) {
            if (s.getComponent() == null) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls =
                        (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
                Robolectric.buildService(cls, s).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Intent next = app.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            launch(next);
        } else if (next != null) {
            outside.add(next);
        }
    }
}

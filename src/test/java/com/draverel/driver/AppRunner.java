package com.draverel.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import platform.PlatformServer;

/**
 * Runs the app under Robolectric as Android would: the main looper with its clock, and the
 * services and activities that the app starts, each created as the app asked for it. The server
 * stand-in is started once and the app's server setting points at it.
 */
public final class AppRunner {
    private static PlatformServer server;

    public Activity current;
    public final List<String> screens = new ArrayList<>();

    /**
     * Starts the server stand-in once (its records back at the seed), points the app at it, and forgets the process-wide
     * statics that would otherwise outlive the previous test's Application: the user, toast, cache, pop-up ad name,
     * database, EventBus and ButterKnife's click guard.
     */
    public static PlatformServer server() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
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
        }
    }
}

package com.draverel.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
     * singletons that would otherwise outlive the previous test's Application.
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
        for (String name : new String[] {"db", "mDBUtils"}) {
            Field db = XUtilsDBUtils.class.getDeclaredField(name);
            db.setAccessible(true);
            db.set(null, null);
        }
        return server;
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

/*
 * Checks the start-up flow against the server that AppRunner starts before each test. The welcome
 * screen must lead through the launch ad to login, and a downloaded ad must show its countdown.
 * Tapping the ad while logged in must open the ad's page. The tests drive the app through
 * AppRunner.launch and runUntil, and they read the ad state the app keeps in SPUtils under
 * KamoApp.index, a file path, and KamoApp.index_href.
 */
package com.draverel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.User;
import com.draverel.driver.ui.addservice.PageAdvertisementActivity;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.welcome.AdvertisingActivity;
import com.draverel.driver.ui.welcome.WelcomeActivity;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (splash, launch ad, login) and the launch ad itself. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new runner per test instance; it records the names of the screens visited in order and
     * which activity is current.
     */
    private final AppRunner app = new AppRunner();

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void launcherGoesThroughSplashAndAdToLogin() {
        app.launch(intent(WelcomeActivity.class));
        // The assertion fails if login is not reached within the limit of 60.
        assertTrue(app.runUntil(() -> app.current instanceof LoginActivity, 60));
        // Screens are recorded in the order they appear, so indexes 0 and 1 pin the splash-then-ad
        // sequence before login.
        assertEquals("WelcomeActivity", app.screens.get(0));
        assertEquals("AdvertisingActivity", app.screens.get(1));
        // isShown requires the username field and all its ancestors to be visible, not merely
        // inflated.
        assertTrue(app.current.findViewById(R.id.edt_user_name).isShown());
    }

    @Test
    public void downloadedAdShowsWithCountdownThenLogin() {
        app.launch(intent(WelcomeActivity.class));
        // The first launch downloads the ad; the wait ends only once the stored index path names
        // an existing file, so the ad screen launched next has that file.
        assertTrue(app.runUntil(() -> new File((String) SPUtils.get(KamoApp.getInstance(), "KamoApp.index", "")).isFile(), 60));

        AdvertisingActivity ad = app.launch(intent(AdvertisingActivity.class));
        TextView timer = (TextView) ad.findViewById(R.id.aa_tv_timer);
        // The countdown starts at three, written with a leading space, two digits and an s.
        assertEquals(" 03s", timer.getText().toString());
        // Once the countdown runs out, the ad screen hands over to login without any tap.
        assertTrue(app.runUntil(() -> app.current instanceof LoginActivity, 30));
    }

    @Test
    public void tappingTheAdWhenLoggedInOpensItsPage() {
        app.launch(intent(WelcomeActivity.class));
        // Waits as well for a non-empty stored link, since the tap below is checked to open a page
        // address.
        assertTrue(app.runUntil(() -> new File((String) SPUtils.get(KamoApp.getInstance(), "KamoApp.index", "")).isFile()
                && !((String) SPUtils.get(KamoApp.getInstance(), "KamoApp.index_href", "")).isEmpty(), 60));
        // A local user with an id and phone, stored through UserAccount, is what the tap treats as
        // logged in.
        User user = new User();
        user.setId(1);
        user.setPhone("13800000001");
        UserAccount.getInstance().updateLocalUser(user);

        AdvertisingActivity ad = app.launch(intent(AdvertisingActivity.class));
        ad.findViewById(R.id.aa_iv_adpic).performClick();
        // Under Robolectric the started activity does not run; its intent is recorded and read
        // back here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PageAdvertisementActivity.class.getName(), next.getComponent().getClassName());
        // The page address travels in an extra keyed by the activity's simple name and must
        // contain the ad page path with id 1.
        assertTrue(next.getStringExtra("PageAdvertisementActivity").contains("/ads/page?id=1"));
    }
}

/*
 * Drives the driver app's main screen under Robolectric against the server that AppRunner
 * provides. Each test logs in a seeded phone number and polls with app.runUntil until the expected
 * fragment, view or dialog appears. tab reads whatever fragment fills the main frame, child picks
 * a page out of a tab's child fragments, and press taps a tab's radio button and waits for that
 * tab's fragment to have a view. The tests cover switching tabs, which fragment the orders tab
 * holds for a second account, the home banner, the pop-up advert after start and login, and how
 * results from the order list move the screen between tabs.
 */
package com.draverel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.ui.addservice.AdvertisementActivity;
import com.draverel.driver.ui.addservice.PageAdvertisementActivity;
import com.draverel.driver.ui.fleetorder.OrderStatusFragment;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.mian.MainFrame.HomepageFragment;
import com.draverel.driver.ui.mian.MainFrame.MyOrdersFragment;
import com.draverel.driver.ui.mian.MainFrame.ServicesFragment;
import com.draverel.driver.ui.mian.MainFrame.UserCenterFragment;
import com.draverel.driver.ui.orderList.OrderListActivity;
import com.draverel.driver.ui.orderstate.OderDetailFragmentNew;
import com.draverel.driver.ui.orderstate.OrderFinishFragmentNew;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.ui.welcome.WelcomeActivity;
import com.draverel.driver.view.KamoAdvertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its tabs, the home banner and the pop-up ad. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own AppRunner
     * and its own app.current.
     */
    private final AppRunner app = new AppRunner();

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one talks to the server AppRunner sets up; this class
        // never needs the returned handle, so it is not kept.
        AppRunner.server();
    }

    /**
     * Can return null before the first tab is committed; callers test it with instanceof inside
     * runUntil, which is simply false for null, so polling goes on instead of throwing.
     */
    static Fragment tab(MainFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame_frameLayout);
    }

    /** One of the pages of a tab that holds a pager of fragments. */
    static <T extends Fragment> T child(Fragment tab, Class<T> cls) {
        // The first child fragment of the requested class wins, so a pager holding two pages of
        // the same class would always yield the first one.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Failing here with the class name is clearer than the NullPointerException a null return
        // would cause in the caller.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Presses the tab's radio button (0 home, 1 orders, 2 services, 3 me) and waits for its fragment. */
    static Fragment press(AppRunner app, MainFragmentActivity main, int index, Class<? extends Fragment> shows) {
        ((RadioGroup) main.findViewById(R.id.activity_main_frame_radioGroup)).getChildAt(index).performClick();
        // Both conditions are needed because a fragment can be in the frame before onCreateView
        // has run. Only after the wait is tab(main) read again to return the fragment the test
        // should use.
        assertTrue(app.runUntil(() -> shows.isInstance(tab(main)) && tab(main).getView() != null, 10));
        return tab(main);
    }

    /**
     * Throws if the fragment has no view yet or the id is not a TextView, so call it only on a tab
     * that press has already waited for.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void driverSwitchesTabsAndEachShowsItsContent() {
        // Home is the tab shown after login, so the test waits for it before pressing any other
        // tab.
        MainFragmentActivity main = app.login("13800000001");
        assertTrue(app.runUntil(() -> tab(main) instanceof HomepageFragment, 10));

        Fragment orders = press(app, main, 1, MyOrdersFragment.class);
        // Both order pages are taken from the orders tab's children before either one has loaded
        // any data.
        Fragment going = child(orders, OderDetailFragmentNew.class), finished = child(orders, OrderFinishFragmentNew.class);
        // This account has no order in progress, so the in-progress page must end up showing its
        // empty-data background.
        assertTrue(app.runUntil(() -> going.getView().findViewById(R.id.null_data_bg).isShown(), 10));
        ListView history = (ListView) finished.getView().findViewById(R.id.listView);
        // The finished-orders list loads asynchronously, so the test polls until its adapter
        // exists and holds at least one row.
        assertTrue(app.runUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0, 10));

        press(app, main, 2, ServicesFragment.class);
        Fragment me = press(app, main, 3, UserCenterFragment.class);
        // The balance arrives after the tab is shown, so it is polled. It must be formatted with
        // two decimals and a unit suffix.
        assertTrue(app.runUntil(() -> text(me, R.id.show_money).equals("1500.00元"), 10));
        assertTrue(text(me, R.id.activity_user_center_tv_phone).startsWith("王建国"));

        // Going back to index 0 checks that the home fragment can be shown again after the other
        // three tabs.
        press(app, main, 0, HomepageFragment.class);
    }

    @Test
    public void fleetLeadersOrdersTabIsTheTeamOrderStatus() {
        // The second seeded account gets OrderStatusFragment in tab 1 instead of MyOrdersFragment,
        // so the fragment behind a tab depends on who is logged in.
        MainFragmentActivity main = app.login("13800000002");
        press(app, main, 1, OrderStatusFragment.class);
    }

    @Test
    public void homeBannerShowsTheServersImageAndOpensItsPage() {
        MainFragmentActivity main = app.login("13800000001");
        // Reads the gallery straight after login, which relies on the home tab's view existing by
        // the time login returns.
        Gallery gallery = (Gallery) tab(main).getView().findViewById(R.id.activity_homepage_gallery);
        // the banner's image (160 px wide) from the stand-in, not the placeholder
        assertTrue(app.runUntil(() -> gallery.getSelectedView() instanceof ImageView
                && ((ImageView) gallery.getSelectedView()).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().getWidth() == 160, 20));

        // Passes the selected view and its position, with id 0, so the gallery's item listener
        // runs just as it would for a tap.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        // The advert screen opens asynchronously, so the test polls app.current until it is there.
        assertTrue(app.runUntil(() -> app.current instanceof AdvertisementActivity, 10));
        assertEquals("新年运费优惠", ((TextView) app.current.findViewById(R.id.activity_user_center_tv_title)).getText().toString());
        // The shadow WebView records the last URL it was asked to load, so the page address is
        // checked without any network load.
        assertEquals("http://api.example/ads/page?id=1",
                shadowOf((WebView) app.current.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void popUpAdShowsAfterStartAndLoginAndOpensItsPage() {
        // The full start path is used here, not login alone, so that whatever the welcome screen
        // starts happens before login.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // Up to 60 is allowed because the welcome screen passes to login only after its own
        // start-up work.
        assertTrue(app.runUntil(() -> app.current instanceof LoginActivity, 60));
        assertTrue(app.runUntil(() -> KamoApp.second != null, 20)); // the ad's name has come, as while a user types
        MainFragmentActivity main = app.login("13800000001");
        // The advert dialog comes from asynchronous work after login, so the test polls until it
        // is both the latest dialog and showing.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof KamoAdvertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30));
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.kamo_ad_iv).performClick();
        // getNextStartedActivity takes the intent out of the shadow's queue, so a second call
        // would return the activity started after it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PageAdvertisementActivity.class.getName(), next.getComponent().getClassName());
        // The extras are keyed by class names: one carries the advert page address and the other
        // names the main activity as the screen the advert was opened from.
        assertTrue(next.getStringExtra("PageAdvertisementActivity").endsWith("/ads/page?id=2"));
        assertEquals("MainFragmentActivity", next.getStringExtra("AccumulatePointsMarket"));
    }

    @Test
    public void popUpAdLeadsAnUnverifiedDriverToVerification() {
        // Giving this account state 1 before the app starts makes the same advert tap lead to
        // identification instead of to the advert page.
        AppRunner.record("users", "phone", "13800000003").put("state", 1L);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        assertTrue(app.runUntil(() -> app.current instanceof LoginActivity, 60));
        assertTrue(app.runUntil(() -> KamoApp.second != null, 20));
        MainFragmentActivity main = app.login("13800000003");
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof KamoAdvertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30));
        ShadowDialog.getLatestDialog().findViewById(R.id.kamo_ad_iv).performClick();
        assertEquals(IdentificationNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabResultSwitchesToTheOrdersTab() {
        MainFragmentActivity main = app.login("13800000001");
        // The home view's shortcut starts OrderListActivity for a result, which the next line
        // takes from the shadow.
        tab(main).getView().findViewById(R.id.fragment_homepage_toOrdersList).performClick();
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        // receiveResult hands the main activity a result as if the list screen had finished; TAG
        // 104 must make it show the orders tab.
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("TAG", 104));
        assertTrue(app.runUntil(() -> tab(main) instanceof MyOrdersFragment, 10));
        // an order that went on to be unloaded brings the driver home
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("TAG", 102));
        // The same request intent is reused because the main activity chooses the tab by the TAG
        // extra, not by the request; 102 returns it to home.
        assertTrue(app.runUntil(() -> tab(main) instanceof HomepageFragment, 10));
    }
}

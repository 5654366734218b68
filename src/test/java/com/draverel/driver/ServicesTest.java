/*
 * Exercises the services tab screens, the points pages and the WebView pages under Robolectric
 * against the PlatformServer, with user 13800000001 stored before every test. Screens are started
 * with optional extras. Clicks idle the main looper so posted work runs, and list rows are built
 * from their adapters rather than read from laid-out children. Screens that show data a start-up
 * service caches are preceded by cacheFromService, which clears the cache entry and runs the
 * service until it is filled again. WebView screens are checked by the last URL they loaded and by
 * where their back button leads, which depends on an extra naming the caller.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.fetch;
import static com.draverel.driver.AppRunner.pickFromGrid;
import static com.draverel.driver.AppRunner.rows;
import static com.draverel.driver.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoStartService;
import com.draverel.driver.ui.addservice.AccumulatePointsMarket;
import com.draverel.driver.ui.addservice.AdvertisementActivity;
import com.draverel.driver.ui.addservice.FreightCorrectActivity;
import com.draverel.driver.ui.addservice.HistoryIllegalActivity;
import com.draverel.driver.ui.addservice.PageAdvertisementActivity;
import com.draverel.driver.ui.addservice.PageCenterActivity;
import com.draverel.driver.ui.addservice.TvPriceActivity;
import com.draverel.driver.ui.addservice.ViolationActivity;
import com.draverel.driver.ui.addservice.kamoCommunityActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.usercenter.RewordsActivity;
import com.draverel.driver.utils.ACache;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** The services tab, points and the pages shown in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final AppRunner app = new AppRunner();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        // Every test runs as this phone number; the correction, points mall and activity centre
        // asserts expect it in their requests.
        AppRunner.storeUser("13800000001");
    }

    private <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Null extras start the screen as if it were opened with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return app.launch(intent);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so toasts and started activities can
        // be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String loaded(Activity a) {
        // The shadow WebView remembers the last URL passed to it, and gives null until the screen
        // has loaded one.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private int count(Activity a, int list) {
        return AppRunner.count((ListView) a.findViewById(list));
    }

    private View row(Activity a, int list, int position) {
        ListView view = a.findViewById(list);
        // Asks for the view at position with no view to reuse, so rows can be read even where the
        // list has not laid them out.
        return rows(view).getView(position, null, view);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the background service that login starts fill the cache the screen reads. */
    private void cacheFromService(String key, Runnable startService) {
        // Removing the key first makes the poll wait for the service's new write instead of
        // passing on a value left by an earlier run.
        ACache.get(KamoApp.getInstance()).remove(key);
        startService.run();
        // Polls until the entry reads back as a JSON object.
        assertTrue(app.runUntil(() -> ACache.get(KamoApp.getInstance()).getAsJSONObject(key) != null, 20));
    }

    @Test
    public void freightPricesByOriginThenTrendAndCorrection() {
        cacheFromService("PriceAllAddress", () -> KamoStartService.isTvPriceAddress(RuntimeEnvironment.getApplication()));
        TvPriceActivity prices = start(TvPriceActivity.class, null);
        // All three freight rows show before any filter is picked.
        assertTrue(app.runUntil(() -> count(prices, R.id.listView) == 3, 20));

        click(prices, R.id.targetLayout);
        // Picking province, city and district narrows the list to the one route ending in 未央区,
        // priced 125.0.
        pickFromGrid("陕西省", "西安市", "未央区");
        assertTrue(app.runUntil(() -> count(prices, R.id.listView) == 1, 20));
        assertEquals("未央区", text(prices, R.id.text_target));
        assertEquals("125.0", rowText(row(prices, R.id.listView, 0), R.id.price));

        click(prices, R.id.targetLayout);
        pickFromGrid("河北省", "唐山市", "曹妃甸区");
        assertTrue(app.runUntil(() -> count(prices, R.id.listView) == 1, 20)); // its answer in before the next pick
        click(prices, R.id.fromLayout);
        // The origin grid takes only the county, 府谷县; the row for that origin and the destination
        // picked before it is priced 98.0.
        pickFromGrid("府谷县");
        assertTrue(app.runUntil(() -> count(prices, R.id.listView) == 1
                && rowText(row(prices, R.id.listView, 0), R.id.fromAddress).endsWith("府谷县"), 20));
        assertEquals("府谷县", text(prices, R.id.text_from));
        View row = row(prices, R.id.listView, 0);
        assertEquals("河北省唐山市曹妃甸区", rowText(row, R.id.targetAddress));
        assertEquals("98.0", rowText(row, R.id.price));

        // The trend button opens AdvertisementActivity on the route's analysis page with id 2, the
        // same freight id later sent with a correction.
        row.findViewById(R.id.FreightMovements).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof AdvertisementActivity, 10));
        Activity trend = app.current;
        assertEquals("运费走势", text(trend, R.id.activity_user_center_tv_title));
        assertEquals("http://freight-api.example/analysis/analysisRoadMapPic?id=2", loaded(trend));
        click(trend, R.id.activity_user_center_iv_back);
        assertTrue(trend.isFinishing());

        row.findViewById(R.id.FreightCorrect).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof FreightCorrectActivity, 10));
        FreightCorrectActivity correct = (FreightCorrectActivity) app.current;
        assertEquals("陕西省榆林市府谷县", text(correct, R.id.fromAddress));
        // Saving with an empty price only shows a toast, and the freightCorrections table must
        // stay empty.
        click(correct, R.id.save);
        assertEquals("请输入您认为合适的运价", toast());
        assertTrue(server.table("freightCorrections").isEmpty());

        ((EditText) correct.findViewById(R.id.freightEd)).setText("105");
        // With 105 typed, the server stores the price as the typed string, the row's freight id 2
        // and the logged-in phone, and the screen sets RESULT_OK.
        click(correct, R.id.save);
        assertTrue(app.toastIs("运费纠正意见提交成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(correct).getResultCode());
        Map<String, Object> suggestion = server.table("freightCorrections").get(0);
        assertEquals("105", suggestion.get("price"));
        assertEquals(2L, ((Number) suggestion.get("freightId")).longValue());
        assertEquals("13800000001", suggestion.get("phone"));
    }

    @Test
    public void violationsOfTheQueriedVehicleAndItsHistory() {
        cacheFromService("IllegalVehicle", () -> KamoStartService.isGetIllegaVehicle(RuntimeEnvironment.getApplication()));
        ViolationActivity query = start(ViolationActivity.class, null);
        // The query form is prefilled from the IllegalVehicle cache: plate, engine number and VIN.
        assertEquals("陕A12345", text(query, R.id.IllegalNumber));
        assertEquals("E190001", text(query, R.id.IllegalFa));
        assertEquals("LFWADRJF1J1000001", text(query, R.id.IllegalVin));

        ((EditText) query.findViewById(R.id.IllegalNumber)).setText("");
        // An empty plate is refused with a toast before any request.
        click(query, R.id.Query);
        assertEquals("请输入车牌号码", toast());

        ((EditText) query.findViewById(R.id.IllegalNumber)).setText("陕A12345");
        click(query, R.id.Query);
        assertTrue(app.runUntil(() -> app.current instanceof HistoryIllegalActivity, 20));
        HistoryIllegalActivity found = (HistoryIllegalActivity) app.current;
        assertEquals("陕A12345", text(found, R.id.title));
        // Two unprocessed violations, 9 points and a fine of 400.0, while the list holds three
        // records.
        assertEquals("未处理违章2次，计9分，罚款400.0元", text(found, R.id.totalIllegal));
        assertEquals(3, count(found, R.id.IllegalList));
        assertEquals("驾驶货车违反禁令标志指示", rowText(row(found, R.id.IllegalList, 0), R.id.illegalAct));

        // The history button opens a second HistoryIllegalActivity; its summary writes the fine as
        // 400 rather than 400.0.
        click(query, R.id.QueryHistory);
        assertTrue(app.runUntil(() -> app.current != found && app.current instanceof HistoryIllegalActivity
                && count(app.current, R.id.IllegalList) == 3, 20));
        assertEquals("未处理违章2次，计9分，罚款400元", text(app.current, R.id.totalIllegal));

        // a vehicle queried for the first time is remembered for the next visit
        ((EditText) query.findViewById(R.id.IllegalNumber)).setText("陕K00001");
        // A plate with no records only shows a toast, yet rerunning the start-up service shows
        // that the plate was added to the cached vehicles.
        click(query, R.id.Query);
        assertTrue(app.toastIs("没有查到您的违章记录"));
        cacheFromService("IllegalVehicle", () -> KamoStartService.isGetIllegaVehicle(RuntimeEnvironment.getApplication()));
        assertTrue(ACache.get(KamoApp.getInstance()).getAsString("IllegalVehicle").contains("陕K00001"));
    }

    @Test
    public void communityLoadsItsForum() {
        kamoCommunityActivity community = start(kamoCommunityActivity.class, null);
        // The community screen loads a fixed forum address and closes on back.
        assertEquals("http://shequ.yunzhijia.com/thirdapp/forum/network/572d4fa8e4b045c30f9ecc30", loaded(community));
        click(community, R.id.iv_back);
        assertTrue(community.isFinishing());
    }

    @Test
    public void pointsMallLoadsTheAddressTheServerGives() throws Exception {
        Bundle fromMain = new Bundle();
        // The "AccumulatePointsMarket" extra names the caller. From the main screen, back only
        // finishes, so no activity is started.
        fromMain.putString("AccumulatePointsMarket", "MainFragmentActivity");
        AccumulatePointsMarket mall = start(AccumulatePointsMarket.class, fromMain);
        assertTrue(app.runUntil(() -> loaded(mall) != null, 20));
        // The mall address comes from the server and carries the logged-in phone.
        assertEquals(server.url() + "/user/pointsMall?phone=13800000001", loaded(mall));
        click(mall, R.id.activity_user_center_iv_back);
        assertTrue(mall.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // from the launch ad, back goes on to the main screen
        Bundle fromAd = new Bundle();
        // When the extra names the launch ad as the caller, back also starts MainFragmentActivity.
        fromAd.putString("AccumulatePointsMarket", "AccumulatePointsMarket");
        AccumulatePointsMarket adMall = start(AccumulatePointsMarket.class, fromAd);
        assertTrue(app.runUntil(() -> loaded(adMall) != null, 20));
        click(adMall, R.id.activity_user_center_iv_back);
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsRecordsShowTheTotalAndEachRecord() {
        Bundle extras = new Bundle();
        // The int under "UserActivityCenterActivity" comes back as the result code when the screen
        // closes, here 306, with the total points as a string extra.
        extras.putInt("UserActivityCenterActivity", 306);
        RewordsActivity points = start(RewordsActivity.class, extras);
        assertTrue(app.runUntil(() -> count(points, R.id.kabi_list) == 3, 20));
        // The total is 120, and the list holds three records: the newest, first, is an exchange of
        // -30.0 and the last a credit of +100.0.
        assertEquals("120", text(points, R.id.kabi_point));
        View newest = row(points, R.id.kabi_list, 0);
        assertEquals("积分兑换", rowText(newest, R.id.trade_item_desc));
        assertEquals("-30.0", rowText(newest, R.id.trade_item_point));
        assertEquals("+100.0", rowText(row(points, R.id.kabi_list, 2), R.id.trade_item_point));

        click(points, R.id.iv_back);
        assertEquals(306, shadowOf(points).getResultCode());
        assertEquals("120", shadowOf(points).getResultIntent().getStringExtra("total"));
    }

    @Test
    public void activityCentreLoadsTheDriversPage() throws Exception {
        PageCenterActivity centre = start(PageCenterActivity.class, null);
        // The centre page address carries the logged-in phone, and back finishes without starting
        // another screen.
        assertEquals("http://api.example/user/activeCenter?phone=13800000001", loaded(centre));
        click(centre, R.id.activity_user_center_iv_back);
        assertTrue(centre.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void adPagesLoadAndGoBackWhereTheCodeSays() throws Exception {
        // The ad link is taken from the server's advert reply for role 1, field second_href, so
        // the test follows whatever link the server hands out.
        String href = new JSONObject(fetch(server.url() + "/users/getAdvert", "role=1")).getJSONObject("object").getString("second_href");
        Bundle fromMain = new Bundle();
        fromMain.putString("PageAdvertisementActivity", href);
        // With the main-screen caller extra, back just finishes; without it, as for the launch ad
        // below, back starts MainFragmentActivity.
        fromMain.putString("AccumulatePointsMarket", "MainFragmentActivity");
        PageAdvertisementActivity ad = start(PageAdvertisementActivity.class, fromMain);
        assertEquals("活动中心", text(ad, R.id.activity_user_center_tv_title));
        assertEquals("http://api.example/ads/page?id=2", loaded(ad));
        click(ad, R.id.activity_user_center_iv_back);
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Bundle fromLaunchAd = new Bundle();
        fromLaunchAd.putString("PageAdvertisementActivity", href);
        PageAdvertisementActivity launchAd = start(PageAdvertisementActivity.class, fromLaunchAd);
        click(launchAd, R.id.activity_user_center_iv_back);
        assertTrue(launchAd.isFinishing());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

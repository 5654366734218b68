/*
 * Tests the driver's orders tab in the main fragment activity: the page for the current order, the
 * paged list of finished orders with its detail screen, and rating the shipper. Each test adds
 * orders to the server's orders table with addOrder(), logs in through ordersTab(), which returns
 * the tab's root and its two child pages, then waits on view text with app.runUntil. Rows of the
 * finished list are found by their displayed order number through row(). Started activities are
 * read from the main activity's shadow or from app.current, and server tables are read back to
 * prove what was saved.
 */
package com.draverel.driver;

import static com.draverel.driver.MainScreenTest.child;
import static com.draverel.driver.MainScreenTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.ui.appraise.AppraiseActivity;
import com.draverel.driver.ui.appraise.AppraiseViewActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.mian.MainFrame.MyOrdersFragment;
import com.draverel.driver.ui.orderList.GoodsDetailActivity;
import com.draverel.driver.ui.orderList.InsuranceContractActivity;
import com.draverel.driver.ui.orderstate.OderDetailFragmentNew;
import com.draverel.driver.ui.orderstate.OrderFinishDetailActivity;
import com.draverel.driver.ui.orderstate.OrderFinishFragmentNew;
import com.draverel.driver.ui.orderstate.OrderLoadNewActivity;
import com.draverel.driver.ui.orderstate.OrderUnLoadNewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** The driver's orders tab: the current order, finished orders and their detail, rating the shipper. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Tracks the foreground activity as app.current and provides login, launch and waits.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;
    /**
     * Set by ordersTab(); tests read activities started from it through its shadow.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
    }

    /** An order of driver 1 on goods 1, as grabbing the goods leaves it, in the given state. */
    private Map<String, Object> addOrder(long id, int state) {
        // Copies the first orders row into a new map, so the seeded order is left intact and the
        // copy keeps its other fields.
        Map<String, Object> o = new LinkedHashMap<>(server.table("orders").get(0));
        o.put("id", id);
        // The number is the id added to a fixed base, so id 2 gives 2019010200002, shown on screen
        // as D2019010200002.
        o.put("orderNo", 2019010200000L + id);
        o.put("goodsId", 1L);
        o.put("state", (long) state);
        o.put("price", 120.5);
        o.put("payment", 2L);
        // Loading and signing fields are cleared so the copy looks untouched by loading or
        // delivery; tests that need them set them afterwards.
        o.put("loadingNumber", null);
        o.put("unloadingNumber", null);
        o.put("loadingTime", null);
        o.put("signTime", null);
        server.table("orders").add(o);
        return o;
    }

    /** Driver 1 logs in and opens the orders tab; returns its pages: the current order and the finished orders. */
    private View[] ordersTab() {
        // Tab index 1 is pressed and returned as MyOrdersFragment; the array holds its root, then
        // the current-order page, then the finished page.
        main = app.login("13800000001");
        MyOrdersFragment tab = (MyOrdersFragment) press(app, main, 1, MyOrdersFragment.class);
        return new View[] {tab.getView(), child(tab, OderDetailFragmentNew.class).getView(),
                child(tab, OrderFinishFragmentNew.class).getView()};
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView under root; any other view fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the finished list that shows this order number. */
    private View row(ListView list, long orderNo) {
        // Builds every row from the adapter and matches the order-number label exactly; a null
        // result lets callers keep waiting or assert absence.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView no = (TextView) row.findViewById(R.id.orderNo);
            if (no != null && no.getText().toString().equals("订单编号：D" + orderNo)) {
                return row;
            }
        }
        return null;
    }

    /**
     * An order in state 3 fills the current page with route, price and shipper contact, leaves the
     * receiver section hidden, and leads to the contract and the loading screen.
     */
    @Test
    public void currentOrderToLoadShowsItsRouteContactsAndOpensLoading() {
        addOrder(2, 3);
        View going = ordersTab()[1];
        // The page loads asynchronously; once the number shows, the remaining fields are assumed
        // filled.
        assertTrue(app.runUntil(() -> text(going, R.id.OrderNumber).equals("D2019010200002"), 20));
        assertTrue(going.findViewById(R.id.actionbar).isShown());
        assertEquals("陕西省榆林市", text(going, R.id.stateFrom));
        assertEquals("陕西省西安市", text(going, R.id.from_to));
        assertEquals("煤炭", text(going, R.id.goodsType));
        // The price 120.5 set in addOrder is shown with two decimals and its unit.
        assertEquals("120.50元/吨", text(going, R.id.goodsPick));
        assertEquals("刘经理", text(going, R.id.fromName));
        assertEquals("陕西省榆林市神木市大柳塔煤矿", text(going, R.id.fromAddress));
        assertEquals("暂未装货", text(going, R.id.orderZhuangTime));
        assertFalse(going.findViewById(R.id.toRelativeLayout).isShown());

        going.findViewById(R.id.LooktAtTheContract).performClick();
        Intent contract = shadowOf(main).getNextStartedActivity();
        assertEquals(InsuranceContractActivity.class.getName(), contract.getComponent().getClassName());
        // The contract screen gets goods 1 as a serialized Goods, identified by its goods number.
        assertEquals("G20190101001", ((Goods) contract.getSerializableExtra("goods")).getGoodNo());
        // Idling the main looper lets pending work settle before the page is used again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("装货完成", text(going, R.id.finishButton));
        going.findViewById(R.id.finishButton).performClick();
        // Loading is started for a result, so it appears in the for-result queue rather than the
        // plain one.
        Intent load = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderLoadNewActivity.class.getName(), load.getComponent().getClassName());
        assertEquals(2L, (long) ((OrderDetailVo) load.getSerializableExtra("OrderLoadActivity")).getOrder().getId());
    }

    /**
     * In state 4 the page shows the loaded amount, the receiver contact and one photo per
     * comma-separated slip name, and its button opens unloading.
     */
    @Test
    public void currentOrderInTransitShowsSlipPhotosAndOpensUnloading() {
        Map<String, Object> o = addOrder(2, 4);
        o.put("loadingNumber", 32.5);
        o.put("loadingTime", 1546400000000L);
        o.put("loadingPic", "slip_a.png,slip_b.png");
        View going = ordersTab()[1];
        assertTrue(app.runUntil(() -> text(going, R.id.finishButton).equals("点击送达"), 20));
        assertEquals("32.5吨", text(going, R.id.goodsNumber));
        assertEquals("陈主任", text(going, R.id.toName));
        assertEquals("装货磅单照片", text(going, R.id.MyGridViewTextView01));
        // "slip_a.png,slip_b.png" splits into two names, so the grid holds two items.
        assertEquals(2, ((GridView) going.findViewById(R.id.gridView)).getAdapter().getCount());

        going.findViewById(R.id.finishButton).performClick();
        Intent unload = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderUnLoadNewActivity.class.getName(), unload.getComponent().getClassName());
        assertEquals("slip_a.png,slip_b.png",
                ((OrderDetailVo) unload.getSerializableExtra("OrderUnLoadActivity")).getOrder().getLoadingPic());
    }

    /**
     * Ten orders, ids 2 to 11, even ids in state 5 and odd ids in state 7; the seeded order 1 only
     * shows after the next page loads.
     */
    @Test
    public void finishedOrdersArePagedAndOneOpensItsDetailAndContinues() {
        for (long id = 2; id <= 11; id++) {
            addOrder(id, id % 2 == 0 ? 5 : 7);
        }
        View[] orders = ordersTab();
        // Switches the tab to the finished page before its list is read.
        orders[0].findViewById(R.id.tv_my_orders_done).performClick();
        ListView list = (ListView) orders[2].findViewById(R.id.listView);
        assertTrue(app.runUntil(() -> list.getAdapter() != null && row(list, 2019010200011L) != null, 20));
        // The seeded order is absent from the first page, which proves the list is paged.
        assertNull(row(list, 2018122000001L));

        // the footer loads the next page
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The last adapter row is the footer; clicking its first child requests the next page.
        footer.getChildAt(0).performClick();
        assertTrue(app.runUntil(() -> row(list, 2018122000001L) != null, 20));
        View first = row(list, 2018122000001L);
        assertEquals("3116.4", text(first, R.id.orderYunMoney));
        assertEquals("去评价", text(first, R.id.orderAppraise));
        // Order 11 is odd and so in state 7, and its row hides the rating area.
        assertEquals(View.GONE, row(list, 2019010200011L).findViewById(R.id.orderAppraiseRelativeLayout).getVisibility());

        first.findViewById(R.id.order_finish_fragment_item).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrderFinishDetailActivity, 10));
        Activity detail = app.current;
        View d = detail.getWindow().getDecorView();
        assertEquals("D2018122000001", text(d, R.id.OrderNumber));
        assertEquals("3116.4元", text(d, R.id.FeeMoney));
        assertEquals("付款成功", text(d, R.id.orderFinishState));
        assertEquals("31.8吨", text(d, R.id.unLoadNumber));
        // The detail screen repeats the row's fee and offers rating for the seeded order.
        assertEquals("去评价", text(d, R.id.state_layout_confirm_bt));

        first.findViewById(R.id.tv_continue_order).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // Continuing passes the goods id as a string extra.
        assertEquals("2", goods.getStringExtra("myGoodID"));
    }

    /** The finished orders of driver 1, once the seeded order 1 shows. */
    private ListView finishedList() {
        // Waits until the seeded order 1 is on the first page of the finished list.
        ListView list = (ListView) ordersTab()[2].findViewById(R.id.listView);
        assertTrue(app.runUntil(() -> list.getAdapter() != null && row(list, 2018122000001L) != null, 20));
        return list;
    }

    /**
     * Rating order 1 saves the comment and score on the server, after which the row offers viewing
     * the rating instead.
     */
    @Test
    public void driverRatesTheShipperAndThenViewsTheRating() {
        ListView list = finishedList();
        row(list, 2018122000001L).findViewById(R.id.orderAppraise).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof AppraiseActivity, 10));
        Activity rate = app.current;
        ((RatingBar) rate.findViewById(R.id.kamo_appraise_back_activity_rating_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.kamo_appraise_back_activity_et)).setText("货主装货快，结算及时");
        // Submitting finishes the screen with a success toast; the server's first order then holds
        // the comment and the 4.0 score.
        rate.findViewById(R.id.kamo_appraise_back_activity_bt).performClick();
        assertTrue(app.runUntil(rate::isFinishing, 20));
        assertEquals("评价成功", AppRunner.toast());
        Map<String, Object> order = server.table("orders").get(0);
        assertEquals("货主装货快，结算及时", order.get("ownerComment"));
        assertEquals(4.0, ((Number) order.get("ownerScore")).doubleValue(), 0);

        // the list reloads and the order now offers its rating
        assertTrue(app.runUntil(() -> row(list, 2018122000001L) != null
                && text(row(list, 2018122000001L), R.id.orderAppraise).equals("查看评价"), 20));
        // The view screen loads the rating asynchronously, so its text is awaited before the stars
        // are checked.
        row(list, 2018122000001L).findViewById(R.id.orderAppraise).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof AppraiseViewActivity, 10));
        Activity view = app.current;
        assertTrue(app.runUntil(() -> text(view.getWindow().getDecorView(), R.id.kamo_appview_back_activity_textview)
                .equals("货主装货快，结算及时"), 20));
        assertEquals(4.0f, ((RatingBar) view.findViewById(R.id.kamo_appview_back_activity_rating_bar)).getRating(), 0);
    }

    /**
     * A submit without stars is stopped locally, a quick second submit is stopped by the screen,
     * and a second rating from another screen is refused by the server.
     */
    @Test
    public void ratingWithoutStarsOrTwiceIsRefused() {
        row(finishedList(), 2018122000001L).findViewById(R.id.orderAppraise).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof AppraiseActivity, 10));
        Activity rate = app.current;
        // The intent is copied before submitting so an identical screen for the still-unrated
        // order can be relaunched later.
        Intent again = new Intent(rate.getIntent());
        View submit = rate.findViewById(R.id.kamo_appraise_back_activity_bt);
        submit.performClick();
        assertEquals("请选择星级评价", AppRunner.toast());

        ((RatingBar) rate.findViewById(R.id.kamo_appraise_back_activity_rating_bar)).setRating(5);
        // The second click comes before the first answer, so the screen itself refuses it with a
        // toast.
        submit.performClick();
        submit.performClick();
        assertEquals("您已提交请稍后!", AppRunner.toast());
        assertTrue(app.runUntil(rate::isFinishing, 20));
        assertEquals(5.0, ((Number) server.table("orders").get(0).get("ownerScore")).doubleValue(), 0);

        // a screen still holding the unrated order tries again: the server keeps the first rating
        Activity stale = app.launch(again);
        ((RatingBar) stale.findViewById(R.id.kamo_appraise_back_activity_rating_bar)).setRating(1);
        // The relaunched screen gets the server's refusal toast, stays open, and the stored score
        // remains 5.
        stale.findViewById(R.id.kamo_appraise_back_activity_bt).performClick();
        assertTrue(app.toastIs("该订单已评价"));
        assertFalse(stale.isFinishing());
        assertEquals(5.0, ((Number) server.table("orders").get(0).get("ownerScore")).doubleValue(), 0);
    }
}

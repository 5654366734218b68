/*
 * Tests the oil card screens and the agent certification screens against the server, using
 * AppRunner.record to arrange server records before a step and to check what a step changed.
 * Helpers start screens, tap views on app.current with the main looper drained after every tap,
 * type into fields, read or tap views in list rows by adapter position, and fill in the pay
 * password dialog. The flows covered are the card list and its refresh, buying physical cards,
 * recharging the electronic card, giving oil money to another driver, taking a gift, and
 * certifying, signing and viewing the agent certificate.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.fetch;
import static com.draverel.driver.AppRunner.record;
import static com.draverel.driver.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draverel.driver.ui.daili.DaiLiActivity;
import com.draverel.driver.ui.daili.DaiLiBookActivity;
import com.draverel.driver.ui.daili.PersonSureActivity;
import com.draverel.driver.ui.daili.SignRuleActivity;
import com.draverel.driver.ui.oilcard.GetOilCardListActivity;
import com.draverel.driver.ui.oilcard.MyOilCardctivity;
import com.draverel.driver.ui.oilcard.NewOilCardActivity;
import com.draverel.driver.ui.oilcard.SendOilCardActivity;
import com.draverel.driver.ui.oilcard.SendOilCardSuccessActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** Oil cards and the agent's e-sign certification. */
@RunWith(RobolectricTestRunner.class)
public class OilCardTest {
    /**
     * A new instance per test method, as JUnit does, so app.current starts empty in every test.
     */
    private final AppRunner app = new AppRunner();
    /**
     * Kept so tests can build page addresses from server.url() and compare them with what the
     * WebViews load.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
    }

    /**
     * Writes the password straight into the user's server record; tests call it before they reach
     * any pay step.
     */
    private void payPassword(String phone, String password) {
        record("users", "phone", phone).put("payPassword", password);
    }

    /**
     * app.launch returns the started activity typed as the requested class and also makes it
     * app.current.
     */
    private <T extends Activity> T start(Class<T> cls) {
        return app.launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Clicks as a user does, one tap after another (ButterKnife ignores a second click until the looper ran). */
    private void click(int id) {
        // Taps the view with this id on app.current, so after a screen change the next tap lands
        // on the new screen.
        app.current.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view in row `row` of the list, once it shows. */
    private String rowText(Activity a, int list, int row, int id) {
        // Returns an empty string while the row is not yet laid out, which lets runUntil keep
        // polling instead of failing on a null holder.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(row);
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Unlike rowText this throws if the row is not bound, so tests first wait until the row's text
     * shows.
     */
    private void clickRow(Activity a, int list, int row, int id) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /** Types the pay password into the dialog that the screen shows. */
    private void enterPayPassword(String password) {
        // The latest dialog is taken to be the pay password dialog; assertNotNull fails at once if
        // the screen showed none. No tap follows in the tests, so entering the text must be what
        // submits the payment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.pi_pre_oil_card)).setText(password);
    }

    @Test
    public void myOilCardsShowCardsCountAndRefresh() throws Exception {
        // Puts the logged-in user in place locally so the screen can start without going through
        // login.
        AppRunner.storeUser("13800000001");
        MyOilCardctivity cards = start(MyOilCardctivity.class);
        // The list loads from the server, so the test waits for the first card's amount before it
        // reads the other rows.
        assertTrue(app.runUntil(() -> rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_money).equals("200.00元"), 20));
        assertEquals("NO9000000000000001", rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_no));
        // Row 1 shows the count of physical cards in brackets and their total in its own field.
        assertEquals("【2】", rowText(cards, R.id.rl_oil_card, 1, R.id.tv_card_num));
        assertEquals("1000.00元", rowText(cards, R.id.rl_oil_card, 1, R.id.tv_card_money_true));
        // A count shown outside the list that must read 3 for this account.
        assertEquals("3", text(cards, R.id.tv_path_num));

        // the discount goes on to the recharge screen
        click(R.id.btn_oil_card_recharge);
        assertTrue(app.runUntil(() -> app.current instanceof NewOilCardActivity, 10));
        // The discount is passed as a float extra keyed by the target class name; the default of
        // -1 makes a missing extra fail the comparison.
        assertEquals(0.98f, app.current.getIntent().getFloatExtra("NewOilCardActivity", -1), 0.0001);

        // pull to refresh shows what the server now holds
        record("accounts", "userId", 1).put("oil", "260.00");
        ((SmartRefreshLayout) cards.findViewById(R.id.smart_refresh)).autoRefresh();
        assertTrue(app.runUntil(() -> rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_money).equals("260.00元"), 20));
    }

    @Test
    public void buyPhysicalCardsNeedsTheAgreementThenPaysFromTheWallet() throws Exception {
        payPassword("13800000001", "123456");
        AppRunner.storeUser("13800000001");
        MyOilCardctivity cards = start(MyOilCardctivity.class);
        // Waits until the count is visible, meaning the list has loaded, before tapping recharge.
        assertTrue(app.runUntil(() -> cards.findViewById(R.id.tv_path_num).getVisibility() == View.VISIBLE, 20));
        click(R.id.btn_oil_card_recharge);
        // rl_null going GONE marks that the recharge screen has loaded its data.
        assertTrue(app.runUntil(() -> app.current instanceof NewOilCardActivity
                && app.current.findViewById(R.id.rl_null).getVisibility() == View.GONE, 20));
        NewOilCardActivity buy = (NewOilCardActivity) app.current;
        click(R.id.cb_elect_true);
        click(R.id.cb_zshiyou);
        // One company option is refused with a toast; the next tap switches to the other one.
        assertEquals("未开通中石油", toast());
        click(R.id.cb_qiaopai);
        assertEquals("500元", text(buy, R.id.cb_3));
        click(R.id.ll_3);
        // Raises the number of 500 cards to 2, a face value of 1000, for which the screen must ask
        // 970.0.
        click(R.id.btn_add);
        assertEquals("￥970.0", text(buy, R.id.tv_pay_money));

        click(R.id.btn_pay_sure);
        // Paying before the agreement is ticked is refused, and the unchanged wallet proves no
        // money moved.
        assertEquals("请阅读并选择《燃料补充协议》", toast());
        assertEquals("1500.00", record("accounts", "userId", 1).get("money"));

        click(R.id.tv_read);
        click(R.id.btn_pay_sure);
        enterPayPassword("123456");
        assertTrue(app.runUntil(() -> app.current instanceof SendOilCardSuccessActivity, 20));
        // 1500.00 in the wallet minus the 970 paid leaves 530.00.
        assertEquals("530.00", record("accounts", "userId", 1).get("money"));
        // The purchase creates card record 3 with the count, the face total of 1000.00 and oil
        // type 1.
        Map<String, Object> card = record("oilCards", "id", 3);
        assertEquals("2", card.get("number"));
        assertEquals("1000.00", card.get("money"));
        assertEquals(1, card.get("oilType"));
    }

    @Test
    public void rechargeElectronicCardAtTheBracketRate() throws Exception {
        payPassword("13800000001", "123456");
        AppRunner.storeUser("13800000001");
        NewOilCardActivity recharge = start(NewOilCardActivity.class);
        assertTrue(app.runUntil(() -> recharge.findViewById(R.id.rl_null).getVisibility() == View.GONE, 20));
        // A lone decimal point is typed first, as a user might, and the screen has to handle it
        // before the real amount.
        type(R.id.et_recharge_money, "."); // the amount is still being typed
        type(R.id.et_recharge_money, "300");
        // A 300 recharge must be priced at 297.0, that is 300 × 0.99 for this amount.
        assertEquals("￥297.0元", text(recharge, R.id.tv_pay_money));
        click(R.id.cb_read);
        click(R.id.btn_pay_sure);
        enterPayPassword("654321");
        assertTrue(app.toastIs("支付密码错误"));
        // A wrong password shows an error and leaves the wallet at 1500.00.
        assertEquals("1500.00", record("accounts", "userId", 1).get("money"));

        // The same screen is used again for a second try, this time with the right password.
        click(R.id.btn_pay_sure);
        enterPayPassword("123456");
        assertTrue(app.toastIs("支付成功！！！"));
        assertEquals("1203.00", record("accounts", "userId", 1).get("money"));
        // The wallet drops by the 297 paid to 1203.00, while the card gains the full 300 face
        // value: 200 + 300 = 500.00.
        assertEquals("500.00", record("accounts", "userId", 1).get("oil"));
    }

    @Test
    public void giveOilMoneyToAnotherDriverWithinTheCardBalance() throws Exception {
        payPassword("13800000001", "123456");
        AppRunner.storeUser("13800000001");
        MyOilCardctivity cards = start(MyOilCardctivity.class);
        assertTrue(app.runUntil(() -> rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_money).equals("200.00元"), 20));
        // Tapping the first card opens the give screen for that card, which shows the same 200.00
        // balance.
        clickRow(cards, R.id.rl_oil_card, 0, R.id.cl_oil_card);
        assertTrue(app.runUntil(() -> app.current instanceof SendOilCardActivity, 10));
        SendOilCardActivity send = (SendOilCardActivity) app.current;
        assertEquals("200.00元", text(send, R.id.tv_card_money));
        type(R.id.et_name, "李车队");
        type(R.id.et_phone, "13800000002");
        type(R.id.et_money, "250");
        type(R.id.et_remark, "路上加油");
        click(R.id.btn_send);
        // 250 exceeds the 200.00 on the card, so the screen refuses before asking for a password.
        assertEquals("赠送金额超出油卡金额!!!", toast());

        type(R.id.et_money, "80");
        click(R.id.btn_send);
        enterPayPassword("123456");
        assertTrue(app.toastIs("赠送成功"));
        assertTrue(send.isFinishing());
        // Giving 80 leaves 200 − 80 = 120.00 on the card, and the give screen finishes.
        assertEquals("120.00", record("accounts", "userId", 1).get("oil"));
        // The gift is stored as record 2 with the receiver's phone and the amount in two decimals.
        Map<String, Object> gift = record("oilCardGifts", "id", 2);
        assertEquals("13800000002", gift.get("toPhone"));
        assertEquals("80.00", gift.get("giveMoney"));
        // the list the sender returns to holds the new balance
        assertTrue(app.runUntil(() -> rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_money).equals("120.00元"), 20));
    }

    @Test
    public void receiveAGiftIntoTheElectronicCard() throws Exception {
        AppRunner.storeUser("13800000001");
        MyOilCardctivity cards = start(MyOilCardctivity.class);
        assertTrue(app.runUntil(() -> rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_money).equals("200.00元"), 20));
        // Opens the list of gifts this driver may take.
        click(R.id.tv_get_oil_card);
        assertTrue(app.runUntil(() -> app.current instanceof GetOilCardListActivity, 10));
        GetOilCardListActivity gifts = (GetOilCardListActivity) app.current;
        // Polls the first gift's amount because the gift list loads after the screen opens.
        assertTrue(app.runUntil(() -> rowText(gifts, R.id.rl_giving_oil_card, 0, R.id.tv_money).equals("50.00元"), 20));
        assertEquals("(李车队赠送油费)", rowText(gifts, R.id.rl_giving_oil_card, 0, R.id.tv_msg));
        assertEquals("留言:路上加油", rowText(gifts, R.id.rl_giving_oil_card, 0, R.id.tv_msg_ly));
        // Taking the gift should add its 50 to the card: 200 + 50 = 250.00, which the card list
        // must then show.
        clickRow(gifts, R.id.rl_giving_oil_card, 0, R.id.btn_giving);
        assertTrue(app.toastIs("领取成功!!!"));
        assertEquals("250.00", record("accounts", "userId", 1).get("oil"));
        assertTrue(app.runUntil(() -> rowText(cards, R.id.rl_oil_card, 0, R.id.tv_card_money).equals("250.00元"), 20));
    }

    @Test
    public void agentCertifiesSignsAndSeesTheCertificate() throws Exception {
        AppRunner.storeUser("13800000001");
        DaiLiActivity daili = start(DaiLiActivity.class);
        // Before any signing the two entries read as actions still to be done.
        assertEquals("个人认证", text(daili, R.id.tv_person_sure));
        assertEquals("签署协议", text(daili, R.id.tv_rule));
        click(R.id.v3);
        // The certificate entry is refused while no agent agreement is signed.
        assertTrue(app.toastIs("尚未签署代理协议"));

        click(R.id.v1);
        assertTrue(app.runUntil(() -> app.current instanceof PersonSureActivity, 10));
        WebView auth = (WebView) app.current.findViewById(R.id.wv_person);
        assertTrue(app.runUntil(() -> shadowOf(auth).getLastLoadedUrl() != null, 20));
        // The authentication page address is built from the server URL with kind=auth and the
        // user's phone.
        assertEquals(server.url() + "/fdd/page?kind=auth&phone=13800000001", shadowOf(auth).getLastLoadedUrl());
        // AppRunner.fetch downloads the page itself to check that it names the logged-in user.
        assertTrue(fetch(shadowOf(auth).getLastLoadedUrl(), null).contains("王建国"));

        // Started from the certification screen's context, as that screen would start it.
        app.launch(new Intent(daili, SignRuleActivity.class));
        WebView sign = (WebView) app.current.findViewById(R.id.wv_person);
        // the screen asks for the agreement and the signing page; the page shown last lets the agent sign
        assertTrue(app.runUntil(() -> shadowOf(sign).getLastLoadedUrl() != null, 20));
        String page = fetch(shadowOf(sign).getLastLoadedUrl(), null);
        // The greedy (?s).* in front of href makes the pattern capture the last href on the page:
        // for a page holding href="/a" and then href="/b" it yields "/b". Fetching that path with
        // the server URL in front performs the signing.
        fetch(server.url() + page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"), null);

        // The user is stored again before a new certification screen is started, as at the start
        // of the test, now after signing.
        AppRunner.storeUser("13800000001");
        DaiLiActivity signed = start(DaiLiActivity.class);
        // After signing, the certification entry offers a view of the certification.
        assertEquals("查看认证", text(signed, R.id.tv_person_sure));
        click(R.id.v3);
        assertTrue(app.runUntil(() -> app.current instanceof DaiLiBookActivity, 20));
        // The authorisation number is read from the contract record the server made on signing, so
        // the test does not need to know it in advance.
        String authNo = (String) record("fddContracts", "phone", "13800000001").get("authNo");
        assertEquals("授权号:" + authNo, text(app.current, R.id.tv_number));
        assertEquals("兹授权 王建国  为示例公司的代理商", text(app.current, R.id.tv_shou_word));
    }
}

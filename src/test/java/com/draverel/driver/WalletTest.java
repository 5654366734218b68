/*
 * Robolectric tests for the wallet, recharge, trade paging, bank cards, withdrawal and
 * pay-password screens, checked against rows in the server's accounts, trades, bankCards, wxPays
 * and users tables. Every test first stores the record of PHONE through AppRunner, and its account
 * row is the one with userId 1. Robolectric does not deliver activity results between these
 * screens by itself, so the tests pass them by hand with receiveResult. The recharge and cards
 * fields keep the screens that must later hand a result back: withdrawal goes to the card list,
 * the card list to the wallet, and recharge to the wallet. The wallet reloads its figures when it
 * receives result code 1000.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.record;
import static com.draverel.driver.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.ui.mywallet.KaBiActivity;
import com.draverel.driver.ui.mywallet.KamoRefueling;
import com.draverel.driver.ui.mywallet.NewWalletActivity;
import com.draverel.driver.ui.mywallet.RefuelingDetailedActivity;
import com.draverel.driver.ui.mywallet.TradDetailsActivity;
import com.draverel.driver.ui.tixian.AddCardFirstActivity;
import com.draverel.driver.ui.tixian.AddCardSecondActivity;
import com.draverel.driver.ui.tixian.BankCardListActivity;
import com.draverel.driver.ui.tixian.BankNameListActivity;
import com.draverel.driver.ui.tixian.PasswordAdministration;
import com.draverel.driver.ui.tixian.PasswordSetting;
import com.draverel.driver.ui.tixian.ResetPassWordActivity;
import com.draverel.driver.ui.tixian.TixianActivity;
import com.draverel.driver.ui.usercenter.RechargeActivity;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** The wallet, recharge, trades, bank cards, withdrawal and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The driver every test logs in as. The tests pair this phone with the account row whose
     * userId is 1.
     */
    private static final String PHONE = "13800000001";
    private final AppRunner app = new AppRunner();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
    }

    /**
     * Set by startRecharge, and directly in the oil test, so that later waits can use
     * recharge::isFinishing.
     */
    private RechargeActivity recharge;

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText sets the text directly, without key events. Text watchers still fire, and the
     * password dialogs act on that alone.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The rows that a list's adapter shows (header and footer views left out). */
    private static List<View> rows(ListView list) {
        // Header and footer positions are skipped by their item view type. A null adapter gives an
        // empty list. Each row is a new view, because null is passed as the view to recycle.
        List<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                out.add(a.getView(i, null, list));
            }
        }
        return out;
    }

    private NewWalletActivity openWallet() {
        NewWalletActivity wallet = app.launch(intent(NewWalletActivity.class));
        // The balance field stays empty until the overview has arrived. The wait up to 20 ensures
        // the figures below are loaded.
        assertTrue(app.runUntil(() -> !text(wallet, R.id.myMoney).isEmpty(), 20));
        return wallet;
    }

    @Test
    public void walletShowsBalanceWithdrawableAndCredit() {
        AppRunner.storeUserRecord("phone", PHONE);
        NewWalletActivity wallet = openWallet();
        // The seeded account has 1500.00 in all, of which 1200.00 can be withdrawn.
        assertEquals("1500.00", text(wallet, R.id.myMoney));
        assertEquals("可提现金额¥ 1200.00", text(wallet, R.id.canCarry));
        // The overdraft prompt is hidden while the account has no credit. Giving the row a credit
        // of 5000.00 makes a new wallet screen show it.
        assertEquals(View.GONE, wallet.findViewById(R.id.OverdraftPrompt).getVisibility());

        record("accounts", "userId", 1).put("credit", "5000.00");
        NewWalletActivity again = openWallet();
        assertEquals(View.VISIBLE, again.findViewById(R.id.OverdraftPrompt).getVisibility());
        assertEquals("（可透支金额：¥ 5000.00）", text(again, R.id.OverdraftPrompt));
    }

    private RechargeActivity startRecharge(NewWalletActivity wallet, String amount) {
        wallet.findViewById(R.id.recharge).performClick();
        // The wallet starts the recharge screen itself, so the test waits for AppRunner to report
        // it as current.
        assertTrue(app.runUntil(() -> app.current instanceof RechargeActivity, 10));
        recharge = (RechargeActivity) app.current;
        assertEquals("钱包充值", text(recharge, R.id.recharge_title));
        type(recharge, R.id.recharge_money, amount);
        recharge.findViewById(R.id.recharge_submit).performClick();
        return recharge;
    }

    /** WeChat hands its pay result to the app's entry activity. */
    private void weChatAnswers(int errCode) {
        // Builds the intent the WeChat SDK delivers to the app's entry activity. errCode is passed
        // through unchanged.
        Intent resp = intent(WXPayEntryActivity.class);
        resp.putExtra("_wxapi_command_type", 5);
        resp.putExtra("_wxapi_baseresp_errcode", errCode);
        app.launch(resp);
    }

    @Test
    public void rechargeIsPreparedButStaysUnpaid() {
        AppRunner.storeUserRecord("phone", PHONE);
        NewWalletActivity wallet = openWallet();
        // An amount of 0 is refused before any order is made.
        startRecharge(wallet, "0");
        assertEquals("请输入正确的充值金额", toast());
        type(recharge, R.id.recharge_money, "100");
        recharge.findViewById(R.id.recharge_submit).performClick();
        // The test environment has no WeChat client, but the order row is still created. The typed
        // 100 is stored as total "10000", one hundred times as much.
        assertTrue(app.toastIs("请先安装微信客户端"));
        List<Map<String, Object>> pays = server.table("wxPays");
        assertEquals(1, pays.size());
        assertEquals("4", pays.get(0).get("type"));
        assertEquals("10000", pays.get(0).get("total"));

        // The platform row stays unpaid, so the screen reports unpaid, does not finish, and the
        // balance stays 1500.00.
        weChatAnswers(0); // WeChat says paid, the platform has no payment
        assertTrue(app.toastIs("未支付"));
        assertFalse(recharge.isFinishing());
        assertEquals("unpaid", pays.get(0).get("state"));
        assertEquals("1500.00", record("accounts", "userId", 1).get("money"));
    }

    @Test
    public void paidRechargeReturns1000AndTheWalletShowsTheNewBalance() {
        AppRunner.storeUserRecord("phone", PHONE);
        NewWalletActivity wallet = openWallet();
        startRecharge(wallet, "100");
        assertTrue(app.toastIs("请先安装微信客户端"));
        // Marking the order paid before the answer arrives makes the screen accept the answer.
        server.table("wxPays").get(0).put("state", "paid");

        weChatAnswers(0);
        assertTrue(app.runUntil(recharge::isFinishing, 20));
        // The recharge screen ends with result 1000. Passing that to the wallet makes it reload:
        // 1500 + 100 = 1600.00 in all and 1200 + 100 = 1300.00 withdrawable.
        assertEquals(1000, shadowOf(recharge).getResultCode());
        shadowOf(wallet).receiveResult(recharge.getIntent(), 1000, null);
        assertTrue(app.runUntil(() -> text(wallet, R.id.myMoney).equals("1600.00"), 20));
        assertEquals("可提现金额¥ 1300.00", text(wallet, R.id.canCarry));
    }

    @Test
    public void tradesArePagedNewestFirst() {
        // Adds eleven trades, ids 11 to 21, each created one millisecond after the previous one,
        // so number 11 is the newest.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", 10 + i);
            t.put("userId", 1);
            t.put("type", 1);
            t.put("money", "1.00");
            t.put("description", "积分兑换 " + i);
            t.put("kind", "cash");
            t.put("created", 1546300800000L + i);
            server.table("trades").add(t);
        }
        AppRunner.storeUserRecord("phone", PHONE);
        TradDetailsActivity trades = app.launch(intent(TradDetailsActivity.class));
        ListView list = (ListView) trades.findViewById(R.id.kabi_list);
        // The first page holds 10 rows, and the newest seeded trade is at the top.
        assertTrue(app.runUntil(() -> rows(list).size() == 10, 20));
        assertEquals("积分兑换 11", ((TextView) rows(list).get(0).findViewById(R.id.trade_item_desc)).getText().toString());

        // The last adapter position is the footer. Its first child is the load-more view that gets
        // tapped.
        View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        more.performClick();
        // The second page brings the count to 13: the eleven trades added here plus two that the
        // server already held. Amounts are shown signed, with one decimal place.
        assertTrue(app.runUntil(() -> rows(list).size() == 13, 20));
        View last = rows(list).get(12);
        assertEquals("运费结算 2018122000001", ((TextView) last.findViewById(R.id.trade_item_desc)).getText().toString());
        assertEquals("+3116.4", ((TextView) last.findViewById(R.id.trade_item_point)).getText().toString());
        assertEquals("-1616.4", ((TextView) rows(list).get(11).findViewById(R.id.trade_item_point)).getText().toString());

        // A third tap finds nothing more. It shows a toast and leaves the 13 rows alone.
        more.performClick();
        assertTrue(app.toastIs("没有更多数据了"));
        assertEquals(13, rows(list).size());
    }

    private String cardBank(View row) {
        return ((TextView) row.findViewById(R.id.card_bank_name)).getText().toString();
    }

    @Test
    public void driverAddsAndDeletesABankCard() {
        // A pay password is needed so that unbinding can succeed or fail on it.
        record("users", "phone", PHONE).put("payPassword", "123456");
        AppRunner.storeUserRecord("phone", PHONE);
        BankCardListActivity cards = app.launch(intent(BankCardListActivity.class));
        ListView list = (ListView) cards.findViewById(R.id.bank_list);
        assertTrue(app.runUntil(() -> rows(list).size() == 2, 20)); // the card and "add a card"
        assertEquals("中国工商银行", cardBank(rows(list).get(0)));
        // Only the last four digits of the card number are shown.
        assertEquals("**** **** **** 3445", ((TextView) rows(list).get(0).findViewById(R.id.card_number)).getText().toString());

        rows(list).get(1).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof AddCardFirstActivity, 10));
        AddCardFirstActivity add = (AddCardFirstActivity) app.current;
        add.findViewById(R.id.aac_ib_number_cancel).performClick(); // the supported banks
        assertTrue(app.runUntil(() -> app.current instanceof BankNameListActivity, 10));
        // The supported-banks list shows 14 banks.
        assertEquals(14, rows((ListView) app.current.findViewById(R.id.bank_name_listView)).size());

        // A cardholder name that does not match the driver is refused. Typing the driver's own
        // name on the same form then succeeds.
        type(add, R.id.aac_et_name, "李四");
        type(add, R.id.aac_et_number, "6225880211223344");
        add.findViewById(R.id.aac_next).performClick();
        assertTrue(app.toastIs("银行卡验证失败：只能绑定持卡人本人的银行卡"));
        type(add, R.id.aac_et_name, "王建国");
        add.findViewById(R.id.aac_next).performClick();
        assertTrue(app.toastIs("银行卡添加成功..."));
        assertTrue(add.isFinishing());
        // Passing RESULT_OK back makes the card list reload. The new card shows at position 1,
        // before the add row.
        shadowOf(cards).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        assertTrue(app.runUntil(() -> rows(list).size() == 3, 20));
        assertEquals("招商银行", cardBank(rows(list).get(1)));

        rows(list).get(1).findViewById(R.id.bt_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.at_et_password)).setText("000000");
        assertTrue(app.toastIs("解绑失败：支付密码错误"));
        assertEquals(3, rows(list).size());
        rows(list).get(1).findViewById(R.id.bt_del).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password)).setText("123456");
        assertTrue(app.toastIs("解绑成功..."));
        // After unbinding, the list is back to one card plus the add row, and the server holds one
        // card.
        assertEquals(2, rows(list).size());
        assertEquals(1, server.table("bankCards").size());
    }

    /** From the wallet through the card list to the withdrawal screen of the first card. */
    private BankCardListActivity cards;

    /**
     * Keeps the card list in cards so a test can later pass the withdrawal's result back to it.
     * The tap goes to the first card's ll_content view, not to the row itself.
     */
    private TixianActivity openWithdrawal(NewWalletActivity wallet) {
        wallet.findViewById(R.id.withdrawal).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof BankCardListActivity, 10));
        cards = (BankCardListActivity) app.current;
        ListView list = (ListView) cards.findViewById(R.id.bank_list);
        assertTrue(app.runUntil(() -> rows(list).size() == 2, 20));
        rows(list).get(0).findViewById(R.id.ll_content).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof TixianActivity, 10));
        return (TixianActivity) app.current;
    }

    @Test
    public void withdrawalLowersTheNextOverviewsBalance() {
        record("users", "phone", PHONE).put("payPassword", "123456");
        // "remaind" set to "1" gives one free withdrawal this month, which the first withdrawal
        // uses up.
        record("accounts", "userId", 1).put("remaind", "1");
        AppRunner.storeUserRecord("phone", PHONE);
        NewWalletActivity wallet = openWallet();
        TixianActivity tixian = openWithdrawal(wallet);
        assertEquals("中国工商银行(3445)", text(tixian, R.id.at_tv_bank_name));
        assertEquals("可提现余额：1200.00（元）", text(tixian, R.id.at_tv_actual_money));
        type(tixian, R.id.at_et_money, "200");
        type(tixian, R.id.at_et_remark, "油钱");
        tixian.findViewById(R.id.at_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The password dialog repeats the amount, and entering the password submits it.
        assertEquals("¥ 200", ((TextView) ask.findViewById(R.id.at_et_money)).getText().toString());
        ((EditText) ask.findViewById(R.id.at_et_password)).setText("123456");
        assertTrue(app.toastIs("提现申请成功，系统正在处理。"));
        assertTrue(tixian.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tixian).getResultCode());
        // 1500.00 − 200 = 1300.00 on the server.
        assertEquals("1300.00", record("accounts", "userId", 1).get("money"));

        // the card list passes the result on, and the wallet asks for its figures again
        shadowOf(cards).receiveResult(tixian.getIntent(), Activity.RESULT_OK, null);
        assertTrue(cards.isFinishing());
        // Getting RESULT_OK, the card list finishes with 1000, the code that makes the wallet
        // reload. The wallet then shows 1300.00 in all and 1200 − 200 = 1000.00 withdrawable.
        assertEquals(1000, shadowOf(cards).getResultCode());
        shadowOf(wallet).receiveResult(cards.getIntent(), 1000, null);
        assertTrue(app.runUntil(() -> text(wallet, R.id.myMoney).equals("1300.00"), 20));
        assertEquals("可提现金额¥ 1000.00", text(wallet, R.id.canCarry));
        // The newest trade row records the withdrawal as type 2 with money "200.00".
        Map<String, Object> trade = server.table("trades").get(server.table("trades").size() - 1);
        assertEquals("200.00", trade.get("money"));
        assertEquals(2, trade.get("type"));

        // the month's free withdrawal is used up: the next one also takes the 2元 fee
        TixianActivity again = openWithdrawal(wallet);
        assertEquals("您本月还剩（0次）免费提现次数，当月次数用完后每笔提现收取手续费2元", text(again, R.id.at_tv_actual_remaind));
        type(again, R.id.at_et_money, "100");
        again.findViewById(R.id.at_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password)).setText("123456");
        assertTrue(app.runUntil(again::isFinishing, 20));
        // No free withdrawal is left, so the 2 fee applies: 1300 − 100 − 2 = 1198.00.
        assertEquals("1198.00", record("accounts", "userId", 1).get("money"));
    }

    @Test
    public void withdrawalOverTheBalanceOrWithAWrongPasswordIsRefused() {
        record("users", "phone", PHONE).put("payPassword", "123456");
        AppRunner.storeUserRecord("phone", PHONE);
        TixianActivity tixian = openWithdrawal(openWallet());
        // 1200.01 is one cent over the 1200.00 that can be withdrawn, so a toast refuses it before
        // any password is asked.
        type(tixian, R.id.at_et_money, "1200.01");
        tixian.findViewById(R.id.at_submit).performClick();
        assertEquals("输入金额超过钱包余额", toast());

        type(tixian, R.id.at_et_money, "100");
        tixian.findViewById(R.id.at_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password)).setText("654321");
        // A wrong password replaces the input with a message dialog. Its look_password button
        // opens the reset screen, while the balance and the withdrawal screen stay as they were.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.show_msg) != null, 20));
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals("支付密码错误，请重新输入或找回支付密码", ((TextView) reset.findViewById(R.id.show_msg)).getText().toString());
        reset.findViewById(R.id.look_password).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof ResetPassWordActivity, 10));
        assertEquals("1500.00", record("accounts", "userId", 1).get("money"));
        assertFalse(tixian.isFinishing());
    }

    @Test
    public void driverSetsThenChangesThePayPassword() {
        AppRunner.storeUserRecord("phone", PHONE);
        BankCardListActivity cards = app.launch(intent(BankCardListActivity.class));
        cards.findViewById(R.id.zhiFuasswordPActivity).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PasswordSetting, 10));
        PasswordSetting menu = (PasswordSetting) app.current;
        // With no pay password stored, the menu offers to set one, the "forget" entry is hidden,
        // and the old-password field is hidden too.
        assertEquals("设置支付密码", text(menu, R.id.password_setting_modify));
        assertEquals(View.GONE, menu.findViewById(R.id.password_setting_forget).getVisibility());
        menu.findViewById(R.id.password_setting_modify).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PasswordAdministration, 10));
        PasswordAdministration set = (PasswordAdministration) app.current;
        assertEquals(View.GONE, set.findViewById(R.id.et_password).getVisibility());
        type(set, R.id.et_new_password_layout_et_once, "123456");
        // The repeat differs from the first entry in its last two digits, so it is refused
        // locally.
        type(set, R.id.et_new_password_layout_et_agin, "123465");
        set.findViewById(R.id.bt_confirm).performClick();
        assertEquals("两次输入密码不一致，请重新输入", toast());
        type(set, R.id.et_new_password_layout_et_agin, "123456");
        set.findViewById(R.id.bt_confirm).performClick();
        assertTrue(app.toastIs("设置密码成功"));
        assertEquals("123456", record("users", "phone", PHONE).get("payPassword"));
        // A successful set updates both the server row and the locally held user.
        assertEquals("123456", UserAccount.getInstance().getUser().getPayPassword());

        // A newly launched menu now offers to change the password, and the old-password field is
        // shown.
        menu = app.launch(intent(PasswordSetting.class));
        assertEquals("修改支付密码", text(menu, R.id.password_setting_modify));
        menu.findViewById(R.id.password_setting_modify).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PasswordAdministration, 10));
        PasswordAdministration change = (PasswordAdministration) app.current;
        assertEquals(View.VISIBLE, change.findViewById(R.id.et_password).getVisibility());
        // A wrong old password is refused and the stored password stays as it was.
        type(change, R.id.et_password, "111111");
        type(change, R.id.et_new_password_layout_et_once, "654321");
        type(change, R.id.et_new_password_layout_et_agin, "654321");
        change.findViewById(R.id.bt_confirm).performClick();
        assertTrue(app.toastIs("修改密码失败：原支付密码错误"));
        type(change, R.id.et_password, "123456");
        change.findViewById(R.id.bt_confirm).performClick();
        assertTrue(app.toastIs("修改密码成功"));
        assertEquals("654321", record("users", "phone", PHONE).get("payPassword"));
    }

    @Test
    public void forgottenPayPasswordIsResetWithAnSmsCode() {
        record("users", "phone", PHONE).put("payPassword", "123456");
        AppRunner.storeUserRecord("phone", PHONE);
        PasswordSetting menu = app.launch(intent(PasswordSetting.class));
        menu.findViewById(R.id.password_setting_forget).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof ResetPassWordActivity, 10));
        ResetPassWordActivity reset = (ResetPassWordActivity) app.current;
        reset.findViewById(R.id.get_auth).performClick();
        assertTrue(app.toastIs("验证码已发送成功！"));
        // Reads the code the server last issued for PHONE.
        String code = server.lastCode(PHONE);
        assertNotNull(code);

        // Picks a code that is sure to differ from the real one, whatever the real one is, so the
        // first attempt must fail.
        type(reset, R.id.auth, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.password_once, "888888");
        type(reset, R.id.password_agin, "888888");
        reset.findViewById(R.id.bt_confirm).performClick();
        assertTrue(app.toastIs("验证码错误"));
        type(reset, R.id.auth, code);
        reset.findViewById(R.id.bt_confirm).performClick();
        assertTrue(app.toastIs("恭喜您，支付密码重置成功。"));
        assertTrue(reset.isFinishing());
        assertEquals("888888", record("users", "phone", PHONE).get("payPassword"));
    }

    @Test
    public void olderWalletScreensShowTheAccountAndOilMoney() {
        AppRunner.storeUserRecord("phone", PHONE);
        // The older screens read the same account: 1500.00 on one and an oil balance of 200.00 on
        // the other.
        KaBiActivity kabi = app.launch(intent(KaBiActivity.class));
        assertTrue(app.runUntil(() -> text(kabi, R.id.kabi_point).equals("1500.00"), 20));

        KamoRefueling oil = app.launch(intent(KamoRefueling.class));
        assertTrue(app.runUntil(() -> text(oil, R.id.refueling_money).equals("200.00"), 20));
        oil.findViewById(R.id.Recharge).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof RechargeActivity, 10));
        recharge = (RechargeActivity) app.current;
        // Recharge opened from the oil screen has its own title, unlike the wallet recharge.
        assertEquals("加油余额充值", text(recharge, R.id.recharge_title));

        oil.findViewById(R.id.transaction_DETAILS).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof RefuelingDetailedActivity, 10));
        ListView list = (ListView) app.current.findViewById(R.id.refueling_ListView);
        assertTrue(app.runUntil(() -> rows(list).size() == 1, 20));
        assertEquals("加油余额充值", ((TextView) rows(list).get(0).findViewById(R.id.trade_item_desc)).getText().toString());
        // The oil detail list shows the single oil recharge, signed, with one decimal place.
        assertEquals("+200.0", ((TextView) rows(list).get(0).findViewById(R.id.trade_item_point)).getText().toString());
    }

    @Test
    public void cardIsAddedWithTheBankPhonesCode() {
        AppRunner.storeUserRecord("phone", PHONE);
        // Starts the second step directly, giving the name, card number and bank as extras.
        Intent start = intent(AddCardSecondActivity.class);
        start.putExtra("name", "王建国");
        start.putExtra("bankCard", "6217000010001234567");
        start.putExtra("bank", "中国建设银行");
        AddCardSecondActivity add = app.launch(start);
        type(add, R.id.aac_et_phone, "13912340000");
        add.findViewById(R.id.aac_bt_get_code).performClick();
        assertTrue(app.toastIs("验证码获取成功"));
        // Uses the code the server issued for the phone number typed on this screen.
        type(add, R.id.aac_et_code, server.lastCode("13912340000"));
        add.findViewById(R.id.aac_submit).performClick();
        assertTrue(app.toastIs("银行卡添加成功..."));
        assertTrue(add.isFinishing());
        // The new card is the second row, after the card the server already held.
        Map<String, Object> card = server.table("bankCards").get(1);
        assertEquals("6217000010001234567", card.get("bankCard"));
        assertEquals("中国建设银行", card.get("bank"));
    }
}

/*
 * Robolectric tests drive LoginActivity through AppRunner against a PlatformServer: they type into
 * fields, click buttons, then pump the app with runUntil until a given activity or toast appears.
 * The shared step is requestCode, which asks for an SMS code as a user would and returns the code
 * the server recorded. The tests cover logging in and restarting with a stored login, a stored
 * login started offline, registering a new phone, and refusing an empty phone or a wrong code.
 * Before each test, setUp fetches the server and launches a LoginActivity.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;

import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.utils.UserAccount;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** Log in or register with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The tests check app.current to see which activity is in front.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        // The offline test overwrites this with its own launch.
        login = app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Asks for a code as the user does, and returns the code the server "sent". */
    private String requestCode(String phone) {
        type(R.id.edt_user_name, phone);
        login.findViewById(R.id.bt_register_activity_get_auth).performClick();
        // runUntil returns false if the condition does not hold within its limit of 20, and the
        // assert then fails.
        assertTrue(app.runUntil(() -> server.lastCode(phone) != null, 20));
        Button getCode = (Button) login.findViewById(R.id.bt_register_activity_get_auth);
        // The countdown label shows that the app has handled the server reply, so the code is not
        // typed while the request is still pending.
        assertTrue(app.runUntil(() -> getCode.getText().toString().startsWith("获取验证码("), 20));
        return server.lastCode(phone);
    }

    @Test
    public void driverLogsInWithSmsCodeAndStaysLoggedIn() {
        String code = requestCode("13800000001");
        type(R.id.et_register_activity_auth, code);
        login.findViewById(R.id.activity_first_time_enter_bt_login).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof MainFragmentActivity, 30));
        assertEquals("13800000001", UserAccount.getInstance().getUserPhone());
        // Expects the server to hold id 1 for this phone.
        assertEquals(1, UserAccount.getInstance().getUserId());

        // the stored login skips the form at the next start
        UserAccount.getInstance().clearUserAccount();
        // The result is not kept; runUntil watches app.current instead.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(app.runUntil(() -> app.current instanceof MainFragmentActivity, 30));
    }

    @Test
    public void storedLoginStartedWithoutNetworkCanLogInOnceItIsBack() throws Exception {
        AppRunner.storeUser("13800000001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the original network so it can be restored after the offline launch.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network at launch, the stored login shows the connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        login = app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("无法连接到服务器，请检查您的网络连接...", toast());

        shadowOf(cm).setActiveNetworkInfo(network);
        type(R.id.et_register_activity_auth, requestCode("13800000001"));
        login.findViewById(R.id.activity_first_time_enter_bt_login).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof MainFragmentActivity, 30));
    }

    @Test
    public void newPhoneIsRegisteredAndSentToVerification() {
        String code = requestCode("13912345678");
        type(R.id.et_register_activity_auth, code);
        login.findViewById(R.id.activity_first_time_enter_bt_login).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof IdentificationNewActivity, 30));
        Map<String, Object> user = AppRunner.record("users", "phone", "13912345678");
        assertNotNull(user);
        // The account must carry the id of the users row the server created.
        assertEquals(((Number) user.get("id")).intValue(), UserAccount.getInstance().getUserId());
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() {
        login.findViewById(R.id.bt_register_activity_get_auth).performClick();
        assertEquals("请输入手机号", toast());

        String code = requestCode("13800000003");
        // Always types a code that differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(R.id.et_register_activity_auth, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.activity_first_time_enter_bt_login).performClick();
        // Waits for any failure toast, then checks its exact text.
        assertTrue(app.runUntil(() -> toast().startsWith("登录失败"), 20));
        assertEquals("登录失败：验证码错误", toast());
        // A failed login keeps the user on LoginActivity.
        assertTrue(app.current instanceof LoginActivity);
    }
}

/*
 * Tests the older account screens against the server: registering, resetting and changing a
 * password, inviting a friend, uploading verification papers and a head picture, and the user
 * centre's links. Tests arrange data by editing server records through AppRunner.record and check
 * results there and in the UserAccount singleton. askCode gets the real verification code from
 * server.lastCode after the screen has asked for it, takePhoto stands in for the camera by writing
 * an image where the capture intent points, and stored checks that an upload can be fetched back
 * by HTTP. start adds extras only when a bundle is given.
 */
package com.draverel.driver;

import static com.draverel.driver.AppRunner.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draverel.driver.activities.ForgetPasswordActivity;
import com.draverel.driver.activities.FriendInvitationActivity;
import com.draverel.driver.activities.IdentificationActivity;
import com.draverel.driver.activities.MyPurseActivity;
import com.draverel.driver.activities.RegisterActivity;
import com.draverel.driver.activities.UserActivityCenterActivity;
import com.draverel.driver.activities.UserCenterActivity;
import com.draverel.driver.activities.UserSafeActivity;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.mywallet.KaBiActivity;
import com.draverel.driver.utils.UserAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** The old generation's account screens: registration, password reset and change, inviting a friend, verification, user centre. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountsTest {
    /**
     * A new instance per test, so app.current never carries over from another test.
     */
    private final AppRunner app = new AppRunner();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // Kept for lastCode, table and url, which several tests read.
        server = AppRunner.server();
    }

    /**
     * A null bundle gives a plain intent with no extras.
     */
    private <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return app.launch(intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Whether the server stand-in serves back an uploaded picture of that name. */
    private boolean stored(String name) throws Exception {
        // The picture may be served either at the root or under /images/; the first path that
        // answers 200 gives true, any other response moves on, and false comes only if both fail.
        for (String path : new String[]{"/" + name, "/images/" + name}) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            if (c.getResponseCode() == 200) return true;
        }
        return false;
    }

    /**
     * Taps the screen's send-code button, waits until the server has issued a code for this phone,
     * then returns that code so the test can type the real value.
     */
    private String askCode(Activity a, int button, String phone) {
        a.findViewById(button).performClick();
        assertTrue(app.runUntil(() -> server.lastCode(phone) != null, 20));
        // Both the issued code and the toast are required, which shows the screen handled the
        // server's answer and not just the tap.
        assertTrue(app.toastIs("验证码已发送")); // the screen has the answer
        return server.lastCode(phone);
    }

    @Test
    public void newDriverRegistersWithCodeAndInviteThenIsSentToVerification() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        type(reg, R.id.phoneEditText, "13912345678");
        String code = askCode(reg, R.id.getCodeButton, "13912345678");
        // The code button must become disabled after a successful request.
        assertTrue(app.runUntil(() -> !reg.findViewById(R.id.getCodeButton).isEnabled(), 10));
        type(reg, R.id.codeEditText, code);
        type(reg, R.id.passwordEditText, "secret12");
        // The invite field takes an existing user's phone number, which is saved on the new record
        // as inviteCode.
        type(reg, R.id.inviteCodeEdit, "13800000001");
        reg.findViewById(R.id.registerButton).performClick();
        // A successful registration goes straight on to the verification screen.
        assertTrue(app.runUntil(() -> app.current instanceof IdentificationActivity, 30));
        Map<String, Object> u = record("users", "phone", "13912345678");
        assertEquals("secret12", u.get("password"));
        assertEquals("13800000001", u.get("inviteCode"));
        // The singleton holds the new phone, so registering also logs the driver in.
        assertEquals("13912345678", UserAccount.getInstance().getUserPhone());
        // opened as coming from registration: no back button, the grab-order link instead
        assertEquals(android.view.View.VISIBLE,
                app.current.findViewById(R.id.text_grab_order_in_identification_activity).getVisibility());
    }

    @Test
    public void registerChecksPhonePasswordAndCode() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        reg.findViewById(R.id.getCodeButton).performClick();
        // Asking for a code with an empty phone field is refused locally.
        assertTrue(app.toastIs("请输入正确的手机号码"));
        type(reg, R.id.phoneEditText, "13912345678");
        String code = askCode(reg, R.id.getCodeButton, "13912345678");
        type(reg, R.id.codeEditText, code);
        type(reg, R.id.passwordEditText, "12345");
        reg.findViewById(R.id.registerButton).performClick();
        // Five characters are refused and six are accepted, so six is the minimum length.
        assertTrue(app.toastIs("您的密码太短,请重新输入!"));
        type(reg, R.id.passwordEditText, "123456");
        // Chooses a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.codeEditText, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.registerButton).performClick();
        assertTrue(app.toastIs("验证码错误"));
        // After these failures no user record exists for the phone.
        assertEquals(null, record("users", "phone", "13912345678"));
        // a phone already registered gets no code
        type(reg, R.id.phoneEditText, "13800000001");
        reg.findViewById(R.id.getCodeButton).performClick();
        assertTrue(app.toastIs("该手机号已注册"));
    }

    @Test
    public void forgottenPasswordIsResetWithCodeThenBackToLogin() {
        ForgetPasswordActivity a = start(ForgetPasswordActivity.class, null);
        type(a, R.id.forgetpwd_input_phone, "13800000001");
        // The reset screen gets its code through the same server path as registration.
        String code = askCode(a, R.id.forgetpwd_btn_code, "13800000001");
        type(a, R.id.forgetpwd_input_code, code);
        type(a, R.id.forgetpwd_input_password, "newpass1");
        a.findViewById(R.id.forgetpwd_btn_confirm).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof LoginActivity, 30));
        assertEquals("newpass1", record("users", "phone", "13800000001").get("password"));
        // The reset screen must finish after opening login, not stay under it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeOfPasswordNeedsTheOldOne() throws Exception {
        // The server record's password is set first so the old password the user types can be
        // checked against it.
        record("users", "phone", "13800000001").put("password", "oldpass1");
        AppRunner.storeUser("13800000001");
        UserSafeActivity a = start(UserSafeActivity.class, null);
        type(a, R.id.old_password, "wrongpw");
        type(a, R.id.new_password1, "newpass2");
        type(a, R.id.new_password2, "newpass3");
        a.findViewById(R.id.modified_btn).performClick();
        // With both a wrong old password and mismatched new ones, the mismatch is reported, so
        // that check comes before the old password is checked.
        assertTrue(app.toastIs("两次密码输入不一致，请重新输入"));
        type(a, R.id.new_password1, "newpass2");
        type(a, R.id.new_password2, "newpass2");
        a.findViewById(R.id.modified_btn).performClick();
        // With matching new passwords, the wrong old one is now reported.
        assertTrue(app.toastIs("原密码错误"));
        type(a, R.id.old_password, "oldpass1");
        a.findViewById(R.id.modified_btn).performClick();
        // A successful change is shown by the screen finishing, polled because the server answers
        // asynchronously.
        assertTrue(app.runUntil(a::isFinishing, 20));
        assertEquals("newpass2", record("users", "phone", "13800000001").get("password"));
    }

    @Test
    public void friendIsInvitedByPhone() throws Exception {
        AppRunner.storeUser("13800000001");
        FriendInvitationActivity a = start(FriendInvitationActivity.class, null);
        type(a, R.id.frinvitation_text_input, "13977776666");
        a.findViewById(R.id.frinvitation_btn_invite).performClick();
        assertTrue(app.toastIs("邀请已发送"));
        // The first invitation row must carry the friend's phone and user id 1, the logged-in
        // user's id.
        Map<String, Object> inv = server.table("invitations").get(0);
        assertEquals("13977776666", inv.get("phone"));
        assertEquals(1L, ((Number) inv.get("userId")).longValue());
        // Inviting the same phone again is refused, and the table still holds one row.
        a.findViewById(R.id.frinvitation_btn_invite).performClick();
        assertTrue(app.toastIs("已邀请过该好友"));
        assertEquals(1, server.table("invitations").size());
    }

    private void takePhoto(IdentificationActivity a, int image, int code) throws Exception {
        // Tapping the image opens a chooser dialog, and its camera option starts an image capture
        // for a result.
        a.findViewById(image).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.layout_image_selector_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the app's FileProvider names the file by its path under "root"
        String uriPath = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Strips the "/root" prefix from the content URI path to get the real file, so
        // "/root/data/x.jpg" becomes "/data/x.jpg".
        File out = new File(uriPath.substring("/root".length()));
        // A 40 × 30 PNG is written there, where a camera app would have saved the photo.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result carries no data because the photo is already in the file named by
        // EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void verificationUploadsBothPapersAndSubmitsThem() throws Exception {
        AppRunner.storeUser("13800000003");
        Bundle extras = new Bundle();
        // The same extras start the screen both times in this test.
        extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
        IdentificationActivity a = start(IdentificationActivity.class, extras);
        type(a, R.id.edit_name_in_identification_activity, "赵师傅");
        a.findViewById(R.id.button_submit_in_identification_activity).performClick();
        // Submitting with no pictures is refused before anything is sent.
        assertTrue(app.toastIs("请上传身份证！"));
        takePhoto(a, R.id.image_driver_paper_in_identification_activity, 15);
        takePhoto(a, R.id.image_car_paper_in_identification_activity, 17);
        a.findViewById(R.id.button_submit_in_identification_activity).performClick();
        Map<String, Object> u = record("users", "phone", "13800000003");
        // String.valueOf makes the check pass whether the server stores the state as a number or a
        // string.
        assertTrue(app.runUntil(() -> "1".equals(String.valueOf(u.get("state"))), 30));
        assertEquals("赵师傅", u.get("name"));
        assertTrue(String.valueOf(u.get("licensePic")).contains("driverpaper"));
        // The stored file name must also be served back by the server, proving the upload happened
        // and not just the record change.
        assertTrue(stored(String.valueOf(u.get("licensePic"))));
        // the screen hears the update and shows the user under review
        assertTrue(app.runUntil(() -> "审核中".equals(
                ((TextView) a.findViewById(R.id.showstatustitletext_activity_identification)).getText().toString()), 20));
        // The local user in the singleton must follow the server's new state.
        assertEquals(Integer.valueOf(1), UserAccount.getInstance().getUser().getState());
        // refused on review: back with the papers the server kept, the driver only submits again
        u.put("state", 2);
        AppRunner.storeUser("13800000003");
        IdentificationActivity again = start(IdentificationActivity.class, extras);
        // No photo is taken this time, so a second submit must go through with the pictures
        // already on record.
        again.findViewById(R.id.button_submit_in_identification_activity).performClick();
        assertTrue(app.runUntil(() -> "1".equals(String.valueOf(u.get("state"))), 30));
    }

    @Test
    public void headPictureIsUploadedOnItsBroadcast() throws Exception {
        AppRunner.storeUser("13800000001");
        // The file is named by the user's phone and written to the app's cache directory.
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "13800000001-head.png");
        try (FileOutputStream o = new FileOutputStream(head)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("BUNDLE_FILE_HEAD", head);
        // Setting the package keeps the broadcast within the app, so its own receiver for this
        // action handles it.
        Intent intent = new Intent("actionUpUserHeadReceiver").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The file travels as a Serializable extra under the key the receiver reads.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtras(extras));
        // Upload and record update are asynchronous, so the test polls the server record for the
        // head picture name.
        assertTrue(app.runUntil(() -> "13800000001-head.png".equals(record("users", "phone", "13800000001").get("headPic")), 30));
        assertTrue(stored("13800000001-head.png"));
        assertEquals("13800000001-head.png", UserAccount.getInstance().getUser().getHeadPic());
    }

    @Test
    public void userCentreShowsTheDriverAndLeadsToItsPages() throws Exception {
        AppRunner.storeUser("13800000001");
        UserCenterActivity a = start(UserCenterActivity.class, null);
        assertTrue(((TextView) a.findViewById(R.id.user_name)).getText().toString().startsWith("王建国"));
        // The user centre stays alive under each page it opens, so its views can still be tapped
        // after app.current has moved on.
        a.findViewById(R.id.invation_layout).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof FriendInvitationActivity, 10));
        a.findViewById(R.id.layout_my_purse).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof MyPurseActivity, 10));
        // The purse entry is on the purse screen, so this tap goes to app.current rather than to
        // the user centre.
        app.current.findViewById(R.id.my_purse_layout_kabi).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof KaBiActivity, 10));
        a.findViewById(R.id.activity_center_layout).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof UserActivityCenterActivity, 10));
        WebView web = app.current.findViewById(R.id.webView);
        // The activity centre page address carries the logged-in user's phone.
        assertEquals("http://api.example/user/activeCenter?phone=13800000001", shadowOf(web).getLastLoadedUrl());
    }
}

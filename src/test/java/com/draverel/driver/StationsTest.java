/*
 * Exercises the station, scanning, map and E-gas features against the server that AppRunner
 * starts. Its tables (accounts, trades, wxPays) are read back to check what the app charged.
 * Helpers set up what the screens need: logIn seeds a user record and stores it locally, standAt
 * feeds a mock GPS fix, and scan plays a camera scan. scan raises the capture surface, pulls the
 * camera out of CaptureActivity by reflection and feeds it NV21 frames built by frame. The tests
 * then click through the screens with AppRunner.runUntil, inspecting views, ShadowDialog dialogs,
 * started intents and AMap marker titles.
 */
package com.draverel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.draverel.driver.beans.LNG;
import com.draverel.driver.beans.LngOrder;
import com.draverel.driver.ui.addoilgas.EOrderDetailActivity;
import com.draverel.driver.ui.addoilgas.EOrderDetailList;
import com.draverel.driver.ui.addoilgas.OilGasConsumptDetailActivity;
import com.draverel.driver.ui.addoilgas.PayDetail;
import com.draverel.driver.ui.addservice.DistanceReckonActivity;
import com.draverel.driver.ui.addservice.ServiceMapActivity;
import com.draverel.driver.ui.mian.MyCodeActivity;
import com.draverel.driver.ui.mywallet.NewWalletActivity;
import com.draverel.driver.ui.usercenter.RechargeActivity;
import com.draverel.driver.utils.RqCode.CaptureActivity;
import com.draverel.driver.view.GasMapDialog;
import com.draverel.driver.view.MyDialog;
import com.draverel.driver.view.MySureDialog;
import com.draverel.driver.view.PasswordDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.draverel.driver.service.LocationService;
import com.draverel.driver.ui.addoilgas.AddOilGasActivity;
import com.draverel.driver.ui.addoilgas.EMapDetailActivity;
import com.draverel.driver.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import platform.PlatformServer;

/** Stations, scanning, maps, E-gas, distance, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    /**
     * A new runner per test instance; it tracks which activity is current and runs the app until a
     * condition holds or a limit passes.
     */
    private final AppRunner app = new AppRunner();
    /**
     * The server returned by AppRunner.server(); payment tests read its tables afterwards to see
     * what was charged.
     */
    private PlatformServer server;
    /**
     * The Robolectric application, used as the context for intents, preferences, permissions and
     * shadows.
     */
    private Application context;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        context = RuntimeEnvironment.getApplication();
        // Each test starts with an empty stored position; the location test waits for this key to
        // be filled again.
        SPUtils.put(context, "Location", "");
    }

    /** Stores the driver the way login does, with the pay password the server holds. */
    private void logIn(String phone, String payPassword) {
        // The pay password is set on the server's user record, which the payment dialog is checked
        // against; an empty string leaves the driver with none.
        AppRunner.record("users", "phone", phone).put("payPassword", payPassword);
        // Then the record with this phone is stored on the device as the logged-in user.
        AppRunner.storeUserRecord("phone", phone);
    }

    /** The device's position as the host's location service reports it (a mock location). */
    private void standAt(double lat, double lng) {
        // Both location permissions are granted first, so the app is allowed to read the position.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to listeners registered with the location manager and
        // makes it the last known location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private Intent intent(Class<?> cls) {
        return new Intent(context, cls);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * under root has it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Collects the titles of the markers currently on the map screen, in the order the map returns
     * them.
     */
    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    /** A camera preview frame (NV21, as the preview size) that shows a QR code of text, or a plain scene when null. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // NV21 is a full-size luma plane of w*h bytes followed by interleaved chroma of w*h/2
        // bytes; at 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Chroma of 128 means no colour, so every frame is grey.
        Arrays.fill(nv21, (byte) 128);
        // Only the luma plane is overwritten, with a light 210 that serves as the plain
        // background.
        Arrays.fill(nv21, 0, w * h, (byte) 210);
        if (text != null) {
            // The code is a centred square three quarters of the shorter side; at 640x480 that is
            // a side of 360, left 140 and top 60.
            int side = Math.min(w, h) * 3 / 4, left = (w - side) / 2, top = (h - side) / 2;
            // The writer returns a side by side matrix, with each set bit marking a dark module.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Dark modules become low luma (25), written into the Y plane row by row
                        // with a stride of w, while light modules keep the background.
                        nv21[(top + y) * w + left + x] = 25;
                    }
                }
            }
        }
        return nv21;
    }

    /** Scans with the camera: the surface comes up, the camera previews, and frames are handed to its callback. */
    private void scan(Activity caller, String text) throws Exception {
        // The caller's click must have opened CaptureActivity within the limit.
        assertTrue(app.runUntil(() -> app.current instanceof CaptureActivity, 20));
        CaptureActivity capture = (CaptureActivity) app.current;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The holder is fake, so nothing calls surfaceCreated on its own; each registered callback
        // is called by hand, and the camera must be previewing afterwards. The callback list is
        // copied first, so callbacks that change the list do not break the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        // The activity keeps its Camera in a private field named camera, which is read by
        // reflection to reach the camera's shadow.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames are built at the preview size the activity set on the camera.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        // The condition should stay false for the whole limit of 2; the result is ignored and
        // checked on the next line.
        app.runUntil(() -> capture.isFinishing(), 2);
        assertTrue(!capture.isFinishing()); // a frame without a code: still scanning

        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        // The code frame must make the activity finish within 20, with RESULT_OK as its result.
        assertTrue(app.runUntil(() -> capture.isFinishing(), 20));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Robolectric only records setResult and finish, so the result is handed to the caller by
        // hand, matched to its request for CaptureActivity.
        shadowOf(caller).receiveResult(new Intent(caller, CaptureActivity.class), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scannedStationIsPaidFromTheWalletWithThePayPassword() throws Exception {
        // The server holds 123456 as the pay password, which the dialog below must match.
        logIn("13800000001", "123456");
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        AddOilGasActivity stations = app.launch(intent(AddOilGasActivity.class));
        stations.findViewById(R.id.LNG_RQcode).performClick();
        // The scanned text starts with kamo_, which the station list reads as a station code.
        scan(stations, "kamo_1");

        // The detail screen appears before its station is loaded, so the wait also covers the name
        // filled in from the server.
        assertTrue(app.runUntil(() -> app.current instanceof OilGasConsumptDetailActivity
                && text(app.current.getWindow().getDecorView(), R.id.acosod_tv_station_name).equals("示例石化城北加油站"), 20));
        Activity pay = app.current;
        ((EditText) pay.findViewById(R.id.acosod_et_money)).setText("100");
        // 100 at the station's rate gives 95.00 to pay, a rate of 0.95.
        assertEquals("95.00", text(pay.getWindow().getDecorView(), R.id.et_discount));
        pay.findViewById(R.id.acosod_bt_submit).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        // Submitting opens the password dialog instead of paying right away.
        assertTrue(password instanceof PasswordDialog);
        ((EditText) password.findViewById(R.id.at_et_password)).setText("123456");

        // No button is pressed after typing; the six digits alone send the payment, and the
        // success dialog follows.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MySureDialog, 20));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("消费成功！", text(done.getWindow().getDecorView(), R.id.dialog_content));
        Map<String, Object> account = server.table("accounts").get(0);
        // The wallet went from 1500.00 to 1405.00, taking off the 95.00 discounted sum and not the
        // 100 typed.
        assertEquals("1405.00", account.get("money"));
        // The newest trade is the last row of the table.
        Map<String, Object> trade = server.table("trades").get(server.table("trades").size() - 1);
        assertEquals("95.00", trade.get("money"));
        // The server's field name is oilNanme, spelled as it stands.
        assertEquals("示例石化城北加油站", trade.get("oilNanme"));
        done.findViewById(R.id.dialog_sure).performClick();
        // Confirming the success dialog starts the wallet screen.
        assertEquals(NewWalletActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stationPaymentChecksPasswordAndBalance() {
        logIn("13800000001", "123456");
        app.launch(intent(NewWalletActivity.class)); // the wallet's scan opens the station
        // Station st-oil-0002 is opened directly from the wallet screen as context, instead of
        // scanning its code.
        OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(app.current, "st-oil-0002");
        assertTrue(app.runUntil(() -> app.current instanceof OilGasConsumptDetailActivity
                && text(app.current.getWindow().getDecorView(), R.id.acosod_tv_station_name).equals("示例能源高新加油站"), 20));
        Activity pay = app.current;
        ((EditText) pay.findViewById(R.id.acosod_et_money)).setText("2000");

        pay.findViewById(R.id.acosod_bt_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password)).setText("654321");
        // A wrong password ends in this toast, and the balance check at the end shows nothing was
        // paid.
        assertTrue(app.toastIs("支付密码错误"));

        // 2000 at 0.97 is more than the balance of 1500: a recharge is offered
        pay.findViewById(R.id.acosod_bt_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.at_et_password)).setText("123456");
        // 2000 at that rate is 1940.00, above 1500.00, so the offer dialog appears instead of the
        // success dialog.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog, 20));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer.getWindow().getDecorView(), R.id.dialog_content).startsWith("余额不足"));
        // Confirming the offer starts the recharge screen.
        offer.findViewById(R.id.dialog_bt_confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        // Neither the refused password nor the short balance took money: the account still holds
        // 1500.00.
        assertEquals("1500.00", server.table("accounts").get(0).get("money"));
    }

    @Test
    public void stationPaidByWeChatAsksForTheCentsShown() {
        logIn("13800000001", "123456");
        app.launch(intent(NewWalletActivity.class));
        OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(app.current, "st-oil-0001");
        assertTrue(app.runUntil(() -> app.current instanceof OilGasConsumptDetailActivity
                && text(app.current.getWindow().getDecorView(), R.id.acosod_tv_station_name).equals("示例石化城北加油站"), 20));
        Activity pay = app.current;
        EditText money = (EditText) pay.findViewById(R.id.acosod_et_money);
        money.setText("."); // the amount begun with its decimal point
        // The amount field must still accept a number after the lone decimal point; 152 at 0.95
        // gives 144.40.
        money.setText("152");
        assertEquals("144.40", text(pay.getWindow().getDecorView(), R.id.et_discount));
        // Selects the WeChat way; the order then goes into the server's wxPays table and no
        // password is typed.
        pay.findViewById(R.id.activity_pay_way_wx).performClick();
        pay.findViewById(R.id.acosod_bt_submit).performClick();
        assertTrue(app.runUntil(() -> !server.table("wxPays").isEmpty(), 20));
        // The total is sent in cents as a string, so 144.40 becomes 14440.
        assertEquals("14440", server.table("wxPays").get(server.table("wxPays").size() - 1).get("total"));
    }

    @Test
    public void scannedEGasOrderIsPaidFromTheWalletAndListed() throws Exception {
        // This driver has no pay password, and none is typed during the payment below.
        logIn("13800000001", "");
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        NewWalletActivity wallet = app.launch(intent(NewWalletActivity.class));
        wallet.findViewById(R.id.RichScan).performClick();
        // The scanned order number lacks the kamo_ prefix, so the wallet opens it as an E-gas
        // order and the server looks it up.
        scan(wallet, "E201901010001");

        assertTrue(app.runUntil(() -> app.current instanceof EOrderDetailActivity
                && text(app.current.getWindow().getDecorView(), R.id.car_number).equals("陕A12345"), 20));
        View order = app.current.getWindow().getDecorView();
        // Amounts carry two decimals and a space before their unit.
        assertEquals("460.00 元", text(order, R.id.total_fee));
        assertEquals("100.00 kg", text(order, R.id.amount));
        order.findViewById(R.id.button).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof PayDetail, 20));
        assertEquals("460.00", text(app.current.getWindow().getDecorView(), R.id.activity_pay_fee_detail));
        // Confirming pays straight from the wallet and leads on to the order list.
        app.current.findViewById(R.id.activity_pay_sure).performClick();

        assertTrue(app.runUntil(() -> app.current instanceof EOrderDetailList, 20));
        ListView list = (ListView) app.current.findViewById(R.id.RefreshListView);
        // The list fills from the server, so the wait is for an adapter that has rows.
        assertTrue(app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20));
        View row = null;
        // Rows are searched for the first LngOrder item, which getView renders without a recycled
        // view.
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            if (list.getAdapter().getItem(i) instanceof LngOrder) {
                row = list.getAdapter().getView(i, null, list);
            }
        }
        assertEquals("示例燃气灞桥LNG加气站", text(row, R.id.gas_name));
        // The paid order shows its completed mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.Has_Been_Complete).getVisibility());
        // 1500.00 minus 460.00 leaves 1040.00 in the wallet.
        assertEquals("1040.00", server.table("accounts").get(0).get("money"));
    }

    @Test
    public void scannedTextThatIsNoCodeOfTheAppIsRefused() throws Exception {
        logIn("13800000001", "123456");
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        // the wallet opens a code without "kamo_" as an E-gas order
        NewWalletActivity wallet = app.launch(intent(NewWalletActivity.class));
        wallet.findViewById(R.id.RichScan).performClick();
        scan(wallet, "http://example.com/menu");
        assertTrue(app.runUntil(() -> app.current instanceof EOrderDetailActivity, 20));
        Activity order = app.current;
        // Runs the whole limit of 3 with no condition, letting the order screen's queued work
        // finish before the button is pressed.
        app.runUntil(() -> false, 3);
        order.findViewById(R.id.button).performClick();
        // The refusal comes as a toast only once the order's button is pressed, not when the
        // screen opens.
        assertEquals("二维码错误，请扫描正确的二维码\n如有疑问，请联系客服！", AppRunner.toast());

        // the station list opens it as a station
        AddOilGasActivity stations = app.launch(intent(AddOilGasActivity.class));
        stations.findViewById(R.id.LNG_RQcode).performClick();
        scan(stations, "http://example.com/menu");
        // The same text from the station list opens the station screen, whose lookup fails with a
        // toast.
        assertTrue(app.runUntil(() -> app.current instanceof OilGasConsumptDetailActivity
                && AppRunner.toast().equals("未找到该合作站点，请扫描站点的二维码"), 20));
        // After that failed lookup, the station name stays empty.
        assertEquals("", text(app.current.getWindow().getDecorView(), R.id.acosod_tv_station_name));
    }

    @Test
    public void serviceMapShowsThePartnerStations() {
        logIn("13800000001", "");
        // The mock position is set before the map screen opens.
        standAt(34.3416, 108.9398);
        // Type 1 is checked below to give the fuel-station title.
        ServiceMapActivity mapScreen = app.launch(intent(ServiceMapActivity.class).putExtra("type", 1));
        AMap map = ((MapView) mapScreen.findViewById(R.id.mapView)).getMap();
        // Markers are added after the stations load, so the wait is on one station's title.
        assertTrue(app.runUntil(() -> titles(map).contains("示例石化城北加油站"), 20));
        assertTrue(titles(map).contains("示例能源高新加油站"));
        // A third station must not appear among the markers.
        assertTrue(!titles(map).contains("示例石油临潼加油站"));
        assertEquals("加油站", text(mapScreen.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void distanceBetweenTwoCitiesIsReckoned() {
        DistanceReckonActivity reckon = app.launch(intent(DistanceReckonActivity.class));
        View screen = reckon.getWindow().getDecorView();
        ((EditText) reckon.findViewById(R.id.et_from)).setText("西安");
        ((EditText) reckon.findViewById(R.id.et_to)).setText("榆林市");
        reckon.findViewById(R.id.bt_reckon).performClick();
        // The result arrives after the reckoning runs, so the wait ends once the distance text is
        // not empty.
        assertTrue(app.runUntil(() -> text(screen, R.id.tv_distance).length() > 0, 20));
        assertEquals("距离：444.2公里", text(screen, R.id.tv_distance));
        // The time text gives hours and minutes after an approximate sign.
        assertEquals("用时：约7小时24分钟", text(screen, R.id.tv_time));

        ((EditText) reckon.findViewById(R.id.et_to)).setText("火星");
        reckon.findViewById(R.id.bt_reckon).performClick();
        // A city that cannot be found is refused with a toast naming it.
        assertTrue(app.toastIs("没有找到城市：火星"));
        // The failed lookup also clears the previous distance instead of leaving 444.2 on screen.
        assertEquals("", text(screen, R.id.tv_distance));
    }

    @Test
    public void myCodeIsAQrCodeOfThePhone() throws Exception {
        logIn("13800000001", "");
        MyCodeActivity mine = app.launch(intent(MyCodeActivity.class));
        ImageView code = (ImageView) mine.findViewById(R.id.iv_creare_or);
        // The code image is set after the screen starts, so the wait is for a bitmap drawable.
        assertTrue(app.runUntil(() -> code.getDrawable() instanceof BitmapDrawable, 20));
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The shown bitmap's ARGB pixels are decoded with ZXing, and the code's text must equal
        // the driver's phone.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("13800000001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void nearbyStationsAreListedNearestFirstAndOneShowsItsRoute() {
        logIn("13800000001", "");
        standAt(34.3416, 108.9398);
        // the position is fixed by the location service that login starts
        context.startService(intent(LocationService.class));
        // The stored Location string begins with the latitude; since setUp emptied it, a match
        // means this fix was saved.
        assertTrue(app.runUntil(() -> ((String) SPUtils.get(context, "Location", "")).startsWith("34.3416"), 20));

        AddOilGasActivity stations = app.launch(intent(AddOilGasActivity.class));
        // The list is the one inside the vp_index view, since it is looked up there by id.
        ListView gas = (ListView) stations.findViewById(R.id.vp_index).findViewById(R.id.RefreshListView);
        // The wait is for more than two rows before looking for the first LNG row.
        assertTrue(app.runUntil(() -> gas.getAdapter() != null && gas.getAdapter().getCount() > 2, 20));
        ListAdapter rows = gas.getAdapter();
        View first = null;
        for (int i = 0; i < rows.getCount() && first == null; i++) {
            if (rows.getItem(i) instanceof LNG) {
                first = rows.getView(i, null, gas);
            }
        }
        assertNotNull(first);
        assertEquals("示例燃气灞桥LNG加气站", text(first, R.id.LNG_name));
        // The distance from the mock position is shown in km with one decimal.
        assertEquals("13.6km", text(first, R.id.distance));

        first.findViewById(R.id.linearLayout).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof EMapDetailActivity, 20));
        EMapDetailActivity detail = (EMapDetailActivity) app.current;
        View screen = detail.getWindow().getDecorView();
        assertEquals("示例燃气灞桥LNG加气站", text(screen, R.id.text_name));
        // the drive route from the driver to the station is drawn
        AMap map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
        // The route counts as drawn once its end marker appears, and the start marker must then be
        // there too; all titles are printed on failure.
        assertTrue(app.runUntil(() -> titles(map).contains("终点"), 20));
        assertTrue(titles(map).toString(), titles(map).contains("起点"));

        // call the station
        screen.findViewById(R.id.phone_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dail_alertdialog_phone_dail).performClick();
        // Dialing starts an intent whose data is a tel: URI of the station's number.
        assertEquals("tel:02988880004", shadowOf(context).getNextStartedActivity().getDataString());

        // navigate: the AMap app is opened at the station
        PackageInfo amapApp = new PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        // Registers a package under AMap's package name, so the app finds it installed.
        shadowOf(context.getPackageManager()).installPackage(amapApp);
        screen.findViewById(R.id.map).performClick();
        Dialog navigate = ShadowDialog.getLatestDialog();
        assertTrue(navigate instanceof GasMapDialog);
        // Choosing the AMap entry in the navigation dialog starts that app with a view-map URI.
        navigate.findViewById(R.id.gaodeMap).performClick();
        String uri = shadowOf(context).getNextStartedActivity().getDataString();
        // The URI carries the station's coordinates with four decimals, longitude before latitude.
        assertTrue(uri, uri.startsWith("androidamap://viewMap?") && uri.contains("&lon=109.0600&lat=34.2700"));

        // pay here
        screen.findViewById(R.id.btn_add_oil).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OilGasConsumptDetailActivity, 20));
        // The pay screen is current first and fills in the station name afterwards, hence the
        // second wait.
        assertTrue(app.runUntil(() -> text(app.current.getWindow().getDecorView(), R.id.acosod_tv_station_name).equals("示例燃气灞桥LNG加气站"), 20));
    }
}

package com.draverel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.ui.orderList.GoodsDetailActivity;
import com.draverel.driver.ui.orderList.OrderListActivity;
import com.draverel.driver.ui.orderList.OrdersMapActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** Jobs J7-J13: browse goods, goods on a map, goods detail, share, grab, fleet dispatch, route subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private final AppRunner app = new AppRunner();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        ACache.get(KamoApp.getInstance()).clear();
    }

    /** Stores the user as the app does after login (UpDateUserService): user, vehicle, loading number. */
    private void logIn(String phone) throws Exception {
        String json;
        try (InputStream in = new URL(server.url() + "/user/userGet?phone=" + phone).openStream()) {
            json = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        UserVo vo = JSON.parseObject(new JSONObject(json).getString("object"), UserVo.class);
        SPUtils.put(KamoApp.getInstance(), "loadingNumber", vo.getLoadingNumber());
        UserAccount.getInstance().updateLocalVehicle(vo.getVehicle() == null ? new Vehicle() : vo.getVehicle());
        UserAccount.getInstance().updateLocalUser(vo.getUser());
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private Map<String, Object> record(String table, String key, Object value) {
        for (Map<String, Object> r : server.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
                return r;
            }
        }
        return null;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int count(ListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the named entry of the latest picker dialog's grid (address or category). */
    private static void pick(String... names) {
        Dialog d = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = d.findViewById(R.id.wheel_view_gridView);
        for (String name : names) {
            Adapter a = grid.getAdapter();
            int pos = -1;
            for (int i = 0; i < a.getCount(); i++) {
                if (name.equals(a.getItem(i))) {
                    pos = i;
                }
            }
            assertTrue(name + " offered", pos >= 0);
            grid.performItemClick(null, pos, pos);
        }
        d.findViewById(R.id.wheel_view_ok).performClick();
    }

    @Test
    public void browseGoodsFilteredByPlaceAndCategory() throws Exception {
        logIn("13800000001");
        OrderListActivity list = app.launch(intent(OrderListActivity.class));
        ListView rows = list.findViewById(R.id.on_apply_goods_list);
        assertTrue(app.runUntil(() -> count(rows) == 2, 20));
        // newest first; goods 2 has no load left
        View steel = rows(rows).getView(0, null, rows), coal = rows(rows).getView(1, null, rows);
        assertEquals("陕西省榆林市府谷县钢厂东门", text(steel, R.id.kamo_push_message_itme_formcity));
        assertEquals("2", text(steel, R.id.tv_remainder_number));
        assertEquals("会员专享", text(steel, R.id.goodsOrderType));
        assertEquals(View.VISIBLE, steel.findViewById(R.id.payType).getVisibility());
        assertEquals("120", text(coal, R.id.push_message_item_pric_number));
        assertEquals("优质货源", text(coal, R.id.goodsOrderType));
        assertEquals(View.GONE, coal.findViewById(R.id.payType).getVisibility());

        list.findViewById(R.id.activity_order_list_actionbar_category).performClick();
        pick("煤炭");
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        assertEquals("G20190101001", ((com.draverel.driver.beans.Goods) rows(rows).getItem(0)).getGoodNo());

        list.findViewById(R.id.activity_order_list_actionbar_category).performClick();
        pick("全选");
        assertTrue(app.runUntil(() -> count(rows) == 2, 20));

        list.findViewById(R.id.activity_order_list_actionbar_from).performClick();
        pick("陕西省", "榆林市", "府谷县");
        assertEquals("府谷县", ((TextView) list.findViewById(R.id.text_from)).getText().toString());
        assertTrue(app.runUntil(() -> count(rows) == 1, 20));
        assertEquals("G20190103003", ((com.draverel.driver.beans.Goods) rows(rows).getItem(0)).getGoodNo());

        list.findViewById(R.id.activity_order_list_actionbar_target).performClick();
        pick("河北省", "唐山市");
        assertEquals("唐山市", ((TextView) list.findViewById(R.id.text_target)).getText().toString());
        app.runUntil(() -> false, 2);
        assertEquals(1, count(rows));
    }

    @Test
    public void goodsOnTheMapOpenTheirDetail() throws Exception {
        logIn("13800000001");
        SPUtils.put(KamoApp.getInstance(), "Location", "39.1,110.6"); // the driver's position (LocationService)
        OrderListActivity list = app.launch(intent(OrderListActivity.class));
        list.findViewById(R.id.activity_order_map).performClick();
        assertTrue(app.runUntil(() -> app.current instanceof OrdersMapActivity, 20));
        OrdersMapActivity map = (OrdersMapActivity) app.current;
        assertEquals(1010, shadowOf(list).getNextStartedActivityForResult().requestCode);
        com.amap.api.maps2d.AMap aMap = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.mapView)).getMap();
        assertTrue(app.runUntil(() -> aMap.getMapScreenMarkers().size() == 3, 20));
        com.amap.api.maps2d.model.Marker coal = null;
        for (com.amap.api.maps2d.model.Marker m : aMap.getMapScreenMarkers()) {
            if (m.getTitle().endsWith("陕西省西安市")) {
                coal = m;
            }
        }
        assertEquals(39.27, coal.getPosition().latitude, 0.001);
        map.onMarkerClick(coal); // the map's tap on the marker
        assertTrue(app.runUntil(() -> app.current instanceof GoodsDetailActivity
                && "煤炭".equals(((TextView) app.current.findViewById(R.id.goods_type)).getText().toString()), 20));
        Activity detail = app.current;
        assertEquals("陕西省西安市灞桥区灞桥热电厂", ((TextView) detail.findViewById(R.id.to)).getText().toString());
        assertEquals(" 6 ", ((TextView) detail.findViewById(R.id.sheng_num)).getText().toString());

        // a grab made from the detail goes back through the map to the list
        Intent grabbed = new Intent().putExtra("TAG", 104);
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, Activity.RESULT_OK, grabbed);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(104, shadowOf(map).getResultIntent().getIntExtra("TAG", 0));
    }
}

/*
 * Lists the user's saved route subscriptions and opens the screen for adding one. getData posts
 * the user's phone, rebuilds the shared list from the response and hands it to SetAdapter.
 * SetAdapter either shows the empty-state bar or builds a fresh adapter sized to the screen width.
 * A return from the add screen with the expected code and extra reloads the list, and any OK
 * result is passed up to the caller before this screen closes.
 */
package com.draverel.driver.ui.odersscript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.OrdersSubscriptAdapter;
import com.draverel.driver.beans.Subscript;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersSubscriptActivity extends BaseActivity implements View.OnClickListener {

    private OrdersSubscriptAdapter adapter;
    private ImageView iv_back;
    /**
     * Also serves as the extras key under which the add screen is told which value opened it.
     */
    private String TAG = "OrdersSubscriptActivity";
    private LinearLayout relative_actionbar;
    private Button orders_subscript_button;
    private DisplayMetrics dm;
    private ListView orders_subscript_listView;
    private Intent intent;
    private Bundle bundle;
    private  Subscript subscript;
    /**
     * Rebuilt on every successful load; this is the list handed to the adapter.
     */
    List<Subscript> list = new ArrayList<>();
    /**
     * Used as the request code for the add screen, as the value stored under TAG, and as the
     * result code that triggers a reload in onActivityResult.
     */
    public static int IntentAddSubscriptActivity=0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_orders_subscript);
    }

    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        orders_subscript_button = (Button) findViewById(R.id.orders_subscript_button);
        orders_subscript_listView = (ListView) findViewById(R.id.orders_subscript_listView);

        iv_back.setOnClickListener(this);

        relative_actionbar = (LinearLayout) findViewById(R.id.relative_actionbar);

        orders_subscript_button.setOnClickListener(this);
    }

    @Override
    public void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());

        // The loading state is stopped in both callbacks, so it does not stay on screen after a
        // response or an error.
        startLoadingStatus("正在加载数据，请稍后...");
        Xutils.Post("http://api.example/goods/getMySubscribe", map, new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        super.onSuccess(result);
                        stopLoadingStatus();
                        try {
                            if(result.getInt("code") == 0){
                                // Cleared first so that a reload replaces entries rather than
                                // duplicating them; with the list empty, add at index i appends in
                                // response order.
                                list.clear();
                                JSONArray jsonArray = result.getJSONArray("object");
                                for(int i = 0;i<jsonArray.length();i++){
                                    JSONObject object  = (JSONObject) jsonArray.get(i);
                                    subscript=new Subscript();
                                    // count comes from the outer entry and the route parts from
                                    // its nested subscribe object; any missing key throws
                                    // JSONException and is reported by the catch below as a server
                                    // error.
                                    subscript.setCount(object.getString("count"));
                                    subscript.setId(object.getJSONObject("subscribe").getInt("id"));
                                    subscript.setFromProvince(object.getJSONObject("subscribe").getString("fromProvince"));
                                    subscript.setFromCity(object.getJSONObject("subscribe").getString("fromCity"));
                                    subscript.setFromCountry(object.getJSONObject("subscribe").getString("fromCountry"));
                                    subscript.setTargetProvince(object.getJSONObject("subscribe").getString("targetProvince"));
                                    subscript.setTargetCity(object.getJSONObject("subscribe").getString("targetCity"));
                                    list.add(i,subscript);
                                }

                                SetAdapter(list);

                            }else {
                                // A non-zero code shows the server's msg text and leaves the
                                // current list as it was.
                                ToastUtils.showToast(result.getString("msg"));
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast("服务器异常，请稍后再试！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        stopLoadingStatus();
                        ToastUtils.showToast("获取数据失败" + ex.getMessage());
                    }
                }
        );
    }

    private void SetAdapter(List<Subscript> list){
        // Screen width in pixels is read on each call and passed to the adapter.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // With no subscriptions, the actionbar layout acts as the empty-state view and the list is
        // hidden.
        if (list.size()==0){
            ToastUtils.showToast("您暂时没有订阅信息");
            relative_actionbar.setVisibility(View.VISIBLE);
            orders_subscript_listView.setVisibility(View.GONE);
        }else {
            relative_actionbar.setVisibility(View.GONE);
            orders_subscript_listView.setVisibility(View.VISIBLE);

            // A new adapter is built on each load and replaces the old one.
            adapter=new OrdersSubscriptAdapter(this,dm.widthPixels,list);
            orders_subscript_listView.setAdapter(adapter);
        }

    }


    @Override
    public void showContent() {

    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.orders_subscript_button:
                intent = new Intent();


                bundle = new Bundle();
                intent.setClass(this, AddSubscriptActivity.class);
                // Stores 1 under the key OrdersSubscriptActivity in the extras sent to the add
                // screen.
                bundle.putInt(TAG, IntentAddSubscriptActivity);
                intent.putExtras(bundle);
                startActivityForResult(intent, IntentAddSubscriptActivity);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code, with 1; RESULT_OK is -1, so the two
        // branches cannot both match. A reload also needs the addsubsriptActivity extra to equal
        // 1.
        if(resultCode==IntentAddSubscriptActivity){
            bundle = data.getExtras();
            if(bundle!=null && bundle.getInt("addsubsriptActivity")==IntentAddSubscriptActivity){
                getData();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}

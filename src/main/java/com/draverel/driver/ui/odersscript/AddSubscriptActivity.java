/*
 * Lets the user pick a departure area and a destination area through address dialogs, then
 * subscribes to that goods route on the server. Each dialog callback clears the stored parts for
 * its side and stores only as many levels (province, city, district) as were chosen. It also
 * writes the combined text to that side's label. The submit button requires both provinces before
 * posting; on success it returns a result to OrdersSubscriptActivity and closes.
 */
package com.draverel.driver.ui.odersscript;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.SelectAddressViewDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加订阅
 *
 */
public class AddSubscriptActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Labels that show the chosen departure and destination text.
     */
    private TextView add_subscript_from, add_subscript_info;
    /**
     * Tappable rows that open the address dialog for each side.
     */
    private LinearLayout add_subscript_linearLayout_from,
            add_subscript_linearLayout_info;
    private Button add_subscript_button;
    private ImageView iv_back;
    /**
     * The bundle and intent are filled only on a successful subscription, to carry the result
     * back.
     */
    private Bundle mBundle;
    private Intent intent;
    /**
     * Reassigned each time a row is tapped, so it refers to the latest dialog only.
     */
    private SelectAddressViewDialog dialog;
    /**
     * Departure parts; null means that level was not chosen.
     */
    private String FromAddressProvince, FromAddressCity, FromAddressDistrict;
    /**
     * Destination parts; unlike the departure side, there is no district field.
     */
    private String InfoAddressProvince, InfoAddressCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_add_subscript);
    }

    /**
     * Looks up the views and registers this activity as the click listener for back, both address
     * rows and the submit button.
     */
    @Override
    public void findViews() {
        add_subscript_linearLayout_from = (LinearLayout) findViewById(R.id.add_subscript_linearLayout_from);
        add_subscript_linearLayout_info = (LinearLayout) findViewById(R.id.add_subscript_linearLayout_info);
        add_subscript_info = (TextView) findViewById(R.id.add_subscript_info);
        add_subscript_from = (TextView) findViewById(R.id.add_subscript_from);
        add_subscript_button = (Button) findViewById(R.id.activity_add_subscript_button);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        add_subscript_linearLayout_from.setOnClickListener(this);
        add_subscript_linearLayout_info.setOnClickListener(this);
        add_subscript_button.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void getData() {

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

            case R.id.add_subscript_linearLayout_from:
                dialog = new SelectAddressViewDialog(this,
                        new SelectAddressViewDialog.SelectAddressTextView() {
                            @Override
                            public void BackAddress(String province,
                                                    String city, String coun) {
                                // Clearing all three parts first means a shallower pick drops the
                                // deeper parts of an earlier one. For example, choosing only a
                                // province after a full address leaves city and district null.
                                FromAddressProvince = null;
                                FromAddressCity = null;
                                FromAddressDistrict = null;
                                // Each null level cuts off the ones below it, so every branch
                                // stores exactly the levels above it. For example, a province and
                                // city with no district shows province plus city and leaves
                                // FromAddressDistrict null.
                                if (province == null) {
                                    add_subscript_from.setText("点击添加");
                                } else if (city == null) {
                                    add_subscript_from.setText(province);
                                    FromAddressProvince = province;
                                } else if (coun == null) {
                                    add_subscript_from.setText(province + city);
                                    FromAddressProvince = province;
                                    FromAddressCity = city;
                                } else {
                                    add_subscript_from.setText(province + city
                                            + coun);
                                    FromAddressProvince = province;
                                    FromAddressCity = city;
                                    FromAddressDistrict = coun;
                                }
                            }
                        });
                dialog.show();
                break;
            case R.id.add_subscript_linearLayout_info:
                dialog = new SelectAddressViewDialog(this,
                        new SelectAddressViewDialog.SelectAddressTextView() {
                            @Override
                            public void BackAddress(String province,
                                                    String city, String coun) {
                                // Only province and city are kept for the destination; a district,
                                // when given, is shown in the label but is neither stored nor
                                // sent.
                                InfoAddressProvince = null;
                                InfoAddressCity = null;
                                if (province == null) {
                                    add_subscript_info.setText("点击添加");
                                } else if (city == null) {
                                    add_subscript_info.setText(province);
                                    InfoAddressProvince = province;
                                } else if (coun == null) {
                                    add_subscript_info.setText(province + city);
                                    InfoAddressProvince = province;
                                    InfoAddressCity = city;
                                } else {
                                    add_subscript_info.setText(province + city
                                            + coun);
                                    InfoAddressProvince = province;
                                    InfoAddressCity = city;
                                }
                            }
                        });
                dialog.show();
                break;
            case R.id.activity_add_subscript_button:
                // Only the two provinces are required, so city and district may still be null when
                // the request is built.
                if (FromAddressProvince == null) {
                    ToastUtils.showToast("请选择出发地址");
                    return;
                }
                if (InfoAddressProvince == null) {
                    ToastUtils.showToast("请选择目的地地址");
                    return;
                }
                setSubscrip();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the phone number and both sides' address parts; levels that were not chosen are put
     * into the map as null.
     */
    private void setSubscrip() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("from_province", FromAddressProvince);
        map.put("from_city", FromAddressCity);
        map.put("from_country", FromAddressDistrict);
        map.put("target_province", InfoAddressProvince);
        map.put("target_city", InfoAddressCity);
        startLoadingStatus("正在添加信息，请稍后...");

        Xutils.Post("http://api.freight.example/goods/goodsLineSubscribe", map,
                new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        super.onSuccess(result);
                        stopLoadingStatus();

                        try {
                            // On code 0, OrdersSubscriptActivity.IntentAddSubscriptActivity is
                            // used both as the result code and as the int extra stored under
                            // addsubsriptActivity.
                            if (result.getInt("code") == 0) {
                                ToastUtils.showToast("添加成功,请稍后！");
                                mBundle = new Bundle();
                                intent = new Intent();
                                intent.setClass(AddSubscriptActivity.this,
                                        OrdersSubscriptActivity.class);
                                mBundle.putInt("addsubsriptActivity",
                                        OrdersSubscriptActivity.IntentAddSubscriptActivity);
                                intent.putExtras(mBundle);
                                setResult(
                                        OrdersSubscriptActivity.IntentAddSubscriptActivity,
                                        intent);
                                finish();
                            } else {
                                // Any other code shows the server's msg text, and the screen stays
                                // open with the chosen addresses intact.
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

                        ToastUtils.showToast("添加失败" + ex.getMessage());
                    }
                });
    }

}

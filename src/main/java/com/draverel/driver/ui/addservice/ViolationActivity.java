/*
 * Lets a driver enter a plate number, engine number and VIN, query violation records from a remote
 * service, and open HistoryIllegalActivity with the result. findViews reloads the vehicles cached
 * under "IllegalVehicle" and prefills the form with the first one, and the selection dialog fills
 * the form from another cached vehicle. Query validates the three fields, posts them with the
 * user's phone and, on a non-empty result, starts the history screen for a result. A RESULT_OK
 * return reruns findViews to reload the cache, and VehicleList is shared by findViews, the click
 * handler and the dialog callback.
 */
package com.draverel.driver.ui.addservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoStartService;
import com.draverel.driver.beans.IllegalDetail;
import com.draverel.driver.beans.IllegalVehicle;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.TownWheelViewDialog;
import com.draverel.driver.view.TownWheelViewDialogCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolationActivity extends BaseActivity {

    /**
     * Not private, because the generated binder assigns these fields directly.
     */
    @Bind(R.id.QueryHistory)
    TextView QueryHistory;
    @Bind(R.id.SelectVNumber)
    RelativeLayout SelectVNumber;
    @Bind(R.id.IllegalNumber)
    EditText IllegalNumber;
    @Bind(R.id.IllegalFa)
    EditText IllegalFa;
    @Bind(R.id.IllegalVin)
    EditText IllegalVin;
    /**
     * Replaced rather than filled when the cache parses; it starts empty, so the click handlers
     * iterate nothing before any vehicle is cached.
     */
    List<IllegalVehicle> VehicleList = new ArrayList<>();
    /**
     * Overwritten by each successful query and passed on to the history screen.
     */
    List<IllegalDetail> IllegalList = new ArrayList<>();


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_illegal_query);
        // Binding must follow setContentView so the ids exist in the view tree; findViews reads
        // these fields, so it depends on this having run.
        ButterKnife.bind(this);
    }



    @Override
    public void findViews() {
        // Restore the vehicles cached from earlier queries and prefill the first one
        VehicleList.clear();
        // The cached value is expected to hold an int "code" and an "object" array; a code of 0 is
        // the only case that replaces the list.
        JSONObject jsonObject = ACache.get(KamoApp.getInstance()).getAsJSONObject("IllegalVehicle");
        if (jsonObject != null) {
            try {
                if (jsonObject.getInt("code") == 0) {
                    VehicleList = GsonBeanFactory.<IllegalVehicle>getBeanList(jsonObject.getJSONArray("object").toString(), IllegalVehicle.class);
                }
            } catch (JSONException e) {
                // If parsing throws before the assignment, VehicleList stays as cleared above, so
                // the else branch below hides the history link.
                e.printStackTrace();
            }
        }

        if (VehicleList != null && VehicleList.size() != 0) {
            // Prefilling needs all three values of the first entry; if any is null the form stays
            // as typed and the history link is hidden, even though other entries may exist.
            if (VehicleList.get(0) != null && VehicleList.get(0).getVehicle() != null && VehicleList.get(0).getEngineNo() != null && VehicleList.get(0).getVin() != null) {

                IllegalNumber.setText(VehicleList.get(0).getVehicle());
                IllegalFa.setText(VehicleList.get(0).getEngineNo());
                IllegalVin.setText(VehicleList.get(0).getVin());

                // setSelection with the text length puts the cursor at the end of each prefilled
                // value.
                IllegalNumber.setSelection(VehicleList.get(0).getVehicle().length());
                IllegalFa.setSelection(VehicleList.get(0).getEngineNo().length());
                IllegalVin.setSelection(VehicleList.get(0).getVin().length());

                QueryHistory.setVisibility(View.VISIBLE);
                SelectVNumber.setVisibility(View.VISIBLE);

            } else {
                QueryHistory.setVisibility(View.GONE);
                // INVISIBLE keeps the selector's space in the layout, while GONE lets the history
                // link collapse.
                SelectVNumber.setVisibility(View.INVISIBLE);

            }
        } else {
            QueryHistory.setVisibility(View.GONE);
            SelectVNumber.setVisibility(View.INVISIBLE);

        }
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


    @OnClick({R.id.Query, R.id.QueryHistory, R.id.SelectVNumber, R.id.iv_back})
    public void onViewClicked(View view) {
        // All four ids bound with @OnClick arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.Query:
                save();
                break;

            case R.id.QueryHistory:

                // The plate text is trimmed and checked against both empty and the hint text;
                // either case shows a toast and skips the lookup.
                if (MyTextUtil.isNullOrEmpty(IllegalNumber.getText().toString().trim()) || IllegalNumber.getText().toString().trim().equals(IllegalNumber.getHint().toString().trim())) {
                    ToastUtils.showToast("请选择车辆后进行查询...");
                    break;
                }

                // The typed plate must match a cached entry exactly; a HistoryIllegalActivity is
                // started for each matching entry, carrying only the vehicle and no result list.
                for (int j = 0; j < VehicleList.size(); j++) {
                    if (IllegalNumber.getText().toString().trim().equals(VehicleList.get(j).getVehicle())) {
                        IllegalVehicle v = VehicleList.get(j);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(ViolationActivity.this, HistoryIllegalActivity.class);
                        bundle.putSerializable("vehicle", v);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.SelectVNumber:
                // Plates are added in VehicleList order, so the dialog shows the cached vehicles
                // in the same order.
                List<String> list = new ArrayList<>();
                list.clear();
                for (int i = 0; i < VehicleList.size(); i++) {
                    list.add(VehicleList.get(i).getVehicle());
                }
                TownWheelViewDialog twvd = new TownWheelViewDialog(ViolationActivity.this, list, new TownWheelViewDialogCallBack() {
                    @Override
                    public void clicked(String town) {
                        IllegalNumber.setText(town);
                        for (int j = 0; j < VehicleList.size(); j++) {
                            if (town.equals(VehicleList.get(j).getVehicle())) {
                                IllegalFa.setText(VehicleList.get(j).getEngineNo());
                                IllegalVin.setText(VehicleList.get(j).getVin());
                                QueryHistory.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                twvd.show();
                break;

        }
    }

    private void save() {

        // The three checks run in order plate, engine number, VIN; the first one that fails shows
        // its toast and returns before any request is sent.
        if (MyTextUtil.isNullOrEmpty(IllegalNumber.getText().toString().trim()) || IllegalNumber.getText().equals(IllegalNumber.getHint())) {
            ToastUtils.showToast("请输入车牌号码");
            return;
        }
        if (MyTextUtil.isNullOrEmpty(IllegalFa.getText().toString().trim()) || IllegalFa.getText().equals(IllegalFa.getHint())) {
            ToastUtils.showToast("请输入发动机号");
            return;
        }
        if (MyTextUtil.isNullOrEmpty(IllegalVin.getText().toString().trim()) || IllegalVin.getText().equals(IllegalVin.getHint())) {
            ToastUtils.showToast("请输入车架号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The loading indicator starts before the request, and both onSuccess and onError stop it.
        startLoadingStatus("正在查询，请稍后...");
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        // The posted values are trimmed, so stray spaces typed around a plate are not sent.
        map.put("vehicle", IllegalNumber.getText().toString().trim());
        map.put("vin", IllegalVin.getText().toString().trim());
        map.put("engineNo", IllegalFa.getText().toString().trim());
        Xutils.Post("http://watchman.freight.example/service/getEndorsements", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // A code of 0 with a non-empty "object" array leads to the history screen, an
                    // empty array only shows a toast, and any other code shows the server's "msg".
                    if (result.getInt("code") == 0) {
                        IllegalList = GsonBeanFactory.<IllegalDetail>getBeanList(result.getJSONArray("object").toString(), IllegalDetail.class);
                        if (IllegalList == null || IllegalList.size() == 0) {
                            ToastUtils.showToast("没有查到您的违章记录");
                        } else {
                            saceAndstart(IllegalList);
                        }
                    } else {
                        ToastUtils.showToast("查询失败：" +result.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any failure while reading the response, such as a missing field, is shown
                    // with its message instead of crashing the callback.
                    ToastUtils.showToast("查询失败：" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("查询失败："+ex.getMessage());
            }

        });
    }

    /**
     * The vehicle is built from the current text rather than from VehicleList, so a newly typed
     * vehicle is passed along as well.
     */
    private void saceAndstart(List<IllegalDetail> illegalList) {

        IllegalVehicle vehicle = new IllegalVehicle();
        vehicle.setVehicle(IllegalNumber.getText().toString().trim());
        vehicle.setEngineNo(IllegalFa.getText().toString().trim());
        vehicle.setVin(IllegalVin.getText().toString().trim());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(ViolationActivity.this, HistoryIllegalActivity.class);
        bundle.putSerializable("vehicle", vehicle);
        // The cast requires the parser's list to be Serializable at runtime; otherwise it throws
        // here before the screen starts.
        bundle.putSerializable("IllegalList", (Serializable) illegalList);
        intent.putExtras(bundle);
        // Request code 1000 is not checked in onActivityResult, which reacts to the result code
        // alone.
        startActivityForResult(intent, 1000);
        KamoStartService.isGetIllegaVehicle(ViolationActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading through findViews puts the first cached vehicle back into the form, replacing
        // what was typed.
        if (resultCode == RESULT_OK) {
            findViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called after super.onDestroy to null the bound view fields through the generated binder.
        ButterKnife.unbind(this);

    }


}

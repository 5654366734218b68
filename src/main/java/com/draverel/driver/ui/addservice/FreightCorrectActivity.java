/*
 * Lets the driver propose a different freight price for a route. findViews takes the TvPrice route
 * from the extras under the key Data, and getData fills the origin and destination labels from it,
 * or shows an error toast and finishes when it is missing. save posts the route's six place
 * fields, the typed price and the user's phone to the correction endpoint. A reply with code 0
 * sets RESULT_OK and finishes the screen; any other reply or a failure shows a toast and leaves
 * the screen open for another try.
 */
package com.draverel.driver.ui.addservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.beans.TvPrice;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 运费纠正
 *
 */
public class FreightCorrectActivity extends BaseActivity{

    @Bind(R.id.fromAddress)
    TextView fromAddress;
    @Bind(R.id.targetAddress)
    TextView targetAddress;
    @Bind(R.id.freightEd)
    EditText freightEd;
    /**
     * Filled by findViews and read by getData and save; getData finishes the screen when it is
     * null.
     */
    TvPrice tvPrice;
    Bundle bundle ;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_freight_correct);
        // Binding must follow setContentView, since the binder looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {

        bundle = getIntent().getExtras();
        if (bundle != null) {
            tvPrice = (TvPrice) bundle.getSerializable("Data");
        }
    }

    @Override
    public void getData() {
        if (tvPrice != null){
            // Each label joins the province, city and country parts with no separator.
            fromAddress.setText(tvPrice.getFromProvince()+tvPrice.getFromCity()+tvPrice.getFromCountry());
            targetAddress.setText(tvPrice.getTargetProvince() + tvPrice.getTargetCity() + tvPrice.getTargetCountry());

        }else{
            ToastUtils.showToast("数据异常，请重新操作...");
            finish();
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
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    public void save() {

        // Blank input, or text equal to the input's hint, counts as no entry; e.g. with a hint of
        // "500", typing 500 is rejected.
        if (MyTextUtil.isNullOrEmpty(freightEd.getText().toString().trim()) || freightEd.getText().toString().trim().equals(freightEd.getHint().toString().trim())){

            ToastUtils.showToast("请输入您认为合适的运价");

        }else{

            Map<String, String> map = new HashMap<>();
                    map.put("fromProvince", tvPrice.getFromProvince());
                    map.put("fromCity", tvPrice.getFromCity());
                    map.put("fromCountry", tvPrice.getFromCountry());
                    map.put("targetProvince", tvPrice.getTargetProvince());
                    map.put("targetCity", tvPrice.getTargetCity());
                    map.put("targetCountry", tvPrice.getTargetCountry());
                    // The price is sent as the trimmed text without being parsed as a number.
                    map.put("price",freightEd.getText().toString().trim());
                    map.put("phone", UserAccount.getInstance().getUserPhone());

            startLoadingStatus("正在提交修改，请稍后...");

            Xutils.Post("http://service.example/service/correctFreight", map, new MyCallBack<JSONObject>(){
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    stopLoadingStatus();
                    try {
                        if (result.getInt("code")==0){
                            ToastUtils.showToast("运费纠正意见提交成功");
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the correction went through.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }else{
                            ToastUtils.showToast("提交失败："+result.getString("msg"));
                        }
                    }catch (Exception e){
                        ToastUtils.showToast("提交失败："+e.getMessage());
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    stopLoadingStatus();
                    ToastUtils.showToast("提交失败："+ex.getMessage());
                }
            });
        }
    }
}

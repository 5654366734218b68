/*
 * Shows a read-only insurance contract screen that combines the signed-in driver's details from
 * UserAccount with the shipment passed in the intent. getData pulls a Goods object from the
 * extras, and showContent writes labelled text into the bound TextViews. PhoneStr masks both phone
 * numbers before they are displayed. The back button ends the activity through setClose.
 */
package com.draverel.driver.ui.orderList;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.UserAccount;

public class InsuranceContractActivity extends BaseActivity {

    @Bind(R.id.driverPhone)
    TextView     driverPhone;
    @Bind(R.id.driverName)
    TextView     driverName;
    @Bind(R.id.driverID)
    TextView     driverID;
    @Bind(R.id.vehicleNumber)
    TextView     vehicleNumber;

    @Bind(R.id.payType)
    TextView     payType;
    @Bind(R.id.FromPhone)
    TextView     FromPhone;
    @Bind(R.id.goodsName)
    TextView     goodsName;
    @Bind(R.id.pick)
    TextView     pick;
    @Bind(R.id.unLoadAddress)
    TextView     unLoadAddress;
    @Bind(R.id.loadAddress)
    TextView     loadAddress;

    @Bind(R.id.targetAddress)
    TextView     targetAddress;
    @Bind(R.id.targetPhone)
    TextView     targetPhone;
    @Bind(R.id.remark)
    TextView     remark;
    @Bind(R.id.AgreedLocationText)
    TextView     AgreedLocationText;


    /**
     * getData fills bundle and goods; PhoneString holds the last value returned by PhoneStr.
     */
    Bundle bundle;
    Goods  goods;
    String PhoneString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        // The views must exist before ButterKnife.bind can find them, so the layout is set first.
        setContentView(R.layout.activity_insurance_contract);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void getData() {
        // With no extras, goods stays null and showContent leaves the shipment labels unchanged.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            goods = (Goods) bundle.getSerializable("goods");
        }
    }
    @Override
    public void showContent() {
        // The driver and vehicle lines read UserAccount on every call, so its user and vehicle
        // must already be set when this runs.
        driverPhone.setText("驾驶员电话：" + UserAccount.getInstance().getUserPhone());
        driverName.setText("驾驶员姓名：" + UserAccount.getInstance().getUserName());
        driverID.setText("身份证号：" + UserAccount.getInstance().getUser().getIdCard());
        vehicleNumber.setText("车号：" + UserAccount.getInstance().getVehicle().getNumber());

        if (goods != null) {
            payType.setText("付款方式：" + goods.getPayType());
            goodsName.setText("货物名称：" + goods.getType());
            FromPhone.setText("发货人电话：" + PhoneStr(goods.getSendAddress().getPhone()));
            // Formats the price to two decimals in the default locale; for example, a price of
            // 12.5 shows as 12.50 before the currency unit.
            pick.setText("运价：" + String.format("%.2f", goods.getPrice()) + "元");
            unLoadAddress.setText("卸货地点：" + goods.getTargetCity());
            loadAddress.setText("装货地点：" + goods.getFromCity());
            targetAddress.setText("收货地址：" + goods.getReceiveAddress().getCompleteAddress());
            targetPhone.setText("收货人电话：" + PhoneStr(goods.getReceiveAddress().getPhone()));
        }

        // The vehicle number appears twice in the authorization sentence.
        AgreedLocationText.setText("1." + UserAccount.getInstance().getVehicle().getNumber() + "车主同意授权示例公司获取《"+UserAccount.getInstance().getVehicle().getNumber()+"》的实时位置信息。");

    }

    @Override
    public void setClose() {
        finish();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        setClose();
    }

    // Masks an 11-digit phone number as "123****4567"
    public String PhoneStr(String str) {
        // Anything other than exactly 11 characters, including null, gets the no-number
        // placeholder. For "13812345678", the first three and last four characters give
        // "138****5678".
        if (str == null || str.length() != 11) return "无电话号码";
        if (str.length() == 0) {
            PhoneString = "无收货人电话号码";
        } else {
            String strA = str.substring(0, 3);
            String strB = str.substring(str.length() - 4, str.length());
            PhoneString = strA + "****" + strB;
        }
        return PhoneString;
    }
}

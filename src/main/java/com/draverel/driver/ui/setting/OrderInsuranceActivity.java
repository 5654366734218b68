/*
 * Shows the static order insurance layout, which loads no data, with a back icon as its only
 * interaction; the icon finishes the activity. onCreate only calls the superclass.
 */
package com.draverel.driver.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;

public class OrderInsuranceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_insurance);
    }

    @Override
    public void findViews() {
        // The back view is used only for this listener, so it is not kept in a field.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClose();
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void setClose() {
        this.finish();
    }
}

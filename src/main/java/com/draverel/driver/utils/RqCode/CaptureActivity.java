package com.draverel.driver.utils.RqCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draverel.driver.R;
import com.draverel.driver.utils.ToastUtils;

/**
 * The scan screen. With no camera, the code's text is entered here; it is returned as the
 * "result" extra with RESULT_OK. Backing out returns RESULT_CANCELED with no data.
 */
public class CaptureActivity extends Activity {
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        codeEdit = (EditText) findViewById(R.id.capture_code);
        findViewById(R.id.capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = codeEdit.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.utils_capture_hint));
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", text));
                finish();
            }
        });
    }
}

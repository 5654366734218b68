/*
 * Shows a read-only list of supported bank names loaded from the bundled asset bank_list.json.
 * findViews wires the back button and the list view. getData parses the asset's support_bank array
 * into the list field, and showContent binds that list to the ListView through a QuickAdapter. No
 * later refresh call is made, so the names must be in the list before showContent runs. Errors
 * while opening or parsing the asset are only printed, which leaves the list shorter or empty.
 */
package com.draverel.driver.ui.tixian;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.log.Rlog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankNameListActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView listView;
    private QuickAdapter adapter;
    /**
     * Holds the bank names in display order; getData fills it and showContent hands it to the
     * adapter.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bank_name_list);
    }

    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClose();
            }
        });
        listView = (ListView) findViewById(R.id.bank_name_listView);
    }

    @Override
    public void getData() {
        // 获取包名
        String test_package = getPackageName();
        try {
            // A context for the app's own package name, used only to reach its AssetManager; if
            // the name is not found, the exception is printed and the list stays empty.
            Context context = createPackageContext(test_package, Context.CONTEXT_IGNORE_SECURITY);  // 首先需要获取包名的context
            // 然后可以对其资源进行操作
            AssetManager assets = context.getAssets();
            InputStream is = null;
            try {
                is = assets.open("bank_list.json");
                // The buffer is sized from available() and filled with one read call, then decoded
                // as UTF-8.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String json = new String(buffer, "utf-8");
                is.close();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // Expects a top-level object whose support_bank key holds an array; a missing
                    // key or malformed text throws JSONException, which is printed and leaves the
                    // list as filled so far.
                    JSONArray bankArray = jsonObject.getJSONArray("support_bank");
                    for (int i=0; i<bankArray.length(); i++){
                        // Arrays.asList on a single Object yields a one-element list, so each
                        // array entry adds exactly one string, its toString form.
                        List<Object> bankNameList = Arrays.asList(bankArray.get(i));
                        for (int j=0; j<bankNameList.size(); j++){
                            String bankname= bankNameList.get(j).toString();
                            // Inserting at index i keeps the JSON order: with entries A, B, C the
                            // list grows to [A], then [A, B], then [A, B, C].
                            list.add(i,bankname);
                        }
                    }
                    Rlog.d("-----------------------"+list.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showContent() {
        adapter = new QuickAdapter(this,R.layout.bank_name_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                // Each item is shown through its toString in the row's textView.
                String s = item.toString();
                 helper.setText(R.id.textView,s);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void setClose() {
        finish();
    }
}

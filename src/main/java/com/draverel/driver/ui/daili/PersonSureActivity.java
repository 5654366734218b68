/*
 * Shows a server-built web page for the agent's personal verification and lets that page pick an
 * image file. onCreate configures the WebView and its two chooser hooks, then asks the presenter
 * for a page address; the presenter answers through onSuccessGetMsg or showErr. A chooser hook
 * stores the WebView's callback in a field and opens the system picker with request code 0.
 * onActivityResult answers whichever callback is stored and clears it. The page can also close the
 * screen through the bridge object.
 */
package com.draverel.driver.ui.daili;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.PersonSureView;
import com.draverel.driver.mvp.presenter.PersonSurePersenter;
import com.draverel.driver.utils.UserAccount;

/**
 * Personal verification of an agent, a web page from the server. Agents that have signed (types 2
 * and 3) see their verification; the others get the page that applies for it. The page may pick
 * ID photos through a system chooser.
 */
public class PersonSureActivity extends BaseActivity<PersonSurePersenter> implements PersonSureView {

    /**
     * WebView that shows the page; onCreate sets it, and onDestroy destroys it if it was set.
     */
    private WebView wvPerson;
    /**
     * Single-Uri callback from the older openFileChooser hook; it stays set only until
     * onActivityResult answers it.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Array callback from onShowFileChooser; it is answered and cleared in onActivityResult in the
     * same way.
     */
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    protected PersonSurePersenter createPresenter() {
        return new PersonSurePersenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_sure);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        wvPerson = (WebView) findViewById(R.id.wv_person);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wvPerson.getSettings().setDefaultTextEncodingName("utf-8");
        wvPerson.getSettings().setJavaScriptEnabled(true);
        wvPerson.getSettings().setDomStorageEnabled(true);
        wvPerson.getSettings().setAllowFileAccess(true);
        // The page reaches JavaScriptinterface as the global object "android"; only its
        // @JavascriptInterface methods are callable from script.
        wvPerson.addJavascriptInterface(new JavaScriptinterface(this), "android");
        wvPerson.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the WebView instead of passing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        wvPerson.setWebChromeClient(new WebChromeClient() {
            // Android 4.1-4.4 call this hidden overload.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true promises WebView that filePathCallback will be answered;
                // onActivityResult does that.
                return true;
            }
        });
        int dailiType = UserAccount.getInstance().getUser().getFddExt();
        // The loading state stays up until the presenter answers through onSuccessGetMsg or
        // showErr.
        startLoadingStatus("获取信息中");
        // 2 and 3 are the agent types that have already signed
        if (dailiType == 2 || dailiType == 3) {
            tvTitle.setText("查看认证");
            presenter.looKMyRenZheng();
        } else {
            tvTitle.setText("个人认证");
            presenter.getMsg();
        }
    }

    @Override
    public void onSuccessGetMsg(String msg) {
        stopLoadingStatus();
        // msg is used directly as the page address, whichever of the two presenter calls produced
        // it.
        wvPerson.loadUrl(msg);
    }

    @Override
    public void showErr() {
        stopLoadingStatus();
    }

    /**
     * js与android交互接口: the page closes the screen through android.finsh().
     */
    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void finsh() {
            // This is the enclosing activity's finish; the bridge object only forwards the page's
            // request.
            finish();
        }
    }

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Request code 0 is the only one onActivityResult acts on.
        startActivityForResult(Intent.createChooser(i, "选择图片"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 0) {
            return;
        }
        // A cancelled pick answers null, so the page can ask again.
        Uri result = resultCode == RESULT_OK && intent != null ? intent.getData() : null;
        // Whichever hook opened the chooser left its callback set; setting it to null afterwards
        // means a later result cannot answer the same request twice.
        if (uploadFile != null) {
            uploadFile.onReceiveValue(result);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadFiles = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown; the null check covers a
        // screen that ended before onCreate set it.
        if (wvPerson != null) {
            wvPerson.destroy();
        }
        super.onDestroy();
    }
}

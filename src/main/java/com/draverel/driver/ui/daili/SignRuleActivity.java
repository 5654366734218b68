/*
 * Shows the agent agreement in a WebView. onCreate always requests a view URL, and for unsigned
 * types it also requests a signing URL. onSuccessLook and onSuccessGetSign load these URLs, and
 * the signLoaded flag keeps the signing page once it has loaded. The page can call android.finsh()
 * to close the screen. A file upload on the page opens the system content picker, and
 * onActivityResult returns the picked Uri through the stored callback, then clears it. onDestroy
 * destroys the WebView.
 */
package com.draverel.driver.ui.daili;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draverel.driver.R;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.SignRuleView;
import com.draverel.driver.mvp.presenter.SignRulePersenter;
import com.draverel.driver.utils.UserAccount;
import com.tencent.smtt.sdk.ValueCallback;

public class SignRuleActivity extends BaseActivity<SignRulePersenter> implements SignRuleView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wv_person)
    WebView wvPerson;
    /**
     * Holds the single-Uri callback from an openFileChooser call until the picker returns. It is
     * cleared after a result is delivered.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Holds the array callback that wraps the one given to onShowFileChooser. It is answered and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Set when the signing URL is loaded. From then on onSuccessLook does not replace the page.
     */
    private boolean signLoaded;

    /**
     * Read at construction, before onCreate. It decides which URLs are requested.
     */
    int dailiType = UserAccount.getInstance().getUser().getFddExt();

    @Override
    protected SignRulePersenter createPresenter() {
        return new SignRulePersenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_rule);
        ButterKnife.bind(this);
        // 2 and 3 are the agent types that have already signed
        if (dailiType == 2 | dailiType == 3) {
            tvTitle.setText("查看协议");
            // Signed types only request the view URL.
            presenter.lookSignUrl();
        } else {
            // Both URLs are requested, and each success handler calls loadUrl. Once the signing
            // page has been loaded, a later view response no longer replaces it.
            presenter.lookSignUrl();
            tvTitle.setText("签署协议");
            presenter.writeSignUrl();
        }
        initWebViewSettings();
        wvPerson.setWebChromeClient(new WebChromeClient() {
            // These overloads have no @Override. Older WebView versions look them up by name. Each
            // one stores the callback and opens the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());

                // The platform callback is wrapped in the stored ValueCallback type, so
                // onActivityResult can answer it through a field.
                uploadFiles = new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                };
                openFileChooseProcess();
                // Returning true tells the WebView that the app will deliver the result through
                // the callback.
                return true;
            }
        });

    }

    /**
     * 初始化webview的信息
     */
    private void initWebViewSettings() {
        // A zoom of 100 keeps page text at its own size, whatever the system font scale.
        wvPerson.getSettings().setTextZoom(100);
        //设置编码格式
        wvPerson.getSettings().setDefaultTextEncodingName("utf-8");
        //设置允许JS
        wvPerson.getSettings().setJavaScriptEnabled(true);
        wvPerson.getSettings().setDomStorageEnabled(true);
        wvPerson.getSettings().setAllowFileAccess(true);
        wvPerson.getSettings().setBlockNetworkLoads(false);
        wvPerson.getSettings().setBlockNetworkImage(false);
        //注册供页面调用的 JS 接口
        wvPerson.addJavascriptInterface(new JavaScriptinterface(SignRuleActivity.this), "android");
        wvPerson.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView rather than handed to another app.
                // Returning true marks it as handled.
                wvPerson.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    @Override
    public void onSuccessGetSign(String signUrl) {
        signLoaded = true;
        // The flag is set before loading, so a view URL that arrives later is ignored.
        wvPerson.loadUrl(signUrl);
    }

    @Override
    public void onSuccessLook(String lookUrl) {
        if (!signLoaded) {
            wvPerson.loadUrl(lookUrl);
        }

    }

    /**
     * js与android交互接口
     */
    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void finsh() {
            // Closes the enclosing activity when the page calls finsh().
            finish();
        }
    }

    @Override
    public void showErr() {

    }

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        SignRuleActivity.this.startActivityForResult(
                Intent.createChooser(i, "test"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:

                    if (null != uploadFile) {
                        // Only getData is read, so one Uri at most is returned. It is null if the
                        // picker sent no intent.
                        Uri result = intent == null || resultCode != RESULT_OK ? null
                                : intent.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = intent == null || resultCode != RESULT_OK ? null
                                : intent.getData();
                        // The array callback always gets a one-element array, and that element may
                        // be null.
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel both callbacks are answered with null.
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // wvPerson is null if binding never ran. The WebView is destroyed before super.onDestroy.
        if (null != wvPerson) {
            wvPerson.destroy();
        }
        super.onDestroy();

    }
}

/*
 * Compares a cached server version record with the account's version, prompts the user to update,
 * downloads the new APK to external storage and launches the system installer. setKamoVersion
 * caches the version JSON under "versionJsonObject", and getKamoVersion parses it back.
 * StartTestVersion must run first because it stores the Activity that the later steps use. On
 * confirm, a download URL is fetched and downFile copies the file on a worker thread while
 * updating the dialog's progress. When the copy ends, down installs the file or downFailed reports
 * the failure.
 */
package com.draverel.driver.utils.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.AppUpdate;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.UpDateVersionDialog;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class KamoVersionInfo {

    /**
     * Last record parsed by showUpdateDialog; the dialog title and release note are read from it,
     * and the update callback may replace it.
     */
    static AppUpdate versions;
    public static UpDateVersionDialog upDateVersionDialog;
    /**
     * Set by StartTestVersion; showUpdateDialog, downFailed and update all use it, so it must be
     * set before any of them runs.
     */
    public static Activity mActivity;
    public static String APK_NAME = "kamo_driver.apk";

    /**
     * True only when the stored "isShowUpdateVersion" preference is exactly "true"; a missing or
     * empty value, or the "false" written when the dialog is cancelled, gives false.
     */
    public static boolean isVersionInfo() {
        String isShowUpdateVersion = (String) SPUtils.get(KamoApp.getInstance(), "isShowUpdateVersion", "");
        if (!(MyTextUtil.isNullOrEmpty(isShowUpdateVersion))) {
            if (isShowUpdateVersion.equals("true")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void StartTestVersion(Activity mContext) {
        mActivity = mContext;
        if (isNeedUpdate()) {
            showUpdateDialog();
        }
    }

    /**
     * With nothing cached this returns an empty AppUpdate; if the cached object has no "data"
     * object, the JSONException is caught and null is returned.
     */
    public static AppUpdate getKamoVersion() {
        AppUpdate versions = null;
        ACache CacheVersions = ACache.get(KamoApp.getInstance());
        JSONObject versionJsonObject = CacheVersions.getAsJSONObject("versionJsonObject");

        try {
            if (versionJsonObject != null) {
                versions = GsonBeanFactory.getBean(versionJsonObject.getJSONObject("data").toString(), AppUpdate.class);
            } else {
                versions = new AppUpdate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versions;
    }

    /**
     * Stores the whole response object, so the version fields must sit under its "data" key for
     * getKamoVersion to read them.
     */
    public static void setKamoVersion(JSONObject object) {
        ACache mCache = ACache.get(KamoApp.getInstance());
        mCache.put("versionJsonObject", object);
    }

    public static void removeKamoVersion() {
        ACache mCache = ACache.get(KamoApp.getInstance());
        mCache.remove("versionJsonObject");
    }

    /**
     * An update is needed only when the cached code is set, is not below the account's code, and
     * the names differ. Example: cached 12 "1.2" against account 10 "1.0" gives true; cached 9
     * gives false; cached 12 named "1.0" gives false.
     */
    public static boolean isNeedUpdate() {
        AppUpdate versions = getKamoVersion();
        if (!MyTextUtil.isNullOrEmpty(versions.getVersionCode())) {
            if (versions.getVersionCode() < UserAccount.getInstance().getVersionVersionCode()) {
                return false;
            } else {
                if (versions.getVersionName().equals(UserAccount.getInstance().getVersion())) {
                    return false;
                } else {
                    return true;
                }
            }

        } else {
            return false;
        }
    }

    public static void showUpdateDialog() {

        versions = KamoVersionInfo.getKamoVersion();

        // The title embeds the cached version name; confirm starts the download path and cancel
        // records that the user declined.
        upDateVersionDialog = new UpDateVersionDialog(mActivity, "请升级APP至" + versions.getVersionName() + "版本", KamoVersionInfo.versions.getReleaseNote(), new UpDateVersionDialog.MyUpDateDialogCallBack() {
            @Override
            public void myDialogCallBackToDo() {
                // 点击确定
                String sni = Environment.getExternalStorageState();
                // The APK is written to external storage, so without mounted media the dialog is
                // closed with a message instead of downloading.
                if (sni.equals(Environment.MEDIA_MOUNTED)) {
                    PgyUpdateManager.register(mActivity, "", new UpdateManagerListener() {
                        @Override
                        public void onNoUpdateAvailable() {
                        }

                        // Only this callback does anything: it parses the result's "data" object
                        // into an AppUpdate and hands its download URL to downFile along with the
                        // open dialog.
                        @Override
                        public void onUpdateAvailable(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject != null) {
                                    AppUpdate version = GsonBeanFactory.getBean(jsonObject.getJSONObject("data").toString(), AppUpdate.class);
                                    KamoVersionInfo.downFile(KamoVersionInfo.upDateVersionDialog, version.getDownloadURL());

                                } else {
                                    KamoVersionInfo.versions = new AppUpdate();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("SD卡不可用，请插入SD卡");
                    upDateVersionDialog.dismiss();
                }
            }

            @Override
            public void myDialogcancelToDo() {
                // Writes "false" so isVersionInfo reports false afterwards.
                SPUtils.put(KamoApp.getInstance(), "isShowUpdateVersion", "false");
            }
        });
        upDateVersionDialog.show();
    }

    /**
     * Resets the dialog's progress to zero, then fetches the routed URL on a new thread so the
     * network and file work stay off the caller's thread.
     */
    public static void downFile(final UpDateVersionDialog upDateVersionDialog, final String url) {
        Rlog.d("-----url", url);
        upDateVersionDialog.setDProgress(0);
        new Thread() {
            public void run() {
                //下载函数
                //下载到SD卡
                String filename = APK_NAME;
                FileOutputStream fileOutputStream = null;
                InputStream is = null;
                HttpGet get = new HttpGet(KamoApplication.route(url));
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse response = httpClient.execute(get);
                    HttpEntity entity = response.getEntity();
                    // The reported content length becomes the progress maximum; HttpClient reports
                    // a negative value when the server sends no length.
                    int length = (int) entity.getContentLength();
                    upDateVersionDialog.setDMax(length);
                    Log.d("--------length", String.valueOf(length));
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(Environment.getExternalStorageDirectory(), filename);
                        fileOutputStream = new FileOutputStream(file);

                        //将文件写入SD卡中
                        byte[] b = new byte[1024];
                        int charb = -1;
                        int count = 0;
                        // Copies in 1024-byte chunks and reports the running byte total, e.g. a
                        // 2500-byte body reports 1024, 2048, then 2500.
                        while ((charb = is.read(b)) != -1) {
                            fileOutputStream.write(b, 0, charb);
                            count += charb;
                            upDateVersionDialog.setDProgress(count);
                        }
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    // Reached whenever no exception was thrown, including when the entity gave no
                    // stream and nothing was written.
                    down(upDateVersionDialog);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed(upDateVersionDialog);
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed(upDateVersionDialog);
                }
            }
        }.start();
    }

    public static void down(UpDateVersionDialog upDateVersionDialog) {
        upDateVersionDialog.dismiss();
        upDateVersionDialog.cancel();
        update();
    }

    /** A failed download closes the prompt, which can't be dismissed otherwise, and tells the user. */
    public static void downFailed(UpDateVersionDialog upDateVersionDialog) {
        upDateVersionDialog.dismiss();
        // Called from the download thread, so the toast is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("下载失败，请稍后重试");
            }
        });
    }

    public static void update() {
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            File apkFile = new File(Environment.getExternalStorageDirectory(), APK_NAME);
            Uri apkUri = FileProvider.getUriForFile(mActivity, "com.draverel.owner.fileproviderdriver", apkFile);//在AndroidManifest中的android:authorities值
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mActivity.startActivity(install);
        } else {
            Log.d("--------", "开始安装");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), APK_NAME)), "application/vnd.android.package-archive");
            mActivity.startActivity(intent);
        }
    }
}

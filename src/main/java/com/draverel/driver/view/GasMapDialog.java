/*
 * Lets the user open the location of an LNG item in one of two external map apps. onCreate
 * inflates the layout and calls setViews, which wires three views. The cancel button dismisses.
 * Each map entry checks the item, asks isAvilible whether that app's package is installed, then
 * builds a URI from the item's latitude, longitude and company and starts it as an Intent. If the
 * item is null or the app is missing, a toast is shown instead. The dialog stays open after a map
 * is launched.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draverel.driver.R;
import com.draverel.driver.beans.LNG;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.log.Rlog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GasMapDialog extends Dialog {
    /**
     * Used both for the package lookup and to start the map activity.
     */
    private Context mActivity;
    private Button zhidaole;
    /**
     * May be null. Both map handlers check it before reading coordinates.
     */
    private LNG item;
    public static final int LNGSTATE = 10;
    private LinearLayout baidu_map, gaode_map;

    private View view;


    public GasMapDialog(Context activity, LNG orderDetailVo) {
        super(activity);
        mActivity = activity;
        item = orderDetailVo;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Dialog头标题
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        view = getLayoutInflater().inflate(R.layout.kamojiayoujiaqidialog, null);
        setContentView(view);
        setViews();

    }

    private void setViews() {
        // Bound to R.id.quxiao; all it does is dismiss.
        zhidaole = (Button) findViewById(R.id.quxiao);
        baidu_map = (LinearLayout) findViewById(R.id.baiduMap);
        gaode_map = (LinearLayout) findViewById(R.id.gaodeMap);
        zhidaole.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        // 打开百度地图
        baidu_map.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes before the install check, so a missing item gives the
                // location toast even when the app is absent.
                if (item == null) {
                    ToastUtils.showToast("位置信息异常，请稍后再试");

                    return;
                }
                if (isAvilible(mActivity, "com.baidu.BaiduMap")){
                    Intent intent3;
                    try {
                        // Intent.getIntent parses an intent: URI, whose fragment names the scheme
                        // and package, into an Intent. If parsing fails, the error is logged and
                        // nothing starts. The company name is Uri.encode'd so that characters such
                        // as & or # cannot break the query or fragment. For example, latitude 31.2
                        // and longitude 121.5 give "location=31.2,121.5".
                        intent3 = Intent
                                .getIntent("intent://map/marker?" +
                                        "location="+item.getLatitude()+","+item.getLongitude()+
                                        "&title="+Uri.encode(item.getCompany())+
                                        "&content="+Uri.encode(item.getCompany())+"" +
                                        "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        mActivity.startActivity(intent3);
                    } catch (URISyntaxException e) {
                    	Rlog.e("intent",e.getMessage() );
                    }
                }else{
                	ToastUtils.showToast("没有检测到您安装百度地图，请下载百度地图");
                }
              
            }
        });
        // 打开高德地图

        gaode_map.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    ToastUtils.showToast("位置信息异常，请稍后再试");
                    return;
                }
                if (isAvilible(mActivity, "com.autonavi.minimap")) {
                    // Unlike the first app, longitude and latitude go in separate lon and lat
                    // parameters here, and the encoded company fills both sourceApplication and
                    // poiname. For example, company "A B" becomes "A%20B". dev is fixed at 0.
                    StringBuffer stringBuffer = new StringBuffer().append("androidamap://viewMap?").append("sourceApplication=").append(Uri.encode(item.getCompany())).append("&poiname=").append(Uri.encode(item.getCompany())).append("&lon=").append(item.getLongitude()).append("&lat=").append(item.getLatitude()).append("&dev=").append(0);
                    Intent intent;
                    try {
                        intent = Intent.getIntent(stringBuffer.toString());
                        mActivity.startActivity(intent);
                    } catch (URISyntaxException e) {
                        // A parse failure only prints the stack trace; the user sees no toast.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("没有检测到您安装高德地图，请下载高德地图");
                }

            }
        });

    }

    /**
     * Copies every installed package name into a list and checks it for an exact match. If the
     * manager returns null, the list stays empty and the result is false.
     */
    public boolean isAvilible(Context context,String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}

/*
 * Shows the fleet's drivers in a list, first from the cached "FleetDriver" reply and then from the
 * server. onCreateView inflates the layout, findView wires the add button and the loading mask,
 * then getFleetServiceData renders any cached reply and getData posts the user's phone to the
 * drivers endpoint. A reply with code 0 is cached under "FleetDriver" and decoded into User beans
 * for setAdapter, and its userRole decides whether the add button shows. The add button and each
 * row both open DriverAuthenticationActivity with request code 1000: tag 0 for adding, tag 1 plus
 * the chosen User for an existing driver.
 */
package com.draverel.driver.ui.fleet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.User;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.LoadingMaskView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FleetDriverFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; findView looks up every child widget in it, so it must
     * be set before findView runs.
     */
    private View view;
    private ListView listView;
    private RelativeLayout dataNullRelativeLayout;
    /**
     * Current drivers; each successful parse replaces this reference with a new list rather than
     * refilling it, and setAdapter hands that list to a new adapter.
     */
    List<User> list = new ArrayList<User>();
    private Button button;
    MyAdapter myAdapter;
    /**
     * Role text from the last good reply; "0" hides the add button, and the raw text is passed on
     * to each row's detail screen.
     */
    private String userRole;

    /**
     * Overlay over the list: findView puts it in the loading state, and the response handlers
     * switch it to success or to failure with a message.
     */
    LoadingMaskView loadingMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fleet_fragment, container, false);
        /**
         * 初始化界面
         */
        findView();
        // The cached reply is rendered before getData is called, so stored data appears at once
        // and the server reply replaces it when it arrives.
        getFleetServiceData();
        /**
         * 获取数据
         */
        getData();
        return view;
    }

    /**
     * Replays the reply that getData last stored, decoding it the same way; if nothing is cached
     * it falls back to getData.
     */
    private void getFleetServiceData() {
        JSONObject jsonObject = ACache.get(KamoApp.getInstance()).getAsJSONObject("FleetDriver");
        if (jsonObject != null) {
            try {
                // Code 0 means success; any other code carries a "msg" that goes to the mask, or
                // to a toast if there is no mask.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    if (loadingMaskView != null) {
                        loadingMaskView.setSuccessState();
                    }
                    list.clear();
                    // The driver array sits at object.users; it is turned back into a string so
                    // GsonBeanFactory can decode it into User beans.
                    list = GsonBeanFactory.getBeanList(jsonObject.getJSONObject("object").getJSONArray("users").toString(), User.class);
                    userRole = jsonObject.getJSONObject("object").getString("userRole");
                    // The role arrives as text and is trimmed before parsing, so " 0 " gives 0 and
                    // hides the add button, while "1" shows it.
                    if (Integer.parseInt(userRole.trim()) == 0) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setVisibility(View.VISIBLE);
                    }
                    setAdapter(list);
                } else {
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState(jsonObject.getString("msg"));
                    } else {
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                }
            } catch (JSONException e) {
                // Missing keys or wrong value types in the cached reply end up here, and a fixed
                // failure message is shown.
                e.printStackTrace();
                if (loadingMaskView != null) {
                    loadingMaskView.setFailureState("获取车队司机失败，请稍后再试...");
                } else {
                    ToastUtils.showToast("获取车队司机失败" + e.getMessage());
                }
            }

        } else {
            getData();
        }
    }

    /**
     * Must run before any data is rendered, because setAdapter and the response handlers use
     * listView, button and dataNullRelativeLayout.
     */
    private void findView() {
        listView = (ListView) view.findViewById(R.id.ListView);
        button = (Button) view.findViewById(R.id.button);
        button.setText("添加司机");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Tag 0 tells DriverAuthenticationActivity to add a new driver; rows pass tag 1
                // together with the chosen driver.
                bundle.putInt("tag", 0);
                intent.setClass(getActivity(), DriverAuthenticationActivity.class);
                intent.putExtras(bundle);
                // Started through the host activity, so the result goes to
                // FleetFragmentActivity.onActivityResult, which clears both caches and rebuilds
                // the pages.
                getActivity().startActivityForResult(intent, 1000);
            }
        });
        dataNullRelativeLayout = (RelativeLayout) view.findViewById(R.id.dataNullRelativeLayout);

        loadingMaskView = (LoadingMaskView) view.findViewById(R.id.LoadingMaskView);
        loadingMaskView.setLoadingState("正在加载车队司机...");
        // The retry button on the failure mask shows the refresh text and calls getData directly,
        // so the cache is skipped.
        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
            @Override
            public void refreshClick() {
                loadingMaskView.setLoadingState("正在刷新车队司机...");
                getData();
            }
        });
    }

    /**
     * Posts the logged-in user's phone; a good reply has the shape {code, msg, object:{users,
     * userRole}}.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", UserAccount.getInstance().getUserPhone());
        Xutils.Post("http://api.fleet.example/vehicles/getMyVehiclesDrivers", params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // The raw reply is stored before it is parsed, so the next
                        // getFleetServiceData replays this exact reply.
                        ACache.get(KamoApp.getInstance()).put("FleetDriver", jsonObject);
                        if (loadingMaskView != null) {
                            loadingMaskView.setSuccessState();
                        }
                        list.clear();
                        list = GsonBeanFactory.getBeanList(jsonObject.getJSONObject("object").getJSONArray("users").toString(), User.class);
                        userRole = jsonObject.getJSONObject("object").getString("userRole");
                        if (Integer.parseInt(userRole.trim()) == 0) {
                            button.setVisibility(View.GONE);
                        } else {
                            button.setVisibility(View.VISIBLE);
                        }
                        setAdapter(list);
                    } else {
                        if (loadingMaskView != null) {
                            loadingMaskView.setFailureState(jsonObject.getString("msg"));
                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("获取车队司机失败，请稍后再试...");
                    } else {
                        ToastUtils.showToast("获取车队司机失败" + e.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request or callback failure puts the exception's message on the mask.
                if (loadingMaskView != null) {
                    loadingMaskView.setFailureState(ex.getMessage());
                } else {
                    ToastUtils.showToast("获取车队司机失败" + ex.getMessage());
                }
            }
        });
    }

    /**
     * An empty list shows the placeholder layout and hides the list; otherwise each call builds a
     * new adapter over the given list and sets it on the list view.
     */
    public void setAdapter(List<User> infoList) {
        if (infoList.size() == 0) {
            dataNullRelativeLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            dataNullRelativeLayout.setVisibility(View.GONE);
            myAdapter = new MyAdapter(getActivity(), infoList, R.layout.account_vehicles_item) {
                @Override
                public void convert(ViewHolder holder, final User item) {
                    // Each row shows the driver's name in the "number" text view of the item
                    // layout that vehicle rows also use.
                    holder.setText(R.id.number, item.getName());
                    holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("tag", 1);
                            // Besides tag 1, the detail screen gets the role text and the selected
                            // User as a Serializable extra.
                            bundle.putString("userRole", userRole);
                            bundle.putSerializable("VehicleDriver", item);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), DriverAuthenticationActivity.class);
                            // Started from the fragment rather than from its activity; the host's
                            // onActivityResult checks only the result code, so its reload does not
                            // depend on which request code arrives.
                            startActivityForResult(intent, 1000);
                        }
                    });
                }
            };
            listView.setAdapter(myAdapter);
        }
    }

    /**
     * Thin base class: getView only delegates to CommonAdapter, and each setAdapter call supplies
     * convert.
     */
    private abstract class MyAdapter extends CommonAdapter<User> {
        public MyAdapter(Context context, List<User> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }
}

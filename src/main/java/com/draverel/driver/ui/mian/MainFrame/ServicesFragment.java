/*
 * Services tab fragment. findView binds six text entries, and onClick sends each one to its own
 * activity. Only the station entry passes data: an extra "type" of 1 for the map screen.
 */
package com.draverel.driver.ui.mian.MainFrame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.account.MyAccountActivity;
import com.draverel.driver.ui.addservice.DistanceReckonActivity;
import com.draverel.driver.ui.addservice.ServiceMapActivity;
import com.draverel.driver.ui.addservice.TvPriceActivity;
import com.draverel.driver.ui.addservice.ViolationActivity;
import com.draverel.driver.ui.addservice.kamoCommunityActivity;

public class ServicesFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept as a field so findView can look up children after onCreateView inflates the layout;
     * findView must run after this assignment.
     */
    private View view;
    TextView station, TvPrice, illegal_query, Accounting, distancereckon, kamoCommunity;
    private Intent mIntent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_services, container, false);
        findView();
        return view;
    }

    /**
     * Every entry registers this fragment, so each bound id needs a case in onClick; an id without
     * a case does nothing.
     */
    private void findView() {
        station = (TextView) view.findViewById(R.id.station);
        TvPrice = (TextView) view.findViewById(R.id.TvPrice);
        illegal_query = (TextView) view.findViewById(R.id.illegal_query);
        Accounting = (TextView) view.findViewById(R.id.Accounting);
        distancereckon = (TextView) view.findViewById(R.id.distancereckon);
        kamoCommunity = (TextView) view.findViewById(R.id.kamoCommunity);

        kamoCommunity.setOnClickListener(this);
        TvPrice.setOnClickListener(this);
        illegal_query.setOnClickListener(this);
        station.setOnClickListener(this);//加油站
        Accounting.setOnClickListener(this);//查看财务
        distancereckon.setOnClickListener(this);//距离计算
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Accounting:
                // mIntent is replaced on each click, so extras from an earlier launch, such as
                // "type", never leak into another screen.
                mIntent = new Intent();
                mIntent.setClass(getActivity(), MyAccountActivity.class);
                startActivity(mIntent);
                break;
            case R.id.station:
                mIntent = new Intent();
                // The map screen gets type 1 under the key "type".
                mIntent.putExtra("type",1);
                mIntent.setClass(getActivity(), ServiceMapActivity.class);
                startActivity(mIntent);
                break;
            case R.id.TvPrice:
                mIntent = new Intent();
                mIntent.setClass(getActivity(), TvPriceActivity.class);
                startActivity(mIntent);
                break;
            case R.id.illegal_query:
                mIntent = new Intent();
                mIntent.setClass(getActivity(), ViolationActivity.class);
                startActivity(mIntent);
                break;
            case R.id.distancereckon:
                mIntent = new Intent();
                mIntent.setClass(getActivity(), DistanceReckonActivity.class);
                startActivity(mIntent);
                break;
            case R.id.kamoCommunity:
                // Builds a local Intent instead of using mIntent; the effect is the same because
                // each click creates a new Intent either way.
                Intent intent = new Intent(getActivity(), kamoCommunityActivity.class);
                startActivity(intent);
                break;
        }
    }


}

package com.tt.ttrider.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.LongConnectionService;
import com.tt.ttrider.R;
import com.tt.ttrider.fragment.MineFragment;
import com.tt.ttrider.fragment.OrderFragment;
import com.tt.ttrider.fragment.RunOrderFragment;
import com.zcx.helper.bound.BoundView;

/**
 * Main screen: recycling orders, run orders and mine under three bottom tabs. It also keeps the
 * saved location up to date and starts the long connection.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.main_order_tv, isClick = true)
    private TextView mainOrderTv;
    @BoundView(value = R.id.main_run_order_tv, isClick = true)
    private TextView mainRunOrderTv;
    @BoundView(value = R.id.main_mine_tv, isClick = true)
    private TextView mainMineTv;

    private Fragment[] fragments = {new OrderFragment(), new RunOrderFragment(), new MineFragment()};
    private int current = -1;

    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        chooiceTab(0);
        initLocation();
        startService(new Intent(this, LongConnectionService.class));
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(option);
        // Each fix is saved; the order lists and status updates read it back with readLat/readLng.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                BaseApplication.BasePreferences.saveLat(String.valueOf(aMapLocation.getLatitude()));
                BaseApplication.BasePreferences.saveLng(String.valueOf(aMapLocation.getLongitude()));
            }
        });
        locationClient.startLocation();
    }

    /**
     * Fragments are added once and then only shown or hidden, so every tab keeps its state and
     * stays attached for the static refresh hooks.
     */
    private void chooiceTab(int position) {
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[position].isAdded()) {
            transaction.show(fragments[position]);
        } else {
            transaction.add(R.id.main_fl, fragments[position]);
        }
        transaction.commit();
        current = position;

        TextView[] tabs = {mainOrderTv, mainRunOrderTv, mainMineTv};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.mainColor : R.color.gray65));
        }
    }

    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        // Ends the connection with the screen: a new login starts it again, and a second start
        // of a running service would open a second socket.
        stopService(new Intent(this, LongConnectionService.class));
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_order_tv:
                chooiceTab(0);
                break;
            case R.id.main_run_order_tv:
                chooiceTab(1);
                break;
            case R.id.main_mine_tv:
                chooiceTab(2);
                break;
        }
    }
}

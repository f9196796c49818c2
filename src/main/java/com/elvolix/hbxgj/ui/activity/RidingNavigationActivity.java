package com.elvolix.hbxgj.ui.activity;

import android.app.Activity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.elvolix.hbxgj.task.amap.MapInfo;
import com.elvolix.hbxgj.util.HandlerUtils;

public class RidingNavigationActivity extends BaseNavigationActivity {

    public static void startActivity(Activity activity, MapInfo start, MapInfo end, HandlerUtils.HandlerHolder handlerHolder) {
        start(activity, RidingNavigationActivity.class, start, end);
    }

    @Override
    protected void calculate(AMapNavi navi, NaviLatLng start, NaviLatLng end) {
        // One start and one end; called from onInitNaviSuccess once the navigator is ready.
        navi.calculateRideRoute(start, end);
    }
}

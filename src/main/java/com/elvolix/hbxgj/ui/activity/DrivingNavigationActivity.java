package com.elvolix.hbxgj.ui.activity;

import android.app.Activity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.NaviLatLng;
import com.elvolix.hbxgj.task.amap.MapInfo;
import com.elvolix.hbxgj.util.HandlerUtils;

import java.util.Collections;

public class DrivingNavigationActivity extends BaseNavigationActivity {

    public static void startActivity(Activity activity, MapInfo start, MapInfo end, HandlerUtils.HandlerHolder handlerHolder) {
        start(activity, DrivingNavigationActivity.class, start, end);
    }

    @Override
    protected void calculate(AMapNavi navi, NaviLatLng start, NaviLatLng end) {
        // One start, one end and no waypoints; the strategy constant asks for several candidate
        // driving routes.
        navi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end), Collections.<NaviLatLng>emptyList(), PathPlanningStrategy.DRIVING_MULTIPLE_ROUTES_DEFAULT);
    }
}

package com.elvolix.hbxgj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.elvolix.hbxgj.task.amap.MapInfo;
import com.elvolix.hbxgj.task.amap.util.TTSController;
import com.elvolix.hbxgj.util.ToastUtil;

/**
 * 高德导航页的公共部分: 子类只决定算哪种路线
 */
public abstract class BaseNavigationActivity extends Activity {
    protected AMapNaviView naviView;
    protected AMapNavi aMapNavi;
    private TTSController tts;

    /**
     * Route calculation waits for onInitNaviSuccess, and navigation starts on the first successful
     * calculation.
     */
    private SimpleNaviListener naviListener = new SimpleNaviListener() {
        @Override
        public void onInitNaviSuccess() {
            // start and end extras must be MapInfo; a missing extra throws NullPointerException in
            // point.
            calculate(aMapNavi, point("start"), point("end"));
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            // GPS type uses real positioning rather than simulated driving.
            aMapNavi.startNavi(NaviType.GPS);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            ToastUtil.show("路线规划失败 " + result.getErrorDescription());
        }

        @Override
        public void onGetNavigationText(int type, String text) {
            tts.speak(text);
        }
    };

    protected abstract void calculate(AMapNavi navi, NaviLatLng start, NaviLatLng end);

    /**
     * MapInfo goes in as Serializable, matching getSerializableExtra in point.
     */
    protected static void start(Activity activity, Class<?> cls, MapInfo start, MapInfo end) {
        activity.startActivity(new Intent(activity, cls).putExtra("start", start).putExtra("end", end));
    }

    private NaviLatLng point(String key) {
        MapInfo info = (MapInfo) getIntent().getSerializableExtra(key);
        return new NaviLatLng(info.latitude, info.longitude);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐私合规: 先于地图和导航的任何调用
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
        tts = TTSController.getInstance(this);
        naviView = new AMapNaviView(this);
        setContentView(naviView);
        // naviView needs onCreate before the onResume, onPause and onDestroy forwards below.
        naviView.onCreate(savedInstanceState);
        try {
            aMapNavi = AMapNavi.getInstance(getApplicationContext());
            aMapNavi.addAMapNaviListener(naviListener);
        } catch (AMapException e) {
            ToastUtil.show(e.getErrorMessage());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // Stops navigation and unhooks the listener before destroying the shared instance taken in
        // onCreate.
        if (aMapNavi != null) {
            aMapNavi.stopNavi();
            aMapNavi.removeAMapNaviListener(naviListener);
            AMapNavi.destroy();
        }
        tts.destroy();
    }
}

package com.elvolix.hbxgj.task.amap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.elvolix.hbxgj.util.MLogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 持续定位: 每 refreshTime 毫秒把当前位置连同 userToken 提交到 url
 */
public class KeepLocationService extends Service {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private Handler handler = new Handler();
    private LocationManager locationManager;
    private Location location;
    private Messenger messenger;
    private OkHttpClient client;
    private String url;
    private String token;
    private long refreshTime;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            location = l;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private Runnable upload = new Runnable() {
        @Override
        public void run() {
            post();
            handler.postDelayed(this, refreshTime);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        stop();
        refreshTime = Math.max(intent.getLongExtra("refreshTime", 2000L), 1000L);
        client = new OkHttpClient.Builder().callTimeout(intent.getLongExtra("timeOut", 20000L), TimeUnit.MILLISECONDS).build();
        url = intent.getStringExtra("url");
        token = intent.getStringExtra("token");
        messenger = intent.getParcelableExtra("messenger");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            try {
                locationManager.requestLocationUpdates(provider, refreshTime, 0, listener);
            } catch (Exception e) {
                MLogUtils.d("KeepLocationService", provider + ": " + e);
            }
        }
        send(44);
        handler.post(upload);
        return START_NOT_STICKY;
    }

    private void post() {
        for (int i = 0; location == null && i < PROVIDERS.length; i++) {
            try {
                location = locationManager.getLastKnownLocation(PROVIDERS[i]);
            } catch (Exception e) {
                MLogUtils.d("KeepLocationService", e.toString());
            }
        }
        if (location == null) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("longitude", String.valueOf(location.getLongitude()))
                .add("latitude", String.valueOf(location.getLatitude()))
                .add("userToken", token)
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLogUtils.d("KeepLocationService", "上传位置失败 " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private void stop() {
        handler.removeCallbacks(upload);
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private void send(int what) {
        try {
            if (messenger != null) {
                messenger.send(Message.obtain(null, what));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stop();
        send(54);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

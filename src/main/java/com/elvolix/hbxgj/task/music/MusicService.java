package com.elvolix.hbxgj.task.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.util.List;

/**
 * 后台播放音频；听 com.example.musicplayer.* 广播，播放状态经 messenger 告诉页面（3 = 是否在播，4 = 播完）
 */
public class MusicService extends Service {
    private MediaPlayer mPlayer;
    private List<Mp3Info> mMusicList;
    private Messenger mMessenger;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.example.musicplayer.play":
                    mPlayer.start();
                    send(3, true);
                    break;
                case "com.example.musicplayer.pause":
                    mPlayer.pause();
                    send(3, false);
                    break;
                case "com.example.musicplayer.stop":
                    mPlayer.stop();
                    send(3, false);
                    stopSelf();
                    break;
                case "com.example.musicplayer.listitem":
                    play(intent.getIntExtra("position", 0));
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                send(3, true);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                send(3, false);
                send(4, null);
            }
        });
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"play", "pause", "stop", "listitem"}) {
            filter.addAction("com.example.musicplayer." + action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mMusicList = intent.getParcelableArrayListExtra("music_list");
        mMessenger = intent.getParcelableExtra("messenger");
        play(intent.getIntExtra("music_current_position", 0));
        return START_NOT_STICKY;
    }

    private void play(int position) {
        mPlayer.reset();
        try {
            mPlayer.setDataSource(mMusicList.get(position).getUrl());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            send(3, false);
        }
    }

    private void send(int what, Object obj) {
        try {
            mMessenger.send(Message.obtain(null, what, obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.elvolix.hbxgj.task.startapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolix.hbxgj.util.SharedPreferencesUtil;

import java.io.File;

/**
 * 闪屏广告: 盖住 parent, 显示 AdvertisingHelper 存下的图片 (没有则默认图) 和倒计时跳过按钮
 */
public class SplashView extends FrameLayout {

    /**
     * Main-looper handler so each tick changes views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSplashViewActionListener listener;
    private TextView skipView;
    private int seconds;
    /**
     * Makes onSplashViewDismiss fire only once when both the timer and a skip tap arrive.
     */
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrement first: with seconds = 3 the label goes 跳过 2, 跳过 1, then dismisses at 3 s;
            // seconds of 1 or less dismisses on the first tick.
            if (--seconds <= 0) {
                dismiss();
            } else {
                skipView.setText("跳过 " + seconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Private: only showSplashView creates and wires an instance.
     */
    private SplashView(Activity activity) {
        super(activity);
    }

    public static void showSplashView(ViewGroup parent, Activity activity, int seconds, int defaultImage,
                                      final OnSplashViewActionListener listener) {
        final SplashView view = new SplashView(activity);
        view.listener = listener;
        view.seconds = seconds;
        // Clickable so touches do not fall through to views under the overlay.
        view.setClickable(true);

        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = SharedPreferencesUtil.getString("splash_img_path", "");
        // A missing or undecodable saved image falls back to defaultImage.
        Bitmap bitmap = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(defaultImage);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time, not when the view is built.
                listener.onSplashImageClick(SharedPreferencesUtil.getString("splash_action_url", ""));
            }
        });
        view.addView(image, -1, -1);

        view.skipView = new TextView(activity);
        view.skipView.setText("跳过 " + seconds);
        view.skipView.setTextColor(0xffffffff);
        view.skipView.setBackgroundColor(0x66000000);
        view.skipView.setPadding(30, 15, 30, 15);
        view.skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view.dismiss();
            }
        });
        LayoutParams lp = new LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        lp.setMargins(0, 60, 40, 0);
        view.addView(view.skipView, lp);

        // Added last and full size so it draws over the parent's existing children.
        parent.addView(view, -1, -1);
        // The listener gets the view before the countdown starts; it must call removeView itself,
        // since dismiss only notifies.
        listener.onSplashViewInit(view);
        view.handler.postDelayed(view.tick, 1000);
    }

    /**
     * Stops the countdown and notifies once; the view stays attached.
     */
    private void dismiss() {
        handler.removeCallbacks(tick);
        if (!dismissed) {
            dismissed = true;
            listener.onSplashViewDismiss(true);
        }
    }

    /**
     * Also cancels the countdown, so removing early leaves no pending tick to call the listener.
     */
    public void removeView() {
        handler.removeCallbacks(tick);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface OnSplashViewActionListener {
        void onSplashViewInit(SplashView splashView);

        void onSplashImageClick(String actionUrl);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }
}

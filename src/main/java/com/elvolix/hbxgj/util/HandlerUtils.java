package com.elvolix.hbxgj.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtils {

    // 主线程 Handler, 弱引用监听者
    public static class HandlerHolder extends Handler {
        /**
         * Held weakly so a queued message does not keep the listener alive. Messages that arrive
         * after it is collected are dropped.
         */
        private final WeakReference<OnReceiveMessageListener> mListener;

        public HandlerHolder(OnReceiveMessageListener l) {
            // Always uses the main looper, whatever thread builds the holder, so handlerMessage
            // runs on the main thread.
            super(Looper.getMainLooper());
            mListener = new WeakReference<>(l);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener l = mListener.get();
            if (l != null) {
                l.handlerMessage(msg);
            }
        }
    }

    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }
}

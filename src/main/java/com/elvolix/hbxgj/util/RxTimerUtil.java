package com.elvolix.hbxgj.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

// 主线程定时器, 同一时间只有一个
public class RxTimerUtil {
    private static Disposable sDisposable;

    /**
     * The first tick comes ms after the call, not at once. With ms=1000, ticks come near 1 s, 2 s
     * and 3 s with numbers 0, 1 and 2. Any running timer is stopped first.
     */
    public static void interval(long ms, final IRxNext next) {
        cancel();
        // 逐次 timer 而非 interval: 周期只按主线程 Handler 的时钟走
        sDisposable = Observable.timer(ms, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).repeat()
                .subscribe(new Consumer<Long>() {
                    // The counter belongs to this subscription, so each interval call starts again
                    // from 0.
                    long number;

                    @Override
                    public void accept(Long tick) {
                        next.doNext(number++);
                    }
                });
    }

    /**
     * The field stays set. Disposing an already disposed timer does nothing, so repeated cancel
     * calls are harmless.
     */
    public static void cancel() {
        if (sDisposable != null) {
            sDisposable.dispose();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}

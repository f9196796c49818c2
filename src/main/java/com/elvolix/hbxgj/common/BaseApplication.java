/*
 * Sets up process-wide services when the application starts. attachBaseContext installs MultiDex
 * and passes the X5 fast-class-loader setting to QbSdk before anything else loads. onCreate then
 * stores the application context for static access and runs init. init starts the X5 web kernel,
 * the storage root, dialogs, the resumed-activity tracker and the NoHttp network stack, and starts
 * JPush when a real app key is configured. Because getContext returns the field set in onCreate,
 * callers get null if they ask before onCreate has run.
 */
package com.elvolix.hbxgj.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hss01248.dialog.MyActyManager;
import com.hss01248.dialog.StyledDialog;
import com.tencent.smtt.sdk.QbSdk;
import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.task.storage.StorageUtil;
import com.elvolix.hbxgj.util.MLogUtils;
import com.elvolix.hbxgj.util.UIUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.HashMap;

/**
 * 初始化配置文件
 */
public class BaseApplication extends Application
{


    private static Context mContext;


    @Override
    protected void attachBaseContext(Context base)
    {
        // The base context must be attached before MultiDex.install can read the APK, and MultiDex
        // must be installed before classes in secondary dex files are touched.
        super.attachBaseContext(base);
        //MultiDex 分包方法  必须最先初始化
        MultiDex.install(this);
        // This runs here, ahead of onCreate, so the TBS setting is in place before initX5 later
        // pre-loads or initializes the kernel.
        initX5Speedy();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // This is set before init() so that everything init starts can already reach the context
        // through getContext.
        mContext = getApplicationContext();
        init();
    }

    private void init()
    {
        initX5();
        // getExternalStorageDirectory returns a File, and its string form is joined with the
        // package name, for example "<external root>/com.elvolix.hbxgj".
        String rootFilePath = Environment.getExternalStorageDirectory() + "/" + this.getPackageName();
        initRootFilePath(rootFilePath);
        StyledDialog.init(this);
        registerCallback();
        initNoHttp(this);
        // JPush starts only when the key resource is non-empty and is not the literal placeholder
        // "jpushappkey"; otherwise push is skipped without error.
        if (!TextUtils.isEmpty(UIUtil.getString(R.string.jpush_appkey)) && !UIUtil.getString(R.string.jpush_appkey).equals("jpushappkey"))
        {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }
    }

    private void initRootFilePath(String rootFilePath)
    {
        StorageUtil.init(this, rootFilePath);
    }

    private void initNoHttp(Context context)
    {
        // Both timeouts are 30 * 1000 = 30000 ms. The response cache store exists but is disabled,
        // while server-set cookies are persisted to the database.
        NoHttp.initialize(context, new NoHttp.Config()
                // 设置全局连接超时时间，单位毫秒
                .setConnectTimeout(30 * 1000)
                // 设置全局服务器响应超时时间，单位毫秒
                .setReadTimeout(30 * 1000)
                // 设置 Cache 存储器（不启用）
                .setCacheStore(
                        new DBCacheStore(this)
                                .setEnable(false)
                )
                // 设置 Cookie 存储器，将服务器端写回的 Cookie 保存到数据库
                .setCookieStore(new DBCookieStore(this)
                        .setEnable(true)
                )
                // 网络层使用 OkHttp
                .setNetworkExecutor(new OkHttpNetworkExecutor())
        );
        Logger.setDebug(false);// 不在logcat日志中输出请求、响应的数据
        Logger.setTag("NoHttp");// 日志标签为 NoHttp
    }

    /**
     * 获取全局Context
     *
     * @return
     */
    public static Context getContext()
    {
        // Returns null until onCreate has run.
        return mContext;
    }

    /**
     * 第三方配置 -- 腾讯X5
     */
    private void initX5()
    {
        // The same callback serves both branches below. When the TBS core is not yet initialized,
        // the kernel is pre-loaded with preInit; otherwise the full X5 environment is initialized
        // with initX5Environment.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback()
        {
            // isX5Core is false when X5 failed to load, in which case the SDK falls back to the
            // system WebView.
            @Override
            public void onViewInitFinished(boolean isX5Core)
            {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败,会自动切换到系统内核。
                MLogUtils.d("X5NetStart", "onViewInitFinished: " + isX5Core);

            }

            @Override
            public void onCoreInitFinished()
            {
                MLogUtils.d("X5NetStart", "onCoreInitFinished: ");
            }
        };

        // x5内核初始化接口
        if (!QbSdk.isTbsCoreInited())
        {//X5 未初始化
            //预加载X5内核
            QbSdk.preInit(getApplicationContext(), cb);
        } else
        {//X5 已初始化
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }


    /**
     * 开启X5的快速类加载
     */
    public void initX5Speedy()
    {
        // initTbsSettings receives its options as a key/value map; here the only option turns on
        // the fast class loader.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
    }

    /**
     * 记录当前处于前台(resume)的activity
     */
    private void registerCallback()
    {
        // Of these callbacks, only onActivityResumed has a body, so the manager keeps whichever
        // activity was resumed last.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {

            @Override
            public void onActivityStopped(Activity activity)
            {
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                // StyledDialog is initialized with this manager's library just before, and the
                // manager is handed the foreground activity on every resume.
                MyActyManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
            }
        });
    }


}

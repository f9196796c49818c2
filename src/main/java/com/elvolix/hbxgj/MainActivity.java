package com.elvolix.hbxgj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.just.agentwebX5.AgentWeb;
import com.elvolix.hbxgj.common.AppConfig;
import com.elvolix.hbxgj.common.BaseWebActivity;
import com.elvolix.hbxgj.task.permission.PermissionReq;
import com.elvolix.hbxgj.task.startapp.AdvertisingHelper;
import com.elvolix.hbxgj.task.startapp.GuideFragment;
import com.elvolix.hbxgj.task.startapp.SplashView;
import com.elvolix.hbxgj.task.x5webview.CustomSettings;
import com.elvolix.hbxgj.task.x5webview.WebViewJavaScriptFunction;
import com.elvolix.hbxgj.ui.view.MainCommonIndicator;
import com.elvolix.hbxgj.util.MLogUtils;
import com.elvolix.hbxgj.util.RxTimerUtil;
import com.elvolix.hbxgj.util.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

/*****
 * @Introduction 首页面加载
 */
public class MainActivity extends BaseWebActivity implements GuideFragment.FragmentListener {

    /**
     * Set by the first back press on the root page and cleared by a two-second timer; a second
     * press while set finishes the activity.
     */
    private boolean quit = false;
    SplashView mSplashView;

    protected FrameLayout mWebFrameLayout;

    protected FrameLayout mFrameLayout;
    private GuideFragment mGuideFragment;

    /**
     * True only after the splash reports it closed itself; the web view stays hidden until this
     * and the first page load are both true.
     */
    boolean mInitiativeDismiss;


    /**
     * Sent with the app-settings intent so onActivityResult can tell the user came back from the
     * permission screen.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;//运行时权限请求码

    private final String[] BASIC_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);

    }

    @Override
    public void initViews() {
        mWebFrameLayout = (FrameLayout) findViewById(R.id.web_container);
        mFrameLayout = (FrameLayout) findViewById(R.id.container);
        init();

    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.1f).init();
    }

    private void init() {

        // The page starts loading behind the splash or guide so it is ready when that overlay is
        // removed.
        loadUrl(new MainCommonIndicator(context), new CustomSettings());

        // A missing flag means the guide has never been shown, so the guide fragment appears
        // instead of the splash.
        boolean useGuide = SharedPreferencesUtil.getBoolean("is_guide_showed", false);
        showSplash(useGuide);

        // Polls both flags every 300 ms on a background thread, emitting their combined state each
        // time until both are true, then completes; stops when the activity is destroyed.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                if (e.isDisposed()) return;
                boolean isSend = false;
                while (!isSend && !isDestroyed()) {
                    Thread.sleep(300);
                    // Both fields are read from this background thread while being written on the
                    // main thread.
                    e.onNext(firstLoadUrlFinish && mInitiativeDismiss);
                    if (firstLoadUrlFinish && mInitiativeDismiss) {
                        isSend = firstLoadUrlFinish;
                        e.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            if (mSplashView != null) {
                                mSplashView.removeView();
                                mWebFrameLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (mSplashView != null) {
                            mSplashView.removeView();
                        }
                        mWebFrameLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onComplete() {
                        if (mSplashView != null) {
                            mSplashView.removeView();
                        }
                        mWebFrameLayout.setVisibility(View.VISIBLE);
                    }
                });

    }

    private void loadUrl(MainCommonIndicator mainCommonIndicator, CustomSettings settings) {

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .customProgress(mainCommonIndicator)
                .setWebSettings(settings)
                .setReceivedTitleCallback(mCallback)
                .setWebChromeClient(mWebChromeClient)//设置WebChromeClient
                .setWebViewClient(mWebViewClient)
                .setSecutityType(AgentWeb.SecurityType.strict)//严格模式
                .createAgentWeb()
                .ready()
                .go(getUrl());//加载网页

        //设置Js监听
        if (mAgentWeb != null) {
            mFunction = new WebViewJavaScriptFunction(mAgentWeb, context, this, this);
            // Exposes mFunction to page scripts under the name "xview".
            mAgentWeb.getJsInterfaceHolder().addJavaObject("xview", mFunction);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void firstLoadingFinish() {
        //首次加载完成后调用js方法
        if (!TextUtils.isEmpty(jpushMap.get("xviewSplashPush"))) {
            callBackJsByAndroid("xviewReceiveJPush", jpushMap.get("xviewSplashPush"));
        }

        setTheme(R.style.MainThemeWhite);
        // Storage permission is requested only after the first load so its dialog does not cover
        // the splash.
        requestBasicPermission();
        AdvertisingHelper.getAdvertising(this);
    }

    @Override
    public String getUrl() {
        return AppConfig.WWW_URL;
    }

    private void redirectTo() {
        Intent intent = getIntent();

        // A push opened while the activity exists arrives through onNewIntent; its payload waits
        // for the page to be ready.
        if (intent.hasExtra("JPUSH_MESSAGE")) {
            String jpushMessage = intent.getStringExtra("JPUSH_MESSAGE");
            intervalRun(WebViewJavaScriptFunction
                    .putReturnJsData("0", jpushMessage, "success"));
        }
    }

    /**
     * 轮询js执行后才执行消息回调
     */
    protected void intervalRun(String pushData) {
        // Checks once per second and stops at the first tick where the page is loaded and the
        // activity is in the foreground, so the push is sent once.
        RxTimerUtil.interval(1000, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                if (mAgentWeb != null && isForeground && firstLoadUrlFinish) {
                    RxTimerUtil.cancel();
                    //call js
                    if (!TextUtils.isEmpty(pushData.trim())) {
                        callBackJsByAndroid("xviewReceiveJPush", pushData);
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        redirectTo();
    }

    private boolean isSetting = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Once the user has returned from the settings screen, permissions are checked again on
        // every resume until granted.
        if (isSetting) {
            MLogUtils.d("onResume requestBasicPermission");
            requestBasicPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is always consumed: it goes to the page as xviewWebBack and never reaches the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAgentWeb != null) {
                // Only when the web view has no history does back count toward the double-press
                // exit.
                if(!mAgentWeb.getWebCreator().get().canGoBack()){
                    //返回退出程序提示
                    exitByDoubleClick();
                }
                callBackJsByAndroid("xviewWebBack","");
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void exitByDoubleClick() {
        if (!quit) {
            quit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            //两秒后重置退出状态
            Timer tExit = new Timer(true);
            // The timer thread is a daemon, so it will not keep the process alive.
            tExit.schedule(new TimerTask() {
                public void run() {
                    quit = false;
                }
            }, 2000);
        } else {
            quit = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void showSplash(boolean isGuide) {
        MLogUtils.d(TAG, "showSplash: isGuide" + isGuide);

        // The guide is shown only while the flag is false; showSplash() sets it after the guide
        // finishes.
        if (!isGuide) {//引导页只显示一次
            showGuideFragment(null);


        } else {
            showSplashView();

        }
    }
    private void showSplashView() {
        SplashView.showSplashView(mFrameLayout, this, 3, R.mipmap.img_splash,
                new SplashView.OnSplashViewActionListener() {
                    @Override
                    public void onSplashViewInit(SplashView splashView) {
                        mSplashView = splashView;
                    }

                    @Override
                    public void onSplashImageClick(String actionUrl) {

                        if (!TextUtils.isEmpty(actionUrl)) {

                            // http links open in CommonActivity with type 0, so Html5Fragment is
                            // used.
                            if (actionUrl.startsWith("http")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url_key", actionUrl);
                                bundle.putInt(CommonActivity.TYPE_KEY, 0);
                                CommonActivity.startActivity((Activity) context, bundle);
                            } else {
                                jpushMap.put("xviewSplashPush", WebViewJavaScriptFunction
                                        .putReturnJsData("0", actionUrl, "success"));
                            }

                        }

                    }

                    @Override
                    public void onSplashViewDismiss(boolean initiativeDismiss) {
                        mInitiativeDismiss = initiativeDismiss;
                    }
                });
    }

    private void showGuideFragment(Bundle bundle) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        mFrameLayout = (FrameLayout) findViewById(R.id.container);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A null bundle is passed, so the guide gets no arguments.
        ft.add(R.id.container, mGuideFragment = GuideFragment.getInstance(bundle), GuideFragment.class.getName());
        ft.commit();

    }

    public void removeFragment() {
        mGuideFragment.onDetach();
        getSupportFragmentManager().beginTransaction().remove(mGuideFragment).commit();
    }

    /****权限*****/
    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /****
     * 请求读写存储权限
     */
    private void requestBasicPermission() {
        // Granting does nothing; only a denial opens the dialog that leads to settings or exit.
        PermissionReq.with(this).permissions(BASIC_PERMISSIONS) .result(new PermissionReq.Result() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                onBasicPermissionFailed();
            }
        }).request();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onBasicPermissionFailed() {

        Toast.makeText(MainActivity.this, "请允许手机读写和存储权限才能使用此应用^_^", Toast.LENGTH_SHORT).show();

        Dialog dialog = new AlertDialog.Builder(MainActivity.this, R.style.buttonDialog)
                .setMessage("您需要在设置里打开手机读写权限。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, BASIC_PERMISSION_REQUEST_CODE);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        MainActivity.this.finish();
                    }
                }).create();
        // With outside taps disabled and back bound to finish, the dialog closes only by choosing
        // a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
    }


    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                MainActivity.this.finish();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (BASIC_PERMISSION_REQUEST_CODE == requestCode) {
            isSetting = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the guide when it ends: saves the flag so later launches skip the guide, removes
     * it, then starts the splash.
     */
    @Override
    public void showSplash() {
        // The body runs on the subscribing thread, the main thread here, because only observeOn is
        // applied.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@android.support.annotation.NonNull SingleEmitter<Boolean> e) throws Exception {
                MLogUtils.i(TAG, "subscribe...");
                SharedPreferencesUtil.saveBoolean("is_guide_showed", true);
                removeFragment();
                e.onSuccess(true);
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@android.support.annotation.NonNull Disposable d) {
                        MLogUtils.i("onSubscribe...");
                    }

                    @Override
                    public void onSuccess(@android.support.annotation.NonNull Boolean aBoolean) {
                        MLogUtils.i("onSuccess...");
                        showSplashView();
                    }

                    @Override
                    public void onError(@android.support.annotation.NonNull Throwable e) {
                        MLogUtils.i("onError...");
                    }
                });
    }

}

/*
 * Base screen for pages shown in an X5 web view through AgentWeb. initViews builds the web view
 * inside the layout's container, loads the URL from getUrl(), and exposes a
 * WebViewJavaScriptFunction to page scripts as "xview". Subclasses supply the URL and react
 * through the hooks firstLoadingFinish and pageNavigator, which the page-load callbacks call.
 * Native code answers the page through callBackJsByAndroid, and third-party login results are
 * fetched from the matching provider and passed back via mFunction. Key events, activity results
 * and destruction are forwarded to AgentWeb and mFunction.
 */
package com.elvolix.hbxgj.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.ChromeClientCallbackManager;
import com.just.agentwebX5.DownLoadResultListener;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.just.agentwebX5.WebSettings;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.task.event.Event;
import com.elvolix.hbxgj.task.x5webview.AndroidInterface;
import com.elvolix.hbxgj.task.x5webview.CustomSettings;
import com.elvolix.hbxgj.task.x5webview.WebViewJavaScriptFunction;
import com.elvolix.hbxgj.util.JsonUtil;
import com.elvolix.hbxgj.util.MLogUtils;
import com.elvolix.hbxgj.util.ToastUtil;
import com.elvolix.hbxgj.util.UIUtil;
import com.xiaheng.sdk.api.UserInfoApi;
import com.xiaheng.sdk.api.XviewCallBackApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 包含X5组件的基类, 业务相关的继承该类
 */
public class BaseWebActivity extends BaseActivity implements AndroidInterface,
        XviewCallBackApi.CallBackJSData
{
    /**
     * Stays null until initViews runs. onKeyDown and callBackJsByAndroid use it without a null
     * check, so they depend on initViews having run first.
     */
    protected AgentWeb mAgentWeb;
    protected FrameLayout mFrameLayout;
    protected Map<String, String> jpushMap = new HashMap<String, String>();
    /**
     * True between onResume and the next onPause or onStop.
     */
    protected boolean isForeground = false;
    /**
     * Set in onPageStarted and read in onPageFinished to log how long a page took to load.
     */
    protected long timeStart;
    // 与js 页面交互接口 通过代理方式执行接口中的方法
    protected WebViewJavaScriptFunction mFunction;

    /**
     * 第一次加载的url 页面是否已加载完成
     */
    protected boolean firstLoadUrlFinish = false;

    /**
     * The success toast shows the text after the last dot of the saved path, for example
     * "/x/a.apk" gives "apk". A path with no dot makes lastIndexOf return -1, so the whole path is
     * shown.
     */
    protected DownLoadResultListener mDownLoadResultListener = new DownLoadResultListener()
    {
        @Override
        public void success(String path)
        {
            ToastUtil.show("下载" + path.substring(path.lastIndexOf(".") + 1, path.length()) + "成功");
            MLogUtils.i("Info", "path:" + path);
        }

        @Override
        public void error(String path, String resUrl, String cause, Throwable e)
        {
            ToastUtil.show("下载" + resUrl.substring(resUrl.lastIndexOf("/") + 1,
                    resUrl.length()) + "失败");
            MLogUtils.i("Info", "path:" + path + "  url:" + resUrl + "  cause:"
                    + cause + "  Throwable:" + e);
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient()
    {

        @Override
        public void onReceivedError(WebView webView,
                                    WebResourceRequest webResourceRequest,
                                    WebResourceError webResourceError)
        {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            MLogUtils.i("Info", "mWebViewClient shouldOverrideUrlLoading:" + url);
            // Returning false lets the web view load every URL itself, without any native
            // interception.
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap)
        {
            MLogUtils.i("Info",
                    "url:" + url + " onPageStarted  target:" + getUrl());
            timeStart = System.currentTimeMillis();
            if (url.equals(getUrl()))
            {
                pageNavigator(View.GONE);
            } else
            {
                pageNavigator(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            MLogUtils.i("Info", "onPageFinished url:" + webView.getUrl() + "  url  " + url);
            MLogUtils.i("Info", "onPageFinished init used time:" + (System.currentTimeMillis() - timeStart));

            // Because of this flag, firstLoadingFinish runs once per activity instance, for the
            // first page that finishes, whatever its URL.
            if (!firstLoadUrlFinish)
            {
                firstLoadUrlFinish = true;
                firstLoadingFinish();
            }
        }
    };


    protected WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView webView, int newProgress)
        {
            MLogUtils.i("Info", "onProgressChanged -- newProgress= " + newProgress);
            super.onProgressChanged(webView, newProgress);
        }
    };

    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback()
    {

        @Override
        public void onReceivedTitle(WebView webView, String title)
        {

        }
    };


    /**
     * Returns the library's shared default settings; initViews configures the web view with
     * CustomSettings instead.
     */
    public WebSettings getSettings()
    {
        return WebDefaultSettingsManager.getInstance();
    }

    @Override
    public void setContentView()
    {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initViews()
    {
        mFrameLayout = (FrameLayout) findViewById(R.id.container);

        // go(getUrl()) starts loading at once. The progress indicator is kept, but drawn in a
        // transparent color.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(mFrameLayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(UIUtil.getColor(R.color.transparent))
                .setWebSettings(new CustomSettings())//  自定义WebView设置
                .setReceivedTitleCallback(mCallback)//  页面标题  Tab标题回调
                .setWebChromeClient(mWebChromeClient)// webChlient 可以显示网页进度条
                .setWebViewClient(mWebViewClient)// 页面加载回调
                .setSecutityType(AgentWeb.SecurityType.strict)// 安全设置等级
                .addDownLoadResultListener(mDownLoadResultListener) //激发式下载 的结果回调
                .createAgentWeb()//
                .ready()//
                .go(getUrl());

        // Page scripts reach mFunction under the name "xview", so any JS call on that object lands
        // in WebViewJavaScriptFunction.
        if (mAgentWeb != null)
        {
            mFunction = new WebViewJavaScriptFunction(mAgentWeb, context, this,
                    this);
            mAgentWeb.getJsInterfaceHolder().addJavaObject("xview", mFunction);
        }
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void initData()
    {

    }

    /**
     * Hook with an empty body here; it is called once, after the first page finishes loading.
     */
    protected void firstLoadingFinish()
    {

    }

    /**
     * Hook with an empty body here; it receives View.GONE on the start page and View.VISIBLE on
     * any other page.
     */
    protected void pageNavigator(int tag)
    {

    }

    public String getUrl()
    {
        // Subclasses override this; it supplies both the first URL loaded and the reference that
        // onPageStarted compares against.
        return "";
    }

    @Override
    protected boolean isRegisterEventBus()
    {
        return true;
    }


    @Override
    public void receiveStickyEvent(Event event)
    {
        // Null events are ignored.
        if (null == event)
        {
            return;
        }
        event.getCode();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // AgentWeb gets the key first, for example to go back in the page history. Only keys it
        // does not consume reach the default activity handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (mAgentWeb != null)
        {
            // AgentWeb receives the result first, so file-chooser results for page uploads are
            // delivered, and then mFunction sees the same result.
            mAgentWeb.uploadFileResult(requestCode, resultCode, data);
        }
        if (mFunction != null)
        {
            mFunction.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // onPause also clears the flag, so the flag is already false here in the usual stop order;
        // clearing it in both keeps the flag false on either path.
        isForeground = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onDestroy()
    {
        // Nulling mFunction here makes any login callback that arrives after destruction skip its
        // work, because each callback checks for null.
        if (mFunction != null)
        {
            mFunction.onDestroy();
            mFunction = null;
        }

        if (mAgentWeb != null)
        {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void callBackJsByAndroid(String jsMethodName, String data)
    {
        MLogUtils.d("Thread", "callBackJsData" + Thread.currentThread().getName());
        // params == null 被认为是没有参数
        if (!TextUtils.isEmpty(jsMethodName))
        {
            // A null or empty data string calls the JS function with no arguments; the cast to
            // String[] selects the varargs form with a null array. Otherwise exactly one string
            // argument is passed. An empty method name calls nothing.
            if (TextUtils.isEmpty(data))
            {
                mAgentWeb.getJsEntraceAccess().quickCallJs(jsMethodName, (String[]) null);// JS 接口函数 无参数
            } else
            {
                mAgentWeb.getJsEntraceAccess().quickCallJs(jsMethodName, data);// JS 接口函数 (若有参数 只有一个)
            }
        }
    }

    /**
     * 第三方登录后获取用户信息并回调 JS
     * <p>
     * Map<String , String> jsNames  js_name：JS 回调方法名   js_name_type：业务类型(xxxLogin)
     * <p>
     * Map<String,Object> jsData  回调数据  data：详细数据
     */
    @Override
    public void callBackJSData(Map<String, String> jsNames,
                               final Map<String, Object> jsData)
    {
        // If either map is null, nothing is sent back to JS.
        if (jsNames != null && jsData != null)
        {
            final String jsName = jsNames.get("js_name");// JS 回调方法名 如 callbackOauth2JS
            final String jsNameType = jsNames.get("js_name_type");// 业务类型 如 qqLogin

            // 无详细数据时 以业务类型作为 data 直接回调JS
            if (null == jsData.get("data"))
            {
                // Example: if js_name is callbackOauth2JS and js_name_type is qqLogin, and jsData
                // has no data entry, then data becomes "qqLogin" and callbackOauth2JS receives the
                // JSON built from jsData. The caller's map is changed by this put.
                jsData.put("data", jsNames.get("js_name_type"));
                callBackJsByAndroid(jsNames.get("js_name"), JsonUtil.parseMap2Json(jsData));
                return;
            }

            // The data entry must be a Map; any other type fails this cast with a
            // ClassCastException. Its values are taken as provider tokens.
            final Map<String, String> map = (Map<String, String>) jsData
                    .get("data");


            // Switching on a null String throws NullPointerException, so js_name_type must be
            // present here. An unlisted type falls through and nothing is returned to JS.
            switch (jsNameType)
            {
                case "weixinLogin":
                    // The WeChat lookup needs openid and access_token. On success the profile JSON
                    // goes back with "登录成功"; on failure null goes back with the provider's error
                    // message.
                    UserInfoApi.getWXUserInfo(map.get("openid"),
                            map.get("access_token"), new UserInfoApi.Callback()
                            {

                                @Override
                                public void onComplete(JSONObject jsonObject)
                                {
                                    // The null check covers callbacks that arrive after onDestroy
                                    // has cleared mFunction.
                                    if (mFunction != null) mFunction.callbackThirdLogin(jsonObject,
                                            jsNameType, map, jsName, "登录成功");
                                }

                                @Override
                                public void onError(String s)
                                {
                                    if (mFunction != null) mFunction.callbackThirdLogin(null,
                                            jsNameType, map, jsName, s);
                                }
                            });
                    break;

                case "qqLogin":
                    // QQ is the only provider here that also needs appid, in addition to openid
                    // and access_token.
                    UserInfoApi.getQQUserInfo(map.get("appid"),
                            map.get("openid"), map.get("access_token"),
                            new UserInfoApi.Callback()
                            {

                                @Override
                                public void onComplete(JSONObject jsonObject)
                                {
                                    if (mFunction != null) mFunction.callbackThirdLogin(jsonObject,
                                            jsNameType, map, jsName, "登录成功");
                                }

                                @Override
                                public void onError(String s)
                                {
                                    if (mFunction != null) mFunction.callbackThirdLogin(null,
                                            jsNameType, map, jsName, s);
                                }
                            });
                    break;

                case "weiboLogin":
                    // Weibo takes the same openid and access_token pair as WeChat, with the same
                    // success and error handling.
                    UserInfoApi.getWBUserInfo(map.get("openid"),
                            map.get("access_token"), new UserInfoApi.Callback()
                            {

                                @Override
                                public void onComplete(JSONObject jsonObject)
                                {
                                    if (mFunction != null) mFunction.callbackThirdLogin(jsonObject,
                                            jsNameType, map, jsName, "登录成功");
                                }

                                @Override
                                public void onError(String s)
                                {
                                    if (mFunction != null) mFunction.callbackThirdLogin(null,
                                            jsNameType, map, jsName, s);
                                }
                            });
                    break;
            }


        }
    }


}

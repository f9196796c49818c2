/*
 * Names the actions a web page can ask of the app and the keys used in replies. Each XVIEW_ string
 * is an action name, and the comment beside it says what the action does or which codes it takes.
 * The JSKEY_ strings are reply field names. callBackJsByAndroid is the single method an
 * implementer provides to answer a callback key with a code.
 */
package com.elvolix.hbxgj.task.x5webview;

public interface AndroidInterface {
    /**
     * The option codes in the comments belong to the action, e.g. 0 opens the app and 1 opens the
     * support QQ contact.
     */
    String XVIEW_PUSH_QQ = "xviewPushQQ";                            // 0打开应用软件,1客服QQ
    String XVIEW_RECEIVE_JPUSH = "xviewReceiveJPush";                // 是否接收推送
    String XVIEW_SET_JPUSH_ALIAS = "xviewSetJPushAlias";                // 设置JPush Alias
    String XVIEW_SPLASH_JPUSH = "xviewSplashPush";                // 闪屏JPush
    String XVIEW_APP_VERSION = "xviewAppVersion";                    // 获取Android APP版本号
    String XVIEW_LOGIN_PAY_SHARE = "xviewLoginPayShare";            // 登录支付分享
    String XVIEW_PUSH_WEB = "xviewPushWeb";                        // 跳转web H5
    String XVIEW_UPDATE_APP = "xviewUpdateApp";                        // 检查更新
    String XVIEW_SCAN_BARCODE = "xviewScanBarcode";                // 二维码扫描
    String XVIEW_LOCATION = "xviewLocation";                        // 定位
    String XVIEW_OPEN_KEEP_LOCATION = "xviewOpenKeepLocation";                        // 开启保持位置信息
    String XVIEW_EXIT_APP = "xviewExitApp";                        // 退出应用程序
    String XVIEW_PAYPAL = "xviewPaypal";                            // Paypal支付
    String XVIEW_GET_ADDRESS_BOOK = "xviewGetAddressBook";            //获取通讯录
    String XVIEW_CALL_PHONE = "xviewCallPhone";                    // 拨打手机
    String XVIEW_PLAY_AUDIO = "xviewPlayAudio";                    // 播放音频
    String XVIEW_TEXT_TO_CLIPBOARD = "xviewTextToClipboard";        //文本内容复制到剪切板

    String XVIEW_SAVE_IMAGE_TO_GALLERY = "xviewSaveImageToGallery";        //网络图片保存到系统图库

    String XVIEW_GET_APP_CACHE = "xviewGetAppCache";              // 获取APP内存
    String XVIEW_WEB_BACK = "xviewWebBack";                        // H5返回处理
    String XVIEW_UPLOAD_FILE = "xviewUploadFile";                // 上传文件
    String XVIEW_UPLOAD_IMAGE = "xviewUploadImage";                // 上传图像
    String XVIEW_SELECT_VIDEO_UPLOAD = "xviewSelectVideoUpload";//视频上传
    /**
     * Type codes run from 0 to 4: 0 video, 1 camera photo, 2 gallery, 3 audio, 4 file.
     */
    String XVIEW_CHOOSER_FILE_TYPE = "xviewChooserFileType";        // 0视频,1拍照,2相册,3音频,4文件
    String XVIEW_RECORD_AUDIO = "xviewRecordAudio";                // 录音
    String XVIEW_RECORD_VIDEO = "xviewRecordVideo";                // 录像
    String XVIEW_NAVIGATION = "xviewNavigation";                    // 导航应用分享


    /**
     * This is the request code used when returning from an external browser, and it has to differ
     * from the other request codes the same activity handles.
     */
    int REQUESTCODE_JUMP_TO_BROWSER = 200;

    //JS 调用 Java的方法名
    String sJavaScriptFunction = "xview";

    //异常信息
    String JSKEY_EXCEPTION = sJavaScriptFunction + "Exception";
    /**
     * These are the field names of a reply object. JSKEY_EXCEPTION works out to "xviewException"
     * because it is built from sJavaScriptFunction.
     */
    String JSKEY_CODE = "code";
    String JSKEY_MESSAGE = "message";
    String JSKEY_DATA = "data";
    String JSKEY_CALLBACK = "callback";
    String JSKEY_TYPE = "type";

    /**
     * Takes the callback key and a result code to return to the page, and the implementer decides
     * how to deliver it.
     */
    void callBackJsByAndroid(String keyCallback, String keyCode);
}

/*
 * Holds app-wide constants: a site address read from string resources, fixed server and local test
 * page addresses, and the integer codes used for each permission request.
 */
package com.elvolix.hbxgj.common;

import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.util.UIUtil;

/**
 * 所有配置文件参数
 */
public interface AppConfig {

    public String WWW_URL = UIUtil.getString(R.string.www_url);

    public String SERVER_URL = "http://192.168.2.222:2018/youpaiapp";

    public String TEST_URL = "file:///android_asset/sms/sms.html";

    public int PERMISSION_SPLASH = 0;
    public int PERMISSION_CALLPHONE = 1;
    public int PERMISSION_SCANBARCODE = 4;
    public int PERMISSION_RECORD_VIDEO = 5;
    public int PERMISSION_RECORD_READ_CONTACTS = 6;
    public int PERMISSION_RECORD_AUDIO = 7;
    public int PERMISSION_SAVE_FILE = 8;

}

// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2): entry of the update check.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {

    /**
     * A new object per call, unlike the library's single instance.
     */
    public static AllenVersionChecker getInstance() {
        return new AllenVersionChecker();
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}

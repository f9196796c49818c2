// Stand-in for versionchecklib's UIData (com.allenliu.versionchecklib.v2.builder): what the update dialog shows.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    private String title;
    private String downloadUrl;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    /**
     * Setters return void here; the library's return UIData for chaining.
     */
    public void setTitle(String s) {
        title = s;
    }

    public void setDownloadUrl(String s) {
        downloadUrl = s;
    }

    public void setContent(String s) {
        content = s;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }
}

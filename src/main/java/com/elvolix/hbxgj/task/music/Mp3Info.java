package com.elvolix.hbxgj.task.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一首音频
 */
public class Mp3Info implements Parcelable {
    private String url;

    public Mp3Info() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<Mp3Info> CREATOR = new Creator<Mp3Info>() {
        @Override
        public Mp3Info createFromParcel(Parcel in) {
            Mp3Info info = new Mp3Info();
            info.url = in.readString();
            return info;
        }

        @Override
        public Mp3Info[] newArray(int size) {
            return new Mp3Info[size];
        }
    };
}

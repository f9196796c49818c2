package com.elvolix.hbxgj.http.model;

// 录像结果
public class RecordVideoModel {
    public String file_path_video;
    public String imagebase64;
    public String file_path_image;
}

package com.elvolix.hbxgj.task.amap;

import java.io.Serializable;

/**
 * 一个经纬度点, 随 intent 传给导航页
 */
public class MapInfo implements Serializable {
    public final double longitude;
    public final double latitude;

    public MapInfo(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}

package com.elvolix.hbxgj.ui.view;

import android.content.Context;

import com.just.agentwebX5.BaseIndicatorView;

/**
 * 首页顶部细进度条: 宽度随进度变化, 加载完成后隐藏
 */
public class MainCommonIndicator extends BaseIndicatorView {
    public MainCommonIndicator(Context context) {
        super(context);
        // ARGB with alpha 0xff, so the bar is fully opaque.
        setColor(0xff3f8cff);
    }
}

package com.elvolix.hbxgj.task.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名设置
 */
public class TagAliasOperatorHelper {

    private static int sequence = 0;

    public static void onTagAliasAction(Context context, String alias, Set<String> tags, String action) {
        sequence++;
        if ("setalias".equals(action)) {
            JPushInterface.setAlias(context, sequence, alias);
        } else if ("deletealias".equals(action)) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }
}

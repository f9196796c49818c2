// Stand-in for the AgentWebX5 library (com.just.agentwebX5): the page progress indicator, a coloured bar
// across the top whose width follows the progress; hidden once the page is loaded.
package com.just.agentwebX5;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BaseIndicatorView extends FrameLayout {
    protected View bar;

    public BaseIndicatorView(Context context) {
        super(context);
        bar = new View(context);
        bar.setPivotX(0);
        bar.setScaleX(0);
        bar.setBackgroundColor(0xff1aad19);
        addView(bar, -1, -1);
    }

    public void setColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setProgress(int progress) {
        bar.setScaleX(progress / 100f);
        if (progress >= 100) hide(); else show();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

// Stand-in for AgentWeb, which no registry serves (see AgentWeb.java): a plain horizontal progress
// bar (0..100) that hides itself once the page has loaded.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class WebIndicator extends ProgressBar {
    public WebIndicator(Context context) {
        this(context, null);
    }

    public WebIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}

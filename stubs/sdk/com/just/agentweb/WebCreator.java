// Stand-in for AgentWeb, which no registry serves (see AgentWeb.java).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}

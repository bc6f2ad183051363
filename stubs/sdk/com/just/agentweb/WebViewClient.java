// Stand-in for AgentWeb, which no registry serves (see AgentWeb.java): the client type its builder
// takes; pages open inside the web view.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}

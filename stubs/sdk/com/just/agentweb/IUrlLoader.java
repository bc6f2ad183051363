// Stand-in for AgentWeb, which no registry serves (see AgentWeb.java).
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);
}

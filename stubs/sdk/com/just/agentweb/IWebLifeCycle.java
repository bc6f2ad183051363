// Stand-in for AgentWeb, which no registry serves (see AgentWeb.java).
package com.just.agentweb;

public interface IWebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}

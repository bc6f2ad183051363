// Stand-in for AgentWeb, which no registry serves (see AgentWeb.java).
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}

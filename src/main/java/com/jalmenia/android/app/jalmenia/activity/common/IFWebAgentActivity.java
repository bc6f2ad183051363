/*
 * Hosts a page in an AgentWeb browser inside the ai_container layout, with a title bar, a
 * background image, and back, refresh and share handlers for views. onCreate binds the views and,
 * when the intent carries a "url" extra, calls loadUrl. loadUrl builds the AgentWeb instance,
 * makes its WebView background transparent and exposes a JsBridge to page scripts under the name
 * "android". Bridge messages arrive in handleBridgeMessage, which does nothing here and can be
 * overridden because the class is not final. Pause, resume, destroy and key presses are forwarded
 * to AgentWeb once it exists.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.JsBridge;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IWebLifeCycle;
import com.just.agentweb.WebCreator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class IFWebAgentActivity extends AppCompatActivity {
    private AgentWeb agentWeb;
    private LinearLayout container;
    private TextView titleView;

    /**
     * container must already be bound by onCreate, or this throws NullPointerException. Each call
     * builds a new AgentWeb and replaces the agentWeb field.
     */
    public final void loadUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        LinearLayout container = this.container;
        if (container == null) {
            Intrinsics.throwNpe();
        }
        AgentWeb.PreAgentWeb preAgentWebCreateAgentWeb = AgentWeb.with(this).setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator().createAgentWeb();
        preAgentWebCreateAgentWeb.ready();
        AgentWeb agentWebGo = preAgentWebCreateAgentWeb.go(url);
        this.agentWeb = agentWebGo;
        if (agentWebGo != null) {
            WebCreator webCreator = agentWebGo.getWebCreator();
            Intrinsics.checkExpressionValueIsNotNull(webCreator, "it.webCreator");
            WebView webView = webCreator.getWebView();
            // 0 is fully transparent ARGB, so whatever lies behind the WebView shows through the
            // empty or transparent parts of the page.
            webView.setBackgroundColor(0);
        }
        if (agentWebGo != null) {
            // Forwards messages from the page's "android" bridge object to handleBridgeMessage.
            final class BridgeMessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
                BridgeMessageHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(String str) {
                    onMessage(str);
                    return Unit.INSTANCE;
                }

                public final void onMessage(String it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    IFWebAgentActivity.this.handleBridgeMessage(it);
                }
            }
            // Scripts in the page call the JsBridge under the name "android". Each message it
            // hands to BridgeMessageHandler ends up in handleBridgeMessage.
            agentWebGo.getJsInterfaceHolder().addJavaObject("android", new JsBridge(agentWebGo, this, new BridgeMessageHandler()));
        }
    }

    /**
     * Does nothing in this class; a subclass overrides it to act on bridge messages.
     */
    public void handleBridgeMessage(String callStr) {
        Intrinsics.checkParameterIsNotNull(callStr, "callStr");
    }

    /**
     * Does nothing if the title view is not yet bound, which is the case before onCreate runs.
     */
    public final void setTitleText(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    public final void back(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        AgentWeb agentWeb = this.agentWeb;
        // The screen closes when no page is loaded, or when AgentWeb.back returns false because it
        // did not go back.
        if (agentWeb == null || !agentWeb.back()) {
            finish();
        }
    }

    public final void refresh(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        AgentWeb agentWeb = this.agentWeb;
        // Before any URL is loaded there is no AgentWeb, so refresh does nothing.
        WebCreator webCreator = agentWeb != null ? agentWeb.getWebCreator() : null;
        if (webCreator != null) {
            WebView webView = webCreator.getWebView();
            if (webView != null) {
                webView.reload();
            }
        }
    }

    public final void share(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifweb_agent);
        ((ImageView) findViewById(R.id.ai_background)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
        this.titleView = findViewById(R.id.ai_page_title);
        this.container = findViewById(R.id.ai_container);
        // Without a "url" extra, nothing is loaded and agentWeb stays null, so the lifecycle and
        // key methods fall back to their default behaviour.
        if (getIntent().hasExtra("url")) {
            String url = getIntent().getStringExtra("url");
            if (url != null) {
                loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgentWeb agentWeb = this.agentWeb;
        IWebLifeCycle webLifeCycle = agentWeb != null ? agentWeb.getWebLifeCycle() : null;
        if (webLifeCycle != null) {
            webLifeCycle.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AgentWeb agentWeb = this.agentWeb;
        // A key that AgentWeb handles is consumed and reported as handled. Any other key gets the
        // normal activity handling.
        if (agentWeb == null || !agentWeb.handleKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AgentWeb agentWeb = this.agentWeb;
        IWebLifeCycle webLifeCycle = agentWeb != null ? agentWeb.getWebLifeCycle() : null;
        if (webLifeCycle != null) {
            webLifeCycle.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AgentWeb agentWeb = this.agentWeb;
        IWebLifeCycle webLifeCycle = agentWeb != null ? agentWeb.getWebLifeCycle() : null;
        if (webLifeCycle != null) {
            webLifeCycle.onResume();
        }
    }
}

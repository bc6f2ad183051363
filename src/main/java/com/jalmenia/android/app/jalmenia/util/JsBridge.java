/*
 * Bridges page JavaScript to app code: callAndroid is exposed to a WebView through
 * @JavascriptInterface. Each message it receives is handed to UiHelper.post2, which then passes it
 * to the callback given to the constructor.
 */
package com.jalmenia.android.app.jalmenia.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jalmenia.android.app.jalmenia.network.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class JsBridge {
    private final Function1<String, Unit> jsCallback;

    public JsBridge(com.just.agentweb.AgentWeb web, Context context, Function1<? super String, Unit> jsCall) {
        Intrinsics.checkNotNullParameter(web, "web");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jsCall, "jsCall");
        // The callback accepts String or any supertype of it, so invoking it with a String always
        // matches its parameter type.
        this.jsCallback = (Function1<String, Unit>) jsCall;
    }

    @JavascriptInterface
    public final void callAndroid(final String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // WebView calls interface methods on its own background thread, so the callback is
        // scheduled through UiHelper.post2 rather than invoked here; msg is captured for the later
        // call.
        UiHelper.post2(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                callJs();
                return Unit.INSTANCE;
            }

            public final void callJs() {
                getJsCallback(JsBridge.this).invoke(msg);
            }
        });
    }

    /**
     * Accessor the anonymous class uses to reach jsCallback.
     */
    public static final Function1 getJsCallback(JsBridge $this) {
        return $this.jsCallback;
    }
}

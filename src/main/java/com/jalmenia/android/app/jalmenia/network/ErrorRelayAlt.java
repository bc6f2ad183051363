/*
 * Delivers an IOException to onError through UiHelper.post2. The exception is captured in a local
 * action class, and that action's execute method forwards it when post2 runs it.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorRelayAlt extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    ErrorRelayAlt(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException p1) {
        relayError(p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException it) {
        // A null argument throws here, and no action is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        final class ErrorRelayAltAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            ErrorRelayAltAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(it);
            }
        }
        UiHelper.post2(new ErrorRelayAltAction());
    }
}

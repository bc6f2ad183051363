/*
 * Passes a received IOException through to onError. It builds a one-shot action that captures the
 * exception and submits it with UiHelper.post2, which decides when onError actually runs.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorPassthrough extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    ErrorPassthrough(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        relayError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException error) {
        // A null argument throws here, so no action is built for it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");


        final class ErrorPassthroughAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            ErrorPassthroughAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(error);
            }
        }


        UiHelper.post2(new ErrorPassthroughAction());
    }
}

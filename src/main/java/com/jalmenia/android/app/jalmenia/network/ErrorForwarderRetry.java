/*
 * Takes an IOException and posts an action to UiHelper.post2 that calls onError with that same
 * exception. The callback runs when post2 runs the action, not inside invoke.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorForwarderRetry extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    ErrorForwarderRetry(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        relayError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException throwable) {
        // Rejects a null exception before anything is posted, so onError never receives null from
        // this path.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(throwable, "it");


        final class ErrorForwarderRetryAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            ErrorForwarderRetryAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(throwable);
            }
        }


        UiHelper.post2(new ErrorForwarderRetryAction());
    }
}

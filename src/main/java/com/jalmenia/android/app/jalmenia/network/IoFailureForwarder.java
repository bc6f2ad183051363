/*
 * The exception travels from invoke to handleError to IoFailureForwarderTask to $callback without
 * being wrapped or copied; the task reads it through the final parameter e. handleError's only
 * side effect is its one call to UiHelper.post2, and any exception from that call or from the null
 * check goes straight back to the caller of invoke.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Delivers the received IOException to the callback unchanged. The call is posted through
 * UiHelper.post2, not made during handleError.
 */
final class IoFailureForwarder extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoFailureForwarder(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException e) {
        // Throws for null, so only a real exception is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(e, "it");
        final class IoFailureForwarderTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoFailureForwarderTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoFailureForwarder.this.$callback.invoke(e);
            }
        }
        UiHelper.post2(new IoFailureForwarderTask());
    }
}

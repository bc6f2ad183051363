/*
 * invoke delegates to handleError and, when that returns normally, returns kotlin.Unit.INSTANCE to
 * meet the Function1 contract. handleError checks the exception for null, lets
 * IoErrorForwarderTask capture it through the final parameter it, and hands the task to
 * UiHelper.post2. When the task runs, $callback, a raw Function1, is invoked with that same
 * object.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Hands the received IOException to the callback. The call is posted through
 * UiHelper.post2 instead of being made inside handleError.
 */
final class IoErrorForwarder extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoErrorForwarder(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException it) {
        // Null fails here, before any task is built.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        final class IoErrorForwarderTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorForwarderTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoErrorForwarder.this.$callback.invoke(it);
            }
        }
        UiHelper.post2(new IoErrorForwarderTask());
    }
}

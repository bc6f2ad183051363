/*
 * handleError is the only place that builds IoErrorRelayTask, and it builds one for every non-null
 * exception, so each call of invoke hands exactly one task to UiHelper.post2. The task captures
 * the exception through the final parameter error and calls $callback with it; the raw Function1
 * type lets any object through at that point.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Passes an IOException to the callback unchanged. Delivery is deferred through
 * UiHelper.post2 rather than happening inside handleError.
 */
final class IoErrorRelay extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoErrorRelay(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException error) {
        // A null argument throws here instead of reaching the callback.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        final class IoErrorRelayTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorRelayTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoErrorRelay.this.$callback.invoke(error);
            }
        }
        UiHelper.post2(new IoErrorRelayTask());
    }
}

/*
 * After the null check, handleError builds one IoErrorReporterTask around the exception and gives
 * it to UiHelper.post2; the local class can reach the exception because error is final. The task's
 * run is the only place $callback is called. The same exception object is passed on, so its
 * message and stack trace are those set by whoever raised it.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Relays an IOException to the callback unchanged. The delivery is posted through
 * UiHelper.post2, so it happens after handleError returns.
 */
final class IoErrorReporter extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoErrorReporter(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException error) {
        // Null input fails here, and the callback is not reached.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        final class IoErrorReporterTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorReporterTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoErrorReporter.this.$callback.invoke(error);
            }
        }
        UiHelper.post2(new IoErrorReporterTask());
    }
}

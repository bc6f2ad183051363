/*
 * handleError first rejects null, then builds IoFailureReporterTask around the exception and
 * passes the task to UiHelper.post2; the local class can use the exception because error is final.
 * The task's run makes the only call to $callback, with the same object that arrived in invoke.
 * Because the callback is a raw Function1, the exception reaches it typed as Object.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Relays an IOException to the callback as received. The delivery is posted through
 * UiHelper.post2 instead of happening inside handleError.
 */
final class IoFailureReporter extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoFailureReporter(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException error) {
        // Null input throws here, before the task exists.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        final class IoFailureReporterTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoFailureReporterTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoFailureReporter.this.$callback.invoke(error);
            }
        }
        UiHelper.post2(new IoFailureReporterTask());
    }
}

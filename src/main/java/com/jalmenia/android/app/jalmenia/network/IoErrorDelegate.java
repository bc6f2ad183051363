/*
 * The exception passes through untouched: it is checked for null, captured by IoErrorDelegateTask
 * through the final parameter e, and the task is handed to UiHelper.post2, whose running of it is
 * what calls $callback. Nothing here catches exceptions, so anything thrown by the null check or
 * by UiHelper.post2 goes back to the caller of invoke.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Forwards the IOException it receives to the callback. The call is deferred through
 * UiHelper.post2 rather than made during handleError.
 */
final class IoErrorDelegate extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoErrorDelegate(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException e) {
        // For null input this throws, so the callback sees only non-null exceptions.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(e, "it");
        final class IoErrorDelegateTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorDelegateTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoErrorDelegate.this.$callback.invoke(e);
            }
        }
        UiHelper.post2(new IoErrorDelegateTask());
    }
}

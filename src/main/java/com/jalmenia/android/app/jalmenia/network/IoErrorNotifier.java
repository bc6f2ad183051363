/*
 * The exception goes from invoke to handleError to IoErrorNotifierTask unchanged. The task
 * captures it through the final parameter error and, when UiHelper.post2 runs it, passes it to
 * $callback. The constructor gives the Lambda base arity 1 to match the single IOException
 * argument of invoke, and the task's base gets arity 0 because its invoke takes nothing.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Forwards the IOException it is given to the callback. The call is posted through
 * UiHelper.post2, not made during handleError.
 */
final class IoErrorNotifier extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoErrorNotifier(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException error) {
        // Throws on null, so no task is posted for it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        final class IoErrorNotifierTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorNotifierTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoErrorNotifier.this.$callback.invoke(error);
            }
        }
        UiHelper.post2(new IoErrorNotifierTask());
    }
}

/*
 * handleError captures the exception in IoFailureNotifierTask through the final parameter error
 * and passes the task to UiHelper.post2. The task's invoke just calls run, and run calls $callback
 * with the same object. The constructors pass arity 1 and 0 to the Lambda base to match the
 * argument counts of the two invoke methods.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Forwards the IOException it is given to the callback. The call is deferred through
 * UiHelper.post2, so it runs after handleError.
 */
final class IoFailureNotifier extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoFailureNotifier(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException error) {
        // A null argument is refused here with an exception.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        final class IoFailureNotifierTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoFailureNotifierTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoFailureNotifier.this.$callback.invoke(error);
            }
        }
        UiHelper.post2(new IoFailureNotifierTask());
    }
}

/*
 * handleError does no work with the exception itself. After the null check it wraps the call in
 * IoErrorCallbackTask, which holds the exception through the final parameter, and hands that task
 * to UiHelper.post2. Whether $callback has already run when handleError returns depends on how
 * UiHelper.post2 runs tasks. Because $callback is a raw Function1, it receives the exception as a
 * plain Object.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Passes the received IOException on to the callback. The call is posted through
 * UiHelper.post2 instead of being made directly in handleError.
 */
final class IoErrorCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoErrorCallback(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException error) {
        // A null exception throws here and no task is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        final class IoErrorCallbackTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorCallbackTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoErrorCallback.this.$callback.invoke(error);
            }
        }
        UiHelper.post2(new IoErrorCallbackTask());
    }
}

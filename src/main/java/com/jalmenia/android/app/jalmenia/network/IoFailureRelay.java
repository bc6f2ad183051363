/*
 * Every non-null exception given to invoke becomes one IoFailureRelayTask, which holds it through
 * the final parameter e and, once UiHelper.post2 runs the task, calls $callback with it. invoke
 * returns kotlin.Unit.INSTANCE after handleError finishes, so the Function1 contract is met even
 * though handleError itself returns void.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Sends the received IOException to the callback unchanged. The call is posted through
 * UiHelper.post2 rather than made inside handleError.
 */
final class IoFailureRelay extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IoFailureRelay(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        handleError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleError(final IOException e) {
        // A null exception fails here, so no task is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(e, "it");
        final class IoFailureRelayTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoFailureRelayTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IoFailureRelay.this.$callback.invoke(e);
            }
        }
        UiHelper.post2(new IoFailureRelayTask());
    }
}

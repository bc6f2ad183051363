/*
 * Adapts an IOException callback for the invoice-info list request. invoke forwards to handle,
 * which rejects a null error and then wraps the caller's failure function in a no-argument task
 * handed to UiHelper.post2. The local class captures the error, so the failure function runs later
 * with that same exception rather than inside handle itself.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class InvoiceInfoFailureRelay extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 failure;

    InvoiceInfoFailureRelay(kotlin.jvm.functions.Function1 failure) {
        super(1);
        this.failure = failure;
    }

    @Override
    public kotlin.Unit invoke(IOException error) {
        handle(error);
        return kotlin.Unit.INSTANCE;
    }

    public final void handle(IOException error) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");
        // Reports the failure on the main thread.
        final class NotifyFailure extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            NotifyFailure() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                InvoiceInfoFailureRelay.this.failure.invoke(error);
            }
        }
        UiHelper.post2(new NotifyFailure());
    }
}

/*
 * Hands a received IOException to onError through UiHelper.post2. A captured action holds the same
 * exception instance and invokes onError with it when post2 runs it.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorRelay extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    ErrorRelay(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        relayError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException error) {
        // A null argument is rejected before the action is built.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");

        final class ErrorRelayAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            ErrorRelayAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(error);
            }
        }
        UiHelper.post2(new ErrorRelayAction());
    }
}

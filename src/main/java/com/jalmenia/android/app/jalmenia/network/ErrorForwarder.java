/*
 * Forwards an IOException to onError by wrapping it in a small action and handing that action to
 * UiHelper.post2. The exception object is passed on as it is, and onError runs when post2 runs the
 * action.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorForwarder extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    ErrorForwarder(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        relayError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException error) {
        // A null error throws here, before anything is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "it");


        final class ErrorForwardAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            ErrorForwardAction() {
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


        UiHelper.post2(new ErrorForwardAction());
    }
}

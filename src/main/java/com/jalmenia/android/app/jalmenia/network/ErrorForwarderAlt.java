/*
 * Relays an IOException to the stored onError callback. The exception is captured in an action
 * object, and that action is handed to UiHelper.post2 for execution.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorForwarderAlt extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    ErrorForwarderAlt(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        relayError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException throwable) {
        // The non-null check runs first, so a null argument fails before any action is created or
        // posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(throwable, "it");


        final class ErrorForwarderAltAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            ErrorForwarderAltAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(throwable);
            }
        }


        UiHelper.post2(new ErrorForwarderAltAction());
    }
}

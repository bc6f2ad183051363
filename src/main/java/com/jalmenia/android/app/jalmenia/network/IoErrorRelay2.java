/*
 * Relays a received IOException to the onError callback. It wraps the call in an action object and
 * submits it with UiHelper.post2, so the callback runs when post2 runs the action.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class IoErrorRelay2 extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    IoErrorRelay2(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException p1) {
        relayError(p1);
        return kotlin.Unit.INSTANCE;
    }

    public final void relayError(IOException it) {
        // The null check comes first, so a null exception never reaches onError.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");


        final class IoErrorRelayAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IoErrorRelayAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(it);
            }
        }


        UiHelper.post2(new IoErrorRelayAction());
    }
}

/*
 * Receives an IOException as a Function1 and passes it unchanged to the stored callback. It does
 * not call the callback directly but wraps the call in a no-argument delivery object handed to
 * UiHelper.post2. invoke only delegates to forward, and the local class captures both the error
 * and the callback field.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IoErrorForwarder2 extends Lambda<Unit> implements Function1<IOException, Unit> {
    final Function1 callback;

    IoErrorForwarder2(Function1 callback){
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(IOException value) {
        forward(value);
        return Unit.INSTANCE;
    }

    public final void forward(final IOException error) {
        final class IoErrorDelivery extends Lambda<Unit> implements Function0<Unit> {
            IoErrorDelivery() {
                super(0);
            }

            @Override
            public Unit invoke() {
                deliver();
                return Unit.INSTANCE;
            }

            public final void deliver() {
                callback.invoke(error);
            }
        }
        UiHelper.post2(new IoErrorDelivery());
    }
}

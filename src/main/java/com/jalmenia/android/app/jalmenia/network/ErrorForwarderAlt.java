package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorForwarderAlt extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    ErrorForwarderAlt(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        // Passing anything but an IOException throws ClassCastException at this cast, before
        // relayError is entered.
        relayError((IOException) obj);
        return o.g_2.a;
    }

    public final void relayError(IOException throwable) {
        o.k.b.d_2.f(throwable, "it");


        final class ErrorForwarderAltAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            ErrorForwarderAltAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onError.e(throwable);
            }
        }


        // The same exception object goes on to onError, and only by way of UiHelper.post2.
        UiHelper.post2(new ErrorForwarderAltAction());
    }
}

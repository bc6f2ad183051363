package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorForwarder extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    ErrorForwarder(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        // Any argument that is not an IOException fails this cast with ClassCastException before
        // relayError runs.
        relayError((IOException) obj);
        return o.g_2.a;
    }

    public final void relayError(IOException error) {
        o.k.b.d_2.f(error, "it");


        final class ErrorForwardAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            ErrorForwardAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onError.e(error);
            }
        }


        // onError gets the same exception instance, reached only through UiHelper.post2 and never
        // invoked directly here.
        UiHelper.post2(new ErrorForwardAction());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class IoErrorRelay2 extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    IoErrorRelay2(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object p1) {
        // The cast throws ClassCastException for a non-IOException argument, so relayError only
        // ever sees an IOException.
        relayError((IOException) p1);
        return o.g_2.a;
    }

    public final void relayError(IOException it) {
        o.k.b.d_2.f(it, "it");


        final class IoErrorRelayAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoErrorRelayAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onError.e(it);
            }
        }


        // The exception is handed on unchanged through UiHelper.post2 rather than passed to
        // onError in place.
        UiHelper.post2(new IoErrorRelayAction());
    }
}

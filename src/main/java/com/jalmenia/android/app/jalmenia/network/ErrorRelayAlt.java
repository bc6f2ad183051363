package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorRelayAlt extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    ErrorRelayAlt(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object p1) {
        // Anything other than an IOException is rejected by this cast with ClassCastException.
        relayError((IOException) p1);
        return o.g_2.a;
    }

    public final void relayError(IOException it) {
        o.k.b.d_2.f(it, "it");
        final class ErrorRelayAltAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            ErrorRelayAltAction() {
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
        // onError is reached only through UiHelper.post2, receiving the very exception passed in.
        UiHelper.post2(new ErrorRelayAltAction());
    }
}

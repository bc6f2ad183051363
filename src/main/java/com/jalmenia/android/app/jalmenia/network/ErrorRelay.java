package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorRelay extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    ErrorRelay(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        // A non-IOException argument fails here with ClassCastException, so nothing reaches
        // onError.
        relayError((IOException) obj);
        return o.g_2.a;
    }

    public final void relayError(IOException error) {
        o.k.b.d_2.f(error, "it");

        final class ErrorRelayAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            ErrorRelayAction() {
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
        // The original exception object is relayed as is through UiHelper.post2, not wrapped or
        // replaced.
        UiHelper.post2(new ErrorRelayAction());
    }
}

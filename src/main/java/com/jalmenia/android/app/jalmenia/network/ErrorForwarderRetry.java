package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorForwarderRetry extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    ErrorForwarderRetry(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        // The cast admits only IOException. Any other argument throws ClassCastException and
        // nothing is relayed.
        relayError((IOException) obj);
        return o.g_2.a;
    }

    public final void relayError(IOException throwable) {
        o.k.b.d_2.f(throwable, "it");


        final class ErrorForwarderRetryAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            ErrorForwarderRetryAction() {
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


        // The exception is not retried or changed here; it is posted once to onError through
        // UiHelper.post2.
        UiHelper.post2(new ErrorForwarderRetryAction());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class ErrorPassthrough extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    ErrorPassthrough(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        // Any argument that is not an IOException fails this cast with ClassCastException.
        relayError((IOException) obj);
        return o.g_2.a;
    }

    public final void relayError(IOException error) {
        o.k.b.d_2.f(error, "it");


        final class ErrorPassthroughAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            ErrorPassthroughAction() {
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


        // onError receives the original exception unchanged, routed through UiHelper.post2 rather
        // than called here.
        UiHelper.post2(new ErrorPassthroughAction());
    }
}

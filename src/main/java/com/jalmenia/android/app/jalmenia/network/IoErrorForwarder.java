package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Hands the received IOException to the callback. The call is posted through
 * UiHelper.runOnUiThread instead of being made inside handleError.
 */
final class IoErrorForwarder extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoErrorForwarder(o.k.a.b_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        handleError((IOException) obj);
        return o.g_2.a;
    }

    public final void handleError(final IOException it) {
        o.k.b.d_2.f(it, "it");
        final class IoErrorForwarderTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoErrorForwarderTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The exception is passed on exactly as received, without wrapping.
                IoErrorForwarder.this.$callback.e(it);
            }
        }
        UiHelper.runOnUiThread(new IoErrorForwarderTask());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Delivers the received IOException to the callback unchanged. The call is posted through
 * UiHelper.runOnUiThread, not made during handleError.
 */
final class IoFailureForwarder extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoFailureForwarder(o.k.a.b_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        handleError((IOException) obj);
        return o.g_2.a;
    }

    public final void handleError(final IOException e) {
        o.k.b.d_2.f(e, "it");
        final class IoFailureForwarderTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoFailureForwarderTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The same exception instance reaches the callback.
                IoFailureForwarder.this.$callback.e(e);
            }
        }
        UiHelper.runOnUiThread(new IoFailureForwarderTask());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Sends the received IOException to the callback unchanged. The call is posted through
 * UiHelper.runOnUiThread rather than made inside handleError.
 */
final class IoFailureRelay extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoFailureRelay(o.k.a.b_2 $callback) {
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
        final class IoFailureRelayTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoFailureRelayTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // This is the same error object that was passed in.
                IoFailureRelay.this.$callback.e(e);
            }
        }
        UiHelper.runOnUiThread(new IoFailureRelayTask());
    }
}

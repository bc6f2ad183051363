package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Passes an IOException to the callback unchanged. Delivery is deferred through
 * UiHelper.runOnUiThread rather than happening inside handleError.
 */
final class IoErrorRelay extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoErrorRelay(o.k.a.b_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        handleError((IOException) obj);
        return o.g_2.a;
    }

    public final void handleError(final IOException error) {
        o.k.b.d_2.f(error, "it");
        final class IoErrorRelayTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoErrorRelayTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // This is the same instance handleError received.
                IoErrorRelay.this.$callback.e(error);
            }
        }
        UiHelper.runOnUiThread(new IoErrorRelayTask());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Forwards the IOException it is given to the callback. The call is deferred through
 * UiHelper.runOnUiThread, so it runs after handleError.
 */
final class IoFailureNotifier extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoFailureNotifier(o.k.a.b_2 $callback) {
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
        final class IoFailureNotifierTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoFailureNotifierTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The error is handed over as received, without wrapping.
                IoFailureNotifier.this.$callback.e(error);
            }
        }
        UiHelper.runOnUiThread(new IoFailureNotifierTask());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Passes the received IOException on to the callback. The call is posted through
 * UiHelper.runOnUiThread instead of being made directly in handleError.
 */
final class IoErrorCallback extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoErrorCallback(o.k.a.b_2 $callback) {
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
        final class IoErrorCallbackTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoErrorCallbackTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The same error instance reaches the callback unchanged.
                IoErrorCallback.this.$callback.e(error);
            }
        }
        UiHelper.runOnUiThread(new IoErrorCallbackTask());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Forwards the IOException it receives to the callback. The call is deferred through
 * UiHelper.runOnUiThread rather than made during handleError.
 */
final class IoErrorDelegate extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoErrorDelegate(o.k.a.b_2 $callback) {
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
        final class IoErrorDelegateTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoErrorDelegateTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The exception is delivered as received, neither wrapped nor replaced.
                IoErrorDelegate.this.$callback.e(e);
            }
        }
        UiHelper.runOnUiThread(new IoErrorDelegateTask());
    }
}

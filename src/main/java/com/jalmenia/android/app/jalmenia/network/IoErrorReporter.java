package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Relays an IOException to the callback unchanged. The delivery is posted through
 * UiHelper.runOnUiThread, so it happens after handleError returns.
 */
final class IoErrorReporter extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoErrorReporter(o.k.a.b_2 $callback) {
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
        final class IoErrorReporterTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoErrorReporterTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // This is the same error object that handleError was given.
                IoErrorReporter.this.$callback.e(error);
            }
        }
        UiHelper.runOnUiThread(new IoErrorReporterTask());
    }
}

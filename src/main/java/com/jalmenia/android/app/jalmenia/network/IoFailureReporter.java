package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Relays an IOException to the callback as received. The delivery is posted through
 * UiHelper.runOnUiThread instead of happening inside handleError.
 */
final class IoFailureReporter extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 $callback;

    IoFailureReporter(o.k.a.b_2 $callback) {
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
        final class IoFailureReporterTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IoFailureReporterTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The error is neither wrapped nor replaced before delivery.
                IoFailureReporter.this.$callback.e(error);
            }
        }
        UiHelper.runOnUiThread(new IoFailureReporterTask());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Handles listInvoiceInfos failures. The same IOException object is passed on unchanged.
 */
final class InvoiceInfoFailureRelay extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 failure;

    InvoiceInfoFailureRelay(o.k.a.b_2 failure) {
        super(1);
        this.failure = failure;
    }

    @Override
    public o.g_2 e(IOException error) {
        handle(error);
        return o.g_2.a;
    }

    public final void handle(IOException error) {
        o.k.b.d_2.f(error, "it");
        // Reports the failure on the main thread.
        final class NotifyFailure extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            NotifyFailure() {
                super(0);
            }

            @Override
            public o.g_2 a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                InvoiceInfoFailureRelay.this.failure.e(error);
            }
        }
        Network.execute(new NotifyFailure());
    }
}

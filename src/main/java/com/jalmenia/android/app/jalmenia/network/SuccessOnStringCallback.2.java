package com.jalmenia.android.app.jalmenia.network;

/**
 * Handles logInvite responses. The response text is ignored, so any body counts as success.
 */
final class SuccessOnStringCallback extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.a_2 success;

    SuccessOnStringCallback(o.k.a.a_2 success) {
        super(1);
        this.success = success;
    }

    @Override
    public o.g_2 e(String response) {
        handle(response);
        return o.g_2.a;
    }

    public final void handle(String it) {
        o.k.b.d_2.f(it, "it");
        // Reports success on the main thread.
        final class NotifySuccess extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            NotifySuccess() {
                super(0);
            }

            @Override
            public o.g_2 a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                SuccessOnStringCallback.this.success.a();
            }
        }
        Network.execute(new NotifySuccess());
    }
}

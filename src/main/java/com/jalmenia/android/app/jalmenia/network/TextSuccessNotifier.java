package com.jalmenia.android.app.jalmenia.network;

/**
 * Treats any response text as success. The text is never inspected, and the no-argument callback
 * is posted through UiHelper.runOnUiThread.
 */
final class TextSuccessNotifier extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.a_2 $callback;

    TextSuccessNotifier(o.k.a.a_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        handleSuccess((String) obj);
        return o.g_2.a;
    }

    public final void handleSuccess(String text) {
        o.k.b.d_2.f(text, "it");
        final class TextSuccessNotifierTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            TextSuccessNotifierTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // Nothing from the response reaches the callback.
                TextSuccessNotifier.this.$callback.a();
            }
        }
        UiHelper.runOnUiThread(new TextSuccessNotifierTask());
    }
}

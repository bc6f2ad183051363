package com.jalmenia.android.app.jalmenia.network;

/**
 * Any response text counts as success and is ignored. Only the no-argument callback is posted,
 * through UiHelper.runOnUiThread.
 */
final class TextSuccessTrigger extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.a_2 $callback;

    TextSuccessTrigger(o.k.a.a_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        handleSuccess((String) obj);
        return o.g_2.a;
    }

    public final void handleSuccess(String it) {
        o.k.b.d_2.f(it, "it");
        final class TextSuccessTriggerTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            TextSuccessTriggerTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The callback learns nothing about the response body.
                TextSuccessTrigger.this.$callback.a();
            }
        }
        UiHelper.runOnUiThread(new TextSuccessTriggerTask());
    }
}

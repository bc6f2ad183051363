package com.jalmenia.android.app.jalmenia.network;

/**
 * Parses the response text as an int and posts the value to the callback through
 * UiHelper.runOnUiThread.
 */
final class IntResultForwarder extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 $callback;

    IntResultForwarder(o.k.a.b_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        parseAndNotifyInt((String) obj);
        return o.g_2.a;
    }

    public final void parseAndNotifyInt(String it) {
        o.k.b.d_2.f(it, "it");
        // "7" gives 7. A decimal, surrounding spaces or a value outside int range throws here, so
        // nothing is posted.
        final int value = Integer.parseInt(it);
        final class IntResultForwarderTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IntResultForwarderTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                IntResultForwarder.this.$callback.e(value);
            }
        }
        UiHelper.runOnUiThread(new IntResultForwarderTask());
    }
}

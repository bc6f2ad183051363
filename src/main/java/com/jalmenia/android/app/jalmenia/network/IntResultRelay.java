package com.jalmenia.android.app.jalmenia.network;

/**
 * Parses the response text as an int and posts the value to the callback through
 * UiHelper.runOnUiThread.
 */
final class IntResultRelay extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 $callback;

    IntResultRelay(o.k.a.b_2 $callback) {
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
        // "-3" gives -3. Text such as "3.0" or "abc" throws NumberFormatException here, before
        // posting, so the callback never runs.
        final int value = Integer.parseInt(it);
        final class IntResultRelayTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IntResultRelayTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                IntResultRelay.this.$callback.e(value);
            }
        }
        UiHelper.runOnUiThread(new IntResultRelayTask());
    }
}

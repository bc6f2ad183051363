package com.jalmenia.android.app.jalmenia;

import o.g_2;
import o.k.a.a_2;
import o.k.b.e_2;

/**
 * Success callback for bindPush. It has no effect beyond returning g_2.a.
 */
final class BindSuccess extends e_2 implements a_2<g_2> {
    public static final BindSuccess INSTANCE = new BindSuccess();

    BindSuccess() {
        super(0);
    }

    public final void run() {
    }

    @Override
    public Object a() {
        run();
        return g_2.a;
    }
}

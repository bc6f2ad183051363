package com.jalmenia.android.app.jalmenia;

import o.g_2;
import o.k.a.a_2;
import o.k.b.e_2;

/**
 * Zero-argument success callback for push registration. It has no effect beyond returning g_2.a.
 */
final class RegistrationSuccess extends e_2 implements a_2<g_2> {
    public static final RegistrationSuccess INSTANCE = new RegistrationSuccess();

    RegistrationSuccess() {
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

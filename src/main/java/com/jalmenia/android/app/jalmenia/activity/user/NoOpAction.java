package com.jalmenia.android.app.jalmenia.activity.user;

import o.g_2;
import o.k.a.a_2;
import o.k.b.e_2;

/**
 * Shared zero-argument callback that does nothing, for calls whose result is not needed.
 */
final class NoOpAction extends e_2 implements a_2<g_2> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public g_2 a() {
        doNothing();
        return g_2.a;
    }

    public final void doNothing() {
    }
}

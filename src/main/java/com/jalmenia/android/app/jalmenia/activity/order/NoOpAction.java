package com.jalmenia.android.app.jalmenia.activity.order;

import o.g_2;
import o.k.a.a_2;
import o.k.b.e_2;

/**
 * Shared, stateless callback. Invoking it has no effect, so one INSTANCE serves every caller.
 */
final class NoOpAction extends e_2 implements a_2<g_2> {

    public static final NoOpAction INSTANCE;

    public void doNothing() {

    }

    static {
        NoOpAction instance = new NoOpAction();
        INSTANCE = instance;
    }

    NoOpAction() {
        super(0);
    }

    @Override
    public g_2 a() {
        this.doNothing();
        return g_2.a;
    }
}

/*
 * Zero-argument Kotlin function that does nothing and returns Unit, shared as a singleton, for
 * example as LoadingDialog's callback.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {

    public static final NoOpAction INSTANCE;

    public void doNothing() {

    }

    static {
        NoOpAction instance = new NoOpAction();
        INSTANCE = instance;
    }

    NoOpAction() {
        // Declares arity 0 to the Kotlin Lambda base.
        super(0);
    }

    @Override
    public Unit invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}

package com.jalmenia.android.app.jalmenia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument success callback for push registration. It has no effect beyond returning Unit.INSTANCE.
 */
final class RegistrationSuccess extends Lambda<Unit> implements Function0<Unit> {
    public static final RegistrationSuccess INSTANCE = new RegistrationSuccess();

    RegistrationSuccess() {
        super(0);
    }

    public final void run() {
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }
}

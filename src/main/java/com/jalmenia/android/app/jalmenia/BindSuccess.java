package com.jalmenia.android.app.jalmenia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Success callback for bindPush. It has no effect beyond returning Unit.INSTANCE.
 */
final class BindSuccess extends Lambda<Unit> implements Function0<Unit> {
    public static final BindSuccess INSTANCE = new BindSuccess();

    BindSuccess() {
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

package com.jalmenia.android.app.jalmenia;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Failure callback for bindPush. The IOException goes to Intrinsics.checkParameterIsNotNull under "it" and is otherwise
 * dropped, with no retry.
 */
final class BindFailure extends Lambda<Unit> implements Function1<IOException, Unit> {
    public static final BindFailure INSTANCE = new BindFailure();

    BindFailure() {
        super(1);
    }

    public final void logError(IOException iOException) {
        Intrinsics.checkParameterIsNotNull(iOException, "it");
    }

    @Override
    public Unit invoke(IOException obj) {
        logError(obj);
        return Unit.INSTANCE;
    }
}

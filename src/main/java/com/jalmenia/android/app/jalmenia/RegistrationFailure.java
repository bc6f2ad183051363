package com.jalmenia.android.app.jalmenia;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument failure callback. The IOException goes to Intrinsics.checkParameterIsNotNull under the name "it" and is
 * otherwise dropped, with no retry.
 */
final class RegistrationFailure extends Lambda<Unit> implements Function1<IOException, Unit> {
    public static final RegistrationFailure INSTANCE = new RegistrationFailure();

    RegistrationFailure() {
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

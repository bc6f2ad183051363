package com.jalmenia.android.app.jalmenia;

import java.io.IOException;

import o.g_2;
import o.k.a.b_2;
import o.k.b.d_2;
import o.k.b.e_2;

/**
 * One-argument failure callback. The IOException goes to d_2.f under the name "it" and is
 * otherwise dropped, with no retry.
 */
final class RegistrationFailure extends e_2 implements b_2<IOException, g_2> {
    public static final RegistrationFailure INSTANCE = new RegistrationFailure();

    RegistrationFailure() {
        super(1);
    }

    public final void logError(IOException iOException) {
        d_2.f(iOException, "it");
    }

    @Override
    public Object e(Object obj) {
        logError((IOException) obj);
        return g_2.a;
    }
}

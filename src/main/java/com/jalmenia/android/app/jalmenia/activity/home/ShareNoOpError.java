/*
 * Singleton one-argument error callback for the share screen's invite report; invoke passes the
 * IOException to the empty onError and returns Unit, so nothing is shown or logged.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Failures of the share report are ignored.
final class ShareNoOpError extends Lambda<Unit> implements Function1<IOException, Unit> {
    public static final ShareNoOpError INSTANCE = new ShareNoOpError();

    ShareNoOpError() {
        super(1);
    }

    @Override
    public Unit invoke(IOException iOException) {
        onError(iOException);
        return Unit.INSTANCE;
    }

    public final void onError(IOException it) {
    }
}

/*
 * Shared one-argument error callback that ignores the IOException it receives. IFMessageActivity
 * pairs it with NoOpAction, so a failure to mark a notification read shows nothing. A null
 * argument still throws from the parameter check.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpErrorAction extends Lambda<Unit> implements Function1<IOException, Unit> {
    public static final NoOpErrorAction INSTANCE = new NoOpErrorAction();

    NoOpErrorAction() {
        super(1);
    }

    @Override
    public Unit invoke(IOException iOException) {
        ignoreError(iOException);
        return Unit.INSTANCE;
    }

    public final void ignoreError(IOException it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}

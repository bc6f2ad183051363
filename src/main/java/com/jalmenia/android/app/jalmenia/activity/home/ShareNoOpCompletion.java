/*
 * Singleton no-argument callback passed to the invite report in the share screen; invoke calls the
 * empty onComplete and returns Unit, so success has no effect.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Completion callback for the share report; nothing to do.
final class ShareNoOpCompletion extends Lambda<Unit> implements Function0<Unit> {
    public static final ShareNoOpCompletion INSTANCE = new ShareNoOpCompletion();

    ShareNoOpCompletion() {
        super(0);
    }

    @Override
    public Unit invoke() {
        onComplete();
        return Unit.INSTANCE;
    }

    public final void onComplete() {
    }
}

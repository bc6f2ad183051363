/*
 * One-argument Kotlin function singleton that takes an IOException and discards it, returning
 * Unit, so a failed request handed to it causes no visible reaction.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpErrorHandler extends Lambda<Unit> implements Function1<IOException, Unit> {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    NoOpErrorHandler() {
        super(1);
    }

    @Override
    public Unit invoke(IOException it) {
        ignoreError(it);
        return Unit.INSTANCE;
    }

    public final void ignoreError(IOException it) {
    }
}

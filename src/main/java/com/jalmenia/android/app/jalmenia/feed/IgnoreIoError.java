/*
 * Kotlin one-argument callback that accepts an IOException and discards it, returning Unit;
 * MeFragment passes its shared INSTANCE as the error handler of the notification check.
 */
package com.jalmenia.android.app.jalmenia.feed;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IgnoreIoError extends Lambda<Unit> implements Function1<IOException, Unit> {

    public static final IgnoreIoError INSTANCE;

    IgnoreIoError() {
        super(1);
    }

    @Override
    public Unit invoke(IOException error) {
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new IgnoreIoError();
    }
}

/*
 * Kotlin error callback that writes an IOException's message to the Android error log under the
 * tag meFragment, and skips messages that are null; MeFragment hands its shared INSTANCE to the
 * lion campaign request.
 */
package com.jalmenia.android.app.jalmenia.feed;

import android.util.Log;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LogIoError extends Lambda<Unit> implements Function1<IOException, Unit> {

    public static final LogIoError INSTANCE;

    LogIoError() {
        super(1);
    }

    @Override
    public Unit invoke(IOException error) {
        String msg = error.getMessage();
        if (msg != null) {
            Log.e("meFragment", msg);
        }

        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new LogIoError();
    }
}

/*
 * Logs an upload IOException with Log.d and then forwards the same exception to onError through
 * UiHelper.post2. Logging happens right away inside invoke, while onError runs when post2 runs the
 * posted action.
 */
package com.jalmenia.android.app.jalmenia.network;

import android.util.Log;

import java.io.IOException;

final class UploadErrorLogger extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;

    UploadErrorLogger(kotlin.jvm.functions.Function1 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(IOException obj) {
        logUploadError(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void logUploadError(IOException it) {
        // A null exception throws here, before anything is logged or posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // Logged before posting, so the message is recorded even if the posted action runs later.
        Log.d("uploadOrcFile err", it.toString());


        final class UploadErrorAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            UploadErrorAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(it);
            }
        }


        UiHelper.post2(new UploadErrorAction());
    }
}

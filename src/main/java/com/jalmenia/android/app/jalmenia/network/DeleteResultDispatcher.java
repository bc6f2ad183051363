/*
 * The text result of a delete request becomes a call on $onSuccess or $onFailure.
 * handleDeleteResult parses the text to an int, picks one of three local task classes, and passes
 * a new instance to UiHelper.post2; a callback is invoked only when that task runs. Each failure
 * task builds its own IOException with a fixed message, and the message for code 1 differs from
 * the one for other codes, so a caller can tell the two failures apart only by that text. Parsing
 * is done before any task exists, so a parse error leaves both callbacks untouched.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Maps a numeric delete result to exactly one of two callbacks, and every outcome is posted
 * through UiHelper.post2.
 */
final class DeleteResultDispatcher extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    /**
     * Called with an IOException by the two failure tasks only; code 0 never reaches it.
     */
    final kotlin.jvm.functions.Function1 $onFailure;
    final kotlin.jvm.functions.Function0 $onSuccess;

    DeleteResultDispatcher(kotlin.jvm.functions.Function0 $onSuccess, kotlin.jvm.functions.Function1 $onFailure) {
        // Arity 1 for the Kotlin Lambda base, matching the one String argument taken by invoke.
        super(1);
        this.$onSuccess = $onSuccess;
        this.$onFailure = $onFailure;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        handleDeleteResult(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleDeleteResult(String text) {
        // A null text throws here, before parseInt, so nothing is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(text, "it");
        final class DeleteFailedTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteFailedTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                DeleteResultDispatcher.this.$onFailure.invoke(new IOException("\u5220\u9664\u5931\u8d25"));
            }
        }
        final class DeleteBlockedTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteBlockedTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                DeleteResultDispatcher.this.$onFailure.invoke(new IOException("\u6709\u5173\u8054\u8ba2\u5355\u6216\u53d1\u7968\u4fe1\u606f\uff0c\u4e0d\u53ef\u5220\u9664"));
            }
        }
        final class DeleteSuccessTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteSuccessTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                DeleteResultDispatcher.this.$onSuccess.invoke();
            }
        }
        // Result code: 0 = deleted, 1 = still referenced, anything else = failed.
        switch (Integer.parseInt(text)) {
            case 0:
                UiHelper.post2(new DeleteSuccessTask());
                return;
            case 1:
                UiHelper.post2(new DeleteBlockedTask());
                return;
            // Example: "2" or "-1" lands here. Non-numeric text throws in parseInt before the
            // switch, and ApiCallback calls failure.
            default:
                UiHelper.post2(new DeleteFailedTask());
                return;
        }
    }
}

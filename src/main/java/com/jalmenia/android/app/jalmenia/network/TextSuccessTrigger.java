/*
 * The reply passed to invoke is checked for null and then dropped: TextSuccessTriggerTask keeps no
 * reference to it, and its run only calls the Function0 $callback. Replies like "" or "1"
 * therefore give the same result, one task handed to UiHelper.post2 per call of invoke.
 */
package com.jalmenia.android.app.jalmenia.network;

/**
 * Any response text counts as success and is ignored. Only the no-argument callback is posted,
 * through UiHelper.post2.
 */
final class TextSuccessTrigger extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function0 $callback;

    TextSuccessTrigger(kotlin.jvm.functions.Function0 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        handleSuccess(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleSuccess(String it) {
        // Null is refused here, so nothing is posted for it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        final class TextSuccessTriggerTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            TextSuccessTriggerTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                TextSuccessTrigger.this.$callback.invoke();
            }
        }
        UiHelper.post2(new TextSuccessTriggerTask());
    }
}

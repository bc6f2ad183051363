/*
 * handleSuccess only checks that the text is non-null and then hands TextSuccessNotifierTask to
 * UiHelper.post2. The task captures nothing from the reply, so "", "0" and an error message all
 * lead to the same $callback call. $callback is a Function0, which is why the task calls invoke
 * with no arguments.
 */
package com.jalmenia.android.app.jalmenia.network;

/**
 * Treats any response text as success. The text is never inspected, and the no-argument callback
 * is posted through UiHelper.post2.
 */
final class TextSuccessNotifier extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function0 $callback;

    TextSuccessNotifier(kotlin.jvm.functions.Function0 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        handleSuccess(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleSuccess(String text) {
        // A null reply throws here; it is the one input this class refuses.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(text, "it");
        final class TextSuccessNotifierTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            TextSuccessNotifierTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                TextSuccessNotifier.this.$callback.invoke();
            }
        }
        UiHelper.post2(new TextSuccessNotifierTask());
    }
}

/*
 * Adapts a text-response callback so that a finished request only signals completion. invoke
 * forwards to handle, which checks that the response is not null, ignores its content and hands
 * UiHelper.post2 a task that calls the stored no-argument success function. The response body
 * itself never reaches the caller.
 */
package com.jalmenia.android.app.jalmenia.network;

final class OrderCreateDispatcher extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function0 success;

    OrderCreateDispatcher(kotlin.jvm.functions.Function0 success) {
        super(1);
        this.success = success;
    }

    @Override
    public kotlin.Unit invoke(String response) {
        handle(response);
        return kotlin.Unit.INSTANCE;
    }

    public final void handle(String it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // Reports success on the main thread.
        final class NotifySuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            NotifySuccess() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                OrderCreateDispatcher.this.success.invoke();
            }
        }
        UiHelper.post2(new NotifySuccess());
    }
}

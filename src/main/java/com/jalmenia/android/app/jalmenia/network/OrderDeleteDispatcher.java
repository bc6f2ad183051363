/*
 * An order delete reply is turned into a call on $onSuccess or $onFailure. handleOrderDeleteResult
 * parses the text as an int, picks one of three local task classes by that code, and passes a new
 * instance to UiHelper.post2; running that task is what calls the callback. The two failure tasks
 * each create a fresh IOException with a fixed message, and the message for code 1 differs from
 * the one for every other code. A reply that does not parse throws NumberFormatException before
 * any task is created.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class OrderDeleteDispatcher extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $onFailure;
    final kotlin.jvm.functions.Function0 $onSuccess;

    OrderDeleteDispatcher(kotlin.jvm.functions.Function0 $onSuccess, kotlin.jvm.functions.Function1 $onFailure) {
        super(1);
        this.$onSuccess = $onSuccess;
        this.$onFailure = $onFailure;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        handleOrderDeleteResult(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleOrderDeleteResult(String it) {
        // A null reply throws here, so neither callback is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        final class OrderDeleteFailedTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            OrderDeleteFailedTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                OrderDeleteDispatcher.this.$onFailure.invoke(new IOException("\u5220\u9664\u5931\u8d25"));
            }
        }
        final class OrderBlockedTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            OrderBlockedTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                // Posted only for code 1.
                OrderDeleteDispatcher.this.$onFailure.invoke(new IOException("\u6709\u5173\u8054\u8ba2\u5355\uff0c\u4e0d\u53ef\u5220\u9664"));
            }
        }
        final class OrderDeleteSuccessTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            OrderDeleteSuccessTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                OrderDeleteDispatcher.this.$onSuccess.invoke();
            }
        }
        // Result code: 0 = deleted, 1 = still referenced, anything else = failed.
        switch (Integer.parseInt(it)) {
            case 0:
                UiHelper.post2(new OrderDeleteSuccessTask());
                return;
            case 1:
                UiHelper.post2(new OrderBlockedTask());
                return;
            // Every code other than 0 and 1 lands here, including negative values.
            default:
                UiHelper.post2(new OrderDeleteFailedTask());
                return;
        }
    }
}

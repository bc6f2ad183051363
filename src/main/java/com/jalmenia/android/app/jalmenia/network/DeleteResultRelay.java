/*
 * Maps a delete response code to the caller's callbacks through UiHelper.post2. The string is
 * parsed to an int at once, and a matching action is chosen and posted. The chosen action runs
 * onSuccess or onError when post2 runs it. Code 0 means success, code 1 gives the linked-order
 * error, and every other value gives the generic delete error.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class DeleteResultRelay extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function0 onSuccess;
    final kotlin.jvm.functions.Function1 onError;

    DeleteResultRelay(kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onError) {
        // The arity passed to Lambda is 1, the same as the one String parameter of invoke.
        super(1);
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        dispatchDeleteCode(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void dispatchDeleteCode(String it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // A non-numeric or out-of-int-range body, e.g. "3000000000", throws NumberFormatException
        // here, before any action exists, so neither callback fires.
        final int code = Integer.parseInt(it);


        final class DeleteFailureRelayAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteFailureRelayAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(new IOException("删除失败"));
            }
        }


        // Chosen only when the parsed code equals exactly 1. The message it passes through onError
        // is different from the generic failure's message, so receivers can tell the two apart.
        final class LinkedOrderRelayAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            LinkedOrderRelayAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onError.invoke(new IOException("有关联订单，不可删除"));
            }
        }


        final class DeleteRelaySuccessAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteRelaySuccessAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                // The no-argument onSuccess is used, so the receiver gets no data from the
                // response beyond the fact that the code was 0.
                onSuccess.invoke();
            }
        }


        // 0: deleted, 1: blocked by a linked order, anything else: failed
        UiHelper.post2(code != 0 ? (code != 1 ? new DeleteFailureRelayAction() : new LinkedOrderRelayAction()) : new DeleteRelaySuccessAction());
    }
}

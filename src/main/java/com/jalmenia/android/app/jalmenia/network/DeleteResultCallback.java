/*
 * Turns a numeric delete-result string into one of three outcomes. invoke parses the text as an
 * int, builds one small action object for that code and hands it to UiHelper.post2, so onSuccess
 * or onError runs when post2 runs that action, not inside invoke. Code 0 leads to onSuccess. Every
 * other code leads to onError, with one IOException message for code 1 and another for the rest.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

final class DeleteResultCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function0 onSuccess;
    final kotlin.jvm.functions.Function1 onError;

    DeleteResultCallback(kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onError) {
        // Arity 1 matches the single String argument that Function1 receives.
        super(1);
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public kotlin.Unit invoke(String value) {
        dispatchDeleteCode(value);
        return kotlin.Unit.INSTANCE;
    }

    public final void dispatchDeleteCode(String it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // Text that is not a plain decimal int, such as "ok", "" or " 1", makes parseInt throw
        // NumberFormatException out of invoke, and then no action is posted.
        int code = Integer.parseInt(it);


        // Reads the enclosing onError field when it runs, so the IOException is created only at
        // that point.
        final class DeleteFailureAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteFailureAction() {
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


        final class LinkedOrderDeleteAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            LinkedOrderDeleteAction() {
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


        // Example: "0" parses to 0 and picks this action, "1" picks the linked-order action, and
        // "2" or "-1" fall through to the generic failure action.
        final class DeleteSuccessAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DeleteSuccessAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onSuccess.invoke();
            }
        }


        // 0: deleted, 1: blocked by a linked order, anything else: failed
        UiHelper.post2(code != 0 ? (code != 1 ? new DeleteFailureAction() : new LinkedOrderDeleteAction()) : new DeleteSuccessAction());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Maps a numeric delete-result body to exactly one posted callback. 0 runs onSuccess, and every
 * other value sends onError a new IOException.
 */
final class DeleteResultCallback extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.a_2 onSuccess;
    final o.k.a.b_2 onError;

    DeleteResultCallback(o.k.a.a_2 onSuccess, o.k.a.b_2 onError) {
        super(1);
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public Object e(Object value) {
        dispatchDeleteCode((String) value);
        return o.g_2.a;
    }

    public final void dispatchDeleteCode(String it) {
        o.k.b.d_2.f(it, "it");
        // Integer.parseInt does not trim, so " 0" or an empty body throws NumberFormatException
        // here and nothing is posted. "-1" parses and takes the generic failure branch.
        int code = Integer.parseInt(it);


        final class DeleteFailureAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteFailureAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onError.e(new IOException("删除失败"));
            }
        }


        final class LinkedOrderDeleteAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            LinkedOrderDeleteAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onError.e(new IOException("有关联订单，不可删除"));
            }
        }


        final class DeleteSuccessAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteSuccessAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onSuccess.a();
            }
        }


        // 0: deleted, 1: blocked by a linked order, anything else: failed
        UiHelper.post2(code != 0 ? (code != 1 ? new DeleteFailureAction() : new LinkedOrderDeleteAction()) : new DeleteSuccessAction());
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Turns a delete-result code into one posted action. 0 runs onSuccess, while 1 and any other value
 * each give onError a fresh IOException with its own message.
 */
final class DeleteResultRelay extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.a_2 onSuccess;
    final o.k.a.b_2 onError;

    DeleteResultRelay(o.k.a.a_2 onSuccess, o.k.a.b_2 onError) {
        super(1);
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        dispatchDeleteCode((String) obj);
        return o.g_2.a;
    }

    public final void dispatchDeleteCode(String it) {
        o.k.b.d_2.f(it, "it");
        // parseInt rejects surrounding whitespace and non-digits with NumberFormatException before
        // any action is posted. "2" or "-5" parse and fall into the generic failure path.
        final int code = Integer.parseInt(it);


        final class DeleteFailureRelayAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteFailureRelayAction() {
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


        final class LinkedOrderRelayAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            LinkedOrderRelayAction() {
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


        final class DeleteRelaySuccessAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteRelaySuccessAction() {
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
        UiHelper.post2(code != 0 ? (code != 1 ? new DeleteFailureRelayAction() : new LinkedOrderRelayAction()) : new DeleteRelaySuccessAction());
    }
}

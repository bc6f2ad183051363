package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Maps a numeric delete result to exactly one of two callbacks, and every outcome is posted
 * through UiHelper.runOnUiThread.
 */
final class DeleteResultDispatcher extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 $onFailure;
    final o.k.a.a_2 $onSuccess;

    DeleteResultDispatcher(o.k.a.a_2 $onSuccess, o.k.a.b_2 $onFailure) {
        super(1);
        this.$onSuccess = $onSuccess;
        this.$onFailure = $onFailure;
    }

    @Override
    public Object e(Object obj) {
        handleDeleteResult((String) obj);
        return o.g_2.a;
    }

    public final void handleDeleteResult(String text) {
        o.k.b.d_2.f(text, "it");
        final class DeleteFailedTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteFailedTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // Both failure outcomes are wrapped in a new IOException, so onFailure always
                // receives that type.
                DeleteResultDispatcher.this.$onFailure.e(new IOException("\u5220\u9664\u5931\u8d25"));
            }
        }
        final class DeleteBlockedTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteBlockedTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The blocked case carries its own message text, separate from the generic failure
                // message.
                DeleteResultDispatcher.this.$onFailure.e(new IOException("\u6709\u5173\u8054\u8ba2\u5355\u6216\u53d1\u7968\u4fe1\u606f\uff0c\u4e0d\u53ef\u5220\u9664"));
            }
        }
        final class DeleteSuccessTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DeleteSuccessTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // onSuccess takes no argument; the result code is not passed on.
                DeleteResultDispatcher.this.$onSuccess.a();
            }
        }
        // Result code: 0 = deleted, 1 = still referenced, anything else = failed.
        switch (Integer.parseInt(text)) {
            case 0:
                UiHelper.runOnUiThread(new DeleteSuccessTask());
                return;
            case 1:
                UiHelper.runOnUiThread(new DeleteBlockedTask());
                return;
            // Example: "2" or "-1" lands here. Non-numeric text throws in parseInt before the
            // switch, and neither callback runs.
            default:
                UiHelper.runOnUiThread(new DeleteFailedTask());
                return;
        }
    }
}

package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

/**
 * Turns a numeric order-delete result into one posted call: either onSuccess with no argument, or
 * onFailure with a new IOException.
 */
final class OrderDeleteDispatcher extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 $onFailure;
    final o.k.a.a_2 $onSuccess;

    OrderDeleteDispatcher(o.k.a.a_2 $onSuccess, o.k.a.b_2 $onFailure) {
        super(1);
        this.$onSuccess = $onSuccess;
        this.$onFailure = $onFailure;
    }

    @Override
    public Object e(Object obj) {
        handleOrderDeleteResult((String) obj);
        return o.g_2.a;
    }

    public final void handleOrderDeleteResult(String it) {
        o.k.b.d_2.f(it, "it");
        final class OrderDeleteFailedTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            OrderDeleteFailedTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                OrderDeleteDispatcher.this.$onFailure.e(new IOException("\u5220\u9664\u5931\u8d25"));
            }
        }
        final class OrderBlockedTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            OrderBlockedTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // This blocked message text differs from the one DeleteResultDispatcher sends for
                // its blocked case.
                OrderDeleteDispatcher.this.$onFailure.e(new IOException("\u6709\u5173\u8054\u8ba2\u5355\uff0c\u4e0d\u53ef\u5220\u9664"));
            }
        }
        final class OrderDeleteSuccessTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            OrderDeleteSuccessTask() {
                super(0);
            }

            @Override
            public Object a() {
                run();
                return o.g_2.a;
            }

            public final void run() {
                // The result code itself is not handed to onSuccess.
                OrderDeleteDispatcher.this.$onSuccess.a();
            }
        }
        // Result code: 0 = deleted, 1 = still referenced, anything else = failed.
        switch (Integer.parseInt(it)) {
            case 0:
                UiHelper.runOnUiThread(new OrderDeleteSuccessTask());
                return;
            case 1:
                UiHelper.runOnUiThread(new OrderBlockedTask());
                return;
            // Example: "5" posts the generic failure. Text that is not an int throws
            // NumberFormatException before the switch, so nothing is posted.
            default:
                UiHelper.runOnUiThread(new OrderDeleteFailedTask());
                return;
        }
    }
}

package com.jalmenia.android.app.jalmenia.network;

/**
 * Signals success without reading the body, so any string, even an empty one, ends in onSuccess
 * via UiHelper.post2.
 */
final class SuccessOnStringCallback extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.a_2 onSuccess;

    SuccessOnStringCallback(o.k.a.a_2 onSuccess) {
        super(1);
        this.onSuccess = onSuccess;
    }

    @Override
    public Object e(Object value) {
        // A value that is not a String fails this cast before anything is posted.
        notifyOnString((String) value);
        return o.g_2.a;
    }

    public final void notifyOnString(String it) {
        o.k.b.d_2.f(it, "it");


        final class SuccessAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            SuccessAction() {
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


        UiHelper.post2(new SuccessAction());
    }
}

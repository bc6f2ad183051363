package com.jalmenia.android.app.jalmenia.network;

final class ParsedIntCallback extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 onResult;

    ParsedIntCallback(o.k.a.b_2 onResult) {
        super(1);
        this.onResult = onResult;
    }

    @Override
    public Object e(Object response) {
        deliverParsedInt((String) response);
        return o.g_2.a;
    }

    public final void deliverParsedInt(String it) {
        o.k.b.d_2.f(it, "it");
        // A non-numeric or out-of-int-range body throws here, before anything is posted, so
        // onResult never sees it. "42" arrives as Integer 42.
        final int result = Integer.parseInt(it);


        final class IntResultAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            IntResultAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onResult.e(Integer.valueOf(result));
            }
        }


        UiHelper.post2(new IntResultAction());
    }
}

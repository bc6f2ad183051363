package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class DocumentInfoParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 onError;
    final o.k.a.c_2 onDocumentInfo;

    DocumentInfoParser(o.k.a.b_2 onError, o.k.a.c_2 onDocumentInfo) {
        super(1);
        this.onError = onError;
        this.onDocumentInfo = onDocumentInfo;
    }

    @Override
    public Object e(Object obj) {
        parseDocumentInfo((String) obj);
        return o.g_2.a;
    }

    public final void parseDocumentInfo(String it) {
        o.k.b.d_2.f(it, "it");
        // Unlike the list parsers, malformed JSON is not rethrown. It leaves object null and
        // becomes a posted IOException.
        JSONObject object = null;
        try {
            object = new JSONObject(it);
        } catch (JSONException ignored) {
        }
        JSONObject obj = object;
        if (obj == null) {

            final class DataErrorAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                DataErrorAction() {
                    super(0);
                }

                @Override
                public Object a() {
                    execute();
                    return o.g_2.a;
                }

                public final void execute() {
                    onError.e(new IOException("数据错误"));
                }
            }


            UiHelper.post2(new DataErrorAction());
            // Returning here means a failed parse reports only the error and never calls
            // onDocumentInfo.
            return;
        }
        final String documentNo = CommonUtils.getStringOr(obj, "documentNo", null);
        final String documentExpiry = CommonUtils.getStringOr(obj, "documentExpiry", null);


        final class DocumentInfoAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            DocumentInfoAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                // Empty strings are passed on as null, so callers see null for both missing and
                // blank fields. "" gives null, while "E123" gives "E123".
                onDocumentInfo.d((documentNo == null || documentNo.isEmpty()) ? null : documentNo, (documentExpiry == null || documentExpiry.isEmpty()) ? null : documentExpiry);
            }
        }


        UiHelper.post2(new DocumentInfoAction());
    }
}

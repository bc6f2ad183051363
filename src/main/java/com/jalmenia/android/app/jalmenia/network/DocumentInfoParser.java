/*
 * Reads document details out of a JSON object response and passes them on through UiHelper.post2.
 * The body is parsed first. If it is not a valid JSON object, an IOException action for onError is
 * posted and the method stops. Otherwise "documentNo" and "documentExpiry" are read at once, and
 * an action that calls onDocumentInfo with both values is posted.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class DocumentInfoParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onError;
    final kotlin.jvm.functions.Function2 onDocumentInfo;

    DocumentInfoParser(kotlin.jvm.functions.Function1 onError, kotlin.jvm.functions.Function2 onDocumentInfo) {
        super(1);
        this.onError = onError;
        this.onDocumentInfo = onDocumentInfo;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        parseDocumentInfo(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseDocumentInfo(String it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        JSONObject object = null;
        try {
            // Malformed text or a top-level array makes this throw JSONException. The exception is
            // ignored on purpose so object stays null and the data-error branch below reports it.
            object = new JSONObject(it);
        } catch (JSONException ignored) {
        }
        JSONObject obj = object;
        if (obj == null) {

            final class DataErrorAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                DataErrorAction() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    execute();
                    return kotlin.Unit.INSTANCE;
                }

                public final void execute() {
                    onError.invoke(new IOException("数据错误"));
                }
            }


            UiHelper.post2(new DataErrorAction());
            // Returning here keeps the field lookups below from running on a null object.
            return;
        }
        // Both strings are read before posting, so the posted action carries only the two captured
        // values and never touches the JSONObject.
        final String documentNo = CommonUtils.getStringOr(obj, "documentNo", null);
        final String documentExpiry = CommonUtils.getStringOr(obj, "documentExpiry", null);


        final class DocumentInfoAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            DocumentInfoAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                // Empty strings are turned into null, so the receiver sees null both for an absent
                // field and for "". A value such as " " is not empty and is passed unchanged.
                onDocumentInfo.invoke((documentNo == null || documentNo.isEmpty()) ? null : documentNo, (documentExpiry == null || documentExpiry.isEmpty()) ? null : documentExpiry);
            }
        }


        UiHelper.post2(new DocumentInfoAction());
    }
}

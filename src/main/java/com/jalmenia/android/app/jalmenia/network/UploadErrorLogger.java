package com.jalmenia.android.app.jalmenia.network;

import android.util.Log;

import java.io.IOException;

final class UploadErrorLogger extends o.k.b.e_2 implements o.k.a.b_2<IOException, o.g_2> {
    final o.k.a.b_2 onError;

    UploadErrorLogger(o.k.a.b_2 onError) {
        super(1);
        this.onError = onError;
    }

    @Override
    public Object e(Object obj) {
        logUploadError((IOException) obj);
        return o.g_2.a;
    }

    public final void logUploadError(IOException it) {
        o.k.b.d_2.f(it, "it");
        // This is logged before the relay is posted, using toString, which carries the exception's
        // class name and message.
        Log.d("uploadOrcFile err", it.toString());


        final class UploadErrorAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
            UploadErrorAction() {
                super(0);
            }

            @Override
            public Object a() {
                execute();
                return o.g_2.a;
            }

            public final void execute() {
                onError.e(it);
            }
        }


        // onError still gets the same exception, so the log adds to the reporting rather than
        // replacing it.
        UiHelper.post2(new UploadErrorAction());
    }
}

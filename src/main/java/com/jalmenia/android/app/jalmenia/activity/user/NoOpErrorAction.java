package com.jalmenia.android.app.jalmenia.activity.user;

import java.io.IOException;

import o.g_2;
import o.k.a.b_2;
import o.k.b.d_2;
import o.k.b.e_2;

/**
 * Shared error callback that drops the IOException, so a failure (such as marking a notification
 * read) shows nothing to the user.
 */
final class NoOpErrorAction extends e_2 implements b_2<IOException, g_2> {
    public static final NoOpErrorAction INSTANCE = new NoOpErrorAction();

    NoOpErrorAction() {
        super(1);
    }

    @Override
    public g_2 e(IOException iOException) {
        ignoreError(iOException);
        return g_2.a;
    }

    public final void ignoreError(IOException it) {
        d_2.f(it, "it");
    }
}

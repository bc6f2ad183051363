package com.jalmenia.android.app.jalmenia.activity.home;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the back key so the dialog can only be closed by its button.
final class InviteDialogKeyListener implements DialogInterface.OnKeyListener {
    public static final InviteDialogKeyListener INSTANCE = new InviteDialogKeyListener();

    InviteDialogKeyListener() {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, and every other key passes
        // through.
        return keyCode == 4;
    }
}

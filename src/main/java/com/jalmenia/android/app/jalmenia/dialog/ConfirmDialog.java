/*
 * Builds a title-less dialog from the confirm layout that shows the two given strings and two
 * buttons. The cancel button only dismisses it, while the enter button runs the caller's callback
 * and then dismisses. All setup happens in the constructor, so show() only has to display the
 * already built dialog.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 确认对话框
 */
public final class ConfirmDialog {
    private final Dialog dialog;

    /**
     * 显示对话框
     */
    public final void show() {
        this.dialog.show();
    }

    /**
     * @param [context] 上下文
     * @param [title1] 标题 1
     * @param [title2] 标题 2
     * @param [call] 点击确认后回调
     */
    public ConfirmDialog(Context context, String title1, String title2, final Function0<Unit> call) {
        // All four arguments are checked before anything else, so a null one throws before any
        // dialog is created.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title1, "title1");
        Intrinsics.checkParameterIsNotNull(title2, "title2");
        Intrinsics.checkParameterIsNotNull(call, "call");
        this.dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because the framework
        // throws if a feature is requested after content is added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_confirm);
        Window window = this.dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = this.dialog.findViewById(R.id.dialog_title1);
        TextView label1 = (TextView)view;
        label1.setText(title1);
        view = this.dialog.findViewById(R.id.dialog_title2);
        TextView label2 = (TextView)view;
        label2.setText(title2);
        Button cancelButton = this.dialog.findViewById(R.id.dialog_cancel);
        Button enterButton = this.dialog.findViewById(R.id.dialog_enter);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ConfirmDialog.this.dialog.dismiss();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback runs before dismiss, so it still sees the dialog on screen, and if
                // it throws, the dialog stays open.
                call.invoke();
                ConfirmDialog.this.dialog.dismiss();
            }
        });
    }
}

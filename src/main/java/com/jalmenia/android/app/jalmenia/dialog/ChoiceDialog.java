/*
 * Shows a two-button confirmation dialog and reports the user's pick through one callback. The
 * cancel view passes 0 and the confirm view passes 1, and each then dismisses the dialog. The
 * window is set up once in the constructor, and show() only displays it.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChoiceDialog {
  private final Dialog dialog;

  public ChoiceDialog(Context context, final Function1<? super Integer, Unit> completion) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(completion, "completion");
    this.dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_choice);
    // Touching outside closes the dialog without calling completion, so a caller does not always
    // receive 0 or 1.
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    if (window != null) {
      // A transparent window background lets the layout's own shape show through. The next steps
      // make the dialog span the screen width and remove the dimming behind it.
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    Window window2 = dialog.getWindow();
    if (window2 != null) {
      window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    Window window3 = dialog.getWindow();
    if (window3 != null) {
      window3.setDimAmount(0);
    }
    TextView cancelText = dialog.findViewById(R.id.cancel_tv);
    TextView confirmText = dialog.findViewById(R.id.confirm_tv);
    cancelText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The callback runs before dismiss, while the dialog is still showing.
        completion.invoke(0);
        dialog.dismiss();
      }
    });
    confirmText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        completion.invoke(1);
        dialog.dismiss();
      }
    });
  }

  public final void show() {
    dialog.show();
  }

  /**
   * Static accessor that returns the wrapped dialog.
   */
  public static final Dialog access$getDialog$p(ChoiceDialog $this) {
    return $this.dialog;
  }
}

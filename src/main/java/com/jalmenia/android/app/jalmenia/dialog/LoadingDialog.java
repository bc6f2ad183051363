/*
 * Shows a progress spinner that a touch outside cannot close, and controls how it closes. show()
 * records the start time and starts the indicator. dismiss() stops the indicator and closes the
 * dialog unless its Activity is already destroyed. dismissDelayed() keeps the dialog on screen for
 * at least one second after show(). The back key is always consumed: when not locked it closes the
 * dialog and schedules the optional completion 200 ms later, and when locked it does nothing.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadingDialog {
  private final Dialog dialog;
  private CircularProgressIndicator progress;
  /**
   * When true, back presses are swallowed and the dialog stays open.
   */
  private boolean locked;
  private final Context context;
  /**
   * Wall-clock time of the last show(), read by dismissDelayed.
   */
  private long startTime;

  /**
   * completion may be null; the back handler checks it before use.
   */
  public LoadingDialog(final Context context, final Function0<Unit> completion) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_loading_01);
    dialog.setCanceledOnTouchOutside(false);
    Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    Window window1 = dialog.getWindow();
    if (window1 != null) {
      window1.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    Window window2 = dialog.getWindow();
    if (window2 != null) {
      window2.setDimAmount(0);
    }
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean BACK = keyCode == KeyEvent.KEYCODE_BACK;
        if (BACK) {
          if (!isLocked()) {
            Function0 completionCallback;
            if (completion != null) {
              completionCallback = completion;
              // The completion is scheduled with a 200 ms delay instead of being run here, and
              // dismiss follows straight after.
              UiHelper.postDelayed2(200L, new CompletionRunnable(completionCallback));
            }
            dismiss();
          }
        }
        // Returning true for back in both branches keeps the key from the dialog's default cancel
        // handling, so a locked dialog cannot be backed out of.
        return BACK;
      }
    });
    this.progress = dialog.findViewById(R.id.dialog_loading_01_progress);
  }

  public final void dismiss() {
    CircularProgressIndicator progress2 = progress;
    if (progress2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // The indicator is hidden even when the dialog itself is left open below.
    progress2.hide();
    if (dialog.isShowing()) {
      // Skips dialog.dismiss() when the context is an Activity that has already been destroyed.
      if (context instanceof Activity && ((Activity) context).isDestroyed()) {
        return;
      }
      dialog.dismiss();
    }
  }

  // keeps the dialog visible for at least one second after show()
  public final void dismissDelayed() {
    // elapsed minus 1000 is negative while less than a second has passed. Shown 300 ms ago gives
    // -700, so the dismissal is posted 700 ms later; at 1500 ms it gives 500 and the dialog is
    // dismissed at once.
    long elapsed = System.currentTimeMillis() - startTime;
    long delay = elapsed - 1000;
    if (delay < 0) {
      UiHelper.postDelayed2(-delay, new Dismiss());
    } else {
      dismiss();
    }
  }

  public final boolean isLocked() {
    return locked;
  }

  public final void setLocked(boolean value) {
    locked = value;
  }

  public final void show() {
    startTime = System.currentTimeMillis();
    dialog.show();
    CircularProgressIndicator progress2 = progress;
    if (progress2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    progress2.show();
  }

  /**
   * Function wrapper that calls the outer dismiss when run.
   */
  final class Dismiss extends Lambda<Unit> implements Function0<Unit> {
    Dismiss() {
      super(0);
    }

    public final void onElapsed() {
      dismiss();
    }

    @Override
    public Unit invoke() {
      onElapsed();
      return Unit.INSTANCE;
    }
  }

  /**
   * Function wrapper that runs the stored completion when run.
   */
  final class CompletionRunnable extends Lambda<Unit> implements Function0<Unit> {
    final Function0 completion;

    CompletionRunnable(Function0 completion) {
      super(0);
      this.completion = completion;
    }

    public final void invokeCompletion() {
      completion.invoke();
    }

    @Override
    public Unit invoke() {
      invokeCompletion();
      return Unit.INSTANCE;
    }
  }
}

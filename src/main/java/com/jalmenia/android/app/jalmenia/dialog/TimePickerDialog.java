/*
 * Wraps a TimePicker in a title-less dialog. setTime can preset the picker before show; confirm
 * reads the picker's current hour and minute and passes them to the callback, and cancel only
 * closes.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reports hour (0 to 23) and minute through the callback only when confirm is pressed; cancel
 * reports nothing.
 */
public final class TimePickerDialog {
  private final Dialog dialog;
  private final TimePicker timePicker;
  private final Function2<Integer, Integer, Unit> callback;

  public TimePickerDialog(Context context, Function2<? super Integer, ? super Integer, Unit> callback) {
    // A null context or callback throws here at once instead of at first use.
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    // The cast only narrows the wildcard type; invoke passes nothing but Integer values, so it
    // holds.
    this.callback = (Function2<Integer, Integer, Unit>) callback;
    this.dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_time_picker);
    this.timePicker = dialog.findViewById(R.id.dialog_time_picker);
    // Shows hours 0 to 23 without an AM/PM switch; getHour reports 0 to 23 in either mode.
    timePicker.setIs24HourView(true);
    ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dialog.dismiss();
      }
    });
    ((Button) dialog.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The callback runs before the dialog closes.
        TimePickerDialog.this.callback.invoke(timePicker.getHour(), timePicker.getMinute());
        dialog.dismiss();
      }
    });
  }

  /**
   * Both values go straight to the picker; for example setTime(14, 5) shows 14:05, and confirm
   * would report 14 and 5.
   */
  public final void setTime(int hourOfDay, int minute) {
    timePicker.setHour(hourOfDay);
    timePicker.setMinute(minute);
  }

  public final void show() {
    dialog.show();
  }
}

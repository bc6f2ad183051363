/*
 * Wraps a DatePicker in a plain dialog and hands the chosen date to a callback when the confirm
 * button is pressed; cancel closes it without calling back. The callback receives year, one-based
 * month and day. Callers can preset the shown date from a yyyyMMdd integer and bound the
 * selectable range before calling show(). Months are converted in both directions: setDate
 * subtracts one because DatePicker counts months from zero, and onConfirm adds it back.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DatePickerDialog {
  private final Dialog dialog;
  private DatePicker datePicker;
  /**
   * Receives (year, month, day), with month in 1..12.
   */
  private final kotlin.jvm.functions.Function3<Integer, Integer, Integer, Unit> callback;
  /**
   * Last value passed to setMaxDate, kept only so getMaxDate can return it; the minimum date is
   * not stored.
   */
  private long maxDate;

  public DatePickerDialog(Context context, kotlin.jvm.functions.Function3<? super Integer, ? super Integer,
      ? super Integer, Unit> callback) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    this.callback = (kotlin.jvm.functions.Function3<Integer, Integer, Integer, Unit>) callback;
    this.dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_date_picker);
    // Looked up once. Each later method that uses it throws a NullPointerException if the layout
    // has no date_picker view.
    this.datePicker = dialog.findViewById(R.id.date_picker);
    Button cancelButton = dialog.findViewById(R.id.btn_cancel);
    Button confirmButton = dialog.findViewById(R.id.btn_confirm);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dialog.dismiss();
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        onConfirm();
      }
    });
  }

  private final void onConfirm() {
    DatePicker datePicker2 = datePicker;
    if (datePicker2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    int day = datePicker2.getDayOfMonth();
    DatePicker datePicker3 = datePicker;
    if (datePicker3 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // getMonth is zero-based, so January arrives as 0 and is passed to the callback as 1.
    int month = datePicker3.getMonth() + 1;
    DatePicker datePicker4 = datePicker;
    if (datePicker4 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    int year = datePicker4.getYear();
    // The callback runs before the dialog closes.
    callback.invoke(year, month, day);
    dialog.dismiss();
  }

  public final long getMaxDate() {
    return maxDate;
  }

  // date is given as yyyyMMdd
  public final void setDate(int date) {
    // Integer arithmetic splits the digits: dividing by 10000 keeps the year, the remainder modulo
    // 10000 divided by 100 gives the two month digits, and modulo 100 gives the day. For example,
    // month digits 03 become 2 after the subtraction.
    int year = date / 10000;
    int month = (date % 10000) / 100 - 1;
    int day = date % 100;
    DatePicker datePicker2 = datePicker;
    if (datePicker2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // init requires a listener, so a shared no-op instance is passed. The user's changes are read
    // only when confirm is pressed.
    datePicker2.init(year, month, day, NoOpDateChangedListener.instance);
  }

  public final void setMaxDate(long value) {
    maxDate = value;
    DatePicker datePicker2 = datePicker;
    if (datePicker2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // The value is in milliseconds since the epoch, as DatePicker expects.
    datePicker2.setMaxDate(value);
  }

  public final void setMinDate(long value) {
    DatePicker datePicker2 = datePicker;
    if (datePicker2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    datePicker2.setMinDate(value);
  }

  public final void show() {
    dialog.show();
  }

  public static final void access$onConfirm(DatePickerDialog $this) {
    $this.onConfirm();
  }

  public static final Dialog access$getDialog$p(DatePickerDialog $this) {
    return $this.dialog;
  }

  /**
   * Stateless listener that ignores every change; one static instance is reused.
   */
  static final  class NoOpDateChangedListener implements DatePicker.OnDateChangedListener {
    public static final NoOpDateChangedListener instance = new NoOpDateChangedListener();

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int
        dayOfMonth) {
      return;
    }
  }
}

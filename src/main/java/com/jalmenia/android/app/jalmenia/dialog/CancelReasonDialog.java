/*
 * Shows a dialog that asks for one of four cancellation reasons plus an optional note, and reports
 * the choice to a callback. Each reason has a radio button and a row around it, and tapping either
 * one goes through selectRadio or selectRow. Both leave exactly one of the four radios checked.
 * The confirm button reads the checked radio as a number from 1 to 4, passes it with the trimmed
 * note to the callback, then closes the dialog. The caller builds the dialog and calls show();
 * nothing is sent until confirm is pressed with a reason chosen.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class CancelReasonDialog {
   private final Context context;
   /**
    * Called only from submitReason, with the reason number 1–4 and the trimmed note, which may be
    * empty.
    */
   private final Function2<Integer, String, Unit> confirmCallback;
   private final Dialog dialog;
   private RadioButton reasonRadio1;
   private RadioButton reasonRadio2;
   private RadioButton reasonRadio3;
   private RadioButton reasonRadio4;
   private ConstraintLayout reasonRow1;
   private ConstraintLayout reasonRow2;
   private ConstraintLayout reasonRow3;
   private ConstraintLayout reasonRow4;
   private EditText messageView;

   public CancelReasonDialog(Context context, final Function2<? super Integer, ? super String, Unit> confirmBlock) {
      this.context = context;
      this.confirmCallback = (Function2)confirmBlock;
      final Dialog dialog = new Dialog(this.context);
      this.dialog = dialog;
      // Android requires the no-title feature to be requested before setContentView, so this order
      // must stay.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_cancel_reason);
      Window window = dialog.getWindow();
      if (window != null) {
         // A transparent window background lets the layout's own background show instead of the
         // default dialog frame.
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }

      window = dialog.getWindow();
      if (window != null) {
         // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the screen width and is
         // as tall as its content.
         window.setLayout(-1, -2);
      }

      Button dismissButton = dialog.findViewById(R.id.cancel_reason_cancel_button);
      Button confirmButton = dialog.findViewById(R.id.cancel_reason_ok_button);
      this.reasonRadio1 = dialog.findViewById(R.id.cancel_reason_radio_1);
      this.reasonRadio2 = dialog.findViewById(R.id.cancel_reason_radio_2);
      this.reasonRadio3 = dialog.findViewById(R.id.cancel_reason_radio_3);
      this.reasonRadio4 = dialog.findViewById(R.id.cancel_reason_radio_4);
      this.reasonRow1 = dialog.findViewById(R.id.cancel_reason_row_1);
      this.reasonRow2 = dialog.findViewById(R.id.cancel_reason_row_2);
      this.reasonRow3 = dialog.findViewById(R.id.cancel_reason_row_3);
      this.reasonRow4 = dialog.findViewById(R.id.cancel_reason_row_4);
      this.messageView = dialog.findViewById(R.id.cancel_reason_message_view);
      // Every radio click goes through selectRadio, which clears the other three radios itself.
      this.reasonRadio1.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRadio(view);
         }
      });
      this.reasonRadio2.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRadio(view);
         }
      });
      this.reasonRadio3.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRadio(view);
         }
      });
      this.reasonRadio4.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRadio(view);
         }
      });
      // The rows make the whole line tappable, not just the small radio.
      this.reasonRow1.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRow(view);
         }
      });
      this.reasonRow2.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRow(view);
         }
      });
      this.reasonRow3.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRow(view);
         }
      });
      this.reasonRow4.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CancelReasonDialog.this.selectRow(view);
         }
      });
      // Closes without calling the callback, so a dismissed dialog reports nothing.
      dismissButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            dialog.dismiss();
         }
      });
      confirmButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            CancelReasonDialog.this.submitReason();
         }
      });
   }

   /**
    * The radios are checked in order 1 to 4 and the first checked one wins, though the select
    * methods keep only one checked. For example, with radio 3 checked and the note "  late ", the
    * callback gets (3, "late"). With nothing checked, a toast asks for a reason and the dialog
    * stays open.
    */
   private final void submitReason() {
      Editable text = this.messageView.getText();
      String message = StringsKt.trim(text).toString();
      int reason = 0;
      if (this.reasonRadio1.isChecked()) {
         reason = 1;
      } else if (this.reasonRadio2.isChecked()) {
         reason = 2;
      } else if (this.reasonRadio3.isChecked()) {
         reason = 3;
      } else if (this.reasonRadio4.isChecked()) {
         reason = 4;
      }

      if (reason == 0) {
         CommonUtils.showToast(this.context, "请选择取消订单原因");
      } else {
         this.confirmCallback.invoke(reason, message);
         this.dialog.dismiss();
      }

   }

   private final void selectRadio(View view) {
      // Compares by identity: tapping radio 2 sets radio 2 to true and the other three to false.
      this.reasonRadio1.setChecked(view == this.reasonRadio1);
      this.reasonRadio2.setChecked(view == this.reasonRadio2);
      this.reasonRadio3.setChecked(view == this.reasonRadio3);
      this.reasonRadio4.setChecked(view == this.reasonRadio4);
   }

   // A tap on a row checks the radio button that belongs to it.
   private final void selectRow(View view) {
      this.reasonRadio1.setChecked(view == this.reasonRow1);
      this.reasonRadio2.setChecked(view == this.reasonRow2);
      this.reasonRadio3.setChecked(view == this.reasonRow3);
      this.reasonRadio4.setChecked(view == this.reasonRow4);
   }

   /**
    * All listeners are wired in the constructor, so this can be called as soon as the object
    * exists.
    */
   public final void show() {
      this.dialog.show();
   }
}

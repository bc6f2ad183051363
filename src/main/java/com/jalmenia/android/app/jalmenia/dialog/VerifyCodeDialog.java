/*
 * Runs a two-step dialog for closing the user's account. Step one has a send-code button and a
 * confirm button. show() disables confirm for about ten seconds; pressing it once enabled switches
 * to step two. There the user enters the code, and AccountApi.cancelAccount checks it. One Timer
 * field and one countdown counter serve both the confirm countdown and the 120-second resend
 * countdown, so starting the resend countdown ends the confirm one. The busy flag blocks closing
 * while either request runs, and the completion callback reports whether the account was
 * cancelled.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.network.AccountApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VerifyCodeDialog {
   private final Context context;
   /**
    * Gets true only after cancelAccount succeeds, and false when the user backs out while step two
    * is showing. Closing at step one calls nothing.
    */
   private final Function1<Boolean, Unit> completion;
   private final Dialog dialog;
   private View step1Container;
   private View step2Container;
   private Button confirmButton;
   private Button sendButton;
   private EditText codeInput;
   /**
    * True from the start of a request until its callback runs; dismiss and the step-two cancel
    * button do nothing while it is set.
    */
   private boolean busy;
   /**
    * Shared by both countdowns; each tick lowers it by one before reading it.
    */
   private int countdown;
   /**
    * Holds at most one running countdown; it is set back to null when that countdown ends or the
    * dialog closes.
    */
   private Timer timer;
   private boolean resendCountingDown;

   public VerifyCodeDialog(Context context, final Function1<? super Boolean, Unit> completion) {
      this.context = context;
      this.completion = (Function1)completion;
      Dialog dialog = new Dialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_verify_code);
      Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }

      window = dialog.getWindow();
      if (window != null) {
         window.setLayout(-1, -2);
      }

      this.dialog = dialog;
      View view = dialog.findViewById(R.id.step1_container);
      this.step1Container = view;
      view = dialog.findViewById(R.id.step2_container);
      this.step2Container = view;
      ((Button) dialog.findViewById(R.id.step1_cancel_button)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            VerifyCodeDialog.this.dismiss();
         }
      });
      View buttonView = dialog.findViewById(R.id.step1_ok_button);
      ((Button)buttonView).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            VerifyCodeDialog.this.showStepTwo();
         }
      });
      this.confirmButton = (Button)buttonView;
      buttonView = dialog.findViewById(R.id.step1_code_send_button);
      ((Button)buttonView).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            VerifyCodeDialog.this.sendCode();
         }
      });
      this.sendButton = (Button)buttonView;
      view = dialog.findViewById(R.id.step2_pwd_input_view);
      this.codeInput = (EditText)view;
      ((Button) dialog.findViewById(R.id.step2_check_auth_code_ok)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            VerifyCodeDialog.this.verifyCode();
         }
      });
      ((Button) dialog.findViewById(R.id.step2_check_auth_code_cancel)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // A tap during a request is ignored entirely, so completion is not called twice or
            // before the request finishes.
            if (!VerifyCodeDialog.this.busy) {
               VerifyCodeDialog.this.dismiss();
               completion.invoke(false);
            }
         }
      });
      // Runs on back press or outside touch, which setBusy disables during requests. Visibility 0
      // is View.VISIBLE, so only a cancel at step two reports false.
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         public final void onCancel(DialogInterface d) {
            VerifyCodeDialog.this.dismiss();
            if (VerifyCodeDialog.this.step2Container.getVisibility() == 0) {
               completion.invoke(false);
            }
         }
      });
      this.showStep(1);
   }

   private final void showStep(int step) {
      // INVISIBLE keeps both containers in the layout, so the dialog keeps the same size when
      // switching steps.
      this.step1Container.setVisibility(step == 1 ? View.VISIBLE : View.INVISIBLE);
      this.step2Container.setVisibility(step == 2 ? View.VISIBLE : View.INVISIBLE);
   }

   // While a request is running the dialog can't be closed.
   private final void setBusy(boolean value) {
      this.busy = value;
      // busy ^ true is !busy: the dialog can be cancelled only when no request is running.
      this.dialog.setCanceledOnTouchOutside(this.busy ^ true);
      this.dialog.setCancelable(this.busy ^ true);
   }

   private final void tickConfirmCountdown() {
      // The tick runs on the Timer's background thread, so the view changes are handed to
      // UiHelper.post2 rather than made here.
      UiHelper.post2(new Function0<Unit>() {
         @Override
         public Unit invoke() {
            tick();
            return Unit.INSTANCE;
         }

         // show() sets 10 and ticks at once, so the label reads 确定(9) first and then 8 down to 0.
         // The next tick brings the count to -1, which stops the timer and enables the button,
         // about ten seconds after show.
         public final void tick() {
            --VerifyCodeDialog.this.countdown;
            if (VerifyCodeDialog.this.countdown >= 0) {
               VerifyCodeDialog.this.confirmButton.setText("确定(" + VerifyCodeDialog.this.countdown + ')');
               VerifyCodeDialog.this.confirmButton.setEnabled(false);
            } else {
               Timer currentTimer;
               if (VerifyCodeDialog.this.timer != null) {
                  currentTimer = VerifyCodeDialog.this.timer;
                  currentTimer.cancel();
                  VerifyCodeDialog.this.timer = null;
               }

               VerifyCodeDialog.this.confirmButton.setText("确定");
               VerifyCodeDialog.this.confirmButton.setEnabled(true);
               VerifyCodeDialog.this.resendCountingDown = false;
            }
         }
      });
   }

   private final void startResendCountdown() {
      // The resend countdown reuses the confirm countdown's counter and timer. Any running confirm
      // countdown is therefore cancelled here, and its button is restored and enabled at once
      // rather than left disabled.
      this.countdown = 120;
      if (this.timer != null) {
         this.timer.cancel();
         this.confirmButton.setText("确定");
         this.confirmButton.setEnabled(true);
      }
      this.timer = new Timer();
      TimerTask task = new TimerTask() {
         @Override
         public void run() {
            VerifyCodeDialog.this.tickResendCountdown();
         }
      };
      // First tick one second after the code was sent, then every second.
      this.timer.schedule(task, 1000L, 1000L);
   }

   private final void tickResendCountdown() {
      UiHelper.post2(new Function0<Unit>() {
         @Override
         public Unit invoke() {
            tick();
            return Unit.INSTANCE;
         }

         public final void tick() {
            --VerifyCodeDialog.this.countdown;
            // While the count is 0 or more, only the label changes; the timer is cancelled once
            // the count drops below zero.
            if (VerifyCodeDialog.this.countdown >= 0) {
               VerifyCodeDialog.this.sendButton.setText(VerifyCodeDialog.this.countdown + "秒");
            } else {
               Timer currentTimer;
               if (VerifyCodeDialog.this.timer != null) {
                  currentTimer = VerifyCodeDialog.this.timer;
                  currentTimer.cancel();
                  VerifyCodeDialog.this.timer = null;
               }

               VerifyCodeDialog.this.resendCountingDown = false;
               VerifyCodeDialog.this.sendButton.setText("重新发送");
               VerifyCodeDialog.this.resendCountingDown = false;
            }

         }
      });
   }

   public final void show() {
      this.dialog.show();
      // Ten ticks with the first at delay 0 keep confirm disabled for about ten seconds.
      this.countdown = 10;
      this.timer = new Timer();
      TimerTask task = new TimerTask() {
         @Override
         public void run() {
            VerifyCodeDialog.this.tickConfirmCountdown();
         }
      };
      this.timer.schedule(task, 0L, 1000L);
   }

   private final void showStepTwo() {
      this.showStep(2);
   }

   private final void verifyCode() {
      String code = this.codeInput.getText().toString();
      // With an empty code, only the hint toast is shown and no request is made.
      if (code == null || code.length() == 0) {
         Context context = this.context;
         String hint = context.getResources().getString(R.string.hint_input_auth_code);
         CommonUtils.showToast(context, hint);
      } else {
         // Marked busy before the request so the dialog cannot be closed while waiting for the
         // result.
         this.setBusy(true);
         AccountApi.instance.cancelAccount(code, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               onSuccess();
               return Unit.INSTANCE;
            }

            public final void onSuccess() {
               // busy must be cleared before dismiss(), which does nothing while busy is true.
               VerifyCodeDialog.this.setBusy(false);
               VerifyCodeDialog.this.dismiss();
               VerifyCodeDialog.this.completion.invoke(true);
            }
         }, new Function1<IOException, Unit>() {
            @Override
            public Unit invoke(IOException it) {
               onError(it);
               return Unit.INSTANCE;
            }

            // On failure the dialog stays at step two with the entered code so the user can retry;
            // a null exception message shows no toast.
            public final void onError(IOException it) {
               VerifyCodeDialog.this.setBusy(false);
               String message = it.getMessage();
               if (message != null) {
                  CommonUtils.showToast(VerifyCodeDialog.this.context, message);
               }

            }
         });
      }
   }

   private final void sendCode() {
      // Blocks closing during the request; the send button is not disabled here.
      this.setBusy(true);
      this.sendButton.setText("发送中");
      AccountApi.instance.sendCancelAccountCaptcha(new Function0<Unit>() {
         @Override
         public Unit invoke() {
            onSuccess();
            return Unit.INSTANCE;
         }

         public final void onSuccess() {
            VerifyCodeDialog.this.setBusy(false);
            CommonUtils.showToast(VerifyCodeDialog.this.context, "验证码已发送");
            VerifyCodeDialog.this.resendCountingDown = true;
            // The resend countdown starts only after a successful send, and it replaces any
            // confirm countdown still running.
            VerifyCodeDialog.this.startResendCountdown();
         }
      }, new Function1<IOException, Unit>() {
         @Override
         public Unit invoke(IOException it) {
            onError(it);
            return Unit.INSTANCE;
         }

         public final void onError(IOException it) {
            VerifyCodeDialog.this.setBusy(false);
            String message = it.getMessage();
            if (message != null) {
               CommonUtils.showToast(VerifyCodeDialog.this.context, message);
            }

            // Restores the initial two-line label so the user can try sending again.
            VerifyCodeDialog.this.sendButton.setText("发送\n验证码");
         }
      });
   }

   private final void dismiss() {
      // Does nothing during a request. Otherwise it cancels whichever countdown is running so no
      // tick touches the views after the dialog closes.
      if (!this.busy) {
         Timer currentTimer;
         if (this.timer != null) {
            currentTimer = this.timer;
            currentTimer.cancel();
            this.timer = null;
         }

         this.dialog.dismiss();
      }

   }
}

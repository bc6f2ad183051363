/*
 * Runs a two-step password change in one dialog: the verify panel checks the current password, and
 * on success the change panel collects and confirms a new one. Each step validates input locally,
 * then marks the dialog busy and calls AccountApi with success and failure handlers. While busy,
 * neither the cancel buttons nor an outside touch can close the dialog, and every handler clears
 * the busy flag first. A successful change closes the dialog, shows a toast and then calls
 * completion.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.network.AccountApi;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PasswordDialog {
  private final Context context;
  private final Function0<Unit> completion;
  private final Dialog dialog;
  private EditText pwdInput;
  private EditText newPwdInput;
  private EditText confirmPwdInput;
  private View verifyPanel;
  private View changePanel;
  /**
   * Set while an AccountApi request is pending; read by dismissIfIdle.
   */
  private boolean inProgress;

  public PasswordDialog(Context context, Function0<Unit> completion) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(completion, "completion");
    this.context = context;
    this.completion = completion;
    this.dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_password);
    Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    Window window1 = dialog.getWindow();
    if (window1 != null) {
      window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    verifyPanel = dialog.findViewById(R.id.verifyPannel);
    changePanel = dialog.findViewById(R.id.changePannel);
    pwdInput = dialog.findViewById(R.id.pwd_input);
    newPwdInput = dialog.findViewById(R.id.new_pwd_input);
    confirmPwdInput = dialog.findViewById(R.id.confirm_pwd_input);
    Button verifyButton = dialog.findViewById(R.id.verify_btn);
    Button verifyCancelButton = dialog.findViewById(R.id.cancelVerifyButton);
    Button changeButton = dialog.findViewById(R.id.change_btn);
    Button changeCancelButton = dialog.findViewById(R.id.cancelChangeButton);
    verifyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        verifyPassword();
      }
    });
    verifyCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dismissIfIdle();
      }
    });
    changeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        changePassword();
      }
    });
    changeCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dismissIfIdle();
      }
    });
    // The dialog starts on the verify step.
    showPanel(1);
  }

  /**
   * Both cancel buttons come here, so a tap during a request is ignored rather than closing the
   * dialog with a callback still pending.
   */
  private final void dismissIfIdle() {
    if (inProgress) {
      return;
    }
    dialog.dismiss();
  }

  // 1 shows the verify panel, 2 the change panel
  private final void showPanel(int index) {
    View view = verifyPanel;
    if (view == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // INVISIBLE keeps the hidden panel's space, so the dialog keeps its size between steps. Any
    // index other than 1 or 2 hides both panels.
    view.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
    View view2 = changePanel;
    if (view2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    view2.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
  }

  private final void setBusy(boolean busy) {
    inProgress = busy;
    // An outside touch cancels only when idle, matching dismissIfIdle.
    dialog.setCanceledOnTouchOutside(!busy);
  }

  private final void verifyPassword() {
    EditText editText = pwdInput;
    if (editText == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    String inputPwd = editText.getText().toString();
    // Fewer than 6 characters is rejected with the input hint and no request is sent, so the busy
    // flag stays false.
    if (inputPwd.length() < 6) {
      CommonUtils.showToast(context, context.getResources().getString(R.string.hint_input_pwd));
      return;
    }
    setBusy(true);
    AccountApi.instance.checkPassword(inputPwd, new VerifySuccess(), new VerifyFailure());
  }

  private final void changePassword() {
    EditText editText = newPwdInput;
    if (editText == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    String newPWD = editText.getText().toString();
    EditText editText2 = confirmPwdInput;
    if (editText2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    String confirmPWD = editText2.getText().toString();
    // Length is checked before the match, so a short pair gets the length hint even when both
    // fields agree.
    if (newPWD.length() < 6) {
      CommonUtils.showToast(context, context.getResources().getString(R.string.hint_input_pwd));
      return;
    }
    // Mismatched entries show a toast and send nothing.
    if (!Intrinsics.areEqual(newPWD, confirmPWD)) {
      CommonUtils.showToast(context, "两次密码输入不一致，请重新输入");
      return;
    }
    setBusy(true);
    AccountApi.instance.modifyPassword(newPWD, new ChangeSuccess(), new ChangeFailure());
  }

  public final void show() {
    dialog.show();
  }

  public static final void access$setBusy(PasswordDialog $this, boolean inProgress) {
    $this.setBusy(inProgress);
  }

  public static final void access$dismissIfIdle(PasswordDialog $this) {
    $this.dismissIfIdle();
  }

  public static final Function0 access$getCompletion$p(PasswordDialog $this) {
    return $this.completion;
  }

  public static final Context access$getContext$p(PasswordDialog $this) {
    return $this.context;
  }

  public static final void access$showPanel(PasswordDialog $this, int index) {
    $this.showPanel(index);
  }

  public static final void access$verifyPassword(PasswordDialog $this) {
    $this.verifyPassword();
  }

  public static final void access$changePassword(PasswordDialog $this) {
    $this.changePassword();
  }

  final class VerifySuccess extends Lambda<Unit> implements Function0<Unit> {
    VerifySuccess() {
      super(0);
    }

    public final void onSuccess() {
      // Busy is cleared before switching panels so the change step starts cancellable.
      setBusy(false);
      showPanel(2);
    }

    @Override
    public Unit invoke() {
      onSuccess();
      return Unit.INSTANCE;
    }
  }

  final class VerifyFailure extends Lambda<Unit> implements Function1<IOException, Unit> {
    VerifyFailure() {
      super(1);
    }

    /**
     * Clears busy so the user can retry or cancel. A null exception message shows no toast, and
     * the verify panel stays in place.
     */
    public final void onFailure(IOException it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      setBusy(false);
      String msg = it.getMessage();
      if (msg != null) {
        CommonUtils.showToast(context, msg);
      }
    }

    @Override
    public Unit invoke(IOException iOException) {
      onFailure(iOException);
      return Unit.INSTANCE;
    }
  }

  final class ChangeSuccess extends Lambda<Unit> implements Function0<Unit> {
    ChangeSuccess() {
      super(0);
    }

    public final void onSuccess() {
      // Busy must be cleared before dismissIfIdle, or that call would return without closing the
      // dialog.
      setBusy(false);
      dismissIfIdle();
      CommonUtils.showToast(context, "密码修改成功");
      // The caller's callback runs last, after the dialog is dismissed and the toast is shown.
      completion.invoke();
    }

    @Override
    public Unit invoke() {
      onSuccess();
      return Unit.INSTANCE;
    }
  }

  final class ChangeFailure extends Lambda<Unit> implements Function1<IOException, Unit> {
    ChangeFailure() {
      super(1);
    }

    /**
     * The change panel stays open with its inputs so the user can retry.
     */
    public final void onFailure(IOException it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      setBusy(false);
      String msg = it.getMessage();
      if (msg != null) {
        CommonUtils.showToast(context, msg);
      }
    }

    @Override
    public Unit invoke(IOException iOException) {
      onFailure(iOException);
      return Unit.INSTANCE;
    }
  }
}

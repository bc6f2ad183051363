/*
 * Presents an agreement prompt that can only be answered with one of two buttons. Agree passes
 * true and disagree passes false to the completion callback, and the dialog then closes. Two other
 * buttons open the user agreement and privacy documents in IFWebActivity, passing a type, a title
 * and an address as extras. The dialog stays open behind the document screen.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementDialog {
  private final Context context;
  private final Function1<Boolean, Unit> completion;
  private final Dialog dialog;

  public UserAgreementDialog(Context context, Function1<? super Boolean, Unit> completion) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(completion, "completion");
    this.context = context;
    // The wildcard parameter is narrowed to the field's exact type; only Boolean.TRUE and
    // Boolean.FALSE are ever passed to it.
    this.completion = (Function1<Boolean, Unit>) completion;
    this.dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_user_agreement);
    Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    Window window2 = dialog.getWindow();
    if (window2 != null) {
      window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // Not cancellable, so neither back nor an outside touch closes the dialog. completion is
    // reached only through the agree and disagree buttons.
    dialog.setCancelable(false);
    // [第一段协议]
    Button protocolDisclaimerTV = dialog.findViewById(R.id.btn_user_content);
    protocolDisclaimerTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Starts the web screen from the stored context. The dialog is not dismissed, so the user
        // returns to it.
        Intent intent = new Intent(UserAgreementDialog.this.context, IFWebActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", "https://www.vendor.example/user-contract.html");
        UserAgreementDialog.this.context.startActivity(intent);
      }
    });
    // [第二段协议]
    Button protocolTV = dialog.findViewById(R.id.btn_privacy);
    protocolTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        Intent intent = new Intent(UserAgreementDialog.this.context, IFWebActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("title", "隐私条款");
        intent.putExtra("url", "https://www.vendor.example/privacy_android.html");
        UserAgreementDialog.this.context.startActivity(intent);
      }
    });
    // [不同意]
    Button disAgreeButton = dialog.findViewById(R.id.btn_disagree);
    disAgreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The completion runs before dismiss, while the dialog is still showing.
        UserAgreementDialog.this.completion.invoke(Boolean.FALSE);
        dialog.dismiss();
      }
    });
    // [同意]
    Button agreeButton = dialog.findViewById(R.id.btn_agree);
    agreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        UserAgreementDialog.this.completion.invoke(Boolean.TRUE);
        dialog.dismiss();
      }
    });
  }

  public final void show() {
    dialog.show();
  }

  /**
   * Static accessor that returns the completion callback.
   */
  public static final Function1 access$getCompletion$p(UserAgreementDialog $this) {
    return $this.completion;
  }

  public static final Context access$getContext$p(UserAgreementDialog $this) {
    return $this.context;
  }

  public static final Dialog access$getDialog$p(UserAgreementDialog $this) {
    return $this.dialog;
  }
}

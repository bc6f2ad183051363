/*
 * Dismisses the loading dialog captured at construction when it is invoked with an IOException.
 * The exception itself is ignored, so a failed check closes the dialog silently and shows no
 * message.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IFVipInviteListActivity$DismissLoading extends Lambda<Unit> implements Function1<IOException, Unit> {
  final LoadingDialog loading;

  public final void onError(IOException it) {
    this.loading.dismiss();
  }

  @Override
  public Unit invoke(IOException it) {
    this.onError(it);
    return Unit.INSTANCE;
  }

  IFVipInviteListActivity$DismissLoading(LoadingDialog loading) {
    super(1);
    this.loading = loading;
  }
}

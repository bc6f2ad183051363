/*
 * Builds a transparent, full-width dialog pinned to the bottom and maps its three channel buttons
 * to numbers by their position in an id array. The caller's completion decides what each number
 * means; the sheet itself only reports and closes.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom share sheet: completion gets 1 for WeChat Moments, 2 for a WeChat chat and 3 for Weibo,
 * before the sheet closes. Cancel and outside taps close it without calling completion.
 */
public final class ShareDialog {
  private final Dialog dialog;

  public ShareDialog(Context context, final Function1<? super Integer, Unit> completion) {
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_share);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
    // Order matters: position plus one is the number reported, so pyq_btn gives 1, wechat_btn 2
    // and weibo_btn 3, and reordering the array changes what callers receive.
    int[] channelViews = {R.id.pyq_btn, R.id.wechat_btn, R.id.weibo_btn};
    for (int i = 0; i < channelViews.length; i++) {
      // A final copy per pass, since the anonymous listener cannot capture the changing loop
      // variable i.
      final int channel = i + 1;
      dialog.findViewById(channelViews[i]).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // completion runs while the sheet is still showing; dismiss follows.
          completion.invoke(channel);
          dialog.dismiss();
        }
      });
    }
    dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dialog.dismiss();
      }
    });
  }

  public final void show() {
    dialog.show();
  }
}

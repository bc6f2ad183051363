/*
 * Builds a message dialog with an optional title, a message body and a row of caller-supplied
 * action buttons. The base constructor inflates the layout, finds the title, message and button
 * container, and applies gravity. The two public overloads then set the message as plain String
 * text or as styled Spanned text. addActions, setTitleStyle and setMessageStyle return the same
 * instance so they can be chained before show(). Each action's click block decides, through its
 * Boolean result, whether the dialog closes.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDialog extends DialogModels {
  public static final MessageDialog.Companion Companion = new MessageDialog.Companion((DefaultConstructorMarker)null);
  /**
   * Opaque gray ARGB colour, exposed through the Companion for callers styling text.
   */
  private static final int grayTextColor = Color.parseColor("#FFA2A2A2");
  private final Dialog dialog;
  private final Context context;
  private LinearLayout actionContainer;
  private TextView titleView;
  private TextView messageView;

  public MessageDialog(Context context, String title, int titleGravity, int messageGravity) {
    super();
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    this.dialog = new Dialog(this.context);
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.dialog.setContentView(R.layout.dialog_message);
    Window window = this.dialog.getWindow();
    if(window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    Window window1 = this.dialog.getWindow();
    if(window1 != null) {
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      window1.setLayout(-1, -2);
    }

    this.actionContainer = this.dialog.findViewById(R.id.buttonContainer);
    this.titleView = this.dialog.findViewById(R.id.title);
    TextView textView;
    // A null or empty title hides the title view with GONE so it takes no space. Gravity is
    // applied only when a title is shown.
    if(title != null && title.length() != 0) {
      textView = this.titleView;
      if(textView == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      textView.setText(title);
      textView = this.titleView;
      if(textView == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      textView.setGravity(titleGravity);
    } else {
      textView = this.titleView;
      if(textView == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      textView.setVisibility(View.GONE);
    }

    this.messageView = this.dialog.findViewById(R.id.message);
    textView = this.messageView;
    if(textView == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    textView.setGravity(messageGravity);
  }

  public MessageDialog(Context context, String title, String message, int titleGravity, int
      messageGravity) {
    // Delegates setup first so messageView is already found before the text is set.
    this(context, title, titleGravity, messageGravity);
    Intrinsics.checkParameterIsNotNull(message, "message");
    TextView textView = this.messageView;
    if(textView == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    textView.setText(message);
  }

  public MessageDialog(Context context, String title, Spanned message, int titleGravity, int
      messageGravity) {
    this(context, title, titleGravity, messageGravity);
    Intrinsics.checkParameterIsNotNull(message, "message");
    TextView textView = this.messageView;
    if(textView == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    textView.setText(message);
  }

  /**
   * Appends one button per list item, in list order. An empty list adds nothing, and a second call
   * adds more buttons after the existing ones rather than replacing them.
   */
  public MessageDialog addActions(List<DialogModels.MenuItem> actions) {
    Intrinsics.checkParameterIsNotNull(actions, "actions");

    for(final DialogModels.MenuItem action : actions) {
      Button button = new Button(this.context);
      // Width is WRAP_CONTENT, height is MATCH_PARENT and weight is 1. Equal weights split the
      // container's spare width evenly, so two actions each get half.
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -1, 1.0F);

      button.setLayoutParams(param);
      button.setText(action.getName());
      int textColor;
      // A non-null textColor value is used as the text colour; otherwise the dialog_option colour
      // applies.
      if(action.getTextColor() != null) {
        Integer color = (Integer)action.getTextColor();
        if(color == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        textColor = color.intValue();
      } else {
        textColor = this.context.getResources().getColor(R.color.dialog_option);
      }

      button.setTextColor(textColor);
      float textSize;
      // A zero or negative size falls back to 16.
      if(action.getTextSize() > 0) {
        textSize = action.getTextSize();
      } else {
        textSize = 16.0F;
      }

      // Unit 2 is scaled pixels, so the size follows the user's font scale.
      button.setTextSize(2, textSize);
      int[] attrs = new int[]{16843534};
      TypedArray attrsArray = this.context.obtainStyledAttributes(attrs);
      Intrinsics.checkExpressionValueIsNotNull(attrsArray, "context.obtainStyledAttributes(attrs)");
      // Resolves the theme attribute in attrs to a drawable resource. If the theme does not define
      // it, 0 is returned, and setBackgroundResource(0) leaves the button with no background.
      int background = attrsArray.getResourceId(0, 0);
      button.setBackgroundResource(background);
      // The TypedArray must be recycled once read.
      attrsArray.recycle();
      LinearLayout container = this.actionContainer;
      if(container == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      container.addView((View)button);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // The block runs on every click. Only a true result closes the dialog, so returning
          // false keeps it open for another choice.
          if(((Boolean)action.getClickBlock().invoke()).booleanValue()) {
            MessageDialog.access$getDialog$p(MessageDialog.this).dismiss();
          }

        }
      });
    }

    return this;
  }

  /**
   * The colour is always applied. The size is applied in sp only when positive, so passing 0 keeps
   * the layout's size.
   */
  public final MessageDialog setMessageStyle(int textColor, float textSize) {
    TextView textView = this.messageView;
    if(textView == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      textView.setTextColor(textColor);
      if(textSize > 0) {
        textView = this.messageView;
        if(textView == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        textView.setTextSize(2, textSize);
      }

      return this;
    }
  }

  /**
   * Same rules as setMessageStyle, applied to the title view even when that view is hidden.
   */
  public final MessageDialog setTitleStyle(int textColor, float textSize) {
    TextView textView = this.titleView;
    if(textView == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      textView.setTextColor(textColor);
      if(textSize > 0) {
        textView = this.titleView;
        if(textView == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        textView.setTextSize(2, textSize);
      }

      return this;
    }
  }

  public void show() {
    this.dialog.show();
  }

  public static final int getGrayTextColor() {
    return grayTextColor;
  }

  public static final Dialog access$getDialog$p(MessageDialog $this) {
    return $this.dialog;
  }

  /**
   * Holder that gives static-style access to the gray colour.
   */
  public static final class Companion {
    public final int getGrayTextColor() {
      return MessageDialog.getGrayTextColor();
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}

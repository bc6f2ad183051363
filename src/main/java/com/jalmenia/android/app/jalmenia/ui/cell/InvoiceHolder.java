/*
 * Shows one invoice title in an order-review list. The constructor inflates the cell, finds its
 * name, number and flag views, and makes the whole cell clickable. bindInvoice records the invoice
 * and writes its title and tax number, and a click hands that recorded invoice to the callback.
 * setFlagVisible toggles the flag image without changing the layout.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvoiceHolder {
  private final View container;
  private InvoiceTitle invoice;
  private final TextView nameLabel;
  private final TextView numberLabel;
  private final ImageView flagImage;

  public InvoiceHolder(Context context,
                       final Function1<? super InvoiceTitle, Unit> callback) {
    this.container = LayoutInflater.from(context).inflate(R.layout.cell_order_review_invoice, null);
    View view = this.container.findViewById(R.id.invoice_name_label);
    this.nameLabel = (TextView)view;
    view = this.container.findViewById(R.id.invoice_number_label);
    this.numberLabel = (TextView)view;
    view = this.container.findViewById(R.id.cell_flag);
    this.flagImage = (ImageView)view;
    this.container.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    // The invoice is read at click time. A click before any bind, or after binding null, passes
    // null to the callback, and a null callback makes clicks do nothing.
    this.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        if (callback != null) {
          callback.invoke(getInvoice(InvoiceHolder.this));
        }
      }
    });
  }


  public final View getView() {
    return this.container;
  }

  public final void bindInvoice(InvoiceTitle invoice) {
    this.invoice = invoice;
    // Null clears both labels, so a reused cell does not keep the previous invoice's text.
    if (invoice == null) {
      this.nameLabel.setText(null);
      this.numberLabel.setText(null);
    } else {
      this.nameLabel.setText(invoice.getTitle());
      this.numberLabel.setText(invoice.getTaxNumber());
    }

  }

  public final void setFlagVisible(boolean show) {
    ImageView flag = this.flagImage;
    int visibility;
    if (show) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.INVISIBLE;
    }

    flag.setVisibility(visibility);
  }

  /**
   * Static accessor that the anonymous click listener uses to read the private field.
   */
  public static final InvoiceTitle getInvoice(InvoiceHolder holder) {
    return holder.invoice;
  }
}

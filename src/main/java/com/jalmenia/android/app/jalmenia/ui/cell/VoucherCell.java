/*
 * Displays one voucher in the coupon row layout, reusing its views: the name goes into the view
 * that the layout names cell_amount. bind keeps the base data and click wiring, fills the name,
 * summary, memo and end date, then styles the action button by voucher state.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.jalmenia.android.app.jalmenia.R;

public final class VoucherCell extends BaseCell<Voucher> {
    private final Function2<BaseCell<Voucher>, Voucher, Unit> actionClickListener;
    private final TextView nameLabel;
    private final TextView summaryLabel;
    private final TextView endDateLabel;
    private final TextView memoLabel;
    private final TextView actionButton;

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bind(@NotNull final Voucher data) {
        super.bind(data);
        this.nameLabel.setText(data.getName());
        this.summaryLabel.setText(data.getSummary());
        // Unlike CouponCell, the memo's visibility is never changed here, so an empty memo leaves
        // an empty label in place.
        this.memoLabel.setText(data.getMemo());
        String endDate = data.getEndDate();
        boolean endDateEmpty = endDate == null || endDate.length() == 0;
        // The end-date text starts empty, so any date that fails the checks below clears an
        // earlier row's text; the label itself stays visible.
        String text = "";
        if (!endDateEmpty) {
            String date = data.getEndDate();
            if (date == null) {
                throw new NullPointerException();
            }

            // the end date is only shown when it has eight characters
            if (date.length() == 8) {
                // With the prefix 活动有效期至： (valid until), the label reads that prefix followed by
                // the date.
                text = "活动有效期至：" + (data.getEndDate() != null ? data.getEndDate() : "");
            }
        }

        this.endDateLabel.setText(text);
        // Expired wins over used, so a voucher that is both shows 已过期 (expired); both disabled
        // states have black text on a transparent background and no handler.
        if (data.isExpired()) {
            this.actionButton.setText("已过期");
            this.actionButton.setTextColor(Color.parseColor("#ff000000"));
            this.actionButton.setBackgroundColor(Color.parseColor("#00000000"));
            this.actionButton.setOnClickListener(null);
        } else if (data.isUsed()) {
            this.actionButton.setText("已使用");
            this.actionButton.setTextColor(Color.parseColor("#ff000000"));
            this.actionButton.setBackgroundColor(Color.parseColor("#00000000"));
            this.actionButton.setOnClickListener(null);
        } else {
            // An active voucher shows 使用 (use) in white on a filled background, and the handler
            // passes the voucher from this bind; a null listener makes the tap do nothing.
            this.actionButton.setText("使用");
            this.actionButton.setTextColor(Color.parseColor("#ffffffff"));
            this.actionButton.setBackgroundColor(Color.parseColor("#FFFF69B4"));
            this.actionButton.setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    Function2<BaseCell<Voucher>, Voucher, Unit> listener = VoucherCell.this.actionClickListener;
                    if (listener != null) {
                        listener.invoke(VoucherCell.this, data);
                    }

                }
            });
        }

    }

    public VoucherCell(@NotNull Context context, @Nullable Function2<? super BaseCell<Voucher>, ? super Voucher, Unit> clickListener) {
        // A null base listener leaves the container unclickable. Only the action button uses
        // actionClickListener.
        super(context, null, R.layout.cell_coupon);
        this.actionClickListener = (Function2) clickListener;
        View view = this.getContainer().findViewById(R.id.cell_amount);
        this.nameLabel = (TextView) view;
        view = this.getContainer().findViewById(R.id.cell_summary);
        this.summaryLabel = (TextView) view;
        view = this.getContainer().findViewById(R.id.cell_end_date);
        this.endDateLabel = (TextView) view;
        view = this.getContainer().findViewById(R.id.cell_memo);
        this.memoLabel = (TextView) view;
        view = this.getContainer().findViewById(R.id.cell_btn);
        this.actionButton = (TextView) view;
    }
}

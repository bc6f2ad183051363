/*
 * Displays one coupon with an amount, summary, optional validity date, optional memo and a
 * state-dependent action button. The base class gets no click listener, so its bind clears any
 * container handler and only the action button reports taps, through the listener kept here. Each
 * bind sets every label, visibility and button property, which keeps a recycled cell from showing
 * a previous coupon's state.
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

public final class CouponCell extends BaseCell<Coupon> {
    private final Function2<BaseCell<Coupon>, Coupon, Unit> clickListener2;
    private final TextView amountLabel;
    private final TextView summaryLabel;
    private final TextView endDateLabel;
    private final TextView memoLabel;
    private final TextView actionButton;

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bind(@NotNull final Coupon data) {
        super.bind(data);
        // The amount is prefixed with the yuan sign, e.g. an amount of 50 shows as ¥50.
        this.amountLabel.setText("¥" + data.getAmount());
        this.summaryLabel.setText(data.getSummary());
        this.memoLabel.setText(data.getMemo());
        String memo = data.getMemo();
        // A null or empty memo hides the label with GONE, removing its space from the row.
        boolean memoEmpty = memo == null || memo.length() == 0;
        this.memoLabel.setVisibility(memoEmpty ? View.GONE : View.VISIBLE);
        String endDate = data.getEndDate();
        boolean endDateEmpty = endDate == null || endDate.length() == 0;
        if (!endDateEmpty) {
            // A present date is prefixed with 活动有效期至： (valid until) and shown; otherwise the label
            // is cleared and removed with GONE.
            this.endDateLabel.setText("活动有效期至：" + data.getEndDate());
            this.endDateLabel.setVisibility(View.VISIBLE);
        } else {
            this.endDateLabel.setText("");
            this.endDateLabel.setVisibility(View.GONE);
        }

        // Expired is checked before used, so a coupon that is both shows 已过期 (expired). Both
        // disabled states use black text on a fully transparent background and drop the click
        // handler.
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
            // Only an active coupon gets 使用 (use) in white on a filled background, plus a handler
            // that passes this bind's coupon; with a null listener the tap does nothing.
            this.actionButton.setText("使用");
            this.actionButton.setTextColor(Color.parseColor("#ffffffff"));
            this.actionButton.setBackgroundColor(Color.parseColor("#FFFF69B4"));
            this.actionButton.setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    Function2<BaseCell<Coupon>, Coupon, Unit> listener = CouponCell.this.clickListener2;
                    if (listener != null) {
                        listener.invoke(CouponCell.this, data);
                    }

                }
            });
        }

    }

    public CouponCell(@NotNull Context context, @Nullable Function2<? super BaseCell<Coupon>, ? super Coupon, Unit> clickListener) {
        super(context, null, R.layout.cell_coupon);
        this.clickListener2 = (Function2) clickListener;
        View view = this.getContainer().findViewById(R.id.cell_amount);
        this.amountLabel = (TextView) view;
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

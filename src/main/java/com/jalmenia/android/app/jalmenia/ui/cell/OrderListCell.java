/*
 * Builds one row of an order list. The constructor inflates a layout, looks up each child view
 * once and keeps it in a final field, then wires a tap on the whole row. bind copies an order's
 * number, ticket count, price, event title, address and status into those views. It also records
 * the order, so the tap handler can pass that order, together with the cell, to the click callback
 * given at construction. A cell can be rebound to another order, and each bind with a non-null
 * order rewrites the texts and visibilities it manages.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class OrderListCell {
    /**
     * Holds the last order passed to bind, which may be null. The click listener reads it at tap
     * time, so a tap before any non-null bind does nothing.
     */
    private  Order2 order;

    private final  View container;

    private final  TextView orderNumberLabel;

    private final  TextView titleLabel;

    private final  TextView descLabel;

    private final  TextView ticketCountLabel;

    private final  TextView referPriceLabel;

    private final  TextView priceLabel;

    private final  View statusBg;

    private final  ImageView statusIcon;

    private final  TextView statusLabel;

    public final View getContainer() {
        return this.container;
    }

    public final Order2 getOrder() {
        return this.order;
    }

    /**
     * A null order is stored but leaves every view as it was. The row then keeps showing the
     * previous order's values, while taps stop reaching the callback.
     */
    public final void bind(Order2 order) {
        this.order = order;
        if (order != null) {
            TextView numberLabel = this.orderNumberLabel;
            StringBuilder builder = new StringBuilder();
            String text = "No.";
            // Shows "No." followed by the order number; for example, number 1024 gives "No.1024".
            numberLabel.setText(builder.append(text).append(order.getOrderNumber()).toString());
            this.ticketCountLabel.setText(String.valueOf(order.getTicketCount()));
            // A reference quote of exactly 0 counts as not yet quoted. The label shows a fixed
            // placeholder text, and the price view is hidden but keeps its space. Its text is also
            // cleared, so no stale price from an earlier order remains.
            if (order.getReferQuote() == 0L) {
                this.referPriceLabel.setText("等待客服报价");
                this.priceLabel.setVisibility(View.INVISIBLE);
                this.priceLabel.setText(null);
            } else {
                this.referPriceLabel.setText("参考价");
                this.priceLabel.setVisibility(View.VISIBLE);
                TextView textView = this.priceLabel;
                // The price text is a yuan sign followed by CommonUtils.formatThousands of the
                // quote.
                text = "￥"+CommonUtils.formatThousands(order.getReferQuote());
                textView.setText(text);
            }

            // A set amount overrides the reference quote
            if (!(order.getAmount() <= 0L)) {
                this.referPriceLabel.setText("执行价格");
                this.priceLabel.setVisibility(View.VISIBLE);
                TextView textView = this.priceLabel;
                text = "￥"+CommonUtils.formatThousands(order.getAmount());
                textView.setText(text);
            }

            this.titleLabel.setText(order.getEventTitle());
            this.descLabel.setText(order.getEventAddress());
            // The status text is set every time, even when the label is about to be hidden.
            this.statusLabel.setText(order.getStatusText());
            // Statuses 1, 2, 3 and 6 show a drawable over the background. Any other status, for
            // example 4, shows only the text label, with the background and icon hidden.
            if (order.getStatus() != 1 && order.getStatus() != 2 && order.getStatus() != 3 && order.getStatus() != 6) {
                this.statusLabel.setVisibility(View.VISIBLE);
                this.statusBg.setVisibility(View.INVISIBLE);
                this.statusIcon.setVisibility(View.INVISIBLE);
            } else {
                this.statusBg.setVisibility(View.VISIBLE);
                this.statusIcon.setVisibility(View.VISIBLE);
                this.statusLabel.setVisibility(View.INVISIBLE);
                ImageView imageView = this.statusIcon;
                int resId = 0;
                switch(order.getStatus()) {
                    case 1:
                        resId = R.drawable.order_confirmed_bg;
                        break;
                    case 2:
                        resId = R.drawable.order_completed_bg;
                        break;
                    case 3:
                        resId = R.drawable.order_cancelled_bg;
                        break;
                    // Only status 6 can reach this branch, because the outer check admits just 1,
                    // 2, 3 and 6.
                    default:
                        resId = R.drawable.order_started_bg;
                }

                imageView.setImageResource(resId);
            }

        }
    }

    public OrderListCell(Context context, Function2<? super OrderListCell, ? super Order2, kotlin.Unit> cellClick) {
        super();
        // The layout is inflated with a null parent, so its root gets no layout params from XML;
        // they are set explicitly further down.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cell_order_activity_list, null);
        // Each of these checks throws during construction if the layout lacks the expected id,
        // rather than failing later inside bind.
        Intrinsics.checkExpressionValueIsNotNull((Object)inflate, "LayoutInflater.from(cont\u2026rder_activity_list, null)");
        this.container = inflate;
        View findViewById = this.container.findViewById(R.id.order_number_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById, "container.findViewById(R.id.order_number_label)");
        this.orderNumberLabel = (TextView)findViewById;
        View findViewById2 = this.container.findViewById(R.id.event_title_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById2, "container.findViewById(R.id.event_title_label)");
        this.titleLabel = (TextView)findViewById2;
        View findViewById3 = this.container.findViewById(R.id.event_desc_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById3, "container.findViewById(R.id.event_desc_label)");
        this.descLabel = (TextView)findViewById3;
        View findViewById4 = this.container.findViewById(R.id.ticket_count_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById4, "container.findViewById(R.id.ticket_count_label)");
        this.ticketCountLabel = (TextView)findViewById4;
        View findViewById5 = this.container.findViewById(R.id.refer_price);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById5, "container.findViewById(R.id.refer_price)");
        this.referPriceLabel = (TextView)findViewById5;
        View findViewById6 = this.container.findViewById(R.id.price_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById6, "container.findViewById(R.id.price_label)");
        this.priceLabel = (TextView)findViewById6;
        View findViewById7 = this.container.findViewById(R.id.order_status_bg);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById7, "container.findViewById(R.id.order_status_bg)");
        this.statusBg = findViewById7;
        View findViewById8 = this.container.findViewById(R.id.order_status_icon);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById8, "container.findViewById(R.id.order_status_icon)");
        this.statusIcon = (ImageView)findViewById8;
        View findViewById9 = this.container.findViewById(R.id.order_status_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById9, "container.findViewById(R.id.order_status_label)");
        this.statusLabel = (TextView)findViewById9;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for a RecyclerView row.
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // The listener reads the order at tap time, so rebinding the cell changes what the
        // callback receives without replacing the listener.
        this.container.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Order2 order = OrderListCell.this.getOrder();
                if (order != null) {
                    kotlin.Unit unit = (kotlin.Unit)cellClick.invoke(OrderListCell.this, order);
                }
            }
        });
    }
}

/*
 * Shows one aircraft quote in a list: a picture, name, seat count, type, price and a stop-over
 * marker. The constructor inflates the layout, caches the child views and attaches a row click.
 * That click passes the cell and its current quote to the callback given at construction. bind
 * fills the views from a quote and keeps the quote for that click.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PlaneListCell {
    /**
     * The quote last passed to bind; while it is null, the row click does nothing.
     */
    private  AircraftQuote flight;

    private final  Context context;

    private final  View container;

    private final  ImageView thumb;

    private final  TextView modelNameLabel;

    private final  TextView seatCountLabel;

    private final  TextView planeTypeLabel;

    private final  TextView priceLabel;

    private final  TextView priceHintLabel;

    private final  TextView stopOverLabel;

    /**
     * Given at construction and invoked with this cell and the bound quote.
     */
    private final Function2<PlaneListCell, AircraftQuote, kotlin.Unit> itemClick;

    public final View getContainer() {
        return this.container;
    }

    public final AircraftQuote getFlight() {
        return this.flight;
    }

    public final void bind(AircraftQuote flight) {
        this.flight = flight;
        // A null quote returns before any view changes, so the row keeps showing the earlier
        // quote.
        if (flight == null) {
            return;
        }

        String pic = flight.getPicTopUrl();
        boolean empty;
        // Null and empty URLs both clear the picture, so a reused row shows no earlier image.
        if (pic != null && pic.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }
        if (empty) {
            this.thumb.setImageDrawable(null);
        } else {
            String url = flight.getPicTopUrl();
            if (url != null) {
                // The URL is read again and checked for null before loading; the loading itself is
                // left to UiHelper.loadUrl.
                UiHelper.loadUrl(this.thumb, url, 0);
            }
        }

        this.modelNameLabel.setText(flight.getName());
        this.seatCountLabel.setText(String.valueOf(flight.getSeatCount()));
        this.planeTypeLabel.setText(flight.getTypeName());
        long quote = flight.getPrice();
        // A price of exactly 0 shows a fixed placeholder text instead of an amount, and the hint
        // is hidden with its space kept.
        if (quote == 0L) {
            this.priceLabel.setText("下单后报价");
            this.priceHintLabel.setVisibility(View.INVISIBLE);
        } else {
            TextView textView = this.priceLabel;
            // Otherwise the price is a yuan sign followed by CommonUtils.formatThousands of the
            // price, and the hint is shown.
            String priceText = "￥"+CommonUtils.formatThousands(flight.getPrice());
            textView.setText(priceText);
            this.priceHintLabel.setVisibility(View.VISIBLE);
        }

        // The marker shows if any route has stopOver equal to 1. For example, values 0, 1, 0 show
        // it, and an empty route list hides it. The loop keeps scanning after a match, which does
        // not change the result.
        boolean stop = false;
        Iterator<AircraftQuote.Route> iterator = flight.getRoutes().iterator();

        while(iterator.hasNext()) {
            AircraftQuote.Route r = iterator.next();
            if (r.getStopOver() == 1) {
                stop = true;
            }
        }

        this.stopOverLabel.setVisibility((stop ? View.VISIBLE : View.INVISIBLE));
    }

    public PlaneListCell(Context context, Function2<? super PlaneListCell, ? super AircraftQuote, kotlin.Unit> itemClick) {
        super();
        this.context = context;
        this.itemClick = (Function2<PlaneListCell, AircraftQuote, kotlin.Unit>) itemClick;
        // The layout is inflated without a parent, so the row's layout params are set explicitly
        // further down.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cell_plane_list_thumb, null);
        Intrinsics.checkExpressionValueIsNotNull((Object)inflate, "LayoutInflater.from(cont\u2026l_plane_list_thumb, null)");
        this.container = inflate;
        View findViewById = this.container.findViewById(R.id.cell_thumb);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById, "container.findViewById(R.id.cell_thumb)");
        this.thumb = (ImageView)findViewById;
        View findViewById2 = this.container.findViewById(R.id.plane_model_name_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById2, "container.findViewById(R\u2026d.plane_model_name_label)");
        this.modelNameLabel = (TextView)findViewById2;
        View findViewById3 = this.container.findViewById(R.id.seat_count_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById3, "container.findViewById(R.id.seat_count_label)");
        this.seatCountLabel = (TextView)findViewById3;
        View findViewById4 = this.container.findViewById(R.id.plane_type_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById4, "container.findViewById(R.id.plane_type_label)");
        this.planeTypeLabel = (TextView)findViewById4;
        View findViewById5 = this.container.findViewById(R.id.price_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById5, "container.findViewById(R.id.price_label)");
        this.priceLabel = (TextView)findViewById5;
        View findViewById6 = this.container.findViewById(R.id.price_hint_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById6, "container.findViewById(R.id.price_hint_label)");
        this.priceHintLabel = (TextView)findViewById6;
        View findViewById7 = this.container.findViewById(R.id.stop_over_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById7, "container.findViewById(R.id.stop_over_label)");
        this.stopOverLabel = (TextView)findViewById7;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the RecyclerView row.
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // The quote is read at tap time, so rebinding changes what the callback receives without
        // replacing the listener.
        this.container.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AircraftQuote quote = PlaneListCell.this.getFlight();
                if (quote != null) {
                    PlaneListCell.getItemClick(PlaneListCell.this).invoke(PlaneListCell.this, quote);
                }
            }
        });
    }

    /**
     * A static accessor for the anonymous listener, returning the callback as a raw Function2.
     */
    public static final Function2 getItemClick(PlaneListCell cell) {
        return cell.itemClick;
    }
}

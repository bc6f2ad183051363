/*
 * Shows a header row for a route's passengers, with a single add button. The owner sets the route
 * and an add callback. A tap passes the stored route to the callback, and setAddVisible hides the
 * button while keeping its space.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Order2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PassengerTitleCell {
    /**
     * Must be set before the add button is tapped while a callback is present.
     */
    private  Order2.Route route;

    private final  View container;

    private final  ImageButton addButton;
    private Function1<? super Order2.Route, kotlin.Unit> onAddClick;

    public PassengerTitleCell(Context context) {
        super();
        View inflate = LayoutInflater.from(context).inflate(R.layout.cell_order_review_passenger_title, null);
        Intrinsics.checkExpressionValueIsNotNull((Object)inflate, "LayoutInflater.from(cont\u2026ew_passenger_title, null)");
        this.container = inflate;
        View findViewById = this.container.findViewById(R.id.cell_add_btn);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById, "container.findViewById(R.id.cell_add_btn)");
        this.addButton = (ImageButton)findViewById;
        // MATCH_PARENT width and WRAP_CONTENT height, needed because the layout was inflated
        // without a parent.
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function1 click = PassengerTitleCell.this.getOnAddClick();
                // With no callback set, a tap does nothing and the route is never checked.
                if (click != null) {
                    Order2.Route route = PassengerTitleCell.this.getRoute();
                    // A tap with a callback but no route throws a null-pointer exception instead
                    // of calling back with null.
                    if (route == null) {
                        Intrinsics.throwNpe();
                    }
                    kotlin.Unit unit = (kotlin.Unit)click.invoke(route);
                }
            }
        });
    }

    public final View getContainer() {
        return this.container;
    }

    public final Function1<Order2.Route, kotlin.Unit> getOnAddClick() {
        return (Function1<Order2.Route, kotlin.Unit>) this.onAddClick;
    }

    public final Order2.Route getRoute() {
        return this.route;
    }

    public final void setAddVisible(boolean add) {
        this.addButton.setVisibility(add ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setOnAddClick(Function1<? super Order2.Route, kotlin.Unit> function1) {
        this.onAddClick = function1;
    }

    public final void setRoute(Order2.Route route) {
        this.route = route;
    }
}

/*
 * Lists the routes of one Order2 followed by a single rating row, and keeps the rating and comment
 * entered in that row. setOrder has to run before binding: it rebuilds rows as the order's routes
 * in their order plus the String marker "rate", so an order with three routes gives four rows.
 * getItemViewType returns 1 for the marker and 0 otherwise, and onCreateViewHolder builds a
 * RateView for 1 and a RouteCell otherwise. The RateView callbacks write into rating and comment,
 * which the getters return and which onBindViewHolder pushes back into the rate row whenever it is
 * bound.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.ui.cell.RateView;
import com.jalmenia.android.app.jalmenia.ui.cell.RouteCell;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RouteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private Order2 order;
    /**
     * Holds Order2.Route entries and the "rate" String marker, so the element type is Object.
     */
    private final List<Object> rows;
    private int rating;
    private String comment;
    /**
     * Read only when a rate row's view is created, so changing it later does not affect a RateView
     * that already exists.
     */
    private boolean rateEnabled = true;

    private final class RateHolder extends RecyclerView.ViewHolder {
        private final RateView cell;

        public RateHolder(RateView rateView) {
            super(rateView.getView());
            this.cell = rateView;
        }

        /**
         * The comment may still be null if setComment has not been called.
         */
        public void bindRate(int i, String str) {
            this.cell.setRatingAndContent(i, str);
        }
    }

    private final class RouteHolder extends RecyclerView.ViewHolder {
        private final RouteCell cell;

        public RouteHolder(RouteCell routeCell) {
            super(routeCell.getContainer());
            this.cell = routeCell;
        }

        public void bindRoute(Order2.Route route, int i) {
            Intrinsics.checkParameterIsNotNull(route, "route");
            this.cell.bindRoute(route, i);
        }

        public void setMoreHidden(boolean hidden) {
            // XOR with true inverts the flag: hidden true means visible false.
            this.cell.setMoreVisible(hidden ^ true);
        }
    }

    public RouteListAdapter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.rows = new ArrayList<>();
    }

    public final String getComment() {
        return this.comment;
    }

    public final int getRating() {
        return this.rating;
    }

    public final void setOrder(Order2 order2) {
        Intrinsics.checkParameterIsNotNull(order2, "order");
        this.order = order2;
        // If the order has no route list, rows ends up holding only the marker.
        this.rows.clear();
        List<Order2.Route> routes = order2.getRoutes();
        if (routes != null) {
            for (Order2.Route route : routes) {
                this.rows.add(route);
            }
        }
        // Marker row for the trailing rating cell
        this.rows.add("rate");
    }

    public final void setRateEnabled(boolean z) {
        this.rateEnabled = z;
    }

    public final void setComment(String str) {
        this.comment = str;
    }

    public final void setRating(int i) {
        this.rating = i;
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(int i) {
        Object obj = this.rows.get(i);
        // The match is case-sensitive (ignoreCase false), and any non-String row or other string
        // gives type 0.
        return (!(obj instanceof String) || !StringsKt.equals((String) obj, "rate", false)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object obj = this.rows.get(i);
        if (holder instanceof RouteHolder) {
            ((RouteHolder) holder).setMoreHidden(true);
            if (obj instanceof Order2.Route) {
                Order2 order2 = this.order;
                if (order2 != null) {
                    List<Order2.Route> routes = order2.getRoutes();
                    if (routes != null) {
                        ((RouteHolder) holder).bindRoute((Order2.Route) obj, routes.indexOf(obj) + 1);
                        return;
                    } else {
                        // Reached only if the route list is null while a Route row is being bound;
                        // throwNpe throws instead of binding.
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    // Same for a null order: binding a Route row without one throws.
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else if (holder instanceof RateHolder) {
            ((RateHolder) holder).bindRate(this.rating, this.comment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Any type other than 1 gets a plain route cell.
        if (i != 1) {
            return new RouteHolder(new RouteCell(this.context));
        }
        // These callbacks write straight into rating and comment, which the getters
        // expose.
        RateView rateView = new RateView(this.context, rating -> {
            setRating(rating);
            return Unit.INSTANCE;
        }, text -> {
            Intrinsics.checkParameterIsNotNull(text, "it");
            setComment(text);
            return Unit.INSTANCE;
        });
        // Input enablement is applied once, at creation.
        rateView.setInputEnabled(this.rateEnabled);
        return new RateHolder(rateView);
    }
}

/*
 * Shows a list of Order2 values in a RecyclerView, picking one of two cell kinds per row and
 * sending taps on either kind to one shared callback. setData replaces the backing list,
 * getItemViewType gives type 1 to orders whose isEvent is true and 0 to the rest,
 * onCreateViewHolder turns type 1 into a PrimaryHolder around an OrderListCell and any other type
 * into a SecondaryHolder around a PlaneOrderCell, and onBindViewHolder hands the order at the
 * position to whichever holder it gets.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.ui.cell.OrderListCell;
import com.jalmenia.android.app.jalmenia.ui.cell.PlaneOrderCell;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OrderCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final Function1<Order2, Unit> cellClick;
    private final List<Order2> items;

    private final class PrimaryHolder extends RecyclerView.ViewHolder {
        private final OrderListCell cell;

        public PrimaryHolder(OrderListCell orderListCell) {
            super(orderListCell.getContainer());
            this.cell = orderListCell;
        }

        public void bind(Order2 order2) {
            this.cell.bind(order2);
        }
    }

    private final class SecondaryHolder extends RecyclerView.ViewHolder {
        private final PlaneOrderCell cell;

        public SecondaryHolder(PlaneOrderCell planeOrderCell) {
            super(planeOrderCell.getContainer());
            this.cell = planeOrderCell;
        }

        public void bind(Order2 order2) {
            this.cell.bind(order2);
        }
    }

    @SuppressWarnings("unchecked")
    public OrderCellAdapter(Context context, Function1<? super Order2, Unit> cellClick) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(cellClick, "cellClick");
        this.context = context;
        // The unchecked cast narrows the wildcard so invoke can take an Order2; the annotation on
        // the constructor silences the warning.
        this.cellClick = (Function1<Order2, Unit>) cellClick;
        this.items = new ArrayList<>();
    }

    public static final Function1 getCellClick$p(OrderCellAdapter orderCellAdapter) {
        return orderCellAdapter.cellClick;
    }

    /**
     * Clears and copies, so later changes to the caller's list are not seen by the adapter.
     */
    public final void setData(List<Order2> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.items.clear();
        this.items.addAll(data);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Example: an order with isEvent() true gives 1, which onCreateViewHolder maps to an
        // OrderListCell, not a PlaneOrderCell.
        return this.items.get(i).isEvent() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A holder of any other class is left unbound.
        if (holder instanceof SecondaryHolder) {
            ((SecondaryHolder) holder).bind(this.items.get(i));
        } else if (holder instanceof PrimaryHolder) {
            ((PrimaryHolder) holder).bind(this.items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        if (i == 1) {
            // Each cell callback drops the cell argument and forwards only the order, so the
            // caller gets the same callback whichever cell was tapped.
            return new PrimaryHolder(new OrderListCell(this.context, (listCell, data) -> {
                this.cellClick.invoke(data);
                return Unit.INSTANCE;
            }));
        }
        // Every view type other than 1, including 0, falls through to a PlaneOrderCell.
        return new SecondaryHolder(new PlaneOrderCell(this.context, (planeCell, data) -> {
            this.cellClick.invoke(data);
            return Unit.INSTANCE;
        }));
    }
}

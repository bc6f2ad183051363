/*
 * Backs a RecyclerView of airports in two modes. When pinned items are set, every row is an
 * airport from that list. Otherwise a title row comes first, followed by the airports in
 * cellItems, and getItemCount also reserves rows plus a title for footerItems. onCreateViewHolder
 * makes an AirportTitleCell for type 0 and an AirportCell for any other type, and airport taps are
 * passed to the itemSelect callback.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.ui.cell.AirportCell;
import com.jalmenia.android.app.jalmenia.ui.cell.AirportTitleCell;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SectionedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Airport> cellItems;
    /**
     * getItemCount adds its size, plus one title row when it is non-empty, but onBindViewHolder
     * reads only pinnedItems or cellItems.
     */
    private final List<Airport> footerItems;
    /**
     * When non-empty, this list replaces the sectioned layout: rows map one-to-one to it, with no
     * title row.
     */
    private final List<Airport> pinnedItems;
    private final Function1<Airport, Unit> itemSelect;

    /**
     * The unchecked cast only narrows the wildcard for storage; any Function1 that accepts a
     * supertype of Airport can still be invoked with an Airport.
     */
    @SuppressWarnings("unchecked")
    public SectionedListAdapter(Context context, Function1<? super Airport, Unit> itemSelect) {
        this.context = context;
        this.itemSelect = (Function1<Airport, Unit>) itemSelect;
        this.cellItems = new ArrayList<>();
        this.footerItems = new ArrayList<>();
        this.pinnedItems = new ArrayList<>();
    }

    /**
     * Replaces the contents with a copy of data; there is no notify call here, so the caller must
     * refresh the RecyclerView.
     */
    public final void setCellItems(List<Airport> data) {
        this.cellItems.clear();
        this.cellItems.addAll(data);
    }

    public final void setPinnedItems(List<Airport> data) {
        this.pinnedItems.clear();
        this.pinnedItems.addAll(data);
    }

    // view holder of a title cell
    private final class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(AirportTitleCell cell) {
            super(cell.getContainer());
        }
    }

    private final class ItemHolder extends RecyclerView.ViewHolder {
        private final AirportCell cell;

        public ItemHolder(AirportCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        public final void bind(Airport data) {
            cell.bind(data);
        }
    }

    /**
     * With 4 cells and no footer items the count is 5, one title plus four airports; with 3 pinned
     * items it is 3 whatever the other lists hold.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (pinnedItems.size() == 0) {
            size += cellItems.size();
            if (cellItems.size() > 0) {
                size += 1;
            }
            size += footerItems.size();
            if (footerItems.size() > 0) {
                size += 1;
            }
            return size;
        }
        else {
            return pinnedItems.size();
        }
    }

    // 0 is a title row, 1 an airport row
    @Override
    public int getItemViewType(int position) {
        if (pinnedItems.size() > 0) {
            return 1;
        }
        else if (position < cellItems.size()) {
            // Trace with 4 cells: position 0 is the title, positions 1 to 3 are airports, and
            // position 4 falls through to the final return of 1, so it is an airport too.
            return position == 0 ? 0 : 1;
        }
        else if (position < footerItems.size()) {
            if (cellItems.size() == 0) {
                return position == cellItems.size() ? 0 : 1;
            }
            else if (cellItems.size() > 0) {
                return position == cellItems.size() + 1 ? 0 : 1;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder;
        List<Airport> items;

        // Title holders are skipped in both modes because a title row carries no airport.
        if (pinnedItems.size() > 0) {
            if (!(holder instanceof ItemHolder))
                return;
            itemHolder = (ItemHolder) holder;
            items = pinnedItems;
        }
        else {
            if (!(holder instanceof ItemHolder))
                return;
            itemHolder = (ItemHolder) holder;
            items = cellItems;
            // the first row is the title
            position--;
        }
        // Example with 4 cells: row 4 becomes index 3 after the decrement and binds the last
        // airport; in pinned mode, row n binds pinnedItems.get(n) directly.
        itemHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            AirportTitleCell container = new AirportTitleCell(context);
            FooterHolder holder = new FooterHolder(container);
            return holder;
        }
        else {
            // Wraps itemSelect in a per-cell handler so each AirportCell reports its tapped
            // airport through the adapter's single callback.
            final class ItemSelectHandler implements Function1<Airport, Unit> {
                @Override
                public Unit invoke(Airport p1) {
                    onSelect(p1);
                    return Unit.INSTANCE;
                }

                public final void onSelect(Airport it) {
                    itemSelect.invoke(it);
                }
            }

            AirportCell container = new AirportCell(context, new ItemSelectHandler());
            ItemHolder holder = new ItemHolder(container);
            return holder;
        }
    }
}

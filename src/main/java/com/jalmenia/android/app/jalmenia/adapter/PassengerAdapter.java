/*
 * RecyclerView adapter that shows DeliverySchedule items as FlightSearchHolder rows followed by a
 * SearchBar footer; when mode is 2 a QuantityStepper row sits between the items and the footer.
 * The mode field sets both the row count and the view type of each position, and each item row
 * also reads it on bind. Listeners are stored by setters and handed to cells at creation, and
 * items are added, removed or refreshed one at a time with matching notify calls.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.ui.cell.FlightSearchHolder;
import com.jalmenia.android.app.jalmenia.ui.cell.QuantityStepper;
import com.jalmenia.android.app.jalmenia.ui.cell.SearchBar;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PassengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<DeliverySchedule> list = new ArrayList<>();
    /**
     * Only the value 2 changes the layout; any other value gives the plain items-plus-footer
     * layout. setMode makes no notify call, so rows already shown keep their old layout until they
     * are rebound.
     */
    private int mode;
    private FlightSearchHolder.Listener legListener;
    private SearchBar.SearchListener searchListener;
    private QuantityStepper.QuantityListener legCountListener;

    private final class DataHolder extends RecyclerView.ViewHolder {

        private final FlightSearchHolder cell;

        public DataHolder(FlightSearchHolder flightSearchHolder) {
            super(flightSearchHolder.getView());
            this.cell = flightSearchHolder;
        }

        public final void bind(DeliverySchedule deliverySchedule, int i) {
            Intrinsics.checkParameterIsNotNull(deliverySchedule, "data");
            this.cell.bindFlight(deliverySchedule);
            this.cell.setPosition(i);
            // The cell gets its own position through setPosition and the adapter mode through
            // setListMode.
            this.cell.setListMode(PassengerAdapter.this.getMode());
        }

        public final void setFirstItem(boolean z) {
            this.cell.setExchangeVisible(z);
        }
    }

    private final class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(SearchBar searchBar) {
            super(searchBar.getView());
        }
    }

    private final class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(QuantityStepper quantityStepper) {
            super(quantityStepper.getView());
        }
    }

    public PassengerAdapter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        this.context = context;
    }

    public final void addItem(DeliverySchedule deliverySchedule) {
        Intrinsics.checkParameterIsNotNull(deliverySchedule, "data");
        this.list.add(deliverySchedule);
        // The new item takes the old size as its position, which until now held the footer, so the
        // footer and any stepper shift down by one.
        notifyItemInserted(this.list.size() - 1);
    }

    // Mode 2 shows an extra row between the items and the footer.
    @Override
    public final int getItemCount() {
        return this.mode == 2 ? this.list.size() + 2 : this.list.size() + 1;
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    public final int getItemViewType(int i) {
        int i2 = this.mode;
        if (i2 != 2) {
            // Example with 3 items: in plain mode positions 0 to 2 are items (0) and position 3 is
            // the footer (1); in mode 2 position 3 is the stepper (2) and position 4 the footer
            // (1).
            return i == this.list.size() ? 1 : 0;
        }
        if (i != this.list.size() + 1) {
            return i == this.list.size() ? 2 : 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        boolean isFirst = false;
        if (holder instanceof DataHolder) {
            Object obj = this.list.get(i);
            Intrinsics.checkExpressionValueIsNotNull(obj, "mList[position]");
            DeliverySchedule deliverySchedule = (DeliverySchedule) obj;
            DataHolder dataHolder = (DataHolder) holder;
            dataHolder.bind(deliverySchedule, i);
            // The exchange control is shown only on the first item when mode is not 2, and set
            // hidden on every other item so a recycled row does not keep it.
            if (this.mode != 2 && i == 0) {
                isFirst = true;
            }
            dataHolder.setFirstItem(isFirst);
        } else if (!(holder instanceof FooterHolder)) {
            boolean isStepper = holder instanceof HeaderHolder;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // View types match getItemViewType(): 1 is the footer, 2 is the stepper and anything else is an item.
        // Listeners are read here, so set them before rows are created.
        if (i == 1) {
            SearchBar searchBar = new SearchBar(this.context);
            searchBar.setListener(this.searchListener);
            return new FooterHolder(searchBar);
        } else if (i != 2) {
            FlightSearchHolder flightSearchHolder = new FlightSearchHolder(this.context);
            flightSearchHolder.setListener(this.legListener);
            return new DataHolder(flightSearchHolder);
        } else {
            QuantityStepper quantityStepper = new QuantityStepper(this.context);
            quantityStepper.setListener(this.legCountListener);
            return new HeaderHolder(quantityStepper);
        }
    }

    public final void removeLastItem() {
        // An empty list is left alone, so the footer row is never removed here.
        if (this.list.size() > 0) {
            ArrayList<DeliverySchedule> arrayList = this.list;
            arrayList.remove(arrayList.size() - 1);
            // After removal the size equals the removed index: with 3 items, index 2 is removed,
            // the size becomes 2 and notifyItemRemoved(2) is sent.
            notifyItemRemoved(this.list.size());
        }
    }

    public final void setSearchListener(SearchBar.SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public final void setItems(ArrayList<DeliverySchedule> arrayList, boolean z) {
        Intrinsics.checkParameterIsNotNull(arrayList, "lisData");
        // z true replaces the contents and false appends; only the backing list changes and no
        // notify call is made.
        if (z) {
            this.list.clear();
        }
        this.list.addAll(arrayList);
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    public final void setLegListener(FlightSearchHolder.Listener listener) {
        this.legListener = listener;
    }

    public final void setLegCountListener(QuantityStepper.QuantityListener quantityListener) {
        this.legCountListener = quantityListener;
    }

    public final void updateItem(DeliverySchedule deliverySchedule) {
        Intrinsics.checkParameterIsNotNull(deliverySchedule, "data");
        // indexOf compares with equals; an item not in the list is ignored, and with duplicates
        // only the first match is refreshed.
        int indexOf = this.list.indexOf(deliverySchedule);
        if (indexOf >= 0) {
            notifyItemChanged(indexOf);
        }
    }
}

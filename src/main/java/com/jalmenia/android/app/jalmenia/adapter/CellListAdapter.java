/*
 * Feeds a RecyclerView with aircraft quote rows followed by a single bottom-line row. getItemCount
 * adds the bottom row only when there are quotes, and getItemViewType gives quote rows the
 * caller-supplied type and the extra row type 2. onCreateViewHolder builds a PlaneListCell or a
 * BottomLine to match. Taps on a cell reach the OnCellSelectListener with the cell and its quote.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.ui.cell.PlaneListCell;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CellListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<AircraftQuote> cellItems;
    /**
     * View type for quote rows; it must differ from 2, which onCreateViewHolder reserves for the
     * bottom line, or quote rows would get bottom-line holders and never bind.
     */
    private final int cellViewType;
    private final OnCellSelectListener listener;

    public interface OnCellSelectListener {
        void onCellSelected(PlaneListCell cell, AircraftQuote model);
    }

    public CellListAdapter(Context context, int cellViewType, OnCellSelectListener listener) {
        this.context = context;
        this.cellViewType = cellViewType;
        this.listener = listener;
        this.cellItems = new ArrayList<>();
    }

    /**
     * Appends data, clearing first when replace is true; the RecyclerView is not notified, so the
     * caller must trigger a refresh afterwards.
     */
    public final void replaceData(ArrayList<AircraftQuote> data, boolean replace) {
        if (replace) {
            cellItems.clear();
        }
        cellItems.addAll(data);
    }

    @Override
    public int getItemCount() {
        // one extra row for the bottom line when there are cells
        return cellItems.size() > 0 ? cellItems.size() + 1 : 0;
    }

    /**
     * The extra row sits at position cellItems.size(); for example, three quotes give types t, t,
     * t, 2 at positions 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position < cellItems.size() ? cellViewType : 2;
    }

    // view holder of the bottom line
    private final class BottomLineHolder extends RecyclerView.ViewHolder {
        public BottomLineHolder(BottomLine cell) {
            super(cell.getView());
        }
    }

    // bottom line shown after the last cell
    private final class BottomLine {
        private final View view;

        public final View getView() {
            return this.view;
        }

        public BottomLine(Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.plane_list_bottom_line, null);
            this.view = v;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and natural height;
            // they are set here because inflating with a null parent leaves the view without
            // layout params from the layout file.
            v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
    }

    // view holder of a plane cell
    private final class CellHolder extends RecyclerView.ViewHolder {
        private final PlaneListCell cell;

        public CellHolder(PlaneListCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        public final void bind(AircraftQuote data) {
            cell.bind(data);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only cell holders bind; the bottom-line row has no data, and its position equals
        // cellItems.size(), which would be out of range for get().
        if (holder instanceof CellHolder) {
            AircraftQuote mObject = cellItems.get(position);

            ((CellHolder) holder).bind(mObject);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {
            BottomLine container = new BottomLine(context);
            BottomLineHolder holder = new BottomLineHolder(container);
            return holder;
        }
        else {
            // Adapts the cell's two-argument Kotlin callback to OnCellSelectListener; each created
            // cell gets its own handler, which forwards to the single adapter-wide listener.
            final class CellClickHandler implements Function2<PlaneListCell, AircraftQuote, Unit> {
                @Override
                public Unit invoke(PlaneListCell p1, AircraftQuote p2) {
                    onClick(p1, p2);
                    return Unit.INSTANCE;
                }

                public final void onClick(PlaneListCell cell, AircraftQuote data) {
                    listener.onCellSelected(cell, data);
                }
            }

            PlaneListCell container = new PlaneListCell(context, new CellClickHandler());
            CellHolder holder = new CellHolder(container);
            return holder;
        }
    }
}

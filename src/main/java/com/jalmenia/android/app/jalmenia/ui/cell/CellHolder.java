/*
 * Adapts a BaseCell to RecyclerView by handing its container to the ViewHolder as the item view
 * and keeping the cell for later binds.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class CellHolder<T> extends RecyclerView.ViewHolder {
    private final BaseCell<T> cell;

    public final BaseCell<T> getCell() {
        return this.cell;
    }

    public CellHolder(@NotNull BaseCell<T> cell) {
        super(cell.getContainer());
        this.cell = cell;
    }
}

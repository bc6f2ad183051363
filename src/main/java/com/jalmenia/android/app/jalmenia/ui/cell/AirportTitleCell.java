/*
 * Inflates a title row layout and sizes it for a RecyclerView: full parent width (-1) and content
 * height (-2), which the null-parent inflate does not supply on its own.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import com.jalmenia.android.app.jalmenia.R;

public final class AirportTitleCell {
    private final View container;

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    public AirportTitleCell(@NotNull Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.cell_airport_title, null);
        this.container = view;
        view = this.container.findViewById(R.id.cell_title);
        TextView titleLabel = (TextView) view;
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }
}

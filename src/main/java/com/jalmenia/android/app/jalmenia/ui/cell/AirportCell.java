/*
 * Shows one airport row and reports taps on it. The constructor inflates the layout, caches the
 * city, name and code labels and installs a single click handler; bind then fills the labels and
 * stores the airport. The handler reads the stored airport at tap time, so a recycled row reports
 * whatever it was bound to last without reinstalling the handler, and a tap before any non-null
 * bind throws.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Airport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AirportCell {
    @NotNull
    private final View container;
    private final TextView cityLabel;
    private final TextView airportLabel;
    private final TextView abbrLabel;
    private Airport airport;

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    @Nullable
    public final Airport getAirport() {
        return this.airport;
    }

    /**
     * A null airport is still stored, so taps then throw, while the labels keep the text of the
     * previous bind.
     */
    public final void bind(@Nullable Airport airport) {
        this.airport = airport;
        if (airport != null) {
            this.cityLabel.setText(airport.getCityName());
            TextView label = this.airportLabel;
            StringBuilder builder = new StringBuilder();
            Airport current = this.airport;
            if (current == null) {
                throw new NullPointerException();
            }

            // The name gets the suffix 机场 (airport) appended, so a name N shows as N机场.
            label.setText(builder.append(current.getName()).append("机场").toString());
            label = this.abbrLabel;
            current = this.airport;
            if (current == null) {
                throw new NullPointerException();
            }

            label.setText(current.getIata());
        }
    }

    public AirportCell(@NotNull Context context, @NotNull final Function1<? super Airport, Unit> click) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.cell_airport, null);
        this.container = view;
        view = this.container.findViewById(R.id.cell_city);
        this.cityLabel = (TextView) view;
        view = this.container.findViewById(R.id.cell_airport);
        this.airportLabel = (TextView) view;
        view = this.container.findViewById(R.id.cell_abbr);
        this.abbrLabel = (TextView) view;
        // Inflating with a null parent leaves the root without layout params, so the row is set to
        // match the list width (-1) and wrap its content height (-2).
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.container.setOnClickListener(new OnClickListener() {
            public final void onClick(View clicked) {
                Airport selected = AirportCell.this.getAirport();
                if (selected == null) {
                    throw new NullPointerException();
                }
                click.invoke(selected);
            }
        });
    }
}

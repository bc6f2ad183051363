/*
 * Renders one leg of a trip: index, departure and arrival airports, cities, times and dates,
 * flight duration, a stop-over marker and a more button. bindRoute fills it from an order route
 * and stores that route, which the more button's handler later passes on; bindPlane fills the same
 * labels from a quote route plus a schedule and stores nothing. setOnMoreClickListener can be
 * called before or after binding, but a tap needs a prior bindRoute. Dates from bindRoute pass
 * through bindDate, which appends a weekday.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.Order2.Route;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RouteCell {
    @NotNull
    private final Context context;
    @NotNull
    private final View container;
    private TextView indexLabel;
    private TextView takeOffAirport;
    private TextView takeOffCity;
    private TextView takeOffTime;
    private TextView takeOffDate;
    private TextView landingAirport;
    private TextView landingCity;
    private TextView landingTime;
    private TextView landingDate;
    private TextView flyTime;
    private TextView stopsTitle;
    private ImageButton moreButton;
    /**
     * Set only by bindRoute; read by the more button's handler when tapped.
     */
    private Route route;
    /**
     * Holds the last listener given to setOnMoreClickListener; the installed handler uses the
     * parameter it captured.
     */
    private Function1<? super Route, Unit> routeClickListener;

    /**
     * Clears the label first, so a null date, or one that doesn't split into exactly three
     * dash-separated parts, leaves it empty rather than showing a previous row's date.
     */
    private final void bindDate(String date, TextView label) {
        label.setText(null);
        if (date != null) {
            // Splits on every dash (limit 0 means no limit), expecting year, month and day as the
            // three parts.
            List parts = StringsKt.split(date, new String[]{"-"}, false, 0);
            if (parts.size() == 3) {
                Calendar calendar = Calendar.getInstance();
                // Calendar months count from zero, so month 3 in the text becomes 2 here. A
                // non-numeric part makes parseInt throw, and the default lenient Calendar rolls an
                // out-of-range day into the next month instead of failing.
                calendar.set(Integer.parseInt((String) parts.get(0)), Integer.parseInt((String) parts.get(1)) - 1, Integer.parseInt((String) parts.get(2)));
                // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday;
                // the cases map these to the weekday names 周日 through 周六.
                int dayOfWeek = calendar.get(7);
                StringBuilder builder = (new StringBuilder()).append(date).append(' ');
                String weekday = "";
                switch (dayOfWeek) {
                    case 1:
                        weekday = "周日";
                        break;
                    case 2:
                        weekday = "周一";
                        break;
                    case 3:
                        weekday = "周二";
                        break;
                    case 4:
                        weekday = "周三";
                        break;
                    case 5:
                        weekday = "周四";
                        break;
                    case 6:
                        weekday = "周五";
                        break;
                    case 7:
                        weekday = "周六";
                }

                // The label reads the original text, a space, then the weekday, e.g. a Monday
                // shows as the date followed by 周一.
                label.setText(builder.append(weekday).toString());
            }
        }

    }

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    /**
     * Origin and destination must be non-null, or this throws midway with the earlier labels
     * already updated.
     */
    public final void bindRoute(@NotNull Route route, int index) {
        this.route = route;
        TextView label = this.indexLabel;
        StringBuilder builder = new StringBuilder();
        // Shows the index as given, e.g. 2 becomes 第 2 段行程 (leg 2 of the trip).
        label.setText(builder.append("第 ").append(index).append(" 段行程").toString());
        label = this.takeOffAirport;
        Airport airport = route.getOrigin();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getName());
        label = this.takeOffCity;
        airport = route.getOrigin();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getCityName());
        this.takeOffTime.setText(route.getStartTime());
        this.bindDate(route.getStartDate(), this.takeOffDate);
        label = this.landingAirport;
        airport = route.getDestination();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getName());
        label = this.landingCity;
        airport = route.getDestination();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getCityName());
        // An arrival needs both end date and end time; if either is null the time is cleared and
        // the date shows the to-be-announced string.
        if (route.getEndDate() != null && route.getEndTime() != null) {
            this.landingTime.setText(route.getEndTime());
            this.bindDate(route.getEndDate(), this.landingDate);
        } else {
            this.landingTime.setText(null);
            this.landingDate.setText(this.context.getString(R.string.to_be_announced));
        }

        // Flight time is treated as minutes and split into hours and remainder, e.g. 135 gives 2
        // and 15, shown as 2小时15分钟; zero or negative clears the label.
        if (route.getFlightTime() > 0) {
            int hours = route.getFlightTime() / 60;
            int minutes = route.getFlightTime() - hours * 60;
            this.flyTime.setText(hours + "小时" + minutes + "分钟");
        } else {
            this.flyTime.setText(null);
        }

        // Only a stop-over value of exactly 1 shows the stops title; INVISIBLE keeps its space in
        // the row.
        this.stopsTitle.setVisibility(route.getStopOver() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The more icon follows the route's selected flag, so rebinding after a selection change
        // updates it.
        this.moreButton.setImageResource(route.isSelected() ? R.drawable.more_item_selected : R.drawable.more_item_normal);
    }

    /**
     * Airports, time and date come from the schedule. End date and time, flight time and stops
     * come from the route. The stored route and the more icon are left untouched.
     */
    public final void bindPlane(@NotNull AircraftQuote.Route route, @NotNull DeliverySchedule plane, int index) {
        TextView label = this.indexLabel;
        StringBuilder builder = new StringBuilder();
        label.setText(builder.append("第 ").append(index).append(" 段行程").toString());
        label = this.takeOffAirport;
        // The schedule's first and second airports must both be non-null, or this throws after the
        // index label is already set.
        Airport airport = plane.getFirst();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getName());
        label = this.takeOffCity;
        airport = plane.getFirst();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getCityName());
        this.takeOffTime.setText(plane.getTime());
        // Unlike bindRoute, departure and arrival dates are shown as given, with no weekday
        // appended.
        this.takeOffDate.setText(plane.getDate());
        label = this.landingAirport;
        airport = plane.getSecond();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getName());
        label = this.landingCity;
        airport = plane.getSecond();
        if (airport == null) {
            throw new NullPointerException();
        }

        label.setText(airport.getCityName());
        if (route.getEndDate() != null && route.getEndTime() != null) {
            this.landingTime.setText(route.getEndTime());
            this.landingDate.setText(route.getEndDate());
        } else {
            this.landingTime.setText(null);
            this.landingDate.setText(this.context.getString(R.string.to_be_announced));
        }

        if (route.getFlightTime() > 0) {
            int hours = route.getFlightTime() / 60;
            int minutes = route.getFlightTime() - hours * 60;
            this.flyTime.setText(hours + "小时" + minutes + "分钟");
        } else {
            this.flyTime.setText(null);
        }

        this.stopsTitle.setVisibility(route.getStopOver() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null listener removes the handler. Otherwise the handler reads the stored route at tap
     * time, so it reports the route from the latest bindRoute and throws if none has been bound.
     */
    public final void setOnMoreClickListener(@Nullable final Function1<? super Route, Unit> clickListener) {
        this.routeClickListener = clickListener;
        if (clickListener == null) {
            this.moreButton.setOnClickListener(null);
        } else {
            this.moreButton.setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    Route current = RouteCell.this.route;
                    if (current != null) {
                        clickListener.invoke(current);
                    } else {
                        throw new NullPointerException();
                    }
                }
            });
        }

    }

    public final void setMoreVisible(boolean visible) {
        // INVISIBLE keeps the button's space, so the other views stay in place.
        this.moreButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public RouteCell(@NotNull Context context) {
        super();
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.cell_route, null);
        this.container = view;
        view = this.container.findViewById(R.id.air_line_index_label);
        this.indexLabel = (TextView) view;
        view = this.container.findViewById(R.id.take_off_airport);
        this.takeOffAirport = (TextView) view;
        view = this.container.findViewById(R.id.take_off_city);
        this.takeOffCity = (TextView) view;
        view = this.container.findViewById(R.id.take_off_time);
        this.takeOffTime = (TextView) view;
        view = this.container.findViewById(R.id.take_off_date);
        this.takeOffDate = (TextView) view;
        view = this.container.findViewById(R.id.landing_airport);
        this.landingAirport = (TextView) view;
        view = this.container.findViewById(R.id.landing_city);
        this.landingCity = (TextView) view;
        view = this.container.findViewById(R.id.landing_time);
        this.landingTime = (TextView) view;
        view = this.container.findViewById(R.id.landing_date);
        this.landingDate = (TextView) view;
        view = this.container.findViewById(R.id.fly_time);
        this.flyTime = (TextView) view;
        view = this.container.findViewById(R.id.air_stops_title);
        this.stopsTitle = (TextView) view;
        view = this.container.findViewById(R.id.more_item_btn);
        this.moreButton = (ImageButton) view;
        // Sets the full-width, content-height params that the null-parent inflate leaves out.
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }
}

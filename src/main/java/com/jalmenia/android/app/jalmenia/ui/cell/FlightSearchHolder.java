/*
 * Drives one flight-search row. The constructor inflates the row layout, looks up its labels and
 * buttons, and wires click handlers that pass taps to a Listener along with the bound
 * DeliverySchedule. bindFlight stores the schedule and fills the takeoff, landing, date, time and
 * passenger labels from it, using hint strings where data is absent. The passenger buttons change
 * the count on the bound schedule directly and refresh only the count label. setPosition and
 * setListMode decide which airport taps reach the listener, so the owner should set them, the
 * listener and the flight before the row can be tapped.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;

import kotlin.jvm.internal.Intrinsics;

/**
 * Not itself a RecyclerView.ViewHolder; getView hands out the inflated root for the owner to
 * place.
 */
public final class FlightSearchHolder {
  /**
   * Used only to resolve hint strings inside bindFlight.
   */
  private final Context context;
  private final View view;
  /**
   * Receives every tap that passes the handlers' checks and is set through setListener.
   */
  private Listener listener;
  /**
   * Row index set by the owner and read at tap time; it defaults to 0, which is the only position
   * where the takeoff airport can be picked.
   */
  private int position;
  /**
   * Compared only against 2, in the landing handler; any other value limits landing picks to
   * position 0.
   */
  private int listMode;
  /**
   * The schedule shown by this row. The passenger buttons edit this object in place, so any other
   * holder of the same reference sees the new count.
   */
  private DeliverySchedule flight;
  private final ConstraintLayout takeoffContainer;
  private final ConstraintLayout landingContainer;
  private final ImageButton exchangeButton;
  private final ConstraintLayout dateContainer;
  private final ConstraintLayout timeContainer;
  private final TextView passengerCountText;
  private final ImageButton decreaseButton;
  private final ImageButton increaseButton;
  private final TextView takeoffAirportLabel;
  private final TextView takeoffCityLabel;
  private final TextView landingAirportLabel;
  private final TextView landingCityLabel;
  private final TextView dateLabel;
  private final TextView timeLabel;

  public FlightSearchHolder(final Context context) {
    this.context = context;
    this.view = LayoutInflater.from(context).inflate(R.layout.cell_flight_search, null);
    this.takeoffContainer = view.findViewById(R.id.airport_takeoff_container);
    this.landingContainer = view.findViewById(R.id.airport_landing_container);
    this.takeoffAirportLabel = view.findViewById(R.id.airport_takeoff_label);
    this.takeoffCityLabel = view.findViewById(R.id.airport_takeoff_city_label);
    this.landingAirportLabel = view.findViewById(R.id.airport_landing_label);
    this.landingCityLabel = view.findViewById(R.id.airport_landing_city_label);
    this.dateContainer = view.findViewById(R.id.bottom_left_container);
    this.dateLabel = view.findViewById(R.id.date_takeoff_label);
    this.timeContainer = view.findViewById(R.id.bottom_middle_container);
    this.timeLabel = view.findViewById(R.id.time_takeoff_label);
    this.passengerCountText = view.findViewById(R.id.passenger_title_label);
    this.decreaseButton = view.findViewById(R.id.passenger_decrease_btn);
    this.increaseButton = view.findViewById(R.id.passenger_increase_btn);
    this.exchangeButton = view.findViewById(R.id.exchange_airport_btn);
    // Needed because the view was inflated without a parent and so has no layout params of its
    // own. As a RecyclerView child it gets full width and a height that wraps its content.
    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    takeoffContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DeliverySchedule flight = FlightSearchHolder.this.getFlight();
        // Takeoff picking only happens at position 0 and is skipped while no flight is bound. A bound
        // flight with no listener set throws.
        if (flight == null || FlightSearchHolder.this.getPosition() != 0) {
          return;
        }
        Listener listener = FlightSearchHolder.this.getListener();
        if (listener == null) {
          // Intrinsics.throwNpe throws a NullPointerException, so the callback below is never
          // reached with a null listener.
          Intrinsics.throwNpe();
        }
        listener.onTakeoffClick(FlightSearchHolder.this, flight);

      }
    });
    landingContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DeliverySchedule flight = FlightSearchHolder.this.getFlight();
        if (flight == null) {
          return;
        }
        // Below position 0, the landing airport can still be picked while the list mode is 2.
        if (FlightSearchHolder.this.getPosition() != 0 &&
            FlightSearchHolder.this.getListMode() != 2) {
          return;
        }
        // A landing airport can only be picked once the takeoff airport is set
        if (flight.getFirst() == null) {
          return;
        }
        Listener listener = FlightSearchHolder.this.getListener();
        if (listener == null) {
          Intrinsics.throwNpe();
        }
        listener.onLandingClick(FlightSearchHolder.this, flight);

      }
    });
    // Both passenger buttons go through the static adjustPassengerCount, which forwards to
    // applyPassengerDelta. Neither calls the listener, so the owner is not told when the count
    // changes.
    decreaseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FlightSearchHolder.adjustPassengerCount(FlightSearchHolder.this, false);
      }
    });
    increaseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FlightSearchHolder.adjustPassengerCount(FlightSearchHolder.this, true);

      }
    });
    // The swap and the date and time containers have no position check. They throw if either the listener or
    // the flight is missing.
    exchangeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Listener listener = FlightSearchHolder.this.getListener();
        if (listener == null) {
          Intrinsics.throwNpe();
        }
        DeliverySchedule flight = FlightSearchHolder.this.getFlight();
        if (flight == null) {
          Intrinsics.throwNpe();
        }
        // The swap itself is left to the listener; this holder neither exchanges the airports nor
        // rebinds.
        listener.onSwapClick(FlightSearchHolder.this, flight);

      }
    });
    dateContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Listener listener = FlightSearchHolder.this.getListener();
        if (listener == null) {
          Intrinsics.throwNpe();
        }
        DeliverySchedule flight = FlightSearchHolder.this.getFlight();
        if (flight == null) {
          Intrinsics.throwNpe();
        }
        listener.onDateClick(FlightSearchHolder.this, flight);

      }
    });
    timeContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Listener listener = FlightSearchHolder.this.getListener();
        if (listener == null) {
          Intrinsics.throwNpe();
        }
        DeliverySchedule flight = FlightSearchHolder.this.getFlight();
        if (flight == null) {
          Intrinsics.throwNpe();
        }
        listener.onTimeClick(FlightSearchHolder.this, flight);

      }
    });
  }

  /**
   * Static entry point for the click handlers; it only forwards to the private applyPassengerDelta
   * on the given holder.
   */
  public static final void adjustPassengerCount(FlightSearchHolder holder, boolean add) {
    holder.applyPassengerDelta(add);
  }

  // Passenger count is kept between 1 and 52
  private final void applyPassengerDelta(boolean add) {
    // Each tap moves the passenger count by one. At 52 an increase does nothing, and at 1 a decrease does
    // nothing, but the label below is rewritten either way.
    if (add) {
      // The count is read from the bound flight, so a tap before bindFlight throws here.
      if (this.flight == null) {
        Intrinsics.throwNpe();
      }

      // For example, at 51 an increase sets 52; on the next increase 52 is not below 52, so the
      // count is left alone.
      if (this.flight.getPassengerCount() < 52) {
        DeliverySchedule current = this.flight;
        if (current == null) {
          Intrinsics.throwNpe();
        }

        current.setPassengerCount(current.getPassengerCount() + 1);
      }
    } else {
      if (this.flight == null) {
        Intrinsics.throwNpe();
      }

      // At 2 a decrease sets 1; at 1 this check fails, so the count never drops to zero through
      // this method.
      if (this.flight.getPassengerCount() > 1) {
        DeliverySchedule current = this.flight;
        if (current == null) {
          Intrinsics.throwNpe();
        }

        current.setPassengerCount(current.getPassengerCount() - 1);
      }
    }

    TextView countText = this.passengerCountText;
    if (this.flight == null) {
      Intrinsics.throwNpe();
    }

    // The label is read back from the flight rather than from a local value, so it shows the
    // stored count even when the bounds blocked the change.
    countText.setText(String.valueOf(this.flight.getPassengerCount()));
  }

  /**
   * Returns the inflated root, which already carries RecyclerView layout params.
   */
  public final View getView() {
    return this.view;
  }

  public final Listener getListener() {
    return this.listener;
  }

  /**
   * Replaces any earlier listener. The handlers read it at tap time, so a change applies from the
   * next tap on.
   */
  public final void setListener(Listener listener) {
    this.listener = listener;
  }

  public final int getPosition() {
    return this.position;
  }

  /**
   * Read by the airport handlers when tapped, not when bound, so it must be current whenever the
   * row can be tapped.
   */
  public final void setPosition(int position) {
    this.position = position;
  }

  public final DeliverySchedule getFlight() {
    return this.flight;
  }

  /**
   * Requires a non-null flight. The field is assigned first, and a null argument then throws
   * before any label changes.
   */
  public final void bindFlight(DeliverySchedule flight) {
    this.flight = flight;
    TextView countText = this.passengerCountText;
    if (flight == null) {
      Intrinsics.throwNpe();
    }

    countText.setText(String.valueOf(flight.getPassengerCount()));
    Airport airport;
    TextView cityLabel;
    String cityText;
    // Takeoff side: with no airport, both labels show hints; with an airport, a null name or city
    // is replaced by a hint string.
    if (flight.getFirst() == null) {
      this.takeoffAirportLabel.setText(this.context.getResources().getString(R.string.route_airport_hint));
      cityLabel = this.takeoffCityLabel;
      cityText = this.context.getResources().getString(R.string.route_city_hint);
    } else {
      TextView airportLabel = this.takeoffAirportLabel;
      airport = flight.getFirst();
      if (airport == null) {
        Intrinsics.throwNpe();
      }

      String airportText;
      if (airport.getName() == null) {
        airportText = this.context.getResources().getString(R.string.route_airport_hint);
      } else {
        airport = flight.getFirst();
        if (airport == null) {
          Intrinsics.throwNpe();
        }

        airportText = airport.getName();
      }

      airportLabel.setText(airportText);
      cityLabel = this.takeoffCityLabel;
      airport = flight.getFirst();
      if (airport == null) {
        Intrinsics.throwNpe();
      }

      if (airport.getCityName() == null) {
        cityText = this.context.getResources().getString(R.string.route_airport_hint);
      } else {
        airport = flight.getFirst();
        if (airport == null) {
          Intrinsics.throwNpe();
        }

        cityText = airport.getCityName();
      }
    }

    cityLabel.setText(cityText);
    TextView landingCity;
    String landingCityText;
    // The landing side follows the same pattern: no airport gives both hints, and a null name or
    // city falls back to a hint string.
    if (flight.getSecond() == null) {
      this.landingAirportLabel.setText(this.context.getResources().getString(R.string.route_airport_hint));
      landingCity = this.landingCityLabel;
      landingCityText = this.context.getResources().getString(R.string.route_city_hint);
    } else {
      TextView airportLabel = this.landingAirportLabel;
      airport = flight.getSecond();
      if (airport == null) {
        Intrinsics.throwNpe();
      }

      String airportText;
      if (airport.getName() == null) {
        airportText = this.context.getResources().getString(R.string.route_airport_hint);
      } else {
        airport = flight.getSecond();
        if (airport == null) {
          Intrinsics.throwNpe();
        }

        airportText = airport.getName();
      }

      airportLabel.setText(airportText);
      landingCity = this.landingCityLabel;
      airport = flight.getSecond();
      if (airport == null) {
        Intrinsics.throwNpe();
      }

      if (airport.getCityName() != null) {
        airport = flight.getSecond();
        if (airport == null) {
          Intrinsics.throwNpe();
        }

        landingCityText = airport.getCityName();
      } else {
        landingCityText = this.context.getResources().getString(R.string.route_city_hint);
      }
    }

    landingCity.setText(landingCityText);
    // A null date shows a resource string instead; the time is set as given.
    this.dateLabel.setText(flight.getDate() == null ? this.context.getString(R.string.route_date_hint) : flight.getDate());
    // A null time leaves the label empty, because TextView treats null text as empty.
    this.timeLabel.setText(flight.getTime());
  }

  public final int getListMode() {
    return this.listMode;
  }

  public final void setListMode(int listMode) {
    this.listMode = listMode;
  }

  /**
   * INVISIBLE rather than GONE keeps the button's space, so hiding it does not shift the airport
   * containers around it.
   */
  public final void setExchangeVisible(boolean show) {
    ImageButton button = this.exchangeButton;
    int visibility;
    if (show) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.INVISIBLE;
    }

    button.setVisibility(visibility);
  }

  /**
   * Callbacks for the five tappable areas. Each receives this holder and the bound flight, and any
   * change to what the row shows is up to the implementer, for instance by calling bindFlight
   * again.
   */
  public interface Listener {

    void onTakeoffClick(FlightSearchHolder holder, DeliverySchedule data);

    void onLandingClick(FlightSearchHolder holder, DeliverySchedule data);

    void onSwapClick(FlightSearchHolder holder, DeliverySchedule data);

    void onDateClick(FlightSearchHolder holder, DeliverySchedule data);

    void onTimeClick(FlightSearchHolder holder, DeliverySchedule data);
  }

}

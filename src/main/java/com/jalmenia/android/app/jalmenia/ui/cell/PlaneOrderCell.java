/*
 * Inflates one row of an order list for a RecyclerView and fills it from an Order2 in bind, which
 * can be called again to reuse the same views for another order. bind takes the takeoff airport
 * and city from the first route's origin and the landing ones from the last route's destination.
 * It then chooses which departure-time labels show based on the route type, picks the price
 * caption from the reference quote and the executed amount, and for some status codes replaces the
 * status text with an icon. A tap on the row passes this cell and its currently bound order to the
 * click callback given at construction.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 *
 * @property [container] 单元格视图
 * @property [order] 关联订单
 */
public final class PlaneOrderCell {
    private final Context context;
    private final View container;
    /**
     * This is the only mutable state. bind replaces it and the click listener reads it when
     * tapped, so a tap always reports the most recently bound order.
     */
    private Order2 order;
    private final TextView orderNumberLabel;
    private final TextView takeOffAirportLabel;
    private final TextView takeOffCityLabel;
    private final TextView landingAirportLabel;
    private final TextView landingCityLabel;
    private final TextView aircraftNameLabel;
    private final TextView seatCountLabel;
    private final TextView referPrice;
    private final TextView priceLabel;
    private final TextView takeOffTimeLabel;
    private final TextView returnTakeOffTimeLabel;
    private final TextView timeLabel;
    private final ImageView orderTypeView;
    private final View orderStatusBg;
    private final ImageView orderStatusIcon;
    private final TextView orderStatusLabel;

    public final View getContainer() {
        return this.container;
    }

    public final Order2 getOrder() {
        return this.order;
    }

    /** 绑定订单数据
     * @param [order] 订单数据
     */
    public final void bind(Order2 order) {
        this.order = order;
        // A null order clears the field, so taps are ignored. It returns before touching any view,
        // though, so the labels keep whatever the previous order wrote.
        if (order == null) {
            return;
        }
        this.orderNumberLabel.setText("No." + order.getOrderNumber());
        // Placeholders are written first, so a null route list, an empty list or a missing airport
        // below leaves the unknown text instead of stale values from an earlier bind.
        this.takeOffAirportLabel.setText(this.context.getResources().getString(R.string.label_unknown));
        this.takeOffCityLabel.setText(this.context.getResources().getString(R.string.label_unknown_city));
        this.landingAirportLabel.setText(this.context.getResources().getString(R.string.label_unknown));
        this.landingCityLabel.setText(this.context.getResources().getString(R.string.label_unknown_city));
        List<Order2.Route> routes = order.getRoutes();
        Order2.Route origin;
        if (routes != null) {
            // With one route, first and last are the same route, so takeoff is its origin and
            // landing is its destination. With several routes, the middle ones are not shown.
            origin = (Order2.Route)CollectionsKt.firstOrNull(routes);
            if (origin != null) {
                Airport airport = origin.getOrigin();
                if (airport != null) {
                    this.takeOffAirportLabel.setText(airport.getName());
                    this.takeOffCityLabel.setText(airport.getCityName());
                }
            }
        }

        routes = order.getRoutes();
        if (routes != null) {
            origin = (Order2.Route)CollectionsKt.lastOrNull(routes);
            if (origin != null) {
                Airport airport = origin.getDestination();
                if (airport != null) {
                    this.landingAirportLabel.setText(airport.getName());
                    this.landingCityLabel.setText(airport.getCityName());
                }
            }
        }

        // Route type 2 gets ic_rt, 3 gets ic_mt, and every other value gets ic_ow.
        this.orderTypeView.setImageResource(order.getRouteType() != 3 && order.getRouteType() != 2 ? R.drawable.ic_ow : (order.getRouteType() == 2 ? R.drawable.ic_rt : R.drawable.ic_mt));
        // Hidden labels use INVISIBLE rather than GONE, so they keep their space and the row
        // layout stays the same across route types.
        switch(order.getRouteType()) {
            case 2: {
                this.takeOffTimeLabel.setVisibility(View.VISIBLE);
                this.returnTakeOffTimeLabel.setVisibility(View.VISIBLE);
                this.timeLabel.setVisibility(View.INVISIBLE);
                // 去程：第一段航程的日期与时间；回程：最后一段航程的日期与时间
                String takeOffTime;
                // The emptiness check guarantees that firstOrNull and lastOrNull return a route,
                // so the result can be dereferenced. A null or empty list sets the label to null.
                // For example, routes [A, B] put A's start date and time on the outbound label and
                // B's on the return label.
                if (order.getRoutes() != null && !order.getRoutes().isEmpty()) {
                    takeOffTime = ((Order2.Route)CollectionsKt.firstOrNull(order.getRoutes())).getStartDate() + ' ' + ((Order2.Route)CollectionsKt.firstOrNull(order.getRoutes())).getStartTime();
                } else {
                    takeOffTime = null;
                }

                String returnTakeOffTime;
                if (order.getRoutes() != null && !order.getRoutes().isEmpty()) {
                    returnTakeOffTime = ((Order2.Route)CollectionsKt.lastOrNull(order.getRoutes())).getStartDate() + ' ' + ((Order2.Route)CollectionsKt.lastOrNull(order.getRoutes())).getStartTime();
                } else {
                    returnTakeOffTime = null;
                }

                this.takeOffTimeLabel.setText(takeOffTime);
                this.returnTakeOffTimeLabel.setText(returnTakeOffTime);
                break;
            }
            // Type 3 shows no departure time at all. All three time labels are also emptied, so a
            // reused cell shows no text from an earlier order.
            case 3:
                this.takeOffTimeLabel.setVisibility(View.INVISIBLE);
                this.returnTakeOffTimeLabel.setVisibility(View.INVISIBLE);
                this.timeLabel.setVisibility(View.INVISIBLE);
                this.takeOffTimeLabel.setText(null);
                this.returnTakeOffTimeLabel.setText(null);
                this.timeLabel.setText(null);
                break;
            // Every other type shows only the single time label, filled from the first route's
            // start date and time.
            default: {
                this.takeOffTimeLabel.setVisibility(View.INVISIBLE);
                this.returnTakeOffTimeLabel.setVisibility(View.INVISIBLE);
                this.timeLabel.setVisibility(View.VISIBLE);
                this.takeOffTimeLabel.setText(null);
                this.returnTakeOffTimeLabel.setText(null);
                String takeOffTime;
                if (order.getRoutes() != null && !order.getRoutes().isEmpty()) {
                    takeOffTime = ((Order2.Route)CollectionsKt.firstOrNull(order.getRoutes())).getStartDate() + ' ' + ((Order2.Route)CollectionsKt.firstOrNull(order.getRoutes())).getStartTime();
                } else {
                    takeOffTime = null;
                }
                this.timeLabel.setText(takeOffTime);
            }
        }

        this.aircraftNameLabel.setText(order.getModelName());
        this.seatCountLabel.setText(String.valueOf(order.getSeatCount()));
        // A zero reference quote shows the waiting caption and hides the price, and any non-zero
        // quote shows the reference caption with the formatted amount.
        if (order.getReferQuote() == 0L) {
            this.referPrice.setText("等待客服报价");
            this.priceLabel.setVisibility(View.INVISIBLE);
            this.priceLabel.setText(null);
        } else {
            this.referPrice.setText("参考价");
            this.priceLabel.setVisibility(View.VISIBLE);
            this.priceLabel.setText("￥" + CommonUtils.formatThousands(order.getReferQuote()));
        }

        // A positive amount takes precedence and overwrites the caption and price set just above.
        // For example, referQuote 0 and amount 5000 first hide the price, then change the caption
        // to 执行价格 and show ￥ followed by formatThousands(5000).
        if (order.getAmount() > 0L) {
            this.referPrice.setText("执行价格");
            this.priceLabel.setVisibility(View.VISIBLE);
            this.priceLabel.setText("￥" + CommonUtils.formatThousands(order.getAmount()));
        }

        // The status text is set even when the icon branch hides it.
        this.orderStatusLabel.setText(order.getStatusText());
        // Statuses 1, 2, 3 and 6 show a background and an icon in place of the text: 1 maps to
        // ic_quote_created, 2 to ic_quote_pay_inform, 3 to ic_quote_pay_waiting and 6 to
        // ic_reservation_completed. Any other status shows the text and hides both.
        if (order.getStatus() == 1 || order.getStatus() == 2 || order.getStatus() == 3 || order.getStatus() == 6) {
            this.orderStatusBg.setVisibility(View.VISIBLE);
            this.orderStatusIcon.setVisibility(View.VISIBLE);
            this.orderStatusLabel.setVisibility(View.INVISIBLE);
            this.orderStatusIcon.setImageResource(order.getStatus() == 1 ? R.drawable.ic_quote_created : (order.getStatus() == 2 ? R.drawable.ic_quote_pay_inform : (order.getStatus() == 3 ? R.drawable.ic_quote_pay_waiting : R.drawable.ic_reservation_completed)));
        } else {
            this.orderStatusLabel.setVisibility(View.VISIBLE);
            this.orderStatusBg.setVisibility(View.INVISIBLE);
            this.orderStatusIcon.setVisibility(View.INVISIBLE);
        }

    }

    public PlaneOrderCell(Context context, final Function2<? super PlaneOrderCell, ? super Order2, Unit> cellClick) {
        this.context = context;
        // Inflating with a null parent drops the layout root's own layout params, which is why
        // RecyclerView.LayoutParams are set on the container explicitly below.
        this.container = LayoutInflater.from(this.context).inflate(R.layout.cell_plane_order_list, null);
        View view = this.container.findViewById(R.id.order_number_label);
        this.orderNumberLabel = (TextView)view;
        view = this.container.findViewById(R.id.take_off_airport_label);
        this.takeOffAirportLabel = (TextView)view;
        view = this.container.findViewById(R.id.take_off_city_label);
        this.takeOffCityLabel = (TextView)view;
        view = this.container.findViewById(R.id.landing_airport_label);
        this.landingAirportLabel = (TextView)view;
        view = this.container.findViewById(R.id.landing_city_label);
        this.landingCityLabel = (TextView)view;
        view = this.container.findViewById(R.id.aircraft_name_label);
        this.aircraftNameLabel = (TextView)view;
        view = this.container.findViewById(R.id.seat_count_label);
        this.seatCountLabel = (TextView)view;
        view = this.container.findViewById(R.id.refer_price);
        this.referPrice = (TextView)view;
        view = this.container.findViewById(R.id.price_label);
        this.priceLabel = (TextView)view;
        view = this.container.findViewById(R.id.from_take_off_datetime_label);
        this.takeOffTimeLabel = (TextView)view;
        view = this.container.findViewById(R.id.back_take_off_datetime_label);
        this.returnTakeOffTimeLabel = (TextView)view;
        view = this.container.findViewById(R.id.single_take_off_datetime_label);
        this.timeLabel = (TextView)view;
        view = this.container.findViewById(R.id.order_type_view);
        this.orderTypeView = (ImageView)view;
        view = this.container.findViewById(R.id.order_status_bg);
        this.orderStatusBg = view;
        view = this.container.findViewById(R.id.order_status_icon);
        this.orderStatusIcon = (ImageView)view;
        view = this.container.findViewById(R.id.order_status_label);
        this.orderStatusLabel = (TextView)view;
        // MATCH_PARENT width and WRAP_CONTENT height make the row fill the list width and fit its
        // content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        this.container.setLayoutParams(layoutParams);
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Order2 clickedOrder = PlaneOrderCell.this.getOrder();
                // Taps before the first bind, or after bind(null), do nothing.
                if (clickedOrder != null) {
                    cellClick.invoke(PlaneOrderCell.this, clickedOrder);
                }
            }
        });
    }
}

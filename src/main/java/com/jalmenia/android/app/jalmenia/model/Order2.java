/*
 * Parses an order JSON object into a serializable record and keeps it for display and editing,
 * with routes, passengers, airports, contact and invoice details nested inside. The JSONObject
 * constructor reads the top-level values first and then walks the model, routes, event, ticket,
 * address, contact and invoice sub-objects in that order. A malformed nested element throws
 * JSONException out of the constructor, so no partially built order is returned. Absent keys leave
 * null strings and objects and zero numbers, and the setters let callers change a parsed order in
 * place.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONArrayOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONObjectOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getLongOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order2 implements Serializable {

    /**
     * Leaves every field at its Java default; the JSON constructor chains here first, and an order
     * can also be filled in through the setters alone.
     */
    public Order2() {
    }

    public Order2(JSONObject json) throws JSONException {
        this();

        // Each read passes its own fallback: null for text and 0 or 0L for numbers, and amounts
        // and times are kept as longs.
        orderId = getStringOr(json, "id", null);
        orderNumber = getStringOr(json, "number", null);
        referQuote = getLongOr(json, "referQuote", 0L);
        amount = getLongOr(json, "amount", 0L);
        orderTime = getLongOr(json, "orderTime", 0L);
        long confirmTime = getLongOr(json, "confirmTime", 0L);
        status = getIntOr(json, "status", 0);
        routeType = getIntOr(json, "routeType", 0);

        JSONObject model = getJSONObjectOr(json, "model", null);
        if (model != null) {
            modelName = getStringOr(model, "name", null);
            int modelType = getIntOr(model, "type", 0);
            // seatCnt takes priority over seatNum, and isNull is true for both an absent key and
            // JSON null, so getInt only runs on a present value and throws JSONException if it is
            // not numeric. For example {"seatCnt":null,"seatNum":6} gives 6, and if neither key
            // has a value seatCount stays 0.
            if (!model.isNull("seatCnt")) {
                seatCount = model.getInt("seatCnt");
            } else if (!model.isNull("seatNum")) {
                seatCount = model.getInt("seatNum");
            }
        }

        JSONArray routes = getJSONArrayOr(json, "routes", null);
        if (routes != null) {
            List<Route> routes1 = new ArrayList<Route>();
            for (int i = 0; i < routes.length(); i++) {
                // Route is an inner class, so each one is created against this order, and
                // getJSONObject throws if an array element is not an object.
                routes1.add(new Route(routes.getJSONObject(i)));
            }
            // An empty routes array leaves routes null, the same as a missing key, so callers of
            // getRoutes must check for null rather than for an empty list.
            if (!routes1.isEmpty()) {
                this.routes = routes1;
            }
        }


        // Any nonzero isEvent counts as an event: 1 or 2 gives true, while 0 or a missing key
        // gives false.
        eventFlag = getIntOr(json, "isEvent", 0) != 0;
        JSONObject event = getJSONObjectOr(json, "event", null);
        if (event != null) {
            String eventNum = getStringOr(event, "number", null);
            eventTitle = getStringOr(event, "mainTitle", null);
            eventAddress = getStringOr(event, "address", null);
            String picUrl = getStringOr(event, "picUrl", null);
        }

        ticketCount = getIntOr(json, "ticketCnt", 0);

        // The ticket's field list is built only when the ticket object exists, and each element
        // must be an object or the constructor throws.
        JSONObject ticket = getJSONObjectOr(json, "ticket", null);
        if (ticket != null) {
            List<TicketField> fields = new ArrayList<TicketField>();

            JSONArray fields2 = getJSONArrayOr(ticket, "fields", null);
            if (fields2 != null) {
                for (int i = 0; i < fields2.length(); i++) {
                    fields.add(new TicketField(fields2.getJSONObject(i)));
                }
            }
            boolean empty = fields.isEmpty();
        }

        lastPayTime = getLongOr(json, "lastPayTime", 0L);

        String customInfo = getStringOr(json, "customInfo", null);
        memo = getStringOr(json, "memo", null);
        comment = getStringOr(json, "comment", null);
        commentScore = getIntOr(json, "commentScore", 0);
        String distribution = getStringOr(json, "distribution", null);

        JSONObject address = getJSONObjectOr(json, "address", null);
        if (address != null) {
            Address address2 = new Address(address);
        }
        long remainPayDuration = getLongOr(json, "remainPayDuration", 0L);
        String specialFlightId = getStringOr(json, "specialFlightId", null);
        JSONObject contact = getJSONObjectOr(json, "contact", null);
        if (contact != null) {
            // contact and invoice are assigned only when their sub-objects are present, so either
            // can stay null on a parsed order.
            this.contact = new Contact(contact);
        }
        JSONObject invoice = getJSONObjectOr(json, "invoiceInfo", null);
        if (invoice != null) {
            this.invoice = new InvoiceTitle(invoice);
        }
    }

    /**
     * As a non-static inner class, each Route keeps a reference to the Order2 that built it, so
     * serializing a route also serializes that whole order.
     */
    public final class Route implements Serializable {

        public Route() {
        }

        public Route(JSONObject json) throws JSONException {
            this();

            routeId = getIntOr(json, "id", 0);
            startDate = getStringOr(json, "startDateStr", null);
            startTime = getStringOr(json, "startTimeStr", null);
            flightTime = getIntOr(json, "flightTime", 0);
            airlineType = getIntOr(json, "routeAirlineType", 0);
            petCount = getIntOr(json, "petCnt", 0);
            // The JSON key stopOver is stored as stopOverCount and returned by getStopOver.
            stopOverCount = getIntOr(json, "stopOver", 0);
            endDate = getStringOr(json, "endDateStr", null);
            endTime = getStringOr(json, "endTimeStr", null);

            // The origin and destination stay null when their airport objects are missing.
            JSONObject originAirport = getJSONObjectOr(json, "originAirport", null);
            if (originAirport != null) {
                origin = new Airport(originAirport);
            }

            JSONObject destinationAirport = getJSONObjectOr(json, "destinationAirport", null);
            if (destinationAirport != null) {
                destination = new Airport(destinationAirport);
            }

            JSONArray passengers2 = getJSONArrayOr(json, "passengers", null);
            if (passengers2 != null) {
                // Passengers follow the same rule as routes: an empty or missing array leaves
                // passengers null.
                ArrayList<Passenger> passengers = new ArrayList<Passenger>();
                for (int i = 0; i < passengers2.length(); i++) {
                    passengers.add(new Passenger(passengers2.getJSONObject(i)));
                }
                if (!passengers.isEmpty()) {
                    this.passengers = passengers;
                }
            }
        }

        private int routeId;
        private String startTime;
        private String startDate;
        private String endTime;
        private Airport origin;

        public final Airport getOrigin() {
            return origin;
        }

        public final Airport getDestination() {
            return destination;
        }

        private int flightTime;
        private Airport destination;

        public final int getFlightTime() {
            return flightTime;
        }

        public final int getRouteId() {
            return routeId;
        }

        public final int getStopOver() {
            return stopOverCount;
        }

        public final int getPetCount() {
            return petCount;
        }

        public final String getEndTime() {
            return endTime;
        }

        public final String getEndDate() {
            return endDate;
        }

        public final List<Passenger> getPassengers() {
            return passengers;
        }

        public final String getStartTime() {
            return startTime;
        }

        public final String getStartDate() {
            return startDate;
        }

        public final int getAirlineType() {
            return airlineType;
        }

        private int airlineType;
        private int petCount;
        private int stopOverCount;
        private String endDate;

        /**
         * The selected flag is not read from JSON; it starts false and changes only through
         * setSelected.
         */
        public final boolean isSelected() {
            return selected;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean selected;
        private List<Passenger> passengers;

        public final void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        public final void setPetCount(int petCount) {
            this.petCount = petCount;
        }
    }

    private String orderId;

    public final String getOrderId() {
        return orderId;
    }

    private String orderNumber;

    public final String getOrderNumber() {
        return orderNumber;
    }

    private int status;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int value) {
        status = value;
    }

    /**
     * Holds nine labels, and the position of a label in the list is the status value it stands
     * for.
     */
    private static final List<String> statusNames = Arrays.asList("全部", "待确认", "待出行", "待支付", "退款中", "已退款", "待评价", "已评价", "已取消");

    /**
     * Looks up the label by using status as the list index, so status 2 gives the third label,
     * 待出行. A status of 9 or more returns an empty string.
     */
    public final String getStatusText() {
        if (status >= statusNames.size()) {
            return "";
        }
        return statusNames.get(status);
    }

    private boolean eventFlag;

    public final boolean isEvent() {
        return eventFlag;
    }

    private long amount;

    public final long getAmount() {
        return amount;
    }

    private long referQuote;

    public final long getReferQuote() {
        return referQuote;
    }

    private int seatCount;

    public final int getSeatCount() {
        return seatCount;
    }

    public final void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    private String modelName;

    public final String getModelName() {
        return modelName;
    }

    public final void setModelName(String modelName) {
        this.modelName = modelName;
    }

    // The model type is not stored.
    public final void setModelType(int modelType) {
    }

    private String eventTitle;

    public final String getEventTitle() {
        return eventTitle;
    }

    private String eventAddress;

    public final String getEventAddress() {
        return eventAddress;
    }

    private int ticketCount;

    public final int getTicketCount() {
        return ticketCount;
    }

    private long lastPayTime;

    public final long getLastPayTime() {
        return lastPayTime;
    }

    private int commentScore;

    public final int getCommentScore() {
        return commentScore;
    }

    private String comment;

    public final String getComment() {
        return comment;
    }

    private String memo;

    public final String getMemo() {
        return memo;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    private long orderTime;

    public final long getOrderTime() {
        return orderTime;
    }

    public final void setOrderTime(long value) {
        orderTime = value;
    }

    private List<Route> routes;

    public final List<Route> getRoutes() {
        return routes;
    }

    private int routeType;

    public final int getRouteType() {
        return routeType;
    }

    public final void setRouteType(int value) {
        this.routeType = value;
    }

    private InvoiceTitle invoice;

    public final InvoiceTitle getInvoice() {
        return invoice;
    }

    public final void setInvoice(InvoiceTitle invoice) {
        this.invoice = invoice;
    }

    private Contact contact;

    public final Contact getContact() {
        return contact;
    }

    public final void setContact(Contact contact) {
        this.contact = contact;
    }

    public final void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Like Route, this is an inner class, so a TicketField can only be constructed against an
     * Order2 instance.
     */
    public final class TicketField implements Serializable {

        public TicketField() {
        }

        public TicketField(JSONObject json) throws JSONException {
            this();

            String name = getStringOr(json, "name", null);
            int dataType = getIntOr(json, "dataType", 0);
            int displayType = getIntOr(json, "displayType", 0);
            String value = getStringOr(json, "value", null);

        }
    }
}

/*
 * Builds an aircraft quote from a server JSON response, and builds the JSON for a route request
 * going the other way. The constructor reads aircraft details from a nested "model" object, then
 * reads the quoted price and the route list from the top level, filling the picture URL, facility
 * and route lists in array order. Route holds per-leg timing read back from the server.
 * RouteRequest extends it with airports, start date and time, counts and passengers, and toJson
 * turns all of that into a JSON object. Facility and Passenger are inner classes, so Java
 * serialization of either one also serializes its enclosing object.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields the constructor does not find in the JSON keep their Java defaults, except height, width
 * and length, which fall back to "0".
 */
public final class AircraftQuote implements Serializable {

    private int id;
    private String name;
    private String nameEn;
    private int type;
    private int seatCount;
    private String producer;
    private String height;
    private String width;
    private String length;
    private int speed;
    private int maxAirRange;
    /**
     * referPrice comes from the nested "model" object, while referQuote comes from the top level
     * of the response and is the value getPrice returns.
     */
    private long referPrice;
    private String summary;
    private String picTopUrl;
    /**
     * The list fields start out empty rather than null, so their getters return a list even after
     * the no-arg constructor or when the JSON has no matching array.
     */
    private ArrayList<Facility> facilities = new ArrayList<>();
    private long referQuote;
    private ArrayList<Route> routes = new ArrayList<>();
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * Maps the type code to a fixed label; any code outside 1 to 4, including the 0 left when
     * "type" is missing, gives an empty string.
     */
    public final String getTypeName() {
        switch (this.type) {
            case 1:
                return "VIP";
            case 2:
                return "重型机";
            case 3:
                return "中型机";
            case 4:
                return "小型机";
            default:
                return "";
        }
    }

    /**
     * As a non-static inner class, each Facility needs an enclosing AircraftQuote instance; the
     * constructor supplies it implicitly when it calls new Facility(item).
     */
    public final class Facility implements Serializable {

        private String name;
        private int id;

        public Facility() {
        }

        /**
         * A missing "id" leaves 0, and a missing "name" leaves null.
         */
        public Facility(JSONObject json) throws JSONException {
            this.id = CommonUtils.getIntOr(json, "id", 0);
            this.name = CommonUtils.getStringOr(json, "name", null);
        }

        public final int getId() {
            return id;
        }

        public final String getName() {
            return name;
        }
    }

    public static class Route implements Serializable {

        private String endDate;
        private String endTime;
        private int flightTime;
        private int stopOver;

        public final String getEndDate() {
            return endDate;
        }

        public final String getEndTime() {
            return endTime;
        }

        public final int getFlightTime() {
            return this.flightTime;
        }

        public final int getStopOver() {
            return this.stopOver;
        }

        public final void setFlightTime(int i) {
            this.flightTime = i;
        }

        public final void setStopOver(int i) {
            this.stopOver = i;
        }

        public Route() {
        }

        /**
         * Missing timing keys default to 0, and missing end date or time strings stay null.
         */
        public Route(JSONObject json) throws JSONException {
            this.flightTime = CommonUtils.getIntOr(json, "flightTime", 0);
            this.stopOver = CommonUtils.getIntOr(json, "stopOver", 0);
            CommonUtils.getIntOr(json, "routeAirLineType", 0);
            this.endDate = CommonUtils.getStringOr(json, "endDateStr", null);
            this.endTime = CommonUtils.getStringOr(json, "endTimeStr", null);
        }

    }

    /**
     * Adds the request-only fields to the inherited flightTime and stopOver. Its seatCount is the
     * number of seats requested, separate from the aircraft's seatCount.
     */
    public static final class RouteRequest extends Route {

        private String startDate;
        private String startTime;
        private int originAirportId;
        private int destinationAirportId;
        private int seatCount;
        private int petCount;
        private List<Passenger> passengers;

        public final int getDestinationAirportId() {
            return destinationAirportId;
        }

        public final int getOriginAirportId() {
            return originAirportId;
        }

        public final int getSeatCount() {
            return seatCount;
        }

        public final String getStartDate() {
            return startDate;
        }

        public final String getStartTime() {
            return startTime;
        }

        public final void setDestinationAirportId(int v) {
            this.destinationAirportId = v;
        }

        public final void setOriginAirportId(int v) {
            this.originAirportId = v;
        }

        public final void setPassengers(List<Passenger> v) {
            this.passengers = v;
        }

        public final void setPetCount(int v) {
            this.petCount = v;
        }

        public final void setSeatCount(int v) {
            this.seatCount = v;
        }

        public final void setStartDate(String v) {
            this.startDate = v;
        }

        public final void setStartTime(String v) {
            this.startTime = v;
        }

        /**
         * Always writes both airports and the four counts. It adds the start date, start time and
         * passengers only when they are non-null.
         */
        public final JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            // Each airport is sent as a nested object carrying only its id, so an unset id is sent
            // as 0.
            json.put("originAirport", new JSONObject().put("id", this.originAirportId));
            json.put("destinationAirport", new JSONObject().put("id", this.destinationAirportId));
            String date = this.startDate;
            if (date != null) {
                // The server expects dashes as date separators
                json.put("startDateStr", StringsKt.replace(date, ".", "-", false));
            }
            String time = this.startTime;
            if (time != null) {
                json.put("startTimeStr", time);
            }
            // flightTime and stopOver come from the inherited Route fields, which the inherited
            // setters fill.
            json.put("flightTime", getFlightTime());
            json.put("petCnt", petCount);
            json.put("seatCnt", seatCount);
            json.put("stopOver", getStopOver());
            // A null list leaves out the "passengers" key, while an empty list sends an empty
            // array. Elements keep the list's order.
            if (this.passengers != null) {
                JSONArray arr = new JSONArray();
                for (Passenger passenger : this.passengers) {
                    arr.put(passenger.toJson());
                }
                json.put("passengers", arr);
            }
            return json;
        }

        /**
         * Inner class of RouteRequest, so it can only be created through an existing request
         * instance. toJson writes its two fields as they stand, which default to 0 and false.
         */
        public final class Passenger implements Serializable {

            private int passengerId;
            private boolean chiefPassenger;

            public final JSONObject toJson() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("passengerId", passengerId);
                json.put("chiefPassenger", chiefPassenger);
                return json;
            }
        }


    }

    /**
     * Returns the quote's own list rather than a copy, so changes made by callers show up in the
     * quote.
     */
    public final ArrayList<String> getPicUrls() {
        return this.picUrls;
    }

    public final ArrayList<Route> getRoutes() {
        return this.routes;
    }

    public final String getProducer() {
        return this.producer;
    }

    public final ArrayList<Facility> getFacilities() {
        return this.facilities;
    }

    public final String getHeight() {
        return this.height;
    }

    public final String getLength() {
        return this.length;
    }

    public final int getMaxAirRange() {
        return this.maxAirRange;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNameEn() {
        return this.nameEn;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Returns referQuote, the top-level quoted amount, not the model's referPrice.
     */
    public final long getPrice() {
        return this.referQuote;
    }

    public final long getReferPrice() {
        return this.referPrice;
    }

    public final int getSeatCount() {
        return this.seatCount;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final int getType() {
        return this.type;
    }

    public final String getPicTopUrl() {
        return this.picTopUrl;
    }

    public final int getSpeed() {
        return speed;
    }

    public final String getWidth() {
        return this.width;
    }

    /**
     * When "model" is missing, the aircraft fields keep their defaults and the lists stay empty,
     * but referQuote and routes are still read from the top level. Each list is cleared before it
     * is filled, so it holds exactly the array's entries.
     */
    public AircraftQuote(JSONObject json) throws JSONException {
        JSONObject model = CommonUtils.getJSONObjectOr(json, "model", null);
        if (model != null) {

            this.id = CommonUtils.getIntOr(model, "id", 0);
            this.name = CommonUtils.getStringOr(model, "name", null);
            this.nameEn = CommonUtils.getStringOr(model, "nameEn", null);
            this.type = CommonUtils.getIntOr(model, "type", 0);
            this.seatCount = CommonUtils.getIntOr(model, "seatCnt", 0);
            this.producer = CommonUtils.getStringOr(model, "producer", null);
            this.height = CommonUtils.getStringOr(model, "height", "0");
            this.width = CommonUtils.getStringOr(model, "width", "0");
            this.length = CommonUtils.getStringOr(model, "length", "0");
            this.speed = CommonUtils.getIntOr(model, "speed", 0);
            this.maxAirRange = CommonUtils.getIntOr(model, "maxAirRange", 0);
            CommonUtils.getIntOr(model, "maxFlightTime", 0);
            this.referPrice = CommonUtils.getLongOr(model, "referPrice", 0L);
            this.summary = CommonUtils.getStringOr(model, "summary", null);
            this.maxAirRange = CommonUtils.getIntOr(model, "maxAirRange", 0);
            CommonUtils.getIntOr(model, "picCnt", 0);
            this.picTopUrl = CommonUtils.getStringOr(model, "picTopUrl", null);
            JSONArray picUrlArray = CommonUtils.getJSONArrayOr(model, "picUrls", null);
            if (picUrlArray != null) {
                this.picUrls.clear();
                // until(0, n) gives the indices 0 to n-1; for example, a length of 3 gives 0, 1
                // and 2, and an empty array gives no indices. Its iterator is an IntIterator,
                // which is why the loop casts it to call nextInt.
                Iterable<Integer> picIndices = RangesKt.until(0, picUrlArray.length());
                // collectionSizeOrDefault returns the range's size here, so the list is created
                // with capacity for every entry.
                ArrayList<String> urls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(picIndices, 10));
                Iterator<Integer> picIterator = picIndices.iterator();
                while (picIterator.hasNext()) {
                    urls.add(picUrlArray.getString(((IntIterator) picIterator).nextInt()));
                }
                for (String url : urls) {
                    this.picUrls.add(url);
                }
            }
            JSONArray facilityArray = CommonUtils.getJSONArrayOr(model, "facilities", null);
            if (facilityArray != null) {
                this.facilities.clear();
                Iterable<Integer> facilityIndices = RangesKt.until(0, facilityArray.length());
                ArrayList<JSONObject> facilityItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(facilityIndices, 10));
                Iterator<Integer> facilityIterator = facilityIndices.iterator();
                while (facilityIterator.hasNext()) {
                    // getJSONObject throws a JSONException for an entry that is not an object. The
                    // exception leaves the constructor, so no quote is built.
                    facilityItems.add(facilityArray.getJSONObject(((IntIterator) facilityIterator).nextInt()));
                }
                for (JSONObject item : facilityItems) {
                    ArrayList<Facility> facilityList = this.facilities;
                    facilityList.add(new Facility(item));
                }
            }
        }
        // Read outside the model check, so it is filled even when "model" is absent.
        this.referQuote = CommonUtils.getLongOr(json, "referQuote", 0L);
        JSONArray routeArray = CommonUtils.getJSONArrayOr(json, "routes", null);
        if (routeArray != null) {
            this.routes.clear();
            Iterable<Integer> routeIndices = RangesKt.until(0, routeArray.length());
            ArrayList<JSONObject> routeItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(routeIndices, 10));
            Iterator<Integer> routeIterator = routeIndices.iterator();
            while (routeIterator.hasNext()) {
                // Routes are read the same way as facilities: collect each object by index, then
                // wrap each one in a Route.
                routeItems.add(routeArray.getJSONObject(((IntIterator) routeIterator).nextInt()));
            }
            for (JSONObject item : routeItems) {
                ArrayList<Route> routeList = this.routes;
                routeList.add(new Route(item));
            }
        }
    }

    public AircraftQuote() {
    }
}

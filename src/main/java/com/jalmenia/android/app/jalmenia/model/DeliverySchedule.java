/*
 * Holds a mutable schedule made of a passenger count, a time string, a date string and two Airport
 * slots, which can be read, replaced or exchanged. No value is validated, so the date and both
 * airports stay null until their setters run.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

/**
 * Defaults are a passenger count of 6 and a time of "10:00". The time is a plain string and is never
 * checked.
 */
public final class DeliverySchedule implements Serializable {
    private int passengerCount = 6;
    private String time = "10:00";
    private Airport first;
    private Airport second;
    private String date;

    /**
     * Exchanges the two airport slots in place, null values included; for example, first A and
     * second null become first null and second A.
     */
    public void swapSlots() {
        Airport temp = this.first;
        this.first = second;
        this.second = temp;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Airport getSecond() {
        return second;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public Airport getFirst() {
        return first;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSecond(Airport second) {
        this.second = second;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setFirst(Airport first) {
        this.first = first;
    }
}

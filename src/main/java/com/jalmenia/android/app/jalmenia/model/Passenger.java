/*
 * Holds one passenger parsed from a JSON object, together with the passenger's document list and
 * mobile list, and offers setters so the values can be edited. The JSONObject constructor reads
 * the scalar fields with fallbacks and then builds the Document and Traveler lists. It throws
 * JSONException if an element in either list is not an object. Order2.Route creates one Passenger
 * for each element of its passengers array.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONArrayOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Passenger implements Serializable {

    public Passenger() {
    }

    public Passenger(JSONObject json) throws JSONException {
        this();

        passengerId = getIntOr(json, "passengerId", 0);
        name = getStringOr(json, "name", null);
        familyName = getStringOr(json, "familyName", null);
        givenName = getStringOr(json, "givenName", null);
        // The fallback of 1 matches the field initializer, so a passenger from either constructor
        // starts with gender 1.
        gender = getIntOr(json, "gender", 1);
        birthday = getIntOr(json, "birthday", 0);
        nationality = getStringOr(json, "nationalityId", null);
        int documentType = getIntOr(json, "documentType", 0);
        String documentNo = getStringOr(json, "documentNo", null);
        // Because the fallback is 2, a missing key reads as not chief. Only a value of exactly 1
        // gives true, so 0, 2 and any other number give false.
        chiefPassenger = getIntOr(json, "chiefPassenger", 2) == 1;
        position = getStringOr(json, "position", null);
        // visaValid stays null unless the key exists, so null means the value was not sent. An
        // explicit JSON null also leaves it null.
        if (json.has("isVisaValid") && !json.isNull("isVisaValid")) visaValid = json.getInt("isVisaValid");

        // An empty docs array leaves docs null, the same as a missing key.
        JSONArray docs2 = getJSONArrayOr(json, "docs", null);
        if (docs2 != null) {
            List<Document> docs = new ArrayList<Document>();
            for (int i = 0; i < docs2.length(); i++) {
                docs.add(new Document(docs2.getJSONObject(i)));
            }
            if (!docs.isEmpty()) {
                this.docs = docs;
            }
        }

        // The mobiles array is handled the same way: an empty or missing array leaves mobiles
        // null, and callers must check for it.
        JSONArray mobiles2 = getJSONArrayOr(json, "mobiles", null);
        if (mobiles2 != null) {
            List<Traveler> mobiles = new ArrayList<Traveler>();
            for (int i = 0; i < mobiles2.length(); i++) {
                mobiles.add(new Traveler(mobiles2.getJSONObject(i)));
            }
            if (!mobiles.isEmpty()) {
                this.mobiles = mobiles;
            }
        }
    }

    private int passengerId;
    private String name;
    private String familyName;
    private String givenName;
    private int gender = 1;
    private int birthday;
    private String nationality;
    private boolean chiefPassenger;
    private String position;
    private Integer visaValid;

    public final int getPassengerId() {
        return passengerId;
    }

    public final void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public final String getName() {
        return name;
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final String getGivenName() {
        return givenName;
    }

    public final int getGender() {
        return gender;
    }

    public final int getBirthday() {
        return birthday;
    }

    public final String getNationality() {
        return nationality;
    }

    public final boolean isChiefPassenger() {
        return chiefPassenger;
    }

    public final String getPosition() {
        return position;
    }

    /**
     * May return null when the value was not sent, so unboxing the result straight into an int
     * would throw NullPointerException.
     */
    public final Integer getVisaValid() {
        return visaValid;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selection is never read from JSON; it starts false and changes only through setSelected.
     */
    private boolean selected;
    private List<Document> docs;

    public final List<Document> getDocs() {
        return docs;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getDocs.
     */
    public final void setDocs(List<Document> docs) {
        this.docs = docs;
    }

    private List<Traveler> mobiles;

    public final List<Traveler> getMobiles() {
        return mobiles;
    }

    public final void setMobiles(List<Traveler> mobiles) {
        this.mobiles = mobiles;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final void setVisaValid(Integer visaValid) {
        this.visaValid = visaValid;
    }

    public final void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public final void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public final void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public final void setChiefPassenger(boolean chiefPassenger) {
        this.chiefPassenger = chiefPassenger;
    }
}

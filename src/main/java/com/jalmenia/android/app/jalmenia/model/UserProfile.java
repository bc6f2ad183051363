/*
 * Holds the user's profile, which is either built from a server JSON object or restored by
 * Companion.load from the user SharedPreferences that PreferenceStore supplies, and written back
 * by save. The JSON constructor takes the account fields from the top level and the three
 * waiting-order counts from a nested "orderCount" object. save and load share one set of
 * preference keys, and the "id" key tells load whether anything was stored. save writes only when
 * a mobile number is present, and getAvatarUrl builds an avatar address on ApiClient's base URL.
 */
package com.jalmenia.android.app.jalmenia.model;

import android.content.SharedPreferences;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;
import com.jalmenia.android.app.jalmenia.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User profile built from a server response or restored from the user preferences. Only part of it
 * is persisted: the contact, passenger, invoice and address counts are never saved, so a loaded
 * profile has them as 0.
 */
public final class UserProfile {

    /**
     * Assigned in the static initializer at the end of the class; load is reached through this
     * holder.
     */
    public static final Companion Companion;
    private int id;
    private String mobile;
    private String name;
    private String realName;
    private int gender;
    private String nationalityCode;
    private String mailAddress;
    private String avatarId;
    private String isAgent;
    private String operatorId;
    private String canQuote;
    private int waitPayCount;
    private int waitFlightCount;
    private int waitConfirmCount;
    private int contactCount;
    private int passengerCount;
    private int invoiceCount;
    private int addressCount;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns a fresh profile on each call. It returns null when no "id" key is stored, and
         * save writes that key on every run that passes its mobile check.
         */
        public static UserProfile load() {
            UserProfile profile = new UserProfile();
            SharedPreferences prefs = PreferenceStore.INSTANCE.getUserPrefs();
            if (!prefs.contains("id"))
                return null;
            profile.id = prefs.getInt("id", 0);
            profile.mobile = prefs.getString("mobile", null);
            profile.name = prefs.getString("name", null);
            profile.realName = prefs.getString("realName", null);
            // A missing gender gives 0 here, but the JSON constructor defaults it to 1.
            profile.gender = prefs.getInt("gender", 0);
            profile.nationalityCode = prefs.getString("nationalityCode", null);
            profile.mailAddress = prefs.getString("mailAddress", null);
            profile.avatarId = prefs.getString("avatarId", null);
            profile.isAgent = prefs.getString("isAgent", null);
            profile.operatorId = prefs.getString("operatorId", null);
            profile.canQuote = prefs.getString("canQuote", null);
            // The wait counts use the same "Cnt" key names under which save stores them.
            profile.waitPayCount = prefs.getInt("waitPayCnt", 0);
            profile.waitFlightCount = prefs.getInt("waitFlightCnt", 0);
            profile.waitConfirmCount = prefs.getInt("waitConfirmCnt", 0);
            return profile;
        }

    }

    public UserProfile(JSONObject json) throws JSONException {
        this.id = CommonUtils.getIntOr(json, "id", 0);
        this.mobile = CommonUtils.getStringOr(json, "mobile", null);
        this.name = CommonUtils.getStringOr(json, "name", null);
        this.realName = CommonUtils.getStringOr(json, "realName", null);
        // A response without "gender" gives 1.
        this.gender = CommonUtils.getIntOr(json, "gender", 1);
        this.nationalityCode = CommonUtils.getStringOr(json, "nationalityCode", null);
        this.mailAddress = CommonUtils.getStringOr(json, "mailAddress", null);
        this.avatarId = CommonUtils.getStringOr(json, "avatarId", null);
        this.isAgent = CommonUtils.getStringOr(json, "isAgent", null);
        this.operatorId = CommonUtils.getStringOr(json, "operatorId", null);
        this.canQuote = CommonUtils.getStringOr(json, "canQuote", null);
        JSONObject orderCount = CommonUtils.getJSONObjectOr(json, "orderCount", null);
        // Without an "orderCount" object, the three wait counts stay 0.
        if (orderCount != null) {
            this.waitPayCount = CommonUtils.getIntOr(orderCount, "waitPayCnt", 0);
            this.waitFlightCount = CommonUtils.getIntOr(orderCount, "waitFlightCnt", 0);
            this.waitConfirmCount = CommonUtils.getIntOr(orderCount, "waitConfirmCnt", 0);
        }
        this.contactCount = CommonUtils.getIntOr(json, "contactCount", 0);
        this.passengerCount = CommonUtils.getIntOr(json, "passengerCount", 0);
        this.invoiceCount = CommonUtils.getIntOr(json, "invoiceCount", 0);
        this.addressCount = CommonUtils.getIntOr(json, "addressCount", 0);
    }

    public UserProfile() {
    }

    /**
     * Setters change only the in-memory profile; the stored copy changes only when save is called.
     */
    public final void setRealName(String str) {
        this.realName = str;
    }

    public final void setWaitConfirmCount(int i) {
        this.waitConfirmCount = i;
    }

    public final void setWaitFlightCount(int i) {
        this.waitFlightCount = i;
    }

    public final void setWaitPayCount(int i) {
        this.waitPayCount = i;
    }

    public final int getAddressCount() {
        return this.addressCount;
    }


    public final String getAvatarId() {
        return this.avatarId;
    }

    public final int getContactCount() {
        return this.contactCount;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getId() {
        return this.id;
    }

    public final int getInvoiceCount() {
        return this.invoiceCount;
    }

    public final String getMailAddress() {
        return this.mailAddress;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPassengerCount() {
        return this.passengerCount;
    }

    /**
     * A null avatar id gives null and an empty one gives "", so callers must handle both before
     * loading an image.
     */
    public final String getAvatarUrl() {
        boolean isEmpty;

        String id = this.avatarId;
        isEmpty = id == null || id.length() == 0;
        // A missing or empty avatar id is returned unchanged
        if (isEmpty)
            return this.avatarId;
        // For example, an avatarId of "42" gives baseUrl() followed by
        // "rest/appUser/avatar?id=42". The id is appended exactly as stored.
        return ApiClient.instance.baseUrl() + "rest/appUser/avatar?id=" + this.avatarId;
    }

    public final String getRealName() {
        return this.realName;
    }

    public final int getWaitConfirmCount() {
        return this.waitConfirmCount;
    }

    public final int getWaitFlightCount() {
        return this.waitFlightCount;
    }

    public final int getWaitPayCount() {
        return this.waitPayCount;
    }

    /**
     * Writes every persisted field in a single editor batch, so load later sees one consistent
     * profile.
     */
    public final void save() {
        boolean isEmpty;
        String mobile = this.mobile;
        if (mobile == null)
            isEmpty = true;
        else {
            isEmpty = mobile.length() == 0;
        }
        // With no mobile number, nothing is written and any profile stored earlier stays as it
        // was.
        if (isEmpty)
            return;
        SharedPreferences prefs = PreferenceStore.INSTANCE.getUserPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        // Always written, which is what makes load find a profile afterwards.
        edit.putInt("id", this.id);
        {
            String mobile2 = this.mobile;
            // Null strings remove the key, so a value saved earlier under that key does not
            // survive and load returns null for it.
            if (mobile2 != null) {
                // mobile is non-null at this point because of the early return above.
                edit.putString("mobile", mobile2);
            }
            String str = this.name;
            if (str != null) {
                edit.putString("name", str);
            } else {
                edit.remove("name");
            }
            if (this.realName != null) {
                edit.putString("realName", this.realName);
            } else {
                edit.remove("realName");
            }
            // The int fields are always written, including zeros, so load reads back the same
            // values rather than its defaults.
            edit.putInt("gender", this.gender);
            String str2 = this.nationalityCode;
            if (str2 != null) {
                edit.putString("nationalityCode", str2);
            } else {
                edit.remove("nationalityCode");
            }
            String str3 = this.mailAddress;
            if (str3 != null) {
                edit.putString("mailAddress", str3);
            } else {
                edit.remove("mailAddress");
            }
            String str4 = this.avatarId;
            if (str4 != null) {
                edit.putString("avatarId", str4);
            } else {
                edit.remove("avatarId");
            }
            String str5 = this.isAgent;
            if (str5 != null) {
                edit.putString("isAgent", str5);
            } else {
                edit.remove("isAgent");
            }
            String str6 = this.operatorId;
            if (str6 != null) {
                edit.putString("operatorId", str6);
            } else {
                edit.remove("operatorId");
            }
            String str7 = this.canQuote;
            if (str7 != null) {
                edit.putString("canQuote", str7);
            } else {
                edit.remove("canQuote");
            }
            edit.putInt("waitPayCnt", this.waitPayCount);
            edit.putInt("waitFlightCnt", this.waitFlightCount);
            edit.putInt("waitConfirmCnt", this.waitConfirmCount);

            // apply updates the in-memory preferences right away and writes them to disk in the
            // background, so a load that follows at once already sees the new values.
            edit.apply();
        }


    }


    public final void setIsAgent(String str) {
        this.isAgent = str;
    }

    public final void setAvatarId(String str) {
        this.avatarId = str;
    }

    public final void setCanQuote(String str) {
        this.canQuote = str;
    }


    public final void setGender(int i) {
        this.gender = i;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setMailAddress(String str) {
        this.mailAddress = str;
    }

    /**
     * Setting a null or empty mobile makes a later save a no-op.
     */
    public final void setMobile(String str) {
        this.mobile = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setNationalityCode(String str) {
        this.nationalityCode = str;
    }

    public final void setOperatorId(String str) {
        this.operatorId = str;
    }

    static {
        // Runs once when the class is initialized, so Companion is ready before load can be
        // called.
        Companion = new Companion();
    }

}

/*
 * Holds a pet profile parsed from a JSON object, with two helpers that derive display text from
 * the stored data. getAgeText turns the birthday into an age string, and getTypeName falls back to
 * a level-based label. The class has no setters, so an instance changes only through construction.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Pet implements Serializable {
    private int id;
    private String file;
    private String name;
    private String crownNum;
    private int level;
    private String typeName;
    private String quote;
    private String author;
    private long birthday;
    private boolean canAdopt;
    private String ownerName;
    private String address;

    public Pet() {
    }

    /**
     * Unlike the other strings, crownNum gets the string "0" as its fallback, and birthday is read
     * as a long.
     */
    public Pet(JSONObject json) throws JSONException {
        id = CommonUtils.getIntOr(json, "id", 0);
        file = CommonUtils.getStringOr(json, "file", null);
        name = CommonUtils.getStringOr(json, "name", null);
        crownNum = CommonUtils.getStringOr(json, "crownNum", "0");
        level = CommonUtils.getIntOr(json, "level", 0);
        typeName = CommonUtils.getStringOr(json, "typeName", null);
        quote = CommonUtils.getStringOr(json, "quote", null);
        author = CommonUtils.getStringOr(json, "author", null);
        birthday = CommonUtils.getLongOr(json, "birthday", 0L);
        canAdopt = CommonUtils.getBooleanOr(json, "canAdopt", false);
        ownerName = CommonUtils.getStringOr(json, "ownerName", null);
        address = CommonUtils.getStringOr(json, "address", null);
    }

    // Age since the birthday (in seconds), as years, months (30 days) and days.
    public final String getAgeText() {
        // Whole days since the birthday; integer division drops any partial day.
        long ageDays = ((System.currentTimeMillis() / 1000) - birthday) / 3600 / 24;
        if (ageDays >= 30) {
            if (ageDays >= 365) {
                long monthDays = 30;
                // Years count 365 days and months 30, so 400 days gives 1 year and 35 remaining
                // days, which is 1 month and 5 days, shown as "1年1月5天". Zero months or days are
                // left out, and up to 364 remaining days allow a count of 12 months.
                long years = ageDays / 365;
                long remainingDays = ageDays - (years * 365);
                long months = remainingDays / monthDays;
                long days = remainingDays - (months * monthDays);
                StringBuilder sb = new StringBuilder();
                sb.append(years + "年");
                if (months > 0) {
                    sb.append(months + "月");
                }
                if (days > 0) {
                    sb.append(days + "天");
                }
                String result = sb.toString();
                return result;
            }
            // Between 30 and 364 days: 45 days gives "1月15天", while 60 gives "2月" with no day
            // part.
            long months = ageDays / 30;
            long days = ageDays - (30 * months);
            return days == 0 ? months + "月" : months + "月" + days + "天";
        }
        return ageDays + "天";
    }

    public final String getAddress() {
        return address;
    }

    public final String getAuthor() {
        return author;
    }

    public final boolean isCanAdopt() {
        return canAdopt;
    }

    public final String getCrownNum() {
        return crownNum;
    }

    // Falls back to a name derived from the level when no type name is set.
    public final String getTypeName() {
        // A set type name wins even when empty; otherwise level 1 and level 2 get fixed labels and
        // any other level an empty string.
        if (typeName != null) {
            return typeName;
        }
        if (level == 1) {
            return "狮宝宝";
        }
        if (level != 2) {
            return "";
        }
        return "粉钻狮";
    }

    public final String getFile() {
        return file;
    }

    public final int getId() {
        return id;
    }

    public final int getLevel() {
        return level;
    }

    public final String getName() {
        return name;
    }

    public final String getOwnerName() {
        return ownerName;
    }

    public final String getQuote() {
        return quote;
    }

}

/*
 * Stateless static helpers used across the app: count and number formatting, weekday and date/time
 * text, JSON getters that fall back to a default for missing or null keys, a list tail remover and
 * a short toast. The methods are independent, except that parseDate and getStringOr pass checked
 * exceptions through sneakyThrow, and DeviceInfo and ShareHelper call showToast. Each date method
 * builds its own SimpleDateFormat or Calendar per call, so calls share no formatter state.
 */
package com.jalmenia.android.app.jalmenia.util;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class CommonUtils {
    /**
     * Picks the largest unit whose threshold is strictly exceeded, divides in float and prints two
     * decimals followed by that unit's suffix. For example, 123456 exceeds 10000, becomes 12.3456
     * and prints as 12.35 plus the suffix. A value of 10000 or less, including zero and negatives,
     * prints as the plain number. String.format gets no locale, so the decimal separator follows
     * the default locale.
     */
    public static final String formatCount(long $this$formatCount) {
        return $this$formatCount > 100000000 ? "" + Intrinsics.stringPlus(String.format("%.2f亿", Arrays.copyOf(new Object[]{Float.valueOf(((float) $this$formatCount) / 1.0E8f)}, 1)), "") :
                $this$formatCount > 10000000 ? "" + Intrinsics.stringPlus(String.format("%.2f千万", Arrays.copyOf(new Object[]{Float.valueOf(((float) $this$formatCount) / 1.0E7f)}, 1)), "") :
                        $this$formatCount > 10000 ? "" + Intrinsics.stringPlus(String.format("%.2f万", Arrays.copyOf(new Object[]{Float.valueOf(((float) $this$formatCount) / 10000.0f)}, 1)), "") :
                                String.valueOf($this$formatCount);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to short weekday
     * names; any other value gives an empty string.
     */
    public static final String weekdayName(int $this$weekdayName) {
        switch ($this$weekdayName) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return "";
        }
    }

    public static final Date parseDate(String $this$convertToDate, String pattern) {
        try {
            Intrinsics.checkNotNullParameter($this$convertToDate, "$this$convertToDate");
            Intrinsics.checkNotNullParameter(pattern, "pattern");
            // Uses the default locale. A ParseException is rethrown unchecked through sneakyThrow,
            // so callers are not forced to catch it but still receive the original exception.
            Date parse = new SimpleDateFormat(pattern).parse($this$convertToDate);
            Intrinsics.checkNotNullExpressionValue(parse, "formatter.parse(this)");
            return parse;
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Splits off three digits at a time from the low end and prepends each group. For 1234005 the
     * groups are 005, then 234 (giving 234,005), then 1 (giving 1,234,005). Zero and negative
     * values never enter the loop and yield an empty string.
     */
    public static final String formatThousands(long $this$formatThousands) {
        StringBuilder builder = new StringBuilder();
        long i = $this$formatThousands;
        while (i > 0) {
            long num = i % ((long) 1000);
            i /= (long) 1000;
            // Inner groups are zero-padded to three digits, but the leading group (i is now 0) is
            // left unpadded so the result has no leading zeros.
            String item = (num > 99 || i == 0) ? String.valueOf(num) : Intrinsics.stringPlus(num > 9 ? "0" : "00", Long.valueOf(num));
            // The comma goes after this group only when something is already built, because the
            // group is inserted in front of the earlier ones.
            String result = builder.length() > 0 ? Intrinsics.stringPlus(item, ",") : item;
            builder.insert(0, result);
        }
        String sb = builder.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "builder.toString()");
        return sb;
    }

    public static final String formatTimestamp(long timestamp, String pattern) {
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
        // The timestamp is taken as seconds and scaled to milliseconds; the Calendar uses the
        // device's default time zone.
        calendar.setTimeInMillis(timestamp * 1000);
        String format = new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(format, "formatter.format(currentTimeZone)");
        return format;
    }

    public static final boolean getBooleanOr(JSONObject $this$getBoolean, String key, boolean value) throws JSONException {
        Intrinsics.checkNotNullParameter($this$getBoolean, "$this$getBoolean");
        Intrinsics.checkNotNullParameter(key, "key");
        // JSONObject.isNull is true both for an absent key and for an explicit JSON null, so
        // either case returns the default. A present value that cannot be coerced still makes the
        // typed getter throw JSONException; the getters below follow the same rule.
        return !$this$getBoolean.isNull(key) ? $this$getBoolean.getBoolean(key) : value;
    }

    public static final int getIntOr(JSONObject $this$getInt, String key, int value) throws JSONException {
        Intrinsics.checkNotNullParameter($this$getInt, "$this$getInt");
        Intrinsics.checkNotNullParameter(key, "key");
        return !$this$getInt.isNull(key) ? $this$getInt.getInt(key) : value;
    }

    public static final JSONArray getJSONArrayOr(JSONObject $this$getJSONArray, String key, JSONArray value) throws JSONException {
        Intrinsics.checkNotNullParameter($this$getJSONArray, "$this$getJSONArray");
        Intrinsics.checkNotNullParameter(key, "key");
        return !$this$getJSONArray.isNull(key) ? $this$getJSONArray.getJSONArray(key) : value;
    }

    public static final JSONObject getJSONObjectOr(JSONObject $this$getJSONObject, String key, JSONObject value) throws JSONException {
        Intrinsics.checkNotNullParameter($this$getJSONObject, "$this$getJSONObject");
        Intrinsics.checkNotNullParameter(key, "key");
        return !$this$getJSONObject.isNull(key) ? $this$getJSONObject.getJSONObject(key) : value;
    }

    public static final long getLongOr(JSONObject $this$getLong, String key, long value) throws JSONException {
        Intrinsics.checkNotNullParameter($this$getLong, "$this$getLong");
        Intrinsics.checkNotNullParameter(key, "key");
        return !$this$getLong.isNull(key) ? $this$getLong.getLong(key) : value;
    }

    /**
     * Unlike the other getters, this one declares no checked exception and rethrows a
     * JSONException unchecked through sneakyThrow.
     */
    public static final String getStringOr(JSONObject $this$getString, String key, String value) {
        try {
            Intrinsics.checkNotNullParameter($this$getString, "$this$getString");
            Intrinsics.checkNotNullParameter(key, "key");
            return !$this$getString.isNull(key) ? $this$getString.getString(key) : value;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static final String formatRelativeTime(long timeStamp, String pattern) {
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        // A 10-digit timestamp is in seconds; convert it to milliseconds
        if (String.valueOf(timeStamp).length() == 10) {
            timeStamp *= (long) 1000;
        }
        // A timestamp in the future gives a negative difference, which falls into the
        // under-60-seconds branch. For example, 150000 ms ago is 150 seconds, so the minutes
        // branch returns 2 with its suffix.
        long timeDiff = System.currentTimeMillis() - timeStamp;
        long seconds = timeDiff / ((long) 1000);
        if (seconds < ((long) 60)) {
            return "刚刚";
        }
        if (seconds < ((long) 3600)) {
            return (seconds / ((long) 60)) + "分前";
        }
        if (seconds < ((long) 86400)) {
            return (seconds / ((long) 3600)) + "小时前";
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before setTimeInMillis moves the calendar to the timestamp;
        // swapping these steps would compare the timestamp's year with itself. Field 1 is YEAR, 2
        // is the zero-based MONTH and 5 is DAY_OF_MONTH.
        int yearNow = calendar.get(1);
        Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        // Joins year, month and day with pattern, padding month and day to two digits. With
        // pattern "/", a month of 3 and a day of 7 give the year followed by /03/07.
        StringBuilder append = new StringBuilder().append(year).append(pattern);
        String valueOf = month < 10 ? "0" + month : String.valueOf(month);
        StringBuilder append2 = append.append(valueOf).append(pattern);
        String valueOf2 = day < 10 ? "0" + day : String.valueOf(day);
        StringBuilder build = append2.append(valueOf2);
        // For a timestamp in the current year the year is dropped, giving just 03/07 in the same
        // example.
        if (yearNow == year) {
            StringBuilder append3 = new StringBuilder().append(month < 10 ? "0" + month : String.valueOf(month)).append(pattern);
            String valueOf3 = day < 10 ? "0" + day : String.valueOf(day);
            build = append3.append(valueOf3);
        }
        return build.toString();
    }

    public static final void removeLast(ArrayList<?> $this$removeLast) {
        Intrinsics.checkNotNullParameter($this$removeLast, "$this$removeLast");
        // An empty list is left unchanged instead of throwing.
        if ($this$removeLast.size() > 0) {
            $this$removeLast.remove($this$removeLast.size() - 1);
        }
    }

    public static final void showToast(Context $this$toast, String message) {
        Intrinsics.checkNotNullParameter($this$toast, "$this$toast");
        Intrinsics.checkNotNullParameter(message, "message");
        Toast.makeText($this$toast, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at each call site and the cast is erased, so the original checked
        // exception propagates unchanged. The RuntimeException return type is never produced; it
        // only lets callers write throw sneakyThrow(e) so the compiler sees the branch end.
        throw (T) thrown;
    }
}

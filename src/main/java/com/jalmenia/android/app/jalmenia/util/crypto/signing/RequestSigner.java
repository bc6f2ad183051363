package com.jalmenia.android.app.jalmenia.util.crypto.signing;

import com.jalmenia.android.app.jalmenia.util.crypto.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RequestSigner {

    // Falls back to the raw value when the encoding is not supported.
    private static String buildParam(String param, String value, boolean encodeValue) {
        final StringBuilder builder = new StringBuilder();
        builder.append(param).append("=");
        if (encodeValue) {
            try {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(value);
            }
        } else {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Keys are written in the map's own iteration order, not sorted, and values are URL-encoded.
     * The map must not be empty, or keys.get(-1) throws IndexOutOfBoundsException.
     */
    public static String buildQuery(Map<String, String> params) {
        final List<String> keys = new ArrayList<>(params.keySet());
        final StringBuilder builder = new StringBuilder();
        // Stops one short of the end so that '&' only goes between pairs, never after the last
        // one.
        for (int i = 0; i < keys.size() - 1; i++) {
            String param = keys.get(i);
            builder.append(buildParam(param, params.get(param), true)).append("&");
        }
        String param = keys.get(keys.size() - 1);
        builder.append(buildParam(param, params.get(param), true));
        return builder.toString();
    }

    /**
     * Ten digits of MMddHHmmss come first, then the decimal form of a random int, zero-padded to
     * at least five characters. Cutting at 15
     * keeps only its first five characters, which can include a leading '-'.
     */
    public static String createNonce() {
        SimpleDateFormat f = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        String nonceBuilder = f.format(new Date()) +
                String.format(Locale.US, "%05d", new SecureRandom().nextInt());
        return nonceBuilder.substring(0, 15);
    }

    // Signs the key-sorted, unencoded parameters and returns the URL-encoded signature as a "sign=" pair.
    public static String sign(Map<String, String> params, String secret, boolean decodeSecret) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the signed string independent of the map's iteration order. Values are
        // left unencoded here, unlike in buildQuery.
        Collections.sort(keys);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String param = keys.get(i);
            builder.append(buildParam(param, params.get(param), false)).append("&");
        }
        String param = keys.get(keys.size() - 1);
        builder.append(buildParam(param, params.get(param), false));

        String signature = CryptoUtil.encode(builder.toString(), secret, decodeSecret);
        // If UTF-8 encoding fails, this stays empty and the result is just "sign=".
        String sign = "";
        try {
            sign = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign=" + sign;
    }
}

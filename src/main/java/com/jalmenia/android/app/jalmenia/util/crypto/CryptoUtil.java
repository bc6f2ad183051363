package com.jalmenia.android.app.jalmenia.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signature RequestSigner appends: HMAC-SHA256 of content under secret, Base64-encoded. With
 * decodeSecret the secret is itself Base64 text and is decoded to the key bytes first.
 */
public final class CryptoUtil {
    public static String encode(String content, String secret, boolean decodeSecret) {
        byte[] key = decodeSecret ? Base64.decode(secret, Base64.DEFAULT) : secret.getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

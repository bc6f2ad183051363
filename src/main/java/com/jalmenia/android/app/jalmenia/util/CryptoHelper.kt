/*
 * Encrypts text with AES under a key taken from a string's bytes and returns the result as
 * single-line Base64, and builds random strings of ASCII letters.
 */
package com.jalmenia.android.app.jalmenia.util

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class CryptoHelper {

    companion object {

        @JvmOverloads
        fun encrypt(text: String, key: String = "AES_KEY_PLACEHOLDER_32_BYTES_XXX"): String {
            return String(Base64.encode(this.aesCrypt(input = text.toByteArray(), decrypt = key, direction = Cipher.ENCRYPT_MODE), Base64.NO_WRAP), Charsets.UTF_8)
        }

        /**
         * The key bytes come from the string in the platform default charset; exceptions from
         * getInstance or init are not caught here, and only a failure in doFinal is printed and
         * turned into a null result.
         */
        private fun aesCrypt(input: ByteArray, decrypt: String, direction: Int): ByteArray? {
            val key = decrypt.toByteArray()
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING")
            cipher.init(direction, secretKeySpec)
            return try {
                cipher.doFinal(input)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Each of the length characters is drawn on its own from the 52 letters, so a length of 0
         * or less gives an empty string.
         */
        fun randomString(length: Int): String {
            val sourceStr: String = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"


            var result = ""

            (0 until (0 until length).count()).forEach { _ ->

                result += sourceStr.random()

            }
            return result
        }
    }
}

/*
 * encrypt and decrypt share one layout and one key: encrypt draws a fresh 12-byte nonce for each
 * call, seals the UTF-8 bytes with a 128-bit tag and puts the nonce in front, while decrypt reads
 * the first 12 decoded bytes back as the nonce and opens the rest. Both take their key from key(),
 * which creates it on first use, and both answer null instead of throwing.
 */
package com.nj.wellsign.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.nj.wellsign.core.utils.ov.PreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the older version's session id encrypted in the preferences: AES-GCM under a key made for
 * this install (kept beside it), the nonce before the ciphertext, Base64 text.
 */
public final class CryptoUtils {
    private static final String KEY_NAME = "crypto_utils_key";
    /**
     * GCM nonce length; decrypt relies on this same length to find where the ciphertext begins.
     */
    private static final int NONCE_LENGTH = 12;

    private CryptoUtils() {
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            // A new nonce per call, so two encryptions of the same text give different output
            // under the one key.
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte text seals to 5 bytes plus a 16-byte tag, so out holds 12 + 21 =
            // 33 bytes before Base64.
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or null when the text was not made by {@link #encrypt} on this install. */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, NONCE_LENGTH));
            // Input shorter than the nonce, a changed byte or a different key makes init or
            // doFinal throw, which ends in null.
            byte[] plain = cipher.doFinal(in, NONCE_LENGTH, in.length - NONCE_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized so two first calls cannot each create and store a different key, which would
     * leave text sealed under the other unreadable.
     */
    private static synchronized SecretKeySpec key() {
        String stored = PreferencesUtil.getString(KEY_NAME);
        byte[] key;
        // Empty means first use on this install: a 128-bit key is drawn and stored as Base64, then
        // used.
        if (TextUtils.isEmpty(stored)) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            PreferencesUtil.putString(KEY_NAME, Base64.encodeToString(key, Base64.NO_WRAP));
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}

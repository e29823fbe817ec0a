package com.torletia.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests used on the wire.
 *
 * md5(s): MD5 of the UTF-8 bytes of s as 32 lower-case hex digits (the PC's pwdMd5).
 *
 * sign(key, data): HMAC-SHA256 keyed with the UTF-8 bytes of the key string as given (a key
 * such as "nOAWSwfbaEubyFeXKYshuw==" is used as text, not Base64-decoded) over the UTF-8 bytes
 * of data, encoded as standard Base64 with padding and no line breaks (44 characters). The MQTT
 * brokers take the password "uuid,sign(appKey, clientId + uuid)" and check it the same way.
 */
public class SignUtils {

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

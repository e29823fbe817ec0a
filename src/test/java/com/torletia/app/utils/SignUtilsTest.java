package com.torletia.app.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {
    @Test
    public void streamPasswordSignatureIsHmacSha256Base64() throws Exception {
        String key = "nOAWSwfbaEubyFeXKYshuw==";
        String clientId = "android_stream_0123456789abcdef";
        String uuid = UUID.randomUUID().toString();

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(
                mac.doFinal((clientId + uuid).getBytes(StandardCharsets.UTF_8)));

        assertEquals(expected, SignUtils.sign(key, clientId + uuid));
        // RFC 4231 test case 2
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=",
                SignUtils.sign("Jefe", "what do ya want for nothing?"));
    }

    @Test
    public void md5IsLowerCaseHex() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("教室pwd".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), SignUtils.md5("教室pwd"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SignUtils.md5("123456"));
    }
}

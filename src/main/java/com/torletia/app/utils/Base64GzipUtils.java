/*
 * Decodes Base64 text and gunzips the bytes into a UTF-8 string, and separately Base64-encodes
 * plain UTF-8 text. decodeBase64Gzip passes the shared decoder's output to gunzip and turns a null
 * from gunzip into an empty string. encodeBase64 adds no gzip layer, so passing its output to
 * decodeBase64Gzip yields "".
 */
package com.torletia.app.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * @Description 用于Base64和GZIP解压缩
 */
public class Base64GzipUtils {
    static final Base64.Encoder encoder = Base64.getEncoder();
    static final Base64.Decoder decoder = Base64.getDecoder();

    /**
     * base64解码(输出String)
     * @param code base64的code码
     */
    public static String decodeBase64Gzip(String code) {
        // decoder.decode throws IllegalArgumentException for text that is not valid Base64. That
        // is not caught here; only gzip failures become "".
        byte[] bytes = gunzip(decoder.decode(code));
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * gzip解压
     * @param data 数据的二进制
     */
    public static byte[] gunzip(byte[] data) {
        if (data == null) {
            throw new NullPointerException("解压数据为空");
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Any failure while reading is swallowed and reported as null, such as data without a gzip
        // header or a truncated stream; output is copied in 1024-byte chunks until read returns
        // -1.
        try (GZIPInputStream gzip_in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] bytes = new byte[1024];
            int r;
            while ((r = gzip_in.read(bytes)) > -1) {
                bos.write(bytes, 0, r);
            }
        } catch (Exception e) {
            return null;
        }
        return bos.toByteArray();
    }

    /**
     * 进行Base64编码
     * @param code 需要编码的文本
     */
    public static String encodeBase64(String code) {
        return encoder.encodeToString(code.getBytes(StandardCharsets.UTF_8));
    }
}

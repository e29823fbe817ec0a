/*
 * Looks up string resources of a given package by name, where the name can be built from a prefix
 * and the hex form of a SHA-256 digest.
 */
package security.resources;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResourcesUtils {
    private static String getResourceString(Context context, String packKey, String resouceName) {
        if (TextUtils.isEmpty(resouceName)) {
            return null;
        }
        // getIdentifier returns 0 when packKey has no string resource by that name, so an unknown
        // name yields null just like an empty one.
        int resId = context.getResources().getIdentifier(resouceName, "string", packKey);
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            // ignore not found exception.
            return null;
        }
    }


    /**
     * 获取hash后的资源中的内容
     *
     * @param context
     * @param mKey    package name
     *
     * @return null or string resource content.
     */
    public static String getHashedResourceString(Context context, String mKey, String keyPrefix, String defaultPluginString) {
        try {
            // The resource name is keyPrefix followed by the hex encoding of the 32-byte SHA-256
            // digest of defaultPluginString's UTF-8 bytes, and mKey is the package that is
            // searched.
            return getResourceString(context, mKey, keyPrefix + HexCodec.encode(sha256(defaultPluginString.getBytes("utf-8"))));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e("ResourcesUtils", "getResources exception:" + e.getMessage());
            return null;
        }
    }


    public static byte[] sha256(byte[] input) throws NoSuchAlgorithmException {
        // Every Java platform must support SHA-256, so the declared exception is not expected in
        // practice.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] sha256s = md.digest(input);
        return sha256s;
    }

}

/*
 * Chooses once, at construction, which StringReader serves lookups, and forwards every getString
 * call to it. KeystoreStringReader is used only on API level 26 or later and when a hashed plugin
 * resource decodes to a non-empty string; otherwise FallbackStringReader is used.
 */
package security.resources;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import reader.StringReader;

import java.io.UnsupportedEncodingException;

/**
 * 职责：定义资源读取策略
 * 用法：读取加密后的资源字符串
 */
public class ReaderStrategy {
    private final StringReader reader;

    public ReaderStrategy(Context context, String mKey) {
        reader = !TextUtils.isEmpty(readDecryptedPlugin(context, mKey)) && Build.VERSION.SDK_INT >= 26 ? new KeystoreStringReader(context, mKey) : new FallbackStringReader(context, mKey);
    }

    private String readDecryptedPlugin(Context context, String mKey) {
        String resString = ResourcesUtils.getHashedResourceString(context, mKey, "agc_plugin_", "crypto");
        String decryptedPlugin = null;

        if (resString != null) {
            try {
                // The hex text is decoded to bytes and read as UTF-8; a missing resource or a
                // decode failure leaves null, which selects the fallback reader.
                decryptedPlugin = new String(HexCodec.decode(resString), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Log.e("ReaderStrategy", "UnsupportedEncodingException" + e.getMessage());
            }
        }

        return decryptedPlugin;
    }

    public String getString(String key, String defaultValue) {
        return reader.getString(key, defaultValue);
    }
}

/*
 * Wraps a ReaderStrategy in a thread-safe per-key cache: a key is read through the strategy until
 * it yields a non-null value, and from then on it is served from memory.
 */
package security.resources;

import android.content.Context;

import reader.StringResourceReader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类通过调用 ReaderStrategy 类获取加密后的资源字符串
 * 该类同时把读出来的内容缓存起来，下次同样的资源读取内容则从缓存中获取
 * 获取资源的原理在ResourcesUtils类中。
 */
class SecurityResourcesReader implements StringResourceReader {
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final ReaderStrategy reader;

    SecurityResourcesReader(Context context, String mKey) {
        reader = new ReaderStrategy(context, mKey);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String cipherTxt = cache.get(key);
        // A cached value takes precedence over defaultValue, so a later call with a different
        // default still gets the first value that was read.
        if (cipherTxt != null) {
            return cipherTxt;
        }

        String plainText = reader.getString(key, defaultValue);
        // Null is answered with the default and is not cached, since ConcurrentHashMap rejects
        // null values; a later call tries the strategy again.
        if (plainText == null) {
            return defaultValue;
        }
        cache.put(key, plainText);
        return plainText;
    }

    @Override
    public String toString() {
        return "SecurityResourcesReader{mKey=, encrypt=true}";
    }
}

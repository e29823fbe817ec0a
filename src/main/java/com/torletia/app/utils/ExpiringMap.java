/*
 * A concurrent map whose keys can carry a deadline. putWithExpire and setExpire record an absolute
 * expiry time in milliseconds in a side map, and a Timer task sweeps that side map once a second
 * to notify the listener and drop expired entries. get hides entries whose deadline has passed but
 * which the sweep has not yet removed, and keys without a deadline never expire.
 */
package com.torletia.app.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class ExpiringMap<K, V> extends ConcurrentHashMap<K, V> {
    // 过期listener
    private ExpiryListener<K, V> expiryListener;
    private static final long serialVersionUID = -609074433772310225L;
    private Timer timer = new Timer();

    public interface ExpiryListener<K, V> {
        public void onExpired(K key, V value) throws RuntimeException;
    }

    // 记录key的过期时间
    private Map<Object, Long> expireTimes;

    /**
     * Runs from the constructor after the field initializers, so timer and cleanupTask already
     * exist when the task is scheduled with no initial delay.
     */
    private void init(int capacity, float loadFactor) {
        expireTimes = new ConcurrentHashMap<Object, Long>(capacity, loadFactor);
        // 每隔1秒检查一次过期
        timer.scheduleAtFixedRate(cleanupTask, 0, 1000);
    }

    public ExpiringMap() {
        this.init(8, 10f);
    }

    // 定时清理过期key
    private TimerTask cleanupTask = new TimerTask() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            Iterator<Object> iter = expireTimes.keySet().iterator();
            while (iter.hasNext()) {
                Object k = iter.next();
                if (now >= expireTimes.get(k)) {
                    if (expiryListener != null) {
                        try {
                            // Listener exceptions are caught so the entry is still removed and the
                            // sweep goes on, since an exception escaping a TimerTask would cancel
                            // the Timer; a key with no value reaches the listener with null.
                            expiryListener.onExpired((K) k, ExpiringMap.super.get(k));
                        } catch (RuntimeException e) {
                            // 捕获异常
                            e.printStackTrace();
                        }
                    }
                    ExpiringMap.super.remove(k);
                    iter.remove();
                }
            }
        }
    };

    /**
     * 获取key的剩余有效期,单位秒
     */
    public Long getRemainingTime(Object key) {
        Long expireDate = expireTimes.get(key);
        if (expireDate == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Integer division truncates toward zero: 2500 ms left gives 2, and a passed deadline not
        // yet swept gives zero or a negative count.
        long ms = expireDate - now;
        long s = ms / 1000;
        return s;
    }

    /**
     * 判断key是否存在（类似jedis的exists）
     */
    public boolean hasKey(Object key) {
        // Unlike get, this still reports a key whose deadline has passed until the sweep removes
        // it.
        return super.containsKey(key);
    }

    @Override
    public V get(Object key) {
        Long expireDate = expireTimes.get(key);
        // A deadline at or before now means expired but not yet swept.
        if (expireDate != null && System.currentTimeMillis() >= expireDate) {
            // 已过期
            return null;
        }
        return super.get(key);
    }

    public V putWithExpire(K key, V value, Long expire) {
        // A positive expire sets a fresh deadline; otherwise an existing key keeps its current
        // deadline, and a new key has any leftover deadline cleared.
        if (expire != null && expire > 0) {
            this.setExpire(key, expire);
        } else if (!super.containsKey(key)) {
            expireTimes.remove(key);
        }
        return super.put(key, value);
    }

    /**
     * 设置key的过期时间,单位秒
     */
    public void setExpire(Object key, Long expire) {
        if (expire != null && expire > 0) {
            long now = System.currentTimeMillis();
            // Seconds become an absolute time, so 30 gives now plus 30000 ms; null or non-positive
            // values leave any deadline unchanged.
            long ms = now + expire * 1000;
            expireTimes.put(key, ms);
        }
    }

    public void setExpiryListener(ExpiryListener<K, V> expiryListener) {
        this.expiryListener = expiryListener;
    }
}

/*
 * One cache entry: its key, a lazily computed MD5 hex of that key, and its store time. It also
 * carries age, pin, tag, priority and size limit fields for a cache to read.
 */
package app.sdk.core.base.cache.model;

import android.text.TextUtils;

import app.sdk.core.base.cache.util.Md5Util;

public class CacheItem {

    public String key;
    public String hashedKey;

    public long timestamp = 0L;

    public long maxAge = 307200L;

    public boolean pinned = false;

    public String tag = null;

    public int priority = 0;

    public int maxEntries = 10000;
    public int maxBytes = 10000;
    public int maxCount = 10000;

    public String getHashedKey() {
        // The hash is cached after the first call. A null or empty key hashes to "", which leaves
        // the field empty, so the hash is recomputed on every call.
        if (TextUtils.isEmpty(hashedKey)) {
            hashedKey = Md5Util.md5Hex(key);
        }
        return hashedKey;
    }

    // valid when pinned or stored (timestamp, ms) no more than maxAge ms ago
    public boolean isValid() {
        if (pinned) {
            return true;
        }
        // With the default maxAge of 307200, an entry stored 307200 ms ago is still valid and one
        // stored 307201 ms ago is not.
        if (System.currentTimeMillis() - timestamp > maxAge) {
            return false;
        }
        return true;
    }
}

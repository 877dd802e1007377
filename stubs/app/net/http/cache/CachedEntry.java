package app.net.http.cache;

import app.net.http.model.HeaderMap;

/**
 * Replacement for the HTTP library's cache entry: one stored answer and its headers.
 */
public class CachedEntry {
    public String key;
    public HeaderMap responseHeaders;
    public String data;
    public long storedTime;
    public boolean expired;

    /**
     * The cache time counts from the store time in every mode; -1 never expires.
     */
    public boolean checkExpire(CacheType mode, long cacheTime, long now) {
        return cacheTime != -1 && storedTime + cacheTime < now;
    }
}

package app.net.http.db;

import app.net.http.cache.CachedEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the HTTP library's cache database: the entries are kept in memory for the
 * life of the process.
 */
public class CacheStore {
    public final Map<String, CachedEntry> entries = new ConcurrentHashMap<>();

    public static class Holder {
        public static final CacheStore INSTANCE = new CacheStore();
    }

    public CachedEntry get(String key) {
        return entries.get(key);
    }

    public void put(CachedEntry entry) {
        entries.put(entry.key, entry);
    }
}

package app.net.http.cache;

/**
 * Replacement for the HTTP library's cache modes: NO_CACHE neither reads nor stores; DEFAULT
 * stores each answer and revalidates it with the server (a 304 answers from the cache).
 */
public enum CacheType {
    DEFAULT, NO_CACHE
}

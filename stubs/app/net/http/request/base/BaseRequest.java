package app.net.http.request.base;

import app.net.http.cache.CacheType;
import app.net.http.call.RequestCall;
import app.net.http.callback.StringCallback;
import app.net.http.model.HeaderMap;
import app.net.http.model.HttpParams;

/**
 * Replacement for the HTTP library's request: what a call needs to fetch and cache one URL.
 */
public abstract class BaseRequest<T> {
    public String url;
    public HttpParams params = new HttpParams();
    public HeaderMap headers = new HeaderMap();
    public String cacheKey;
    public CacheType cacheMode;
    // Milliseconds a cached entry lives; -1 never expires.
    public long cacheTime = -1;
    public StringCallback callback;
    public RequestCall<T> call;

    public BaseRequest(String url) {
        this.url = url;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}

package app.net.http.call;

import app.net.http.cache.policy.AbstractCachePolicy;
import app.net.http.request.base.BaseRequest;

/**
 * Replacement for the HTTP library's call that runs a request through its cache policy.
 */
public class CachedCall<T> implements RequestCall<T> {
    public AbstractCachePolicy<T> policy;

    public CachedCall(BaseRequest<T> request) {
        policy = new AbstractCachePolicy<>(request);
    }
}

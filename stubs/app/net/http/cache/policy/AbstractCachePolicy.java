package app.net.http.cache.policy;

import android.os.Handler;
import android.os.Looper;

import app.net.http.cache.CacheType;
import app.net.http.cache.CachedEntry;
import app.net.http.callback.StringCallback;
import app.net.http.db.CacheStore;
import app.net.http.model.HeaderMap;
import app.net.http.model.Response;
import app.net.http.request.base.BaseRequest;

import lib.support.ui.util.DimensionUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Replacement for the HTTP library's cache policy, one for every mode: it fetches the request on
 * a worker thread with HttpURLConnection and answers the callback on the main thread. The system
 * property "app.net.http.host" (host:port) points every request at that host instead.
 */
public class AbstractCachePolicy<T> {
    public BaseRequest<T> request;
    public CachedEntry cacheEntity;

    public AbstractCachePolicy(BaseRequest<T> request) {
        this.request = request;
    }

    public void requestAsync(final CachedEntry cached, final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Response<String> response = fetch(cached);
            main.post(() -> {
                if (response.exception == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            });
        }).start();
    }

    public Response<String> fetch(CachedEntry cached) {
        Response<String> response = new Response<>();
        String url = DimensionUtil.buildUrlWithParams(request.url, request.params.urlParams);
        String host = System.getProperty("app.net.http.host");
        if (host != null) {
            url = url.replaceFirst("//[^/]+", "//" + host);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : request.headers.headersMap.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code == 304 && cached != null) {
                // Not modified: the stored answer stands.
                response.body = cached.data;
            } else if (code / 100 == 2) {
                response.body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (request.cacheMode != CacheType.NO_CACHE) {
                    store(connection, response.body);
                }
            } else {
                throw new IOException("HTTP " + code + " from " + url);
            }
        } catch (IOException e) {
            response.exception = e;
        }
        return response;
    }

    public void store(HttpURLConnection connection, String data) {
        CachedEntry entry = new CachedEntry();
        entry.key = request.cacheKey;
        entry.data = data;
        entry.storedTime = System.currentTimeMillis();
        entry.responseHeaders = new HeaderMap();
        for (String name : connection.getHeaderFields().keySet()) {
            if (name != null) {
                entry.responseHeaders.put(name, connection.getHeaderField(name));
            }
        }
        CacheStore.Holder.INSTANCE.put(entry);
    }
}

package app.net.http.request;

import app.net.http.request.base.BaseRequest;

/**
 * Replacement for the HTTP library's GET request.
 */
public class HttpRequest<T> extends BaseRequest<T> {
    public HttpRequest(String url) {
        super(url);
    }
}

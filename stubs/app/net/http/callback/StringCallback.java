package app.net.http.callback;

import app.net.http.model.Response;

/**
 * Replacement for the HTTP library's text callback; both answers come on the main thread.
 */
public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public abstract void onError(Response<String> response);
}

package app.net.http.call;

/**
 * Replacement for the HTTP library's call type: a request made ready to run.
 */
public interface RequestCall<T> {
}

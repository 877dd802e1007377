package app.net.http.model;

/**
 * Replacement for the HTTP library's response: the body, or the exception that ended the call.
 */
public class Response<T> {
    public T body;
    public Throwable exception;
}

package app.net.http.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Replacement for the HTTP library's parameters: those sent in the URL's query.
 */
public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
}

package app.net.http.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Replacement for the HTTP library's headers; names match whatever their case.
 */
public class HeaderMap {
    public final Map<String, String> headersMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public String get(String name) {
        return headersMap.get(name);
    }

    public void put(String name, String value) {
        headersMap.put(name, value);
    }

    /**
     * An HTTP date in ms; 0 when missing or unreadable.
     */
    public static long parseDate(String date) {
        if (date == null) {
            return 0L;
        }
        try {
            return dateFormat().parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static String formatDate(long time) {
        return dateFormat().format(new Date(time));
    }

    public static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}

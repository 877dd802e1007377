package common.util.text.builder;

/**
 * Stand-in for the fingerprint SDK's text helper: the text, a separator, then the last part.
 */
public class TextCombiner {
    public static String combine(CharSequence text, String separator, String last) {
        return text + separator + last;
    }
}

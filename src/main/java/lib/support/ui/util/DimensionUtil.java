package lib.support.ui.util;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import app.game.core.GameContext;

import expression.Expression;
import expression.ExpressionParser;

import java.util.List;
import java.util.Map;

/**
 * Sizes in pixels of the screen, argument checks, URLs, and the game's script expressions.
 */
public class DimensionUtil {

    /**
     * Adding 0.5 rounds positive results to the nearest pixel. 10 at density 2.75 gives 27.5 + 0.5
     * = 28. Negative values truncate toward zero: -10 gives -27.
     */
    public static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Follows the user's font scale as well as the density, rounded the same way as dp.
     */
    public static int sp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Appends the parameters as a query; no parameters leave the URL as it is.
     */
    public static String buildUrlWithParams(String url, Map<String, List<String>> params) {
        StringBuilder builder = new StringBuilder(url);
        // A '?' after the first character means a query is already there. The separator added here
        // is deleted again when no parameters follow.
        builder.append(url.indexOf('?') > 0 ? "&" : "?");
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                // Values are encoded; keys are not. "a?x=1" with k = ["1 2"] gives
                // "a?x=1&k=1%202". A key with an empty list adds nothing.
                builder.append(param.getKey()).append("=")
                        .append(Uri.encode(value)).append("&");
            }
        }
        // Removes the trailing '&', or the separator when no pairs were added.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * An empty condition holds; otherwise the last statement's value decides.
     */
    public static boolean checkCondition(GameContext context, String code) {
        // The last value must be a Boolean. A null or any other type throws.
        return TextUtils.isEmpty(code) || (Boolean) evaluate(context, code);
    }

    public static void executeAction(GameContext context, String code) {
        if (!TextUtils.isEmpty(code)) {
            evaluate(context, code);
        }
    }

    /**
     * Runs the ';'-separated statements in order and returns the last one's value.
     */
    public static Object evaluate(GameContext context, String code) {
        Object result = null;
        // The code is parsed again on every call.
        for (Expression expression : new ExpressionParser(code).expressions) {
            result = expression.evaluate(context);
        }
        return result;
    }
}

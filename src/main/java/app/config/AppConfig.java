/*
 * Static, mutable settings shared across the whole process: identifiers, an app key and secret,
 * three limits and a status that starts at 0.
 */
package app.config;

public class AppConfig {
    public static String gameId = "";
    public static String channelId = "";
    //应用Key
    public static String appKey = "YOUR_APP_KEY";
    //应用秘钥
    public static String appSecret = "YOUR_APP_SECRET";

    /**
     * The limits are held as strings, so any numeric use has to parse them first.
     */
    public static String maxItems = "200";
    public static String defaultLimit = "1000";
    public static String extendedLimit = "2000";

    public static int status = 0;
}

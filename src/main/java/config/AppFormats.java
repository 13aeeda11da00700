package config;

import java.text.DecimalFormat;

/**
 * Formats and app-wide settings.
 */
public class AppFormats {

    public static DecimalFormat priceFormat = new DecimalFormat("0.00");

    /** WeChat's app id, set from the server's pay configuration; the API key stays on the server. */
    public static String wxAppId = "";

    public static String wxApiKey = "";

    /** Where uploaded pictures go on the file server. */
    public static String uploadDir = "upload";

    public static long fileStamp = System.currentTimeMillis();

    /** The shop user id of this app's own shop. */
    public static int userId = 0;

    /** The app's edition; 160 is the shopkeeper edition. */
    public static int appFormat = 0;
}

package update;

/**
 * The version the server offers, as the update check read it.
 */
public class UpdateInfo {

    public static String version;

    public static String url;

    public static String content;
}

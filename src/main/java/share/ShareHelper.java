/*
 * Builds a plain-text ACTION_SEND intent from a title, text and optional image URL. It aims the
 * intent at WeChat when asked and installed, and otherwise opens the system chooser.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a title, its picture and its link to a social app through Android's share sheet.
 */
public class ShareHelper {

    /** The app that WeChat shares go to when it is installed. */
    static final String WECHAT = "com.tencent.mm";

    public static void share(Context context, String title, String imageUrl, String link) {
        send(context, title, join(title, link), imageUrl, null);
    }

    public static void shareToWechatFriend(Context context, String title, String desc, String link) {
        send(context, title, join(join(title, desc), link), null, WECHAT);
    }

    public static void shareToWechatCircle(Context context, String title, String desc, String link) {
        send(context, title, join(join(title, desc), link), null, WECHAT);
    }

    /**
     * Joins with a newline and skips empty parts: ("a","b") gives a and b on two lines, ("","b")
     * gives "b", and (null,null) gives "".
     */
    private static String join(String a, String b) {
        if (a == null || a.equals("")) {
            return b == null ? "" : b;
        }
        return b == null || b.equals("") ? a : a + "\n" + b;
    }

    private static void send(Context context, String title, String text, String imageUrl, String app) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (imageUrl != null && !imageUrl.equals("")) {
            send.putExtra("image_url", imageUrl);
        }
        // setPackage returns the same intent; if no activity in that app resolves it, the package
        // is cleared so the share falls back to the chooser.
        if (app != null && send.setPackage(app).resolveActivity(context.getPackageManager()) == null) {
            send.setPackage(null);
        }
        Intent chooser = send.getPackage() != null ? send : Intent.createChooser(send, title);
        // A context outside an Activity has no task to start into, so NEW_TASK is needed there.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}

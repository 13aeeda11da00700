package com.belrerel.store.common.util;

import android.text.Html;

/**
 * The server's HTML snippets as styled text.
 */
public class HtmlTextUtil {

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}

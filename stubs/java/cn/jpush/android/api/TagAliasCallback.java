// Stand-in of the JPush push SDK (not served by any registry): the callback of setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0: set; 6002: timed out (no network), worth a retry. */
    void gotResult(int code, String alias, Set<String> tags);
}

/*
 * Groups one permission-name string constant under the nested Push holder class.
 */
package com.belrerel.store253;

public final class Permissions {

    public static final class Push {
        public static final String MESSAGE_PERMISSION = "com.belrerel.store253.permission.JPUSH_MESSAGE";
    }
}

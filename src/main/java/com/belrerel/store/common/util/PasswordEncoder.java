package com.belrerel.store.common.util;

import java.nio.charset.StandardCharsets;

import app.pay.Md5Utils;

/**
 * The password as the login and register requests send it: its MD5 in hex.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return Md5Utils.md5Hex(password.getBytes(StandardCharsets.UTF_8));
    }
}

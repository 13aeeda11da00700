package com.belrerel.store.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    private static Gson getGson() {
        // A fresh Gson is built on every call.
        return new GsonBuilder().b().create();
    }

    public static <T> T fromJson(String json, de.a_2<T> token) {
        try {
            if (TextUtils.isEmpty(json)) return null;
            // One trailing semicolon is stripped before parsing. Null or empty input, and any
            // parse error, give null instead of an exception.
            if (json.endsWith(";")) {
                json = json.substring(0, json.length() - 1);
            }
            return getGson().fromJson(json, token.b());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static <T> T fromJson(String json, Class<T> token) {
        try {
            if (TextUtils.isEmpty(json)) return null;
            if (json.endsWith(";")) {
                json = json.substring(0, json.length() - 1);
            }
            return getGson().fromJson(json, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object o) {
        return getGson().toJson(o);
    }
}

/*
 * Reads JSON text into objects and writes objects back to JSON with Gson. A request for DataMap or
 * ArrayList, or for any supertype of them, skips Gson's binding and goes through toPlain, which
 * builds the nested maps and lists by hand. Every read returns null instead of throwing when the
 * text is empty or cannot be read.
 */
package com.belrerel.store.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import model.DataMap;

public class JsonUtils {
    /**
     * A fresh Gson is built per call. HTML escaping is off, so characters such as < and = are
     * written as they are.
     */
    private static Gson getGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        try {
            if (TextUtils.isEmpty(json)) return null;
            // One trailing semicolon is dropped, so {"a":1}; reads like {"a":1}.
            if (json.endsWith(";")) {
                json = json.substring(0, json.length() - 1);
            }
            Class<?> raw = token.getRawType();
            // Also true for a token of Object, since Object is a supertype of both. Such a read
            // returns whatever toPlain builds, even a bare number or string.
            if (raw.isAssignableFrom(DataMap.class) || raw.isAssignableFrom(ArrayList.class)) {
                // Objects are read as DataMaps and arrays as ArrayLists, nested ones too: the
                // callers cast to them.
                // A map typed with String values holds its own numbers and flags as Strings, as
                // Gson reads them by the token's type.
                Type type = token.getType();
                Type[] args = type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
                // Only the top-level map is affected. DataMap<String,String> read from
                // {"a":1,"b":{"c":2}} gives a as "1", but b as a DataMap holding c as 2.0.
                boolean strings = args.length == 2 && args[1] == String.class;
                Object value = toPlain(JsonParser.parseString(json), strings);
                // Text that is not a JSON object or array reads as null, as Gson's own reading fails.
                return raw.isInstance(value) ? (T) value : null;
            }
            return getGson().fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static <T> T fromJsonType(String json, TypeToken<T> token) {
        return fromJson(json, token);
    }

    /**
     * Numbers always come back as Double, so 3 becomes 3.0. A JSON null becomes a null value, kept
     * under its key in a map.
     */
    private static Object toPlain(JsonElement e, boolean strings) {
        if (e.isJsonObject()) {
            DataMap<String, Object> map = new DataMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement item = entry.getValue();
                map.put(entry.getKey(), strings && item.isJsonPrimitive() ? item.getAsString() : toPlain(item, false));
            }
            return map;
        }
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(toPlain(item, false));
            }
            return list;
        }
        if (e.isJsonNull()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return e.getAsDouble();
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        return e.getAsString();
    }

    /**
     * Unlike the TypeToken overload, this one always goes through Gson's own binding.
     */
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

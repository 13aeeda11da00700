package model;

import java.util.HashMap;

/**
 * A JSON object as the app reads it: JsonUtils builds every object of a reply as a DataMap.
 */
public class DataMap<K, V> extends HashMap<K, V> {

    /** The value of the key as text; "" when there is none. */
    public String text(K key) {
        V value = get(key);
        return value == null ? "" : value.toString();
    }
}

package model;

import java.util.HashMap;

/**
 * A JSON object as the app reads it: JsonUtils builds every object of a reply as a DataMap.
 */
public class DataMap<K, V> extends HashMap<K, V> {
}

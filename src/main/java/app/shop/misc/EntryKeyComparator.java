/*
 * Orders Map.Entry objects by the natural String order of their keys, so "a" sorts before "b".
 * Other argument types throw ClassCastException, and a null key throws NullPointerException.
 */
package app.shop.misc;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
    public int compareEntryKeys(Map.Entry<String, Object> entry0, Map.Entry<String, Object> entry1) {
        String key0 = entry0.getKey();
        String key1 = entry1.getKey();
        return key0.compareTo(key1);
    }
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareEntryKeys((Map.Entry<String, Object>) arg0, (Map.Entry<String, Object>) arg1);
    }
}

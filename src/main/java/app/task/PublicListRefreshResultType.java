/*
 * Supplies the generic HashMap<String, Object> type for parsing public list replies into a map.
 */
package app.task;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class PublicListRefreshResultType extends TypeToken<HashMap<String, Object>> {
}

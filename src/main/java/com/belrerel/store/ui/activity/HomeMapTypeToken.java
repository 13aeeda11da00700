/*
 * Captures the generic type HashMap<String, Object> for Gson, so JSON can be turned into that map
 * type.
 */
package com.belrerel.store.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HomeMapTypeToken extends TypeToken<HashMap<String, Object>> {
    final HomeActivity activity;

    HomeMapTypeToken(HomeActivity activity) {
        this.activity = activity;
    }
}

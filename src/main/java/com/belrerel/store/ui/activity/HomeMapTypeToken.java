package com.belrerel.store.ui.activity;

import java.util.HashMap;

/**
 * Empty subclass whose only content is the generic argument HashMap<String, Object>.
 */
class HomeMapTypeToken extends de.a_2<HashMap<String, Object>> {
    final HomeActivity activity;

    HomeMapTypeToken(HomeActivity activity) {
        this.activity = activity;
    }
}

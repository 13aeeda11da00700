/*
 * Gson TypeToken subclass that keeps HashMap<String, Object> at runtime for parsing the cached
 * update JSON.
 */
package com.belrerel.store.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class WelcomeResultType extends TypeToken<HashMap<String, Object>> {

    final WelcomeUpdateCheckThread task;

    WelcomeResultType(WelcomeUpdateCheckThread task) {
        this.task = task;
    }
}

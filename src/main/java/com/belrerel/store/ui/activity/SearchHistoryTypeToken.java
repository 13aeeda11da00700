/*
 * Subclasses Gson's TypeToken so that the List<String> type argument survives erasure for Gson.
 */
package com.belrerel.store.ui.activity;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class SearchHistoryTypeToken extends TypeToken<List<String>> {

    final SearchActivity activity;

    SearchHistoryTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}

package com.belrerel.store.ui.activity;

import java.util.List;

import reflect.GenericTypeHolder;

class SearchHistoryTypeToken extends GenericTypeHolder<List<String>> {

    final SearchActivity activity;

    SearchHistoryTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}

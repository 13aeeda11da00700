/*
 * Runs a search from a stored history keyword: it animates the search bar, fills the search field,
 * opens CommonGoodsListActivity with the keyword and closes SearchActivity.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import app.shop.misc.ViewAnimUtil;

class SearchHistoryClickListener implements OnClickListener {

    final SearchActivity activity;
    private final String keyword;

    SearchHistoryClickListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        // The scale animation runs on every click, even when the keyword is null or empty and
        // nothing else happens.
        ViewAnimUtil.scaleView(activity.searchLayout, 0.85f);

        if (keyword != null && !keyword.equals("")) {
            activity.searchEdit.setText(keyword + "");
            Intent intent = new Intent(activity, CommonGoodsListActivity.class);
            intent.putExtra("search_wrod", keyword);
            intent.putExtra("from", "3");
            activity.startActivity(intent);
            activity.finish();
        }
    }

}

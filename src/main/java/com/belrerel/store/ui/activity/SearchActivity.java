/*
 * Shows a search box and, under it, one tappable tag per saved search word. Pressing search puts
 * the trimmed word at the front of the saved history, opens CommonGoodsListActivity with it and
 * closes this screen. The history is a JSON list of strings stored under HISTORY_KEY in the shared
 * preferences. history() reads it again each time it is needed, and each save caps it at
 * HISTORY_SIZE entries.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.List;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;

/**
 * Goods search: the word typed, or one of the words searched before (kept in the preferences,
 * newest first), opens the goods list of what it finds.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String HISTORY_KEY = "search_history";

    /**
     * The most words kept; the save in onClick drops the oldest entries beyond this.
     */
    private static final int HISTORY_SIZE = 10;

    View searchLayout;

    EditText searchEdit;

    private View leftReturnBtn;

    private TextView searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        searchLayout = findViewById(R.id.search_lay);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchBtn = (TextView) findViewById(R.id.search_btn);
        leftReturnBtn = findViewById(R.id.left_return_btn);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchBtn.setOnClickListener(this);
        leftReturnBtn.setOnClickListener(this);

        FlowLayout historyLayout = (FlowLayout) findViewById(R.id.search_history_flow);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Tags are added in the stored order, so the newest word comes first.
        for (String word : history()) {
            View tag = inflater.inflate(R.layout.search_item_layout, historyLayout, false);
            ((TextView) tag.findViewById(R.id.select_text)).setText(word);
            tag.setOnClickListener(new SearchHistoryClickListener(this, word));
            historyLayout.addView(tag);
        }
    }

    private List<String> history() {
        String saved = PreferenceHelper.getInstance().getPreferences().getString(HISTORY_KEY, "");
        List<String> words = JsonUtils.fromJson(saved, new SearchHistoryTypeToken(this));
        // A null parse result becomes an empty list, so callers can iterate and add without a null
        // check.
        return words == null ? new ArrayList<String>() : words;
    }

    @Override
    public void onClick(View v) {
        if (v == leftReturnBtn) {
            ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
            finish();
            return;
        }
        // Any click other than the back button is taken as the search button.
        ViewAnimUtil.scaleView(searchBtn, 0.9f);
        String word = searchEdit.getText().toString().trim();
        if (word.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_enter), Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied into a new ArrayList so the remove and insert below work on a list this method
        // owns. Example: history [b, a, c] with word a becomes [b, c] after remove, then [a, b,
        // c]. Remove drops only the first equal entry.
        List<String> words = new ArrayList<String>(history());
        words.remove(word);
        words.add(0, word);
        // With 10 words saved and a new word, the list holds 11 and subList keeps the first 10,
        // dropping the oldest. commit writes synchronously before the goods list opens.
        PreferenceHelper.getInstance().getEditor()
                .putString(HISTORY_KEY, JsonUtils.toJson(words.subList(0, Math.min(words.size(), HISTORY_SIZE)))).commit();
        Intent intent = new Intent(this, CommonGoodsListActivity.class);
        intent.putExtra("search_wrod", word);
        intent.putExtra("from", "3");
        startActivity(intent);
        finish();
    }
}

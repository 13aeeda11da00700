package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import model.DataMap;

/**
 * Stands where a page has no modules to show: a short note that there is nothing here yet.
 */
public class ColumnViewNoData extends LinearLayout {

	private TextView noDataText;

	public ColumnViewNoData(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.column_item_lay_nodata, this);
		noDataText = (TextView) findViewById(R.id.no_data_text);
	}

	/** A module's own name replaces the default note. */
	public void setPosition(DataMap<String, Object> data) {
		if (data != null && data.get("mname") != null && !data.get("mname").equals("")) {
			noDataText.setText(data.get("mname").toString());
		} else {
			noDataText.setText(R.string.no_data_yet);
		}
	}
}

/*
 * Loads the whole area table once, in the constructor, into a code-to-name map and a
 * parent-to-children map, then lets the user pick down through up to three levels. show() clears
 * the choice and lists the children of parent code 0. Each tap records the tapped code for the
 * current level, then either lists that code's children or reports all three codes to the listener
 * and closes. The adapter holds only the current level's code list and looks up names in the
 * shared map when a row is drawn.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * 省市区选择: picks a province, then its city, then its district, from the area table in
 * res/raw/areas; also names an area by its code.
 */
@SuppressLint("InflateParams")
public class CitySelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    /** Told the codes of the chosen province, city and district. */
    public interface OnAreaSelectedListener {
        void onAreaSelected(int province, int city, int district);
    }

    /**
     * Area code to display name, filled from every entry of the table.
     */
    private final SparseArray<String> names = new SparseArray<String>();
    /**
     * Parent code to the codes of its direct children, in table order; a code with no children has
     * no entry, and onItemClick stops early on that.
     */
    private final SparseArray<List<Integer>> children = new SparseArray<List<Integer>>();
    private final OnAreaSelectedListener listener;
    private final TextView titleText;
    private final AreaAdapter adapter = new AreaAdapter();
    /**
     * Codes picked at levels 0 to 2; a level never reached keeps 0, so a pick that ends at a city
     * reports district 0.
     */
    private final int[] chosen = new int[3];
    /**
     * Current level: 0 province, 1 city, 2 district; it also indexes the title strings in
     * showLevel.
     */
    private int level;

    public CitySelectDialog(Context context, OnAreaSelectedListener listener) {
        super(context, R.style.Dialog);
        this.listener = listener;
        // The \A delimiter makes next() return the whole stream as one string.
        try (InputStream in = context.getResources().openRawResource(R.raw.areas);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray areas = new JSONArray(scanner.next());
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                int id = area.getInt("id");
                names.put(id, area.getString("name"));
                int parent = area.getInt("parent");
                if (children.get(parent) == null) {
                    children.put(parent, new ArrayList<Integer>());
                }
                children.get(parent).add(id);
            }
        } catch (Exception e) {
            // Any read or JSON error, including a missing key, fails construction instead of
            // leaving a partial table.
            throw new IllegalStateException("area table unreadable", e);
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.address_selection_layout, null);
        titleText = (TextView) layout.findViewById(R.id.area_title);
        ListView listView = (ListView) layout.findViewById(R.id.area_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(layout);
    }

    /** The name of the area with this code, or "" for an unknown one. */
    public String getAreaName(int code) {
        return names.get(code, "");
    }

    @Override
    public void show() {
        // Clears any earlier choice so a dialog shown again starts over at the provinces.
        Arrays.fill(chosen, 0);
        showLevel(0, 0);
        super.show();
    }

    private void showLevel(int level, int parent) {
        this.level = level;
        // A parent without children gives an empty list rather than null, so getCount is 0.
        adapter.codes = children.get(parent, new ArrayList<Integer>());
        adapter.notifyDataSetChanged();
        int[] titles = {R.string.select_province, R.string.select_city, R.string.select_district};
        titleText.setText(titles[level]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the current level's code list, which adapter.codes holds until the next
        // showLevel.
        chosen[level] = adapter.codes.get(position);
        // Example: a province that has cities moves on to level 1, while a city with no children,
        // or any pick at level 2, ends the choice here.
        if (level < 2 && children.get(chosen[level]) != null) {
            showLevel(level + 1, chosen[level]);
            return;
        }
        if (listener != null) {
            listener.onAreaSelected(chosen[0], chosen[1], chosen[2]);
        }
        dismiss();
    }

    class AreaAdapter extends BaseAdapter {
        List<Integer> codes = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return codes.size();
        }

        @Override
        public Object getItem(int position) {
            return codes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The area code itself serves as the row id.
            return codes.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.address_selection_city_item, null);
            }
            ((TextView) convertView.findViewById(R.id.area_name)).setText(names.get(codes.get(position)));
            return convertView;
        }
    }
}

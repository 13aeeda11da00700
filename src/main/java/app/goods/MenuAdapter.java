/*
 * Shows the category list beside the goods list. It highlights the selected row and badges each
 * category with the summed cart quantity of its items. The sum is recomputed on every bind and
 * written back into the ItemGroup through setTotal, so callers in the goods list call
 * notifyDataSetChanged on this adapter after changing a quantity to update the badges.
 */
package app.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.ItemGroup;
import com.belrerel.store253.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private List<ItemGroup> items;
	/**
	 * Starts at the first category. setSelectedPosition only stores the value, so the list must be
	 * refreshed before the highlight moves.
	 */
	private int selectedPosition = 0;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public MenuAdapter(Context context, List<ItemGroup> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = View.inflate(context, R.layout.item_menu_sugoo, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		if (items == null || items.size() == 0) {
			return convertView;
		}

		// The selected row gets a white background with main-tone text, and every other row gets
		// the base background and font colour. These are set on every bind so a recycled row loses
		// an old highlight.
		if (position == selectedPosition) {
			holder.nameText.setBackgroundColor(Color.WHITE);
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.main_tone));
		} else {
			holder.nameText.setBackgroundColor(context.getResources().getColor(
					R.color.base_of_color));
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.font_color));
		}
		ItemGroup item = items.get(position);
		holder.nameText.setText(item.getLabel());
		// Adds up getStock over the group's items, and a null or empty list gives 0. Example:
		// stocks 2, 0 and 3 store 5 and show it. A total of 0 or less hides the badge.
		int count = 0;
		if(items.get(position).getItems() != null && items.get(position).getItems().size() != 0){
			for (int i = 0; i < items.get(position).getItems().size(); i++) {
				count += items.get(position).getItems().get(i).getStock();
			}
		}
		items.get(position).setTotal(count);
		
		if (count <= 0) {
			holder.countText.setVisibility(View.INVISIBLE);
		} else {
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(items.get(position).getTotal() + "");
		}

		return convertView;
	}

	class MenuViewHolder {
		private TextView nameText;
		private TextView countText;
	}
}

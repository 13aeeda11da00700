/*
 * Handles a tap on a news entry of NewsGridAdapter by playing a slight scale animation and then
 * opening the entry by its nid according to type. Type 5 fetches the detail first through the
 * adapter, type 9 opens the picture-list detail screen, and every other type opens the regular
 * detail screen.
 */
package app.goods;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.NewsDetailsActivity;
import com.belrerel.store.ui.activity.NewsDetailsPicListActivity;


class NewsClickListener implements View.OnClickListener {

	private final int position;
	private final int type;

	final NewsGridAdapter owner;

	NewsClickListener(NewsGridAdapter owner, int position, int type) {

		this.owner = owner;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onClick(View v) {

		ViewAnimUtil.scaleView(v, (float) 0.98);

		// Entries without a nid are ignored once the animation has run.
		if (owner.newsList.get(position).get("nid") != null
				&& !owner.newsList.get(position).get("nid").equals("")) {

			if (type == 5) {
				owner.fetchNewsDetail(owner.context, owner.newsList.get(position).get("nid").toString());
			}else if(type == 9){
				Intent intent = new Intent(owner.context, NewsDetailsPicListActivity.class);
				intent.putExtra("nid", owner.newsList.get(position).get("nid").toString());
				owner.context.startActivity(intent);
			}
			else {
					Intent intent = new Intent(owner.context, NewsDetailsActivity.class);
					intent.putExtra("nid", owner.newsList.get(position).get("nid")
							.toString());
					owner.context.startActivity(intent);
			}

		}

	}
}

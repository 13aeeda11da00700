package app.goods;

import model.DataMap;

/**
 * A tile of the news grid opens its item by the item's own ntype: 6 (video) through the detail
 * lookup, 10 (picture set) in the picture screen, any other as an article.
 */
class NewsImageClickListener extends NewsClickListener {

	NewsImageClickListener(NewsGridAdapter owner, int position) {
		super(owner, position, listType(owner.newsList.get(position)));
	}

	private static int listType(DataMap<String, Object> item) {
		int ntype = item.get("ntype") == null ? 0 : (int) Float.parseFloat(item.get("ntype").toString());
		return ntype == 6 ? 5 : ntype == 10 ? 9 : 0;
	}
}

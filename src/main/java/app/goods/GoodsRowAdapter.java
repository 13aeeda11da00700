package app.goods;

import android.content.Context;
import android.widget.BaseAdapter;

/** An adapter of goods rows whose two-column rows ItemHeightListener sizes. */
abstract class GoodsRowAdapter extends BaseAdapter {
	Context context;
	int itemWidth;
	int itemHeight;
}

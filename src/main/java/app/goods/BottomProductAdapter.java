/*
 * Binds a SparseArray of cart ProductInfo entries to the rows of a bottom cart list, reaching
 * entries by index through valueAt. Each row shows the linked ProductDetail's name and image, the
 * option text, a price parsed from the entry's strings and the quantity from getCount. The add and
 * remove buttons get a ShowDetailClickListener and a HideDetailClickListener built from this
 * adapter, the row position and the holder. The listener, activity, menu adapter and goods adapter
 * are kept in package-visible fields.
 */
package app.goods;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.CartChangeListener;
import app.model.ProductInfo;
import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import com.belrerel.store.ui.activity.sugoo.SugooHomeActivity;
import com.belrerel.store253.R;

public class BottomProductAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row positions are indices for valueAt, not keys, so row 0 is the entry with the smallest
     * key.
     */
    SparseArray<ProductInfo> products;
    CartChangeListener listener;
    SugooHomeActivity activity;
    MenuAdapter menuAdapter;
    GoodsAdapter2 goodsAdapter;

    public BottomProductAdapter(Context context,
                                SparseArray<ProductInfo> products,
                                CartChangeListener cartChangeListener,
                                MenuAdapter menuAdapter,
                                GoodsAdapter2 goodsAdapter, SugooHomeActivity activity) {
        super();
        this.context = context;
        this.products = products;
        this.listener = cartChangeListener;
        this.activity = activity;
        this.menuAdapter = menuAdapter;
        this.goodsAdapter = goodsAdapter;
    }

    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A holder is inflated and cached only for a new row, and recycled rows reuse it through the
     * view tag. For that reason each branch below sets every view's text or visibility, so that
     * nothing from a previous item stays on screen.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        BottomProductViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sugoo_bottom_product_item, null);
            holder = new BottomProductViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_home_name);
            holder.attributeText = (TextView) convertView.findViewById(R.id.the_attribute);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.priceDecimalText = (TextView) convertView.findViewById(R.id.price_decimal_part);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_acount);
            holder.lineTitleView = (TextView) convertView.findViewById(R.id.line_title);
            holder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.iv_remove);

            convertView.setTag(holder);
        } else {
            holder = (BottomProductViewHolder) convertView.getTag();
        }

        // An empty array returns the inflated row without binding anything to it.
        if (products == null || products.size() == 0) {
            return convertView;
        }

        // 商品名
        if (products.valueAt(position).getDetail() != null) {
            // The row's name text takes the detail's getPrice value, and its image URL comes from
            // getOriginalPrice.
            ViewAnimUtil.setText(holder.nameText, products.valueAt(position).getDetail().getPrice());

            // 商品图片
            if (!products.valueAt(position).getDetail().getOriginalPrice().equals(holder.image.getTag())) {
                // The image tag stores the URL already loaded, so a recycled row that shows the
                // same item skips the reload. A different URL replaces the tag and starts a new
                // load.
                holder.image.setTag(products.valueAt(position).getDetail().getOriginalPrice());
                ImageLoader.displayImage(products.valueAt(position).getDetail()
                        .getOriginalPrice(), holder.image,
                        ImageView.ScaleType.CENTER_CROP);
            }
        }
        // 属性
        if (products.valueAt(position).getCode() != null && !products.valueAt(position).getCode().equals("")) {
            holder.attributeText.setVisibility(View.VISIBLE);
            String attr = products.valueAt(position).getCode();
            // Separator bars are removed, so an option string "Red|L" shows as "RedL".
            holder.attributeText.setText(attr.replace("|", ""));
        } else {
            holder.attributeText.setVisibility(View.GONE);
        }
        // The cart keeps the discount price in url and the plain price in image; the discount
        // price is shown when there is one, as the bottom bar and the popup total count it.
        float floatPrice = 0;
        if (products.valueAt(position).getUrl() != null
                && !products.valueAt(position).getUrl().equals("")
                && Float.parseFloat(products.valueAt(position).getUrl()) != 0) {
            floatPrice = Float.parseFloat(products.valueAt(position).getUrl());
        }
        float discountPrice = 0;
        if (products.valueAt(position).getImage() != null
                && !products.valueAt(position).getImage().equals("")
                && Float.parseFloat(products.valueAt(position).getImage()) != 0) {
            discountPrice = Float.parseFloat(products.valueAt(position).getImage());
        }

        // Example: url "" with image "12.5" leaves floatPrice at 0 after the first check, so it
        // falls back to 12.5. A url of "9.9" keeps 9.9 whatever image holds.
        if (floatPrice <= 0) {
            floatPrice = discountPrice;
        }
        // 售价
        int priceIntPart = (int) Math.floor(floatPrice);
        // The floored integer part goes into the large text and ViewAnimUtil.getDecimalPart
        // supplies the digits after the dot. For 12.5 the large text reads 12.
        holder.priceText.setText(String.valueOf(priceIntPart));
        holder.priceDecimalText.setText("." + ViewAnimUtil.getDecimalPart(floatPrice, priceIntPart));

        // 商品是否选中
        if (products.valueAt(position) != null) {
            // A count below 1 hides the count and the remove button with INVISIBLE, so they keep
            // their space in the row.
            if (products.valueAt(position).getCount() < 1) {
                holder.countText.setVisibility(View.INVISIBLE);
                holder.removeButton.setVisibility(View.INVISIBLE);
            } else {
                holder.countText.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.countText.setText(String.valueOf(products.valueAt(position).getCount()));
            }
        } else {
            holder.countText.setVisibility(View.INVISIBLE);
            holder.removeButton.setVisibility(View.INVISIBLE);
        }

        // 设置分割线
        if (position >= products.size() - 1) {
            // Only the last row hides its divider.
            holder.lineTitleView.setVisibility(View.GONE);
        } else {
            holder.lineTitleView.setVisibility(View.VISIBLE);
        }

        // New listeners are built on every bind, so each one carries the position and holder of
        // the item this row now shows.
        holder.addButton.setOnClickListener(new ShowDetailClickListener(this, position, holder));

        holder.removeButton.setOnClickListener(new HideDetailClickListener(this, position, holder));

        return convertView;
    }

    class BottomProductViewHolder {
        private TextView nameText;
        private TextView attributeText;
        private ImageView image;
        private TextView priceText;
        private TextView priceDecimalText;
        TextView countText;
        private TextView lineTitleView;
        private ImageView addButton;
        ImageView removeButton;
    }
}

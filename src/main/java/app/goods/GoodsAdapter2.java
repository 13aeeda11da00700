/*
 * Renders the goods list that sits beside a category menu. Consecutive rows with equal getId
 * values form a group: the first row of a group shows the title, and rows inside it are split by
 * dividers. Each bind parses numeric strings from the ProductDetail into the sales figure, the
 * prices and an option flag, shows getStock as the cart quantity, and attaches new
 * AddClickListener and RemoveClickListener objects. Those listeners, and PurchaseHandler through
 * them, read this adapter's package fields and call its two animation builders, so those fields
 * are state shared between the adapter and its click handlers.
 */
package app.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.CartChangeListener;
import app.model.ProductDetail;
import app.shop.misc.ViewAnimUtil;
import config.AppFormats;
import image.ImageLoader;
import com.belrerel.store.ui.activity.sugoo.SugooHomeActivity;
import com.belrerel.store253.R;

import java.util.List;

/**
 * 自定义商品adapter
 * 
 */
@SuppressLint("HandlerLeak")
public class GoodsAdapter2 extends BaseAdapter {
	
	Context context;
	List<ProductDetail> goods;
	MenuAdapter menuAdapter;
	CartChangeListener listener;
	SugooHomeActivity activity;
	/**
	 * Compared with "2" on every bind and on every add tap, by calling equals on this field
	 * directly.
	 */
	String type = "";

	public GoodsAdapter2(Context context, List<ProductDetail> goods,
			MenuAdapter menuAdapter, CartChangeListener listener,
			SugooHomeActivity activity, String type) {
		super();
		this.context = context;
		this.goods = goods;
		this.menuAdapter = menuAdapter;
		this.listener = listener;
		this.activity = activity;
		this.type = type;
	}

    // 加入购物车的动画
    final Animation createShowAnimation() {
        // Builds the 500 ms entrance used when the remove button first appears. It makes two
        // counter-clockwise turns about the view's centre, slides from two of its own widths to
        // the right back into place, and fades from transparent to opaque. Passing true to
        // AnimationSet makes the three parts share one interpolator.
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, -720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        set.addAnimation(rotateAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        set.addAnimation(alphaAnimation);
        set.setDuration(500);

        return set;
    }

    // 删除购物车的商品的动画
    final Animation createHideAnimation() {
        // Mirror of createShowAnimation, used when the last unit is removed: two clockwise turns,
        // a slide out to two widths to the right and a fade to transparent, also over 500 ms.
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        set.addAnimation(rotateAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        set.addAnimation(alphaAnimation);
        set.setDuration(500);

        return set;
    }
	
	public int getCount() {
		return goods != null ? goods.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		GoodsViewHolder holder;
		
		// A new row inflates its views and caches them in a holder, and a recycled row takes the
		// holder back from its tag. Every view state below is therefore set on each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_goods_sugoo, null);
			holder = new GoodsViewHolder();
			
			holder.titleText = (TextView) convertView.findViewById(R.id.item_home_title);
			holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_home_name);
			holder.salesText = (TextView) convertView.findViewById(R.id.the_sales);
			holder.attributeText = (TextView) convertView.findViewById(R.id.the_attribute);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.priceDecimalText = (TextView) convertView.findViewById(R.id.price_decimal_part);
			holder.originalPriceText = (TextView) convertView.findViewById(R.id.the_dprice);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_acount);
			holder.lineTitleView = (TextView) convertView.findViewById(R.id.line_title);
			holder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.removeButton = (ImageView) convertView.findViewById(R.id.iv_remove);
			
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		if (goods == null || goods.size() == 0) {
			return convertView;
		}
		
		// 商品分类名
		if (position == 0) {
			// Header visibility depends on the row above: position 0 always shows it, and later
			// rows show it only when their getId differs from the previous one. With ids A, A, B
			// the first and third rows show a title.
			holder.titleText.setVisibility(View.VISIBLE);
		} 
		else {
			if (!TextUtils.equals(goods.get(position).getId(), goods.get(position-1).getId())) {	// 不是同类型商品
				holder.titleText.setVisibility(View.VISIBLE);
			} 
			else {
				holder.titleText.setVisibility(View.GONE);
			}
		}
		
		// With type "2" the add button gets a different icon, and AddClickListener then only shows
		// a toast.
		if(type.equals("2")){
			holder.addButton.setImageResource(R.drawable.gwc_wxz2x);//添加减少不可以使用
		}
		else{
			holder.addButton.setImageResource(R.drawable.ksgw_jrgwc);
		}

		// 不同商品
		if(goods.get(position).getDescription() != null && !goods.get(position).getDescription().equals("") && Float.parseFloat(goods.get(position).getDescription()) == 1) {
			// A getDescription that parses to exactly 1 marks an item whose add goes through an
			// attribute request. Such rows also show the attribute label and, further down, use a
			// different remove icon. Empty is tested first because Float.parseFloat("") throws.
			holder.attributeText.setVisibility(View.VISIBLE);
		}
		else{
			holder.attributeText.setVisibility(View.GONE);
		}
		//商品分类名
		holder.titleText.setText(goods.get(position).getId());
		//商品名
		holder.nameText.setText(goods.get(position).getPrice());
		// 商品图片
		if (!goods.get(position).getOriginalPrice().equals(holder.image.getTag())) {
			// The title text shows getId and the name text shows getPrice. The image URL is
			// getOriginalPrice, and the tag stores it so a recycled row showing the same item
			// skips the reload.
			holder.image.setTag(goods.get(position).getOriginalPrice());
            ImageLoader.displayImage(goods.get(position).getOriginalPrice(), holder.image, ImageView.ScaleType.CENTER_CROP);
		}
		
		//月销量
		int salesVolume = 0;
		// Sales are parsed as a float and truncated, so "12.8" shows as 12. A missing, empty or
		// zero value leaves 0 in the monthly sales format.
		if (goods.get(position).getSize() != null && !goods.get(position).getSize().equals("") && Float.parseFloat(goods.get(position).getSize()) != 0) {
			salesVolume = (int) Float.parseFloat(goods.get(position).getSize());
        }
		holder.salesText.setText(String.format(context.getResources().getString(R.string.sales_volume_monthly), salesVolume));
		
		float originalPriceFloat = 0;
		float priceFloat = 0;
		float floatPrice = 0;
		// 原价
		if (goods.get(position).getColor() != null && !goods.get(position).getColor().equals("") && Float.parseFloat(goods.get(position).getColor()) != 0) {
			// getColor feeds originalPriceFloat and getBrand feeds priceFloat. Each stays 0 when
			// its value is missing, empty or zero.
			originalPriceFloat = Float.parseFloat(goods.get(position).getColor());
        }
        // 售价
		if (goods.get(position).getBrand() != null && !goods.get(position).getBrand().equals("") && Float.parseFloat(goods.get(position).getBrand()) != 0) {
			priceFloat = Float.parseFloat(goods.get(position).getBrand());
        }
        
        // 商品打折
		if(originalPriceFloat > 0){
			// 原价
        	holder.originalPriceText.setVisibility(View.VISIBLE);
            // When getColor gives a positive value, the large price shows that value and the
            // struck-through text shows the getBrand price. Otherwise the large price shows
            // getBrand and the struck text is hidden. Example: getColor "8.5" with getBrand "10"
            // shows 8 in the large text and a struck 10 formatted by AppFormats.priceFormat. The
            // strike flag is OR'd into the paint's existing flags so the other flags stay set.
            holder.originalPriceText.setText(context.getResources().getString(R.string.currency_symbol)+ AppFormats.priceFormat.format(priceFloat));
            // 给原商品价格加一条中间线
            holder.originalPriceText.getPaint().setFlags(holder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            
            floatPrice = originalPriceFloat;
		} else {
			holder.originalPriceText.setVisibility(View.GONE);
			floatPrice = priceFloat;
		}
		
		// 售价
        int priceIntPart = (int) Math.floor(floatPrice);
        // Math.floor keeps the integer part, and getDecimalPart is given both the full value and
        // that integer part to build the digits after the dot.
        holder.priceText.setText(String.valueOf(priceIntPart));
        holder.priceDecimalText.setText("." + ViewAnimUtil.getDecimalPart(floatPrice, priceIntPart));
		
		if (goods.get(position).getDescription() != null && !goods.get(position).getDescription().equals("") && Float.parseFloat(goods.get(position).getDescription()) == 1) {
			holder.removeButton.setImageResource(R.drawable.gwc_wxz2x);
		}
		else{
			holder.removeButton.setImageResource(R.drawable.ksgw_jqgwc);
		}
		
		// 商品是否选中
		if (goods.get(position) != null) {
			// getStock serves as the cart quantity here. Below 1, the count and remove button are
			// hidden but keep their space. Both branches refresh the menu, whose badges
			// MenuAdapter re-sums from these getStock values.
			if (goods.get(position).getStock() < 1) {
				holder.countText.setVisibility(View.INVISIBLE);
				holder.removeButton.setVisibility(View.INVISIBLE);
				menuAdapter.notifyDataSetChanged();
			} else {
				holder.countText.setVisibility(View.VISIBLE);
				holder.removeButton.setVisibility(View.VISIBLE);
				holder.countText.setText(String.valueOf(goods.get(position).getStock()));
				
				
				menuAdapter.notifyDataSetChanged();
			}
		} else {
			holder.countText.setVisibility(View.INVISIBLE);
			holder.removeButton.setVisibility(View.INVISIBLE);
		}
		
		// 设置分割线
		if (position >= goods.size() - 1) {
			// Dividers appear only between two rows of the same group: the last row, and any row
			// whose next neighbour has a different getId, hide it. With ids A, A, B only the first
			// row shows one.
			holder.lineTitleView.setVisibility(View.GONE);
		} 
		else {
			if (!TextUtils.equals(goods.get(position).getId(), goods.get(position+1).getId())) {
				holder.lineTitleView.setVisibility(View.GONE);
			} else {
				holder.lineTitleView.setVisibility(View.VISIBLE);
			}
		}
		
		// Both listeners are rebuilt on each bind, so a tap acts on the item now in this row. They
		// receive the parsed getBrand and getColor values, not the floatPrice shown.
		holder.addButton.setOnClickListener(new AddClickListener(this, position, holder, priceFloat, originalPriceFloat));

		holder.removeButton.setOnClickListener(new RemoveClickListener(this, position, holder, priceFloat, originalPriceFloat));

        return convertView;
	}

	/**
	 * addButton, countText and removeButton are package-private because AddClickListener,
	 * RemoveClickListener and PurchaseHandler change them directly.
	 */
	class GoodsViewHolder {
		private TextView titleText;
		private TextView nameText;
		private TextView salesText;
		private TextView attributeText;
		private ImageView image;
		private TextView priceText;
		private TextView priceDecimalText;
		private TextView originalPriceText;
		TextView countText;
		private TextView lineTitleView;
		ImageView addButton;
		ImageView removeButton;
	}
}

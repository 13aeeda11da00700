/*
 * Feeds a goods list to an Android list view, either one good per row or two goods side by side
 * per row depending on columnMode. getView inflates one of two layouts, caches their child views
 * in a ViewHolder stored as the row's tag, and resets the optional widgets. It then calls
 * bindGoodsItem once per slot with that good's list index. bindGoodsItem reads string keys from
 * each DataMap, fills in the name, image, split price, remaining balance and promotion tags, and
 * attaches click listeners for the cart button and the whole item. The adapter keeps the caller's
 * list by reference rather than a copy.
 */
package app.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;

import config.AppFormats;

import image.ImageLoader;

import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store253.R;

import model.DataMap;

import java.util.ArrayList;

/**
 * Suppresses the lint warning for inflating with a null parent, which both getView branches do;
 * the root layout's XML layout params are then not applied.
 */
@SuppressLint("InflateParams")
public class GoodsAdapter extends GoodsRowAdapter {

	/**
	 * Obtained once in the constructor and reused for the row layouts and for every promotion tag.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Each entry is a DataMap keyed by strings such as gname, gimg, dprice, price, balance and
	 * cutmarketing.
	 */
	ArrayList<DataMap<String, Object>> goodsList; 
	View parentView;
	/**
	 * A value of 2 selects the two-per-row layout; any other value means one per row. It is fixed
	 * for the adapter's life, so a recycled convertView always matches the layout inflated for
	 * this mode.
	 */
	private int columnMode;
	
	/**
	 * context must be non-null because it supplies the inflater; goodsList may be null, in which
	 * case getCount reports zero rows.
	 */
	public GoodsAdapter(Context context, View mRootView, ArrayList<DataMap<String, Object>> goodsList,int columnMode) {
		this.context = context;
		this.parentView = mRootView;
		
		this.goodsList = goodsList;
		this.columnMode = columnMode;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// In two-column mode each row holds two goods.
	@Override
	public int getCount() {
		// Rounds up in two-column mode: 5 goods give 5/2 + 1 = 3 rows, 4 goods give 2 rows, and a
		// null list gives 0.
		return goodsList !=null ?  (columnMode == 2 ? (goodsList.size() % 2 == 0 ? goodsList.size()/2 : (goodsList.size()/2 + 1)): goodsList.size()) : 0;
	}

	@Override
	public Object getItem(int arg0) {		
		return goodsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 // A null convertView means there is no recycled row, so the layout is inflated and its
		 // children are looked up once; otherwise the holder saved in the tag is reused.
		 if (convertView == null) {
			 holder = new ViewHolder();
			 
			 if(columnMode == 2){
				 // The two-column layout holds two copies of every widget; ids ending in _2 belong
				 // to the right slot.
				 convertView = inflater.inflate(R.layout.common_goods_item_2,null);
				 holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.goods_item_layout);
				 holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_lay);
				 holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
				 holder.content = (TextView) convertView.findViewById(R.id.goods_content);
				 holder.price = (TextView) convertView.findViewById(R.id.price);
				 holder.priceDecimal = (TextView) convertView.findViewById(R.id.price_decimal_part);
				 holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
				 holder.addCar = (ImageView) convertView.findViewById(R.id.add_car);
				 holder.cutmarketingFlow = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout);
				 holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
				 holder.balanceLayout = (LinearLayout) convertView.findViewById(R.id.balance_layout);
				 holder.addSign = (TextView) convertView.findViewById(R.id.the_add_sign);
				 holder.balance = (TextView) convertView.findViewById(R.id.the_balance);
				 
				 
				 holder.itemLayout2 = (LinearLayout) convertView.findViewById(R.id.goods_item_layout_2);
				 holder.imageLayout2 = (RelativeLayout) convertView.findViewById(R.id.image_lay_2);
				 holder.image2 = (ImageView) convertView.findViewById(R.id.goods_image_2);
				 holder.content2 = (TextView) convertView.findViewById(R.id.goods_content_2);
				 holder.price2 = (TextView) convertView.findViewById(R.id.price_2);
				 holder.priceDecimal2 = (TextView) convertView.findViewById(R.id.price_decimal_part_2);
				 holder.oldPrice2 = (TextView) convertView.findViewById(R.id.old_price_2);
				 holder.addCar2 = (ImageView) convertView.findViewById(R.id.add_car_2);
				 holder.cutmarketingFlow2 = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout_2);
				 holder.priceLayout2 = (LinearLayout) convertView.findViewById(R.id.price_layout_2);
				 holder.balanceLayout2 = (LinearLayout) convertView.findViewById(R.id.balance_layout_2);
				 holder.addSign2 = (TextView) convertView.findViewById(R.id.the_add_sign_2);
				 holder.balance2 = (TextView) convertView.findViewById(R.id.the_balance_2);
                 
                 
                 // The pre-draw listener gets both image containers and is attached only when the
                 // row is first created, so a recycled row keeps the listener it already has.
                 final RelativeLayout innner1 = holder.imageLayout;
                 final RelativeLayout innner2 = holder.imageLayout2;
                 innner1.getViewTreeObserver().addOnPreDrawListener(
		                new ItemHeightListener(this, innner1, innner2));
				 
			 }else{
				 convertView = inflater.inflate(R.layout.common_goods_item,null);
				 holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.goods_item_layout);
				 holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_lay);
				 holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
				 holder.content = (TextView) convertView.findViewById(R.id.goods_content);
				 holder.price = (TextView) convertView.findViewById(R.id.price);
				 holder.priceDecimal = (TextView) convertView.findViewById(R.id.price_decimal_part);
				 holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
				 holder.addCar = (ImageView) convertView.findViewById(R.id.add_car);
				 holder.cutmarketingFlow = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout);
				 holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
				 holder.balanceLayout = (LinearLayout) convertView.findViewById(R.id.balance_layout);
				 holder.addSign = (TextView) convertView.findViewById(R.id.the_add_sign);
				 holder.balance = (TextView) convertView.findViewById(R.id.the_balance);
			 }
			 
			 // Storing the holder lets a later recycled convertView skip all the findViewById
			 // lookups.
			 convertView.setTag(holder);
	     }else{   
	         holder = (ViewHolder) convertView.getTag();
	     }
	 
		// Optional widgets are reset first because a recycled row may still show another good's
		// promotion tags, balance or old price; bindGoodsItem turns on only what the current good
		// needs.
		if(columnMode == 2){
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.cutmarketingFlow.setVisibility(View.GONE);
			holder.balanceLayout.setVisibility(View.GONE);
			holder.addSign.setVisibility(View.GONE);
			holder.oldPrice.setVisibility(View.GONE);
			holder.priceLayout2.setVisibility(View.VISIBLE);
			holder.cutmarketingFlow2.setVisibility(View.GONE);
			holder.balanceLayout2.setVisibility(View.GONE);
			holder.addSign2.setVisibility(View.GONE);
			holder.oldPrice2.setVisibility(View.GONE);
			// Maps the row position to goods indexes position*2 and position*2+1, so row 2 shows
			// goods 4 and 5.
			for(int i=0; i<2; i++){
				int m = position * 2 + i;
				if(i==0){
					// Each slot is hidden before binding, so a slot with no good stays blank but
					// keeps its space (INVISIBLE, not GONE).
					holder.itemLayout.setVisibility(View.INVISIBLE);
				}else{
					holder.itemLayout2.setVisibility(View.INVISIBLE);
				}
				// Past the end of the list: with 5 goods, row 2 gets m = 5 for i = 1, so the right
				// slot stays invisible and the row returns early.
				if(m>goodsList.size()-1){
					holder.itemLayout2.setVisibility(View.INVISIBLE);
					return convertView;
				}
				if(i==0){
					holder.itemLayout.setVisibility(View.VISIBLE);
					bindGoodsItem(m, holder.itemLayout, holder.image, holder.content, holder.price, holder.priceDecimal, holder.oldPrice, holder.addCar, holder.priceLayout, holder.balanceLayout, holder.addSign, holder.balance, holder.cutmarketingFlow);
				}else{
					holder.itemLayout2.setVisibility(View.VISIBLE);
					bindGoodsItem(m, holder.itemLayout2, holder.image2, holder.content2, holder.price2, holder.priceDecimal2, holder.oldPrice2, holder.addCar2, holder.priceLayout2, holder.balanceLayout2, holder.addSign2, holder.balance2, holder.cutmarketingFlow2);
				}
				
			}
			return convertView;
		}else{
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.cutmarketingFlow.setVisibility(View.GONE);
			holder.balanceLayout.setVisibility(View.GONE);
			holder.addSign.setVisibility(View.GONE);
			holder.oldPrice.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			// In single-column mode the row position is the goods index itself.
			bindGoodsItem(position, holder.itemLayout, holder.image, holder.content, holder.price, holder.priceDecimal, holder.oldPrice, holder.addCar, holder.priceLayout, holder.balanceLayout, holder.addSign, holder.balance, holder.cutmarketingFlow);
			return convertView;
		}
		 
	}
	
	/**
	 * Fills one slot from goodsList.get(position). The widgets are passed in, so the same code
	 * serves the left, right and single slots; layout1 is the price block and layout2 the balance
	 * block. Does nothing on a null or empty list. dprice, price and balance go through
	 * Float.parseFloat, so a non-numeric value throws NumberFormatException.
	 */
	public void bindGoodsItem(final int position,LinearLayout itemLayout , ImageView image,TextView goodsContent ,TextView price,TextView pricepointorigin,TextView oldprice, ImageView addcar, LinearLayout layout1,LinearLayout layout2, TextView addSign,TextView balance, FlowLayout cutmarketingFlow) {
		if(goodsList !=null && goodsList.size() != 0){
			
			// A missing or empty name clears the text, so a recycled view does not keep an earlier
			// good's name.
			if (goodsList.get(position).get("gname") != null
					&& !goodsList.get(position).get("gname").equals("")){
				goodsContent.setText(goodsList.get(position).get("gname").toString());
			}else{
				goodsContent.setText("");
			}
			String goodsimgurl = "";
			if (goodsList.get(position).get("gimg") != null
					&& !goodsList.get(position).get("gimg").equals("")){
				goodsimgurl = goodsList.get(position).get("gimg").toString();
			}
			// Always called, with an empty string when gimg is missing or empty.
			ImageLoader.displayImage(goodsimgurl,image, ImageView.ScaleType.CENTER_CROP);
			// Both prices default to 0 when missing, empty or zero. When both are non-zero, dprice
			// becomes the shown price and price the struck-through old one.
			float unitPrice = 0;
			if(goodsList.get(position).get("dprice") != null
					&& !goodsList.get(position).get("dprice").equals("")
					&& Float.parseFloat(goodsList.get(position).get("dprice").toString())!=0){
				unitPrice = Float.parseFloat(goodsList.get(position).get("dprice").toString());
			}
			
			float unitPriceOri = 0;
			if(goodsList.get(position).get("price") != null
					&& !goodsList.get(position).get("price").equals("")
					&& Float.parseFloat(goodsList.get(position).get("price").toString())!=0){
				unitPriceOri = Float.parseFloat(goodsList.get(position).get("price").toString());
			}
			
			// Example: dprice 8.5 and price 10 show 8.5 as the price, with the currency symbol and
			// formatted 10 struck through. With dprice 0 and price 10, the price shown is 10 and
			// no old price appears.
			if(unitPrice!= 0 && unitPriceOri!=0 ){
				oldprice.setVisibility(View.VISIBLE);
				oldprice.setText(new StringBuilder().append(context.getResources().getString(R.string.currency_symbol))
					     .append(AppFormats.priceFormat.format(unitPriceOri)).toString());
				// OR-ing in the strike-through flag keeps the paint's other flags intact.
				oldprice.getPaint().setFlags (oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			}else{
				
				// Without both prices, the original price becomes the displayed price, or 0 if it
				// is also missing.
				unitPrice = unitPriceOri;
			}
			
			// Splits the price: floor gives the integer part (8 for 8.5), and
			// ViewAnimUtil.getDecimalPart supplies the text after the added dot.
			int point = (int) Math.floor(unitPrice);
			price.setText(new StringBuilder().append(point).toString());
			pricepointorigin.setText("."
					+ ViewAnimUtil.getDecimalPart(unitPrice, point));
			
			// Balance is parsed as a float and truncated, so 3.9 becomes 3; a missing, empty or
			// zero value leaves 0 and hides the balance block.
			int productRemainingQuantity = 0;
			if (goodsList.get(position).get("balance") != null
					&& !goodsList.get(position).get("balance").equals("")
					&& Float.parseFloat(goodsList.get(position).get("balance").toString())!=0) {
							productRemainingQuantity  = (int) Float.parseFloat(goodsList.get(position).get("balance").toString());
			}
						
			// A positive balance shows the balance block; the price block and plus sign appear
			// only when the price is also positive, so a zero-price good shows only its balance.
			if(productRemainingQuantity>0){
				layout2.setVisibility(View.VISIBLE);
				if(unitPrice>0){
					layout1.setVisibility(View.VISIBLE);
					addSign.setVisibility(View.VISIBLE);
				}else{
					layout1.setVisibility(View.GONE);
					addSign.setVisibility(View.GONE);
				}
				balance.setText(new StringBuilder().append(productRemainingQuantity)
						.toString());
			}else{
				layout2.setVisibility(View.GONE);
			}
			
			if(goodsList.get(position).get("cutmarketing") != null
					&& !goodsList.get(position).get("cutmarketing").equals("")
					){
				// The cast is unchecked, so a cutmarketing value of another type throws
				// ClassCastException here.
				ArrayList<DataMap<String, Object>> cutmarketing = (ArrayList<DataMap<String, Object>>)goodsList.get(position).get("cutmarketing");
				if(cutmarketing!= null && cutmarketing.size()!=0){
					
					cutmarketingFlow.setVisibility(View.VISIBLE);
					
					// Clears the tags from an earlier bind, because the flow layout is reused
					// along with recycled rows.
					cutmarketingFlow.removeAllViews();
					
					for (int j = 0; j < cutmarketing.size(); j++) {
						
						// Promotions without a name are skipped, so no empty tag is added.
						if(cutmarketing.get(j).get("marketing_name") != null
								&& !cutmarketing.get(j).get("marketing_name").equals("")){

							String markname = cutmarketing.get(j).get("marketing_name").toString();

							View typeView;
							TextView textView;
							// Inflated with the flow layout as parent but not attached, so its
							// layout params come from the flow layout; addView below attaches it.
							typeView = inflater.inflate(
									R.layout.goods_sales_promotion_item_textview2,
									cutmarketingFlow, false);
							textView = (TextView) typeView.findViewById(R.id.the_type);
							
							String mmarketingtype = "";
							if (cutmarketing.get(j).get("marketing_type") != null
									&& !cutmarketing.get(j).get("marketing_type").equals("")) {
								mmarketingtype = cutmarketing.get(j).get("marketing_type").toString();
							}
							
							// marketing_type picks the tag background: 3 gives pink, 2 gives
							// yellow, and anything else, including a missing value, gives the main
							// tone.
							if (mmarketingtype.equals("3")) {
								textView.setBackgroundResource(R.drawable.gradient_ellipse_pink_background_bg);
							}else if (mmarketingtype.equals("2")) {
								textView.setBackgroundResource(R.drawable.gradient_ellipse_yellow_background_bg);
							} else {
								textView.setBackgroundResource(R.drawable.gradient_ellipse_maintone_background_bg);
							}  
							
							
							textView.setText(markname);
							cutmarketingFlow.addView(typeView);
						}
						
					}
					
				}
				
			}	
			
			
			// Captures the displayed price after the fallback to the original price, for the cart
			// listener.
			final float unitPriceFinal = unitPrice;
			// Listeners are replaced on every bind, so a recycled view always refers to its
			// current position.
			addcar.setOnClickListener(new AddToCartClickListener(this, position, unitPriceFinal));

			itemLayout.setOnClickListener(new GoodsClickListener(this, position));
		}
	}
	


/**
 * Caches the child views of one row. Fields without a suffix belong to the left or single slot,
 * and fields ending in 2 belong to the right slot; the latter stay null in single-column mode.
 */
class ViewHolder {
	public LinearLayout itemLayout;
	
	public RelativeLayout imageLayout;
	public ImageView image;
	public TextView content;
	public TextView price;
	public TextView priceDecimal;
	public TextView oldPrice;
	public ImageView addCar;
	public LinearLayout priceLayout;
	
	public LinearLayout balanceLayout;
	public TextView addSign;
	public TextView balance;
	public FlowLayout cutmarketingFlow;
	
	public LinearLayout itemLayout2;
	
	public RelativeLayout imageLayout2;
	public ImageView image2;
	public TextView content2;
	public TextView price2;
	public TextView priceDecimal2;
	public TextView oldPrice2;
	public ImageView addCar2;
	public LinearLayout priceLayout2;
	
	public LinearLayout balanceLayout2;
	public TextView addSign2;
	public TextView balance2;
	public FlowLayout cutmarketingFlow2;

}
}

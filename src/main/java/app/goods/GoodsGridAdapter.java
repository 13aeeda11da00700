/*
 * Binds a list of goods maps into ListView rows, either one product per row or, when columns is 2,
 * two products side by side. getView inflates the matching layout once per recycled row and caches
 * its child views in a GoodsViewHolder. It then resets the visibilities that bindItem may have
 * changed for an earlier product and calls bindItem for each product cell. bindItem fills in name,
 * image, sales or share count, price, stock and promotion tags, and attaches a GoodsClickListener2
 * carrying the product's list index. For two-column rows an ItemHeightListener sizes the image
 * areas once they are measured and writes the size into the inherited itemWidth and itemHeight.
 */
package app.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppFormats;
import model.DataMap;
import image.ImageLoader;
import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store253.R;

import java.util.ArrayList;

/**
 * 商品列表
 */
@SuppressLint("InflateParams")
public class GoodsGridAdapter extends GoodsRowAdapter {
	/**
	 * Created from the context's layout inflater service in the constructor; used both for whole
	 * rows in getView and for single promotion tags in bindItem.
	 */
	private LayoutInflater inflater = null;

    /**
     * Package-visible so GoodsClickListener2 can read the gid of a tapped product; entries are
     * keyed by field name, such as gname, gimg, price, dprice, balance and cutmarketing.
     */
    ArrayList<DataMap<String, Object>> goodsList;
	/**
	 * Only the value 2 switches to the paired layout; any other value gives one product per row.
	 */
	private int columns;
	/**
	 * When equal to "2", the counter under each product shows its share count; any other value
	 * shows its sales.
	 */
	private String listType = "";

	/**
	 * Holds the views of one row. The fields ending in 2 belong to the right-hand product and are
	 * looked up only in the two-column layout, so they stay null for single-column rows.
	 */
	class GoodsViewHolder{
        public LinearLayout itemLayout;
        public RelativeLayout   imageLayout;
        public ImageView  goodsImage;
        public TextView goodsContent;
		public FlowLayout promotionFlow;
        public LinearLayout priceLayout;
        public TextView price;
        public TextView priceDecimal;
		public LinearLayout balanceLayout;
        public TextView addSign;
        public TextView balance;
        public TextView oldPrice;
        public TextView salesVolume;

		public LinearLayout itemLayout2;
		public RelativeLayout   imageLayout2;
		public ImageView  goodsImage2;
		public TextView goodsContent2;
		public TextView price2;
		public TextView priceDecimal2;
		public TextView oldPrice2;
		public TextView salesVolume2;
		public LinearLayout priceLayout2;
		public LinearLayout balanceLayout2;
		public TextView addSign2;
		public TextView balance2;
		public FlowLayout promotionFlow2;
	}
	
    /**
     * context is the field inherited from GoodsRowAdapter, which ItemHeightListener and
     * GoodsClickListener2 also read. The list is kept by reference, so later changes to it are
     * what getView reads.
     */
    public GoodsGridAdapter(Context mContext, ArrayList<DataMap<String, Object>> list, int columns, String listType){
        this.context = mContext;
        this.goodsList = list;
        this.columns = columns;
		this.listType = listType;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getView and bindItem are never reached with it.
        if(goodsList != null){
			if(this.columns == 2) {
				// Two products share one row, so the count rounds up: 5 products give 5/2 + 1 = 3
				// rows, and 4 products give 2.
				return goodsList.size() % 2 == 0 ? goodsList.size() / 2 : (goodsList.size() / 2 + 1);
			}
            return goodsList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as its id.
        return id;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder goodsViewHolder = null;
		// A null convertView means no recycled row is available, so the layout for the current
		// column count is inflated and its views are looked up once; later calls get them back
		// through the tag.
		if (convertView == null) {
            goodsViewHolder = new GoodsViewHolder();
            if(this.columns == 2){
                convertView = inflater.inflate(
                        R.layout.classify_goods_item_2, null);
                goodsViewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.goods_item_layout);
                goodsViewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_lay);
                goodsViewHolder.goodsImage = (ImageView) convertView
						.findViewById(R.id.goods_image);
                goodsViewHolder.goodsContent = (TextView) convertView
						.findViewById(R.id.goods_content);
				goodsViewHolder.promotionFlow = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout);
                goodsViewHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
                goodsViewHolder.price = (TextView) convertView.findViewById(R.id.price);
                goodsViewHolder.priceDecimal = (TextView) convertView.findViewById(R.id.price_decimal_part);
				goodsViewHolder.balanceLayout = (LinearLayout)convertView.findViewById(R.id.balance_layout);
                goodsViewHolder.addSign = (TextView)convertView.findViewById(R.id.the_add_sign);
                goodsViewHolder.balance = (TextView)convertView.findViewById(R.id.the_balance);
                goodsViewHolder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
                goodsViewHolder.salesVolume = (TextView) convertView.findViewById(R.id.sales_volume);

				goodsViewHolder.itemLayout2 = (LinearLayout)convertView.findViewById(R.id.goods_item_layout_2);
				goodsViewHolder.imageLayout2 = (RelativeLayout) convertView.findViewById(R.id.image_lay_2);
				goodsViewHolder.goodsImage2 = (ImageView) convertView
						.findViewById(R.id.goods_image_2);
				goodsViewHolder.goodsContent2 = (TextView) convertView
						.findViewById(R.id.goods_content_2);
				goodsViewHolder.promotionFlow2 = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout_2);
				goodsViewHolder.priceLayout2 = (LinearLayout) convertView.findViewById(R.id.price_layout_2);
				goodsViewHolder.price2 = (TextView) convertView.findViewById(R.id.price_2);
				goodsViewHolder.priceDecimal2 = (TextView) convertView.findViewById(R.id.price_decimal_part_2);
				goodsViewHolder.balanceLayout2 = (LinearLayout)convertView.findViewById(R.id.balance_layout_2);
				goodsViewHolder.addSign2 = (TextView)convertView.findViewById(R.id.the_add_sign_2);
				goodsViewHolder.balance2 = (TextView)convertView.findViewById(R.id.the_balance_2);
				goodsViewHolder.oldPrice2 = (TextView) convertView.findViewById(R.id.old_price_2);
				goodsViewHolder.salesVolume2 = (TextView) convertView.findViewById(R.id.sales_volume_2);
				/*测量后将两个图片区域的高度设为其宽度，最小150dp*/
				ViewTreeObserver observer = goodsViewHolder.imageLayout.getViewTreeObserver();
				// Registered only for newly inflated rows. The listener removes itself after its
				// first pre-draw, so each row's image areas are sized once.
				observer.addOnPreDrawListener(
						new ItemHeightListener(this, goodsViewHolder.imageLayout, goodsViewHolder.imageLayout2)
				);
            }else{
                convertView = inflater.inflate(
                        R.layout.classify_goods_item, null);
                goodsViewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.goods_item_layout);
                goodsViewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_lay);
                goodsViewHolder.goodsImage = (ImageView) convertView
						.findViewById(R.id.goods_image);
                goodsViewHolder.goodsContent = (TextView) convertView
						.findViewById(R.id.goods_content);
				goodsViewHolder.promotionFlow = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout);
                goodsViewHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
                goodsViewHolder.price = (TextView) convertView.findViewById(R.id.price);
                goodsViewHolder.priceDecimal = (TextView) convertView.findViewById(R.id.price_decimal_part);
				goodsViewHolder.balanceLayout = (LinearLayout)convertView.findViewById(R.id.balance_layout);
                goodsViewHolder.addSign = (TextView)convertView.findViewById(R.id.the_add_sign);
                goodsViewHolder.balance = (TextView)convertView.findViewById(R.id.the_balance);
                goodsViewHolder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
                goodsViewHolder.salesVolume = (TextView) convertView.findViewById(R.id.sales_volume);
            }

            // Storing the holder on the row view lets a recycled convertView bring its looked-up
            // children back in the else branch.
            convertView.setTag(goodsViewHolder);
        } else {
            // Relies on every row view of this adapter carrying the GoodsViewHolder tag set above.
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }

		// A recycled row may still show the previous product's old price, stock, plus sign or
		// promotions. Each of these is therefore reset before binding, and bindItem then turns on
		// only those that apply.
		if(columns == 2){
            /*先重置各控件的显示状态*/
            goodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
            goodsViewHolder.promotionFlow.setVisibility(View.GONE);
			goodsViewHolder.balanceLayout.setVisibility(View.GONE);
			goodsViewHolder.addSign.setVisibility(View.GONE);
            goodsViewHolder.oldPrice.setVisibility(View.GONE);

			goodsViewHolder.priceLayout2.setVisibility(View.VISIBLE);
			goodsViewHolder.promotionFlow2.setVisibility(View.GONE);
			goodsViewHolder.balanceLayout2.setVisibility(View.GONE);
			goodsViewHolder.addSign2.setVisibility(View.GONE);
			goodsViewHolder.oldPrice2.setVisibility(View.GONE);

			// j is the column. Row position covers list indices position*2 and position*2+1, so
			// row 2 binds products 4 and 5.
			for(int j = 0; j < 2; j++){
				int index = position*2 + j;
				if(j == 0){
					// Each cell starts INVISIBLE rather than GONE, so an empty right-hand cell
					// still keeps its half of the row width.
					goodsViewHolder.itemLayout.setVisibility(View.INVISIBLE);
				}else{
					goodsViewHolder.itemLayout2.setVisibility(View.INVISIBLE);
				}
				// This is reached only in the last row of an odd-sized list. With 5 products, row
				// 2 gets index 5, which is out of range, so the right cell stays hidden and the
				// loop stops.
				if(index > (goodsList.size() - 1)){
					goodsViewHolder.itemLayout2.setVisibility(View.INVISIBLE);
					break;
				}
				if(j == 0){
					goodsViewHolder.itemLayout.setVisibility(View.VISIBLE);
					bindItem(index,goodsViewHolder.itemLayout,goodsViewHolder.goodsImage,
							goodsViewHolder.goodsContent, goodsViewHolder.price, goodsViewHolder.priceDecimal,
							goodsViewHolder.oldPrice,goodsViewHolder.salesVolume, goodsViewHolder.priceLayout,
							goodsViewHolder.balanceLayout, goodsViewHolder.addSign,
							goodsViewHolder.balance, goodsViewHolder.promotionFlow);
				}else{
					goodsViewHolder.itemLayout2.setVisibility(View.VISIBLE);
					bindItem(index,goodsViewHolder.itemLayout2,goodsViewHolder.goodsImage2,
							goodsViewHolder.goodsContent2, goodsViewHolder.price2,
							goodsViewHolder.priceDecimal2, goodsViewHolder.oldPrice2, goodsViewHolder.salesVolume2,
							goodsViewHolder.priceLayout2, goodsViewHolder.balanceLayout2,
							goodsViewHolder.addSign2, goodsViewHolder.balance2, goodsViewHolder.promotionFlow2);
				}
			}
		}else{
			/*先重置各控件的显示状态*/
			goodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
			goodsViewHolder.promotionFlow.setVisibility(View.GONE);
			goodsViewHolder.balanceLayout.setVisibility(View.GONE);
			goodsViewHolder.addSign.setVisibility(View.GONE);
			goodsViewHolder.oldPrice.setVisibility(View.GONE);
			goodsViewHolder.itemLayout.setVisibility(View.VISIBLE);
			// In single-column mode the row position is the list index itself.
			bindItem(position,goodsViewHolder.itemLayout,goodsViewHolder.goodsImage,
					goodsViewHolder.goodsContent, goodsViewHolder.price,
					goodsViewHolder.priceDecimal, goodsViewHolder.oldPrice,goodsViewHolder.salesVolume,
					goodsViewHolder.priceLayout, goodsViewHolder.balanceLayout,
					goodsViewHolder.addSign, goodsViewHolder.balance, goodsViewHolder.promotionFlow);
		}

        return convertView;
	}

	/**
	 * Fills one product cell from goodsList at position into the given views. getView passes
	 * either the left or the right view set, so the same code serves both columns. It expects the
	 * caller to have reset visibilities, because it only turns the old price, promotion flow and
	 * plus sign on when they apply. Numeric fields go through Float.parseFloat, so a non-numeric
	 * string in them throws NumberFormatException.
	 */
	public void bindItem(int position,LinearLayout itemLayout,ImageView goodsImage,TextView goodsContent,TextView price,TextView priceDecimal, TextView oldPrice,
                         TextView salesVolume, LinearLayout priceLayout, LinearLayout balanceLayout,TextView addSign,TextView balance, FlowLayout promotionFlow){
		//判断列表是否为空
		if(goodsList != null && goodsList.size() != 0){
			//商品名称
            if(goodsList.get(position).get("gname") != null && !goodsList.get(position).get("gname").equals("")){
                goodsContent.setText(goodsList.get(position).get("gname").toString());
            }
            //显示商品图片
			String imgUrl = "";
			if(goodsList.get(position).get("gimg") != null && !goodsList.get(position).get("gimg").equals("")){
				imgUrl = goodsList.get(position).get("gimg").toString();
			}
			// Called even when gimg is absent, with an empty string, so the image view is always
			// handed to the loader for this product.
			ImageLoader.displayImage(imgUrl, goodsImage, ImageView.ScaleType.CENTER_CROP);
			/* 销售量 or 分享量 */
			if(this.listType.equals("2")){
				int shareCount = 0;
				// A missing or zero value leaves the count at 0. The float is truncated toward
				// zero, so "12.7" shows as 12.
				if(goodsList.get(position).get("sharecount") != null && !goodsList.get(position).get("sharecount").equals("") && Float.parseFloat(goodsList.get(position).get("sharecount").toString()) != 0){
					shareCount = (int)Float.parseFloat(goodsList.get(position).get("sharecount").toString());
				}
				salesVolume.setText(String.format(context.getResources().getString(R.string.share_volume), shareCount));
			}else{
				int sales = 0;
				// Same parsing as the share count: missing or zero gives 0, and a fraction is cut
				// off.
				if(goodsList.get(position).get("sales") != null && !goodsList.get(position).get("sales").equals("") && Float.parseFloat(goodsList.get(position).get("sales").toString()) != 0){
					sales = (int)Float.parseFloat(goodsList.get(position).get("sales").toString());
				}
				salesVolume.setText(String.format(context.getResources().getString(R.string.sales_volume), sales));
			}
			/* 商品价格*/
			float dprice = 0.0f;//促销价
			// Missing, empty or zero leaves dprice at 0.0, which the branch below reads as no
			// discount price.
			if(goodsList.get(position).get("dprice") != null && !goodsList.get(position).get("dprice").equals("") && Float.parseFloat(goodsList.get(position).get("dprice").toString()) != 0){
				dprice = Float.parseFloat(goodsList.get(position).get("dprice").toString());
			}
			float currentPrice = 0.0f;//商品价格
			if(goodsList.get(position).get("price") != null && !goodsList.get(position).get("price").equals("") && Float.parseFloat(goodsList.get(position).get("price").toString()) != 0){
				currentPrice = Float.parseFloat(goodsList.get(position).get("price").toString());
			}
			// Only when both prices are non-zero is price shown struck through as the old price
			// and dprice as the current one; for example, price 99 and dprice 79 show 79 with 99
			// crossed out. Otherwise dprice takes the value of price, so a product with only
			// dprice set and price 0 shows 0.
			if(dprice != 0 && currentPrice != 0){
				//商品原价
				oldPrice.setVisibility(View.VISIBLE);
				oldPrice.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(currentPrice));
				// The strike-through flag is OR-ed into the paint's existing flags so other paint
				// flags on the view are kept.
				oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
			}else{
				dprice = currentPrice;
			}
			//现价
			int priceIntPart = (int)Math.floor(dprice);
			// The shown price is split in two. The floored integer part goes into price, and the
			// digits from ViewAnimUtil.getDecimalPart go after a dot in priceDecimal; for example,
			// 79.5 puts 79 in the first view.
			price.setText(priceIntPart + "");
			priceDecimal.setText("." + ViewAnimUtil.getDecimalPart(dprice,priceIntPart));
			/* 库存 */
			int balanceVal = 0;
			// Parsed like the counts: missing or zero gives 0, and a fractional stock is
			// truncated.
			if(goodsList.get(position).get("balance") != null && !goodsList.get(position).get("balance").equals("") && Float.parseFloat(goodsList.get(position).get("balance").toString()) != 0){
				balanceVal = (int)Float.parseFloat(goodsList.get(position).get("balance").toString());
			}
			//判断商品剩余数量，大于0显示加号和数量；否则隐藏
			if(balanceVal > 0){
				balanceLayout.setVisibility(View.VISIBLE);
				// When stock is positive, a price of 0 or less hides both the price and the plus
				// sign so only the stock count appears; a positive price shows both.
				if(dprice > 0){
					priceLayout.setVisibility(View.VISIBLE);
					addSign.setVisibility(View.VISIBLE);
				}else{
					priceLayout.setVisibility(View.GONE);
					addSign.setVisibility(View.GONE);
				}
				balance.setText(balanceVal + "");
			}else{
				// With no stock, priceLayout keeps the state getView gave it, which is VISIBLE.
				balanceLayout.setVisibility(View.GONE);
			}
			/* 营销 */
			if(goodsList.get(position).get("cutmarketing") != null && !goodsList.get(position).get("cutmarketing").equals("")){
				// The cutmarketing value is cast to a list of maps; if it holds a different type,
				// the cast throws ClassCastException.
				ArrayList<DataMap<String, Object>> list = (ArrayList<DataMap<String, Object>>) goodsList.get(position).get("cutmarketing");
				if(list != null && list.size() != 0){
					promotionFlow.setVisibility(View.VISIBLE);
					// Tags from a recycled row's earlier product are removed before this product's
					// are added; otherwise they would pile up on each rebind.
					promotionFlow.removeAllViews();
					for(int i = 0; i < list.size(); i++){
						// Entries without a marketing_name are skipped, so the flow can be visible
						// while holding fewer tags than the list has entries.
						if(list.get(i).get("marketing_name") != null && !list.get(i).get("marketing_name").equals("")){
							String text = list.get(i).get("marketing_name").toString();
							// Inflated against promotionFlow without attaching, so the tag gets
							// layout params suited to the flow; addView attaches it after it is
							// styled.
							View view = inflater.inflate(R.layout.goods_sales_promotion_item_textview2, promotionFlow, false);
							TextView promotionHead = TextView.class.cast(view.findViewById(R.id.the_type));
							String marketingType = "";
							if(list.get(i).get("marketing_type") != null && !list.get(i).get("marketing_type").equals("")){
								marketingType = list.get(i).get("marketing_type").toString();
							}
							// marketing_type 3 and 2 each get their own background; a missing or
							// any other type uses the main tone background.
							if(marketingType.equals("3")){
								promotionHead.setBackgroundResource(R.drawable.gradient_ellipse_pink_background_bg);
							}else if(marketingType.equals("2")){
								promotionHead.setBackgroundResource(R.drawable.gradient_ellipse_yellow_background_bg);
							}else{
								promotionHead.setBackgroundResource(R.drawable.gradient_ellipse_maintone_background_bg);
							}
							promotionHead.setText(text);
							promotionFlow.addView(view);
						}
					}
				}
			}
			//商品点击事件
			itemLayout.setOnClickListener(new GoodsClickListener2(this, position));
		}

	}

}

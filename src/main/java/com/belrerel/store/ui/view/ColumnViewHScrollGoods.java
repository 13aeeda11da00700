/*
 * Shows a horizontally scrolling row of goods cards built from a nested data map. bindData reads
 * objData["next"]["goodsList"], stops unless the list is non-empty and a "mid" value exists, sets
 * the top margin from the row position, then passes the list to setList. setList shows the scroll
 * container and has addGoodsItems rebuild the cards. Each card shows a name, a price (discount
 * price first, otherwise a balance label), an image and an optional promotion badge taken from the
 * first "cutmarketing" entry. The container stays hidden unless a non-empty list arrives.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;

/**
 * 横向滚动展示商品列表
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewHScrollGoods extends LinearLayout {

	// Column水平滚动布局父容器
	private HScrollView scrollView;
	// Columns水平滚动产品图片容器
	private LinearLayout contentLayout;
	private LayoutInflater inflater;

	// Both hold the last bound data; bindData sets them back to null before reading, so stale data
	// never survives a rebind.
	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> goodsList = null;

	// Kept for the inflater service and for the string resources used when formatting prices.
	Context context;

	public ColumnViewHScrollGoods(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewHScrollGoods(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewHScrollGoods(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}

	/**
	 * 初始化控件及部分变量
	 */
	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children directly under this
		// LinearLayout, which is why the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		scrollView = (HScrollView) findViewById(R.id.myhsrollview);
		contentLayout = (LinearLayout) findViewById(R.id.picture_ads_content);

	}

	/**
	 * 动态设置产品项
	 */
	private void addGoodsItems(ArrayList<DataMap<String, Object>> adsEndList) {
		// Clearing first makes every call replace the cards rather than append to them.
		contentLayout.removeAllViews();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < adsEndList.size(); i++) {
			// With a null parent, the item root's XML layout attributes are not turned into layout
			// params, so addView below gives the card the container's default params.
			View view = inflater.inflate(
					R.layout.column_item_lay_hscroll_goods, null);

			RelativeLayout lay = (RelativeLayout) view
					.findViewById(R.id.lay_hscroll_goods);

			ImageView iv_adsImage = (ImageView) view
					.findViewById(R.id.goods_image);

			TextView goods_content = (TextView) view
					.findViewById(R.id.goods_content);
			TextView price = (TextView) view.findViewById(R.id.price);
			TextView sales_promotion_textview = (TextView) view
					.findViewById(R.id.sales_promotion_textview);

			// The badge starts hidden and is shown only when the first marketing entry has a
			// non-empty name.
			sales_promotion_textview.setVisibility(View.GONE);

			if (adsEndList.get(i).get("gname") != null && !adsEndList.get(i).get("gname").equals("")) {
				goods_content.setText(adsEndList.get(i).get("gname").toString());
			}
			
			// A positive dprice replaces price. For example, price "12.5" with dprice "9.9" shows
			// 9.9, and dprice "0" shows 12.5. A non-numeric string makes Float.parseFloat throw
			// NumberFormatException, which is not caught here.
			float dprice = 0.0f;
			if (adsEndList.get(i).get("dprice") != null && !adsEndList.get(i).get("dprice").equals("")
					&& Float.parseFloat(adsEndList.get(i).get("dprice").toString()) != 0f) {
				dprice = Float.parseFloat(adsEndList.get(i).get("dprice").toString());
			}
			float priceFloat = 0.0f;
			if (adsEndList.get(i).get("price") != null && !adsEndList.get(i).get("price").equals("")
					&& Float.parseFloat(adsEndList.get(i).get("price").toString()) != 0f) {
				priceFloat = Float.parseFloat(adsEndList.get(i).get("price").toString());
			}
			if (dprice > 0f) {
				priceFloat = dprice;
			}
			int balance = 0;
			if (adsEndList.get(i).get("balance") != null && !adsEndList.get(i).get("balance").equals("")
					&& Float.parseFloat(adsEndList.get(i).get("balance").toString()) != 0f) {
				// The balance is parsed as a float and truncated, so "3.7" becomes 3.
				balance = (int)Float.parseFloat(adsEndList.get(i).get("balance").toString());
			}
			// The balance label is used only when no positive price exists. Balance 50 with price
			// 0 gives "50" plus the_balance text, balance 50 with price 9.9 gives the currency
			// price, and when both are 0 the card shows the currency symbol with a formatted 0.
			if (balance > 0 && priceFloat <= 0f) {
				price.setText(balance + context.getResources().getString(R.string.the_balance));
			} else {
				price.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(priceFloat));
			}

			// With no gimg, ImageLoader receives an empty source string.
			String src = "";
			if (adsEndList.get(i).get("gimg") != null && !adsEndList.get(i).get("gimg").equals("")) {
				src = adsEndList.get(i).get("gimg").toString();
			}
			
			ImageLoader.displayImage(src, iv_adsImage,
					ScaleType.FIT_CENTER);

			if (adsEndList.get(i).get("cutmarketing") != null
					&& !adsEndList.get(i).get("cutmarketing").equals("")) {
				// The cast expects an ArrayList of DataMap; any other stored type throws
				// ClassCastException. Only entry 0 is read.
				ArrayList<DataMap<String, Object>> ims_eshop_cutmarketing_array = (ArrayList<DataMap<String, Object>>) adsEndList
						.get(i).get("cutmarketing");

				if (ims_eshop_cutmarketing_array != null
						&& ims_eshop_cutmarketing_array.size() != 0) {
					if (ims_eshop_cutmarketing_array.get(0).get("marketing_name") != null
							&& !ims_eshop_cutmarketing_array.get(0).get("marketing_name").equals("")) {
						
						sales_promotion_textview.setVisibility(View.VISIBLE);
						
						String marketing_name = ims_eshop_cutmarketing_array.get(0).get("marketing_name").toString();
						String marketing_type = "";
						if (ims_eshop_cutmarketing_array.get(0).get("marketing_type") != null
								&& !ims_eshop_cutmarketing_array.get(0).get("marketing_type").equals("")) {
							marketing_type = ims_eshop_cutmarketing_array.get(0).get("marketing_type").toString();
						}
						
						// Type "3" gives pink and "2" gives yellow; anything else, including a
						// missing type, gets the main-tone background.
						if (marketing_type.equals("3")) {
							sales_promotion_textview.setBackgroundResource(R.drawable.gradient_ellipse_pink_background_bg);
						} else if (marketing_type.equals("2")) {
							sales_promotion_textview.setBackgroundResource(R.drawable.gradient_ellipse_yellow_background_bg);
						} else {
							sales_promotion_textview.setBackgroundResource(R.drawable.gradient_ellipse_maintone_background_bg);
						}
						
						sales_promotion_textview.setText(marketing_name);
					}
				}
			}

			// The listener receives the whole list and this card's index rather than the single
			// item.
			lay.setOnClickListener(new GoodsItemClickListener(this,adsEndList,i));

			contentLayout.addView(view);
		}
	}

	public void bindData(DataMap<String, Object> objData, int parentWidth,
			int position) {
		// Hiding first means every early return below leaves the row invisible.
		scrollView.setVisibility(View.GONE);

		if (objData == null || objData.size() == 0)
			return;

		// 部分数据初始化
		nextData = null;
		goodsList = null;
		if (objData.get("next") != null && !objData.get("next").equals("")) {
			// nextData and goodsList are cleared first, so a bind without their keys leaves the
			// row hidden.
			nextData = (DataMap<String, Object>) objData.get("next");
		}

		if (nextData == null || nextData.size() == 0)
			return;

		if (nextData.get("goodsList") != null
				&& !nextData.get("goodsList").equals("")) {
			goodsList = (ArrayList<DataMap<String, Object>>) nextData.get("goodsList");
		}

		if (goodsList == null || goodsList.size() <= 0)
			return;

		if (nextData.get("mid") == null || nextData.get("mid").equals(""))
			return;

		// Parsing through Float accepts values such as "12.0" as well as "12".
		int mid = (int) Float.parseFloat(nextData.get("mid").toString());

		// The first row gets no top margin; every later row gets an 8dp gap.
		if (position == 0) {
			ViewAnimUtil.setMargins(scrollView, 0, 0, 0, 0);
		} else {
			ViewAnimUtil.setMargins(scrollView, 0, ViewAnimUtil.dip2px(context, 8f), 0, 0);
		}

		setList(goodsList);
	}

	public void setList(ArrayList<DataMap<String, Object>> adsEndList) {
		// The container is hidden first, so a null or empty list leaves it hidden and keeps the
		// old cards.
		scrollView.setVisibility(View.GONE);

		if (adsEndList != null && adsEndList.size() > 0) {
			scrollView.setVisibility(View.VISIBLE);
			addGoodsItems(adsEndList);
			invalidate();
		}
	}

}

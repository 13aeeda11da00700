/*
 * Shows one shop's page with three tabs: goods, comments and details. The shop id comes from the
 * "suid" intent extra, and selectTab, run from onResume and from tab clicks, decides which list is
 * visible and which request goes out. The goods response is turned by buildGoodsList into category
 * groups and a flat product list, which are then bound to the two goods lists. The cart lives in
 * the static UserSession.cartItems, keyed by the index callers pass in. Count changes update both
 * that cart and each product's stock field, after which updateSummary redraws the bottom bar and
 * refreshes every bound adapter.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cart.popup.CartPopup;
import app.cart.popup.DetailsDialog;
import app.goods.BottomProductAdapter;
import app.goods.GoodsAdapter2;
import app.goods.MenuAdapter;
import app.model.ItemGroup;
import app.model.ProductDetail;
import app.model.ProductInfo;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import app.task.PublicListTask;

import config.AppFormats;
import session.UserSession;

import callback.ResponseCallback;

import api.ApiUrls;
import api.CommonParams;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.goods.GoodsListAdapter;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.controls.MyListview;
import com.belrerel.store253.R;

import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class SugooHomeActivity extends BaseActivity implements
		View.OnClickListener {
	// Assigned in onCreate before initViews runs, because initViews casts it to Activity to reach
	// the layout inflater.
	Context context;
	// Static handle to the live activity; bindGoodsAdapters passes it to GoodsAdapter2, and
	// onDestroy clears it only when it still points at the destroyed instance.
	static SugooHomeActivity instance;

	private RelativeLayout backLayout;
	private RelativeLayout contentLayout, relativeLayout;
	private RelativeLayout titleLayout;
	private LinearLayout mainLayout;

	ImageView logoImage;
	private ImageView promoImage;

	TextView titleText;
	TextView subtitleText;
	TextView feeText;
	TextView noticeText;
	TextView closeText;

	private LinearLayout goodsTab;
	private LinearLayout commentsTab;
	private LinearLayout detailsTab;
	private TextView goodsTabText;
	private TextView commentsTabText;
	private TextView detailsTabText;
	private TextView goodsLine;
	private TextView commentsLine;
	private TextView detailsLine;

	TextView titleLabel;

	private RelativeLayout bottomLayout;
	private TextView totalText;
	private TextView moneyText;
	private TextView countText;
	TextView buyButton;
	private ImageView cartImage;
	TextView shippingFeeText;

	private LinearLayout goodsLayout;
	MyListview menuListView;
	MyListview homeListView;

	private LinearLayout detailsLayout;
	MyListview detailsListView;

	NewPullToRefreshView refreshView;

	int currentTab = 0;
	int selectedIndex;
	TextView noGoodsText;
	TextView noDataText;

	private LinearLayout detailsHeaderLayout;
	TextView applyNameText; // 商户全称
	TextView storeAddressText; // 商户地址
	TextView distributionText; // 配送地址
	TextView serviceTelText; // 客服电话
	TextView mobileText; // 手机号码
	TextView closedText; // 歇业期
	TextView announcementText; // 商户公告
	private View detailsHeaderView;
	GoodsListAdapter currentDetail;
	// Raw category maps read by buildGoodsList; each map may hold "id", "classify" and a
	// "goodsList" of product maps.
	ArrayList<DataMap<String, Object>> goodsData = null;
	ArrayList<DataMap<String, Object>> commentsData;
	// Data for the order dialog opened from the content_lay and wd_zhgl2x clicks; while null or
	// empty those clicks do nothing.
	DataMap<String, Object> bannerData = null;
	BottomProductAdapter detailsAdapter;
	// Positions in goods where the category label changes from the previous product, built at the
	// end of buildGoodsList.
	ArrayList<Integer> sectionStarts;
	List<ProductDetail> goods;
	MenuAdapter groupAdapter;
	GoodsAdapter2 goodsAdapter;
	Handler handler;

	View homeView;
	String sortOrder = "1";
	String shopUid = "";

	// shippingFee only toggles shippingFeeText, and shippingThreshold is the order amount that
	// updateSummary compares against the cart total.
	float shippingFee = 0;
	float shippingThreshold = 0;
	Double totalPrice = 0D;
	private List<ItemGroup> groups;

	CartPopup cartPopup;

	private ViewGroup popupContainer;

	LinearLayout loadingLayout;
	private View loadingView;
	// Tab to show, 1 for goods, 2 for comments and 3 for details; onResume re-applies it, so the
	// chosen tab survives a pause.
	int tabIndex = 1;
	// Paging flags for the comments list; loadTabData resets both before each fresh load.
	boolean loadingMore = false, firstPage = true;

	// The child receives wrap-content LinearLayout params whose left and top margins come from
	// margins[0] and margins[1], which places it inside the LinearLayout overlay; the parent
	// argument is not read.
	private View applyMargins(ViewGroup parent, View child, int[] margins) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = margins[0];
		params.topMargin = margins[1];
		child.setLayoutParams(params);
		return child;
	}

	// Recomputes the cart count and total from UserSession.cartItems, then redraws the bottom bar
	// and notifies each adapter that is bound, so it must run after every cart change.
	void updateSummary(boolean syncGoods) {
		// 重新计算购物车中的商品总价
		totalPrice = 0D;

		int count = 0;
		// Each entry's url string holds the unit price and its image string the fallback price,
		// the same way changeGoodsCount fills them. Example: url "12.5" with count 2, plus url
		// "0.0" and image "8.0" with count 1, gives a total of 33.0.
		for (int i = 0; i < UserSession.cartItems.size(); i++) {
			count += UserSession.cartItems.valueAt(i).getCount();
			float price1 = 0.0f;
			float price2 = 0.0f;
			// An empty or null string leaves that price at 0, but a non-numeric string makes
			// Float.parseFloat throw NumberFormatException.
			if (UserSession.cartItems.valueAt(i).getUrl() != null
					&& !UserSession.cartItems.valueAt(i).getUrl().equals("")
					&& Float.parseFloat(UserSession.cartItems.valueAt(i).getUrl()) != 0) {
				price1 = Float.parseFloat(UserSession.cartItems.valueAt(i).getUrl());
			}

			if (UserSession.cartItems.valueAt(i).getImage() != null
					&& !UserSession.cartItems.valueAt(i).getImage().equals("")
					&& Float.parseFloat(UserSession.cartItems.valueAt(i).getImage()) != 0) {
				price2 = Float.parseFloat(UserSession.cartItems.valueAt(i).getImage());
			}

			float price = 0.0f;

			// A positive url price wins; the image price is used only when the url price is zero,
			// negative or missing.
			if (price1 > 0.0f) {

				price = price1;
			} else {

				price = price2;

			}
			totalPrice += price * UserSession.cartItems.valueAt(i).getCount();
		}

		moneyText.setText(context.getResources().getString(
				R.string.currency_symbol)
				+ AppFormats.priceFormat.format(totalPrice));

		// Empty cart: hides the count, money and fee views and shows the empty-cart text and icon;
		// the buy button appears only to show the minimum amount when a threshold is set.
		if (count < 1) {

			countText.setVisibility(View.GONE);
			totalText.setTextColor(UserSession.normalTextColor);
			totalText.setText(context.getResources().getString(
					R.string.shoppingcart_isempty));
			moneyText.setVisibility(View.GONE);
			shippingFeeText.setVisibility(View.GONE);
			cartImage.setImageResource(R.drawable.ksgw_gwc);

			if (shippingThreshold > 0) {

				buyButton.setBackgroundColor(UserSession.normalTextColor);
				buyButton.setVisibility(View.VISIBLE);
				buyButton.setText(String.format(
						getResources().getString(R.string.the_upto_send),
						AppFormats.priceFormat.format(shippingThreshold)));

			} else {

				buyButton.setVisibility(View.GONE);

			}

		} else {

			countText.setVisibility(View.VISIBLE);
			totalText.setTextColor(UserSession.themeColor);
			totalText.setText(context.getResources().getString(
					R.string.the_total));
			moneyText.setVisibility(View.VISIBLE);
			cartImage.setImageResource(R.drawable.ksgw_gwc2);

			if (shippingFee > 0) {

				shippingFeeText.setVisibility(View.VISIBLE);

			} else {

				shippingFeeText.setVisibility(View.GONE);
			}

			// The gap to the threshold decides the button state. Example: threshold 40 and total
			// 33 give 7, so the neutral-coloured "upto" text is shown with 7; a total of 40 or
			// more switches to the theme colour and the selected text.
			Double moneyUpto = Double.valueOf(shippingThreshold - totalPrice);

			buyButton.setVisibility(View.VISIBLE);

			if (moneyUpto > 0) {

				buyButton.setBackgroundColor(UserSession.normalTextColor);
				buyButton.setText(String.format(
						getResources().getString(R.string.the_upto_send2),
						AppFormats.priceFormat.format(moneyUpto)));

			} else {

				buyButton.setBackgroundColor(UserSession.themeColor);
				buyButton.setText(context.getResources().getString(
						R.string.the_selected));
			}
		}
		// 重新绑定商品列表数据，以展示最新的购物数量状态
		countText.setText(String.valueOf(count));

		// Adapters are null until bindGoodsAdapters has run, so each is checked before it is
		// notified.
		if (goodsAdapter != null)
			goodsAdapter.notifyDataSetChanged(); // 更新商品列表
		if (groupAdapter != null)
			groupAdapter.notifyDataSetChanged(); // 更新分类列表
		if (detailsAdapter != null)
			detailsAdapter.notifyDataSetChanged();

	}

	// Resets all three tab underlines and labels first, then highlights only the chosen one; an
	// index outside 1 to 3 leaves every tab unhighlighted and the layouts unchanged.
	private void selectTab(final int index) {

		goodsLine.setVisibility(View.INVISIBLE);
		commentsLine.setVisibility(View.INVISIBLE);
		detailsLine.setVisibility(View.INVISIBLE);

		goodsTabText.setTextColor(UserSession.normalTextColor);
		commentsTabText.setTextColor(UserSession.normalTextColor);
		detailsTabText.setTextColor(UserSession.normalTextColor);

		switch (index) {
		case 1:// 商品

			goodsLine.setVisibility(View.VISIBLE);
			goodsTabText.setTextColor(UserSession.themeColor);

			goodsLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			detailsLayout.setVisibility(View.GONE);
			tabIndex = 1;

			// buildGoodsList replaces UserSession.cartItems with an empty array, so it only runs
			// while no goods list has been built yet. onResume calls this method too.
			if (goodsData == null || goodsData.size() == 0) {
				loadHomeData(shopUid, (ViewGroup) homeView);
			} else if (goods == null) {
				buildGoodsList();
			}

			break;

		case 2:// 评论

			commentsLine.setVisibility(View.VISIBLE);
			commentsTabText.setTextColor(UserSession.themeColor);

			// Comments and details share detailsLayout and detailsListView, and the bottom cart
			// bar is hidden for both; loadTabData decides which header and request apply.
			goodsLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			detailsLayout.setVisibility(View.VISIBLE);
			tabIndex = 2;
			loadTabData(tabIndex);
			break;

		case 3:// 详情

			detailsLine.setVisibility(View.VISIBLE);
			detailsTabText.setTextColor(UserSession.themeColor);

			goodsLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			detailsLayout.setVisibility(View.VISIBLE);
			tabIndex = 3;
			loadTabData(tabIndex);
			break;
		}
	}

	// Must run after setContentView, since every findViewById here reads the inflated layout. The
	// initial visibility matches tab 1 in selectTab and the empty-cart branch of updateSummary.
	private void initViews() {

		homeView = findViewById(R.id.sugoo_home_lay);

		backLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
		contentLayout = (RelativeLayout) findViewById(R.id.the_content_layout);
		relativeLayout = (RelativeLayout) findViewById(R.id.rel_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.the_title_layout);
		mainLayout = (LinearLayout) findViewById(R.id.content_lay);
		logoImage = (ImageView) findViewById(R.id.image_logo);
		promoImage = (ImageView) findViewById(R.id.wd_zhgl2x);
		titleText = (TextView) findViewById(R.id.the_title);
		subtitleText = (TextView) findViewById(R.id.title);
		feeText = (TextView) findViewById(R.id.the_shipping_fee);
		noticeText = (TextView) findViewById(R.id.the_announcement);
		closeText = (TextView) findViewById(R.id.close_the_business);
		goodsTab = (LinearLayout) findViewById(R.id.the_goods_lay);
		commentsTab = (LinearLayout) findViewById(R.id.the_comments_lay);
		detailsTab = (LinearLayout) findViewById(R.id.the_details_lay);
		goodsTabText = (TextView) findViewById(R.id.the_goods);
		commentsTabText = (TextView) findViewById(R.id.the_comments);
		detailsTabText = (TextView) findViewById(R.id.the_details);
		goodsLine = (TextView) findViewById(R.id.the_goods_line);
		commentsLine = (TextView) findViewById(R.id.the_comments_line);
		detailsLine = (TextView) findViewById(R.id.the_details_line);
		titleLabel = (TextView) findViewById(R.id.tv_titile);
		goodsLayout = (LinearLayout) findViewById(R.id.the_goods_layout);
		menuListView = (MyListview) findViewById(R.id.lv_menu);
		homeListView = (MyListview) findViewById(R.id.lv_home);
		detailsLayout = (LinearLayout) findViewById(R.id.the_details_layout);
		detailsListView = (MyListview) findViewById(R.id.lv_details);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		totalText = (TextView) findViewById(R.id.the_total);
		moneyText = (TextView) findViewById(R.id.tv_totle_money);
		buyButton = (TextView) findViewById(R.id.the_buy);
		countText = (TextView) findViewById(R.id.bv_unm);
		shippingFeeText = (TextView) findViewById(R.id.the_shipping_fee_tv);
		cartImage = (ImageView) findViewById(R.id.tv_car);

		menuListView.setPadding(0, 0, 0, ViewAnimUtil.dip2px(this, 50));
		homeListView.setPadding(0, 0, 0, ViewAnimUtil.dip2px(this, 50));

		// All three lists get the same title views, so scrolling any of them can act on the shared
		// title area inside MyListview.
		menuListView.setTitleViews(relativeLayout, titleLayout, titleText, contentLayout);
		homeListView.setTitleViews(relativeLayout, titleLayout, titleText, contentLayout);
		detailsListView
				.setTitleViews(relativeLayout, titleLayout, titleText, contentLayout);

		feeText.setVisibility(View.GONE);
		closeText.setVisibility(View.GONE);

		totalText.setTextColor(UserSession.normalTextColor);
		totalText.setText(getResources().getString(R.string.shoppingcart_isempty));
		moneyText.setVisibility(View.GONE);
		buyButton.setVisibility(View.GONE);
		shippingFeeText.setVisibility(View.GONE);
		cartImage.setImageResource(R.drawable.ksgw_gwc);

		goodsLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		detailsLayout.setVisibility(View.GONE);

		goodsLine.setVisibility(View.VISIBLE);
		commentsLine.setVisibility(View.INVISIBLE);
		detailsLine.setVisibility(View.INVISIBLE);

		goodsTabText.setTextColor(UserSession.themeColor);
		commentsTabText.setTextColor(UserSession.normalTextColor);
		detailsTabText.setTextColor(UserSession.normalTextColor);

		goodsTab.setOnClickListener(this);
		commentsTab.setOnClickListener(this);
		detailsTab.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		promoImage.setOnClickListener(this);

		// Both inflations use a null parent, which the InflateParams suppression on the class
		// covers; the views only get a parent when added to detailsListView below.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		loadingView = inflater.inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		noDataText = (TextView) findViewById(R.id.no_data_titel);
		noDataText.setVisibility(View.GONE);

		detailsHeaderView = inflater.inflate(R.layout.sugoo_goods_details_lay,
				null);
		detailsHeaderLayout = (LinearLayout) detailsHeaderView
				.findViewById(R.id.sugoo_goods_details_layout);
		applyNameText = (TextView) detailsHeaderView
				.findViewById(R.id.the_apply_name);
		storeAddressText = (TextView) detailsHeaderView
				.findViewById(R.id.store_address);
		distributionText = (TextView) detailsHeaderView
				.findViewById(R.id.distribution_situation);
		serviceTelText = (TextView) detailsHeaderView
				.findViewById(R.id.customer_service_telephone);
		mobileText = (TextView) detailsHeaderView
				.findViewById(R.id.mobile_phone_number);
		closedText = (TextView) detailsHeaderView
				.findViewById(R.id.not_the_business);
		announcementText = (TextView) detailsHeaderView
				.findViewById(R.id.merchants_announcement);

		// The header stays attached to the list for good; loadTabData shows it for details and
		// hides its content for comments instead of adding or removing it.
		detailsHeaderLayout.setVisibility(View.GONE);
		detailsListView.addHeaderView(detailsHeaderView);
		detailsListView.addFooterView(loadingView);
		// The scroll listener on the details list and the pull-to-refresh listener both get this
		// activity, so they can reach the paging fields and load methods.
		detailsListView.setOnScrollListener(new SugooHomeScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new SugooRefreshListener(this));
	}

	/** 显示“评价”、“详情”的内容 */
	private void loadTabData(int index) {
		// 隐藏“暂无商品”提示文字
		noGoodsText.setVisibility(View.GONE);
		// Clears the selection and paging flag left by the previous tab before a new request
		// starts.
		currentDetail = null;
		loadingMore = false;
		// 显示/隐藏与商品详情相关的页头和列表
		if (index == 3) {
			// Details load in one request, so the list position and comment paging are not reset
			// here.
			detailsHeaderLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getResources().getString(R.string.temporarily_no_data));
			noDataText.setVisibility(View.GONE);
			loadDetails(shopUid, homeView);
		} else {
			// Comments restart from page 0 with firstPage set and commentsData cleared, so an
			// earlier tab visit does not leave pages behind.
			detailsListView.setSelection(0);
			firstPage = true;
			commentsData = null;
			detailsHeaderLayout.setVisibility(View.GONE);
			noDataText.setText(getResources().getString(R.string.still_no_comments));
			noDataText.setVisibility(View.GONE);
			loadComments(shopUid, 0, homeView, false, false);
		}

	}

	// Returns at once when goodsData is null or empty, leaving goods null. Otherwise it rebuilds
	// groups, goods and the cart from scratch, and binds the adapters only when at least one
	// category has products.
	final void buildGoodsList() {

		if (goodsData == null || goodsData.size() == 0) {
			return;
		}
		groups = new ArrayList<ItemGroup>();
		goods = new ArrayList<ProductDetail>();
		// Replacing the cart here discards any earlier cart entries; the clearCart call below then
		// zeroes every product's stock to match.
		UserSession.cartItems = new SparseArray<ProductInfo>();

		for (int i = 0; i < goodsData.size(); i++) {

			ItemGroup group = new ItemGroup();

			// 分类Id
			String title;
			// For each key, a null or empty value becomes "" (price "0.00", sales "0"); any other
			// value is stored through toString.
			if (goodsData.get(i).get("id") == null
					|| goodsData.get(i).get("id").equals("")) {
				title = "";
			} else {
				title = goodsData.get(i).get("id").toString();
			}
			group.setTitle(title);

			// 分类名称
			String label;
			if (goodsData.get(i).get("classify") == null
					|| goodsData.get(i).get("classify").equals("")) {
				label = "";
			} else {
				label = goodsData.get(i).get("classify").toString();
			}
			group.setLabel(label);

			ArrayList<DataMap<String, Object>> goodsList;
			// A goodsList that is present but not an ArrayList of DataMap makes this cast throw
			// ClassCastException.
			if (goodsData.get(i).get("goodsList") == null
					|| goodsData.get(i).get("goodsList").equals("")) {
				goodsList = null;
			} else {
				goodsList = (ArrayList<DataMap<String, Object>>) goodsData
						.get(i).get("goodsList");
			}

			// Categories with no products are skipped entirely and never added to groups, so group
			// positions match only the non-empty categories.
			if (goodsList == null || goodsList.size() == 0) {
				continue;
			}

			List<ProductDetail> goodsChild = new ArrayList<ProductDetail>();
			for (int j = 0; j < goodsList.size(); j++) {
				// Fields of each ProductDetail are reused as follows: id holds the category label,
				// thumbnail the category id, title gid, price gname, originalPrice gimg, brand
				// price, color dprice, size sales and description isattr. Stock starts at 0 and
				// carries the cart quantity.
				ProductDetail item = new ProductDetail();
				item.setId(label);
				item.setStock(0);
				item.setThumbnail(title);

				// 商品ID
				String gid;
				if (goodsList.get(j).get("gid") == null
						|| goodsList.get(j).get("gid").equals("")) {
					gid = "";
				} else {
					gid = goodsList.get(j).get("gid").toString();
				}
				item.setTitle(gid);

				// 商品名称
				String gname;
				if (goodsList.get(j).get("gname") == null
						|| goodsList.get(j).get("gname").equals("")) {
					gname = "";
				} else {
					gname = goodsList.get(j).get("gname").toString();
				}
				item.setPrice(gname);

				// 商品图片
				String gimg;
				if (goodsList.get(j).get("gimg") == null
						|| goodsList.get(j).get("gimg").equals("")) {
					gimg = "";
				} else {
					gimg = goodsList.get(j).get("gimg").toString();
				}
				item.setOriginalPrice(gimg);

				// 商品价格
				String price;
				if (goodsList.get(j).get("price") == null
						|| goodsList.get(j).get("price").equals("")) {
					price = "0.00";
				} else {
					price = goodsList.get(j).get("price").toString();
				}
				item.setBrand(price);

				String dprice;
				if (goodsList.get(j).get("dprice") == null
						|| goodsList.get(j).get("dprice").equals("")) {
					dprice = "";
				} else {
					dprice = goodsList.get(j).get("dprice").toString();
				}
				item.setColor(dprice);

				// 商品销量
				String sales;
				if (goodsList.get(j).get("sales") == null
						|| goodsList.get(j).get("sales").equals("")) {
					sales = "0";
				} else {
					sales = goodsList.get(j).get("sales").toString();
				}
				item.setSize(sales);

				String isattr;
				if (goodsList.get(j).get("isattr") == null
						|| goodsList.get(j).get("isattr").equals("")) {
					isattr = "";
				} else {
					isattr = goodsList.get(j).get("isattr").toString();
				}
				item.setDescription(isattr);

				goodsChild.add(item);
				goods.add(item);
			}
			group.setItems(goodsChild);
			groups.add(group);
		}

		// Compares category labels of neighbouring products. Example: labels A, A, B, B, B, C give
		// starts 0, 2 and 5. Two adjacent categories with the same label collapse into one
		// section.
		sectionStarts = new ArrayList<Integer>();
		if (goods != null && goods.size() != 0) {
			for (int i = 0; i < goods.size(); i++) {
				if (i == 0) {
					sectionStarts.add(i);
				} else {
					if (!TextUtils.equals(goods.get(i).getId(), goods
							.get(i - 1).getId())) {
						sectionStarts.add(i);
					}
				}

			}
		}

		// The cart was replaced by an empty array a few lines up, so this branch runs here,
		// resetting stocks and redrawing the summary before the adapters exist.
		if (UserSession.cartItems == null || UserSession.cartItems.size() == 0) {

			clearCart();
		}

		if (groups != null && groups.size() != 0 && goods != null
				&& goods.size() != 0) {

			bindGoodsAdapters();
		}
	}

	// Expects groups and goods to be non-empty, which buildGoodsList checks before calling; the
	// title starts with the first group's label.
	private void bindGoodsAdapters() {

		titleLabel.setText(groups.get(0).getLabel());
		groupAdapter = new MenuAdapter(context, groups);
		menuListView.setAdapter(groupAdapter);
		menuListView
				.setOnItemClickListener(new SugooCategoryItemClickListener(this));

		// GoodsAdapter2 gets the category adapter, the static instance and sortOrder, so it can
		// reach the same cart methods this class exposes.
		goodsAdapter = new GoodsAdapter2(context, goods, groupAdapter,
				null, instance, sortOrder);
		homeListView.setAdapter(goodsAdapter);
		homeListView.setOnScrollListener(new SugooGoodsScrollListener(this));
		bottomLayout.setOnClickListener(new SugooCategoryClickListener(this));
		// handler and the bottom-bar and buy-button listeners exist only after goods have been
		// bound; before that they are null or unset.
		handler = new SugooHomeHandler(this);
		buyButton.setOnClickListener(new SugooOrderButtonListener(this));
	}

	// Each call adds a new full-screen, transparent LinearLayout on top of the window's decor view
	// and returns it as the layer for one flying view.
	private ViewGroup createOverlayLayer() {

		ViewGroup decor = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout overlayLayout = new LinearLayout(context);
		overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		overlayLayout.setId(Integer.MAX_VALUE - 1);
		overlayLayout.setBackgroundResource(android.R.color.transparent);
		decor.addView(overlayLayout);
		return overlayLayout;

	}

	// Returns the stock field of the detail stored under that cart key, or 0 when the key is
	// absent or has no detail.
	public int getCountAt(int id) {

		int count = 0;

		ProductInfo productInfo = UserSession.cartItems.get(id);

		if (productInfo != null && productInfo.getDetail() != null) {
			count = productInfo.getDetail().getStock();
		}

		return count;
	}

	// Needs goods to be non-null, so it may only run after buildGoodsList has built it.
	public void clearCart() {

		UserSession.cartItems.clear();

		// Stock holds the displayed quantity, so emptying the cart sets it to 0 on every product.
		if (goods.size() > 0) {
			for (int i = 0; i < goods.size(); i++) {
				goods.get(i).setStock(0);
			}
		}

		// With the cart now empty, an open popup is given the empty list and dismissed.
		if (cartPopup != null) {

			cartPopup.setItems(UserSession.cartItems);

			if (UserSession.cartItems == null || UserSession.cartItems.size() == 0) {
				cartPopup.dismiss();
			}
		}

		updateSummary(true);
	}

	/**
	 * 变更商品的购物数量
	 * 
	 * @param buttonId
	 *            0:減，1:加
	 * @param index
	 *            在购物车中的索引
	 * @param info
	 *            购物车中的商品信息
	 */
	public void onProductCountChanged(int buttonId, int index, ProductInfo info,
			boolean syncGoods) {

		// A null info or detail skips the count change, but the popup and summary below are still
		// refreshed.
		if (info != null && info.getDetail() != null) {

			ProductDetail item = info.getDetail();
			// Decrement: a count of 1 or less removes the entry stored under key index; otherwise
			// it drops by one. Stock follows and never goes below 0, so count 3 becomes 2 and
			// count 1 removes the entry.
			if (buttonId == 0) {// 减
				if (info.getCount() < 2) {
					info.setCount(0);
					UserSession.cartItems.remove(index);
				} else {
					info.setCount(info.getCount() - 1);
				}
				int count = item.getStock();
				if (count < 2) {
					item.setStock(0);
				} else {
					count--;
					item.setStock(count);
				}

			}

			else if (buttonId == 1) {
				info.setCount(info.getCount() + 1);
				int count = item.getStock();
				count++;
				item.setStock(count);
			}

		}

		// The popup is refreshed with the current cart and closed once the last entry is gone.
		if (cartPopup != null) {

			cartPopup.setItems(UserSession.cartItems);

			if (UserSession.cartItems == null || UserSession.cartItems.size() == 0) {
				cartPopup.dismiss();
			}
		}

		updateSummary(syncGoods);
	}

	/**
	 * 
	 * @param buttonId
	 *            :0->减，1->加
	 * @param index
	 *            :在购物车订单中该商品所有的位置
	 * @param item
	 *            :该商品完整的详细信息
	 */
	public void changeGoodsCount(int buttonId, int index, ProductDetail item,
			String name, String id, float dprice, float price,
			boolean syncGoods) {

		// Only the cart entry and the product's stock change here; no view, popup or adapter is
		// refreshed, so the caller has to redraw afterwards.
		ProductInfo info = UserSession.cartItems.get(index);

		if (buttonId == 0) {// 减

			// Decrementing a key that is not in the cart does nothing, not even a stock change.
			if (info == null) {
				return;
			}

			if (info.getCount() < 2) {
				info.setCount(0);
				UserSession.cartItems.remove(index);

			} else {
				info.setCount(info.getCount() - 1);
			}
			int count = item.getStock();

			if (count < 2) {
				item.setStock(0);
			} else {
				count--;
				item.setStock(count);
			}

		} else if (buttonId == 1) {
			// On increment, stock rises first, then either a new entry with count 1 is created
			// under key index or the existing count goes up by one.
			int count = item.getStock();
			count++;
			item.setStock(count);
			if (info == null) {

				info = new ProductInfo();
				info.setName(name);
				info.setCode(id);
				// price is written as the url and dprice as the image, matching how updateSummary
				// reads them. Example: price 0 and dprice 9.9 store "0.0" and "9.9", so the total
				// uses 9.9.
				info.setImage(String.valueOf(dprice));
				info.setUrl(String.valueOf(price));
				info.setCount(1);
				info.setDetail(item);
				UserSession.cartItems.append(index, info);
			} else {
				info.setCount(info.getCount() + 1);
			}
		}
	}

	/**
	 * 执行飞入购物车的动画
	 * 
	 * @param view
	 *            :动画贞
	 * @param margels
	 *            :动画开始位置
	 * @param id
	 *            :动画类型：0->向上，1->向下
	 */
	public void flyToCart(View view, int[] margels, final int id) {

		// Each call builds a fresh overlay layer, and the given view is added to it before it is
		// positioned.
		popupContainer = null;
		popupContainer = createOverlayLayer();
		popupContainer.addView(view);

		View container = applyMargins(popupContainer, view, margels);
		int y1 = 0, y2 = 0, x1 = 0, x2 = 0;

		// Mode 0 starts near the cart and ends at the view's own position. Example: margins {300,
		// 500} and cart y 1800 give x from -260 to 0 and y from 1300 to 0.
		if (id == 0) {
			int[] cart = new int[2];
			cartImage.getLocationInWindow(cart);
			x1 = 40 - margels[0];
			x2 = 0;
			y1 = cart[1] - margels[1];
			y2 = 0;
		} else if (id == 1) {
			// Mode 1 runs the other way, from the start position toward the cart: x ends at 40
			// minus the left margin and y at the cart's window y minus the top margin.
			int[] cart = new int[2];
			cartImage.getLocationInWindow(cart);
			x1 = 0;
			x2 = 0 - margels[0] + 40;
			y1 = 0;
			y2 = cart[1] - margels[1];
		}
		// Horizontal motion is linear while vertical motion accelerates, so the combined movement
		// follows a curved path.
		TranslateAnimation translateAnimation = new TranslateAnimation(x1, x2,
				0, 0);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setRepeatCount(0);
		translateAnimation.setFillAfter(true);

		TranslateAnimation translateAnimation0 = new TranslateAnimation(0, 0,
				y1, y2);
		translateAnimation0.setInterpolator(new AccelerateInterpolator());
		translateAnimation0.setRepeatCount(0);
		translateAnimation0.setFillAfter(true);

		// With false, each child keeps its own interpolator. The 400 ms duration set on the set
		// applies to both moves.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(translateAnimation0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setDuration(400);
		container.startAnimation(animationSet);
		// The listener is attached after startAnimation; it receives the flown view for its end
		// handling.
		animationSet.setAnimationListener(new ViewFadeOutListener(this, view));

	}

	/**
	 * 商品列表的同步更新，使其反映购物车中的商品变化
	 * 
	 * @param item
	 *            :商品明细数剧对象
	 */
	public void syncGoods(ProductDetail item) {

		// Finds the group whose label equals item.getId(), then the product in it whose title
		// (gid) matches, and copies the stock across. The search stops after the first group with
		// that label even when no product in it matches.
		for (int i = 0; i < groups.size(); i++) {

			if (TextUtils.equals(groups.get(i).getLabel(), item.getId())) {

				for (int j = 0; j < groups.get(i).getItems().size(); j++) {

					if (TextUtils.equals(groups.get(i).getItems().get(j)
							.getTitle(), item.getTitle())) {

						groups.get(i).getItems().get(j)
								.setStock(item.getStock());
						break;
					}

				}
				break;
			}
		}

	}

	/**
	 * 显示下订单的对话框
	 */
	public void showOrderDialog(DataMap<String, Object> ditem) {

		// The dialog shows the given data map; positive and negative buttons get separate
		// listeners that receive this activity.
		DetailsDialog.Builder builder = new DetailsDialog.Builder(this);
		builder.setData(ditem);
		builder.setPositiveButtonText(
				getResources().getString(R.string.order_dialog_btn),
				new SugooDismissDialogListener(this));
		builder.setNegativeButtonText(
				getResources().getString(R.string.order_dialog_btn2),
				new SugooCloseDialogListener(this));
		DetailsDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/** 处理页面中的点击 */
	@Override
	public void onClick(View view) {

		// The click on both banner views returns early, without the press animation, while
		// bannerData is null or empty.
		switch (view.getId()) {
		case R.id.left_return_btn:// 返回
			ViewAnimUtil.scaleView(backLayout, 0.85f);
			finish();
			break;

		case R.id.content_lay:

			if (bannerData == null || bannerData.size() == 0) {
				return;
			}
			ViewAnimUtil.scaleView(mainLayout, 0.98f);
			ViewAnimUtil.scaleView(promoImage, 0.85f);

			showOrderDialog(bannerData);

			break;

		case R.id.wd_zhgl2x:

			if (bannerData == null || bannerData.size() == 0) {
				return;
			}
			ViewAnimUtil.scaleView(promoImage, 0.85f);
			ViewAnimUtil.scaleView(mainLayout, 0.98f);

			showOrderDialog(bannerData);

			break;

		// tabIndex is set here before selectTab, which sets the same value again.
		case R.id.the_goods_lay:// 商品

			ViewAnimUtil.scaleView(goodsTab, 0.95f);
			tabIndex = 1;
			selectTab(tabIndex);

			break;

		case R.id.the_comments_lay:// 评论

			ViewAnimUtil.scaleView(commentsTab, 0.95f);
			tabIndex = 2;
			selectTab(tabIndex);

			break;

		case R.id.the_details_lay:// 详情
			ViewAnimUtil.scaleView(detailsTab, 0.95f);
			tabIndex = 3;
			selectTab(tabIndex);

			break;
		}
	}

	/** 显示“评论”页面中的评论（适配器） */
	public void loadComments(String shopuid, int page, View sender,
			boolean clearFirst, boolean append) {

		// Requests a page of 10 comments, with "count" carrying the page number passed in.
		HashMap<String, Object> params = new HashMap<String, Object>();// 参数
		params.put("num", 10);
		params.put("count", page);
		params.put("suid", shopuid);
		// The common parameters are merged after suid, so a shared key would replace it, while
		// "interface" is put last and always keeps the comments endpoint.
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.shopComments); // 接口
		String json = JsonUtils.toJson(params);

		// sender must be a ViewGroup, or this cast throws ClassCastException; the callback gets
		// the append, clearFirst and page values for handling the result.
		PublicListTask helper = new PublicListTask("", context,
				(ViewGroup) sender, json);
		SugooGoodsLoadCallback loadCallback = new SugooGoodsLoadCallback(this,
				helper, append, clearFirst, page);
		ResponseCallback[] rs = { loadCallback };
		helper.execute(rs);

	}

	/** 显示“详情”页面中的商户信息 */
	public void loadDetails(String shopuid, View sender) {

		// Same request pattern as loadComments, but with no paging keys and the shop-details
		// endpoint.
		HashMap<String, Object> params = new HashMap<String, Object>();// 参数
		params.put("suid", shopuid);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.shopDetails); // 接口
		String json = JsonUtils.toJson(params);

		ApiResponse apiResponse = new ApiResponse("", context,
				(ViewGroup) sender, json);
		SugooShopInfoCallback shopInfoCallback = new SugooShopInfoCallback(this,
				apiResponse);
		ResponseCallback[] rs = { shopInfoCallback };

		apiResponse.execute(rs);

	}

	/** “商品”页面（适配器） */
	public void loadHomeData(String shopuid, ViewGroup sender) {

		// Only the shop id and common parameters are sent; the goods response is handled by
		// SugooHomeDataCallback.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("suid", shopuid);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.shopGoods);
		String json = JsonUtils.toJson(params);

		ApiResponse apiResponse = new ApiResponse("", this, sender, json);
		SugooHomeDataCallback homeCallback = new SugooHomeDataCallback(this,
				apiResponse);
		ResponseCallback[] rs = { homeCallback };
		apiResponse.execute(rs);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and instance must be set before initViews, which casts context to Activity, and
		// before any goods binding reads instance.
		this.context = this;
		instance = this;
		setContentView(R.layout.sugoo_home_layout);

		// The extra is used only when it is non-null and non-empty; otherwise shopUid stays at its
		// empty default.
		if (getIntent().getStringExtra("suid") != null
				&& !getIntent().getStringExtra("suid").equals("")) {
			shopUid = getIntent().getStringExtra("suid");
		}

		// No data is requested here; the first request goes out from onResume through selectTab.
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-applies the current tab. On tab 1 this loads goods only when none exist yet, while
		// tabs 2 and 3 request their data again on every resume.
		selectTab(tabIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check keeps a newer instance that was created before this one's onDestroy from
		// having its static reference cleared.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}

/*
 * Hosts one product's page: it reads gid and pid from the launching intent, builds a three-tab
 * pager of info, detail and comment fragments over those ids, and requests the product details on
 * every onStart. The bottom bar shares the product, opens the cart inside HomeActivity, adds to
 * cart or starts checkout. The first add or buy press only opens the SKU popup, and later presses
 * check price, inventory and login before acting. popupHandler is handed to the popup and
 * fragmentHandler to the info fragment.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.BaseFragmentActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store.ui.view.tablayout.CategoryTabStrip;
import com.belrerel.store253.R;

import api.ApiUrls;
import api.CommonParams;
import session.UserSession;
import model.DataMap;
import app.shop.misc.GoodsCartHelper;
import app.shop.misc.ViewAnimUtil;
import app.cart.popup.SkuPopupWindow;
import share.ShareHelper;
import app.task.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class GoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * 左边返回按钮
	 */
	private RelativeLayout leftReturnBtn;
	
	/**
	 * 单双条切换
	 */
	private RelativeLayout switchLayout;
	
	/**
	 * 商品分类CategoryTabStrip
	 */
	private CategoryTabStrip goodsTabStrip;
	
	/**
	 * 商品分页ViewPager
	 */
	private ViewPager goodsViewPager;
	
	/**
	 * 底部客服
	 */
	private LinearLayout kefuLayout;
	
	/**
	 * 底部购物车
	 */
	LinearLayout shoppingCartLayout;
	
	/**
	 * 底部加入购物车
	 */
	TextView addToCartText;
	
	/**
	 * 底部马上购买
	 */
	TextView buyText;
	
	/**
	 * 购买商品的共同父层
	 */
	View detailLayout;
	
	/**
	 * 商品规格弹出层
	 */
	private SkuPopupWindow specPopup;
	
	/**
	 * 商品规格弹出层的回调结果处理
	 */
	private Handler popupHandler;

	/**
	 * Handed to GoodsInfoFragment through newInstance and updateArguments; that fragment sends it
	 * a what=1 message carrying pid when its shop attributes row is tapped.
	 */
	private Handler fragmentHandler;
	
	private GoodsPagerAdapter pagerAdapter;
	
	/**
	 * The order matches adapter positions 0, 1 and 2 (info, detail, comments), and the array
	 * length sets the page count.
	 */
	public String[] tabTitles = {"商品", "详情", "评论"};
	
	/**
	 * 购物车动画
	 */
	Animation cartAnimation;
	
	/**
	 * 购物车动画图标
	 */
	ImageView cartAnimIcon;
	
	/**
	 * When both price and balance are zero or less, add-to-cart and buy stop with a toast; either
	 * one above zero passes, e.g. price 0 with balance 5.
	 */
	float price = 0;
	/**
	 * Zero or less makes add-to-cart and buy show the inventory toast and stop.
	 */
	int inventory = 0;
	int balance = 0;
	/**
	 * shopUserId, memberId and kefuId are passed unchanged as the suid, mid and kid extras when
	 * buying.
	 */
	String shopUserId = "";
	String memberId = "";
	
	/**
	 * Set from the gid and pid extras in onCreate only when those are non-empty; otherwise they
	 * stay empty and are still sent in the detail request.
	 */
	String goodsId = "";
	String productId = "";
	
	String kefuId = "";
	
	TextView detailShoppingNew;
	
	/**
	 * showSpecPopup does nothing while this is null or empty.
	 */
	ArrayList<DataMap<String, Object>> specList = null;
	
	/**
	 * False until the first add-to-cart or buy press; that press only opens the spec popup, and
	 * each later press runs the checks instead.
	 */
	boolean specChosen = false;
	
	String shareTitle = "";
	String shareContent = "";
	String shareImage = "";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85F);
			finish();
			break;
			
		// This button shares the product using shareTitle, shareContent and shareImage.
		case R.id.single_double_switch:
			ViewAnimUtil.scaleView(switchLayout, 0.85F);
			ShareHelper.share(GoodsDetailsActivity.this, shareTitle, shareContent, shareImage);
			break;
			
		case R.id.kefu:
			ViewAnimUtil.scaleView(kefuLayout, 0.9F);
			break;
			
		case R.id.shopping_cart:
			ViewAnimUtil.scaleView(shoppingCartLayout, 0.9F);
			
			// A user counts as logged in only when userInfo is non-null, not equal to the empty
			// string and holds a non-empty token; otherwise LoginActivity opens instead.
			if (null == UserSession.userInfo || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent shoppingCartIntent = new Intent();	
				shoppingCartIntent.setClass(this, HomeActivity.class);
				// commit writes the value synchronously, so it is stored before HomeActivity
				// starts; this activity then finishes.
				PreferenceHelper.getInstance().getEditor().putString("enter_home_page_mid", "3").commit();
				startActivity(shoppingCartIntent);
				finish();
			}
			
			break;
		case R.id.addto_cart:
			ViewAnimUtil.scaleView(addToCartText, 0.95F);
			
			if (specChosen) {
				if (price <= 0 && balance <= 0) {
					Toast.makeText(GoodsDetailsActivity.this, GoodsDetailsActivity.this.getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_LONG).show();
					return;
				}
				
				if (inventory <= 0) {
					Toast.makeText(GoodsDetailsActivity.this, GoodsDetailsActivity.this.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
					return;
				}
				
				if (null == UserSession.userInfo || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {

					// 加入购物车
					boolean toCart = GoodsCartHelper.addGoodsToCart(GoodsDetailsActivity.this, null, goodsId, 1, productId);

					// The fly-in animation plays only when GoodsCartHelper reports success;
					// CartAnimationListener receives its callbacks.
					if (toCart) {
						// 闪动飞入
						cartAnimIcon.setVisibility(View.VISIBLE);
						cartAnimIcon.startAnimation(cartAnimation);
					}

				}
			} else {
				// The flag is set before showSpecPopup, so it stays true even when the popup
				// returns early on an empty spec list.
				specChosen = true;
				showSpecPopup("2");
			}
			break;
		case R.id.buy:
			ViewAnimUtil.scaleView(buyText, 0.95F);
			
			if (specChosen) {
				// Same checks as add-to-cart but with a different toast text; the first press
				// opens the popup with from "3" instead of "2".
				if (price <= 0 && balance <= 0) {
					Toast.makeText(GoodsDetailsActivity.this, GoodsDetailsActivity.this.getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
					return;
				}
				
				if (inventory <= 0) {
					Toast.makeText(GoodsDetailsActivity.this, GoodsDetailsActivity.this.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
					return;
				}

				if (null == UserSession.userInfo || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
					// MyCheckOrderActivity receives from "1" plus the product, member, shop and
					// kefu ids, and this activity finishes after starting it.
					Intent checkOrderIntent = new Intent(this, MyCheckOrderActivity.class);
					checkOrderIntent.putExtra("from", "1");
					checkOrderIntent.putExtra("gid", goodsId);
					checkOrderIntent.putExtra("pid", productId);
					checkOrderIntent.putExtra("mid", memberId);
					checkOrderIntent.putExtra("suid", shopUserId);
					checkOrderIntent.putExtra("kid", kefuId);
					startActivity(checkOrderIntent);
					finish();
				}
			} else {
				specChosen = true;
				showSpecPopup("3");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must run after setContentView because it looks up the layout's views; both handlers are
	 * created before setupTabs, since the pager adapter passes fragmentHandler into the info
	 * fragment.
	 */
	private void initViews() {
		detailLayout = findViewById(R.id.detail_layout);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		switchLayout = (RelativeLayout) findViewById(R.id.single_double_switch);
		goodsTabStrip = (CategoryTabStrip) findViewById(R.id.goods_strip);
		goodsViewPager = (ViewPager) findViewById(R.id.view_pager_goods);
		kefuLayout = (LinearLayout) findViewById(R.id.kefu);
		shoppingCartLayout = (LinearLayout) findViewById(R.id.shopping_cart);
		addToCartText = (TextView) findViewById(R.id.addto_cart);
		buyText = (TextView) findViewById(R.id.buy);
		
		detailShoppingNew = (TextView) findViewById(R.id.detail_shopping_new);
		
		// 购物车动画
		cartAnimIcon = (ImageView) findViewById(R.id.cart_anim_icon);
		cartAnimation = AnimationUtils.loadAnimation(GoodsDetailsActivity.this, R.anim.cart_anim);
        cartAnimation.setAnimationListener(new CartAnimationListener(this));
		
		popupHandler = new GoodsMessageHandler(this);
		fragmentHandler = new ReloadHandler(this);
		
		setupTabs();
		
		leftReturnBtn.setOnClickListener(this);
		switchLayout.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		shoppingCartLayout.setOnClickListener(this);
		addToCartText.setOnClickListener(this);
		buyText.setOnClickListener(this);
	}
	
	/**
	 * On a later call the existing adapter is told its data changed, and because getItemPosition
	 * returns POSITION_NONE every page is re-instantiated with the current ids; the tab strip is
	 * rebound each time.
	 */
	final void setupTabs() {
		if (tabTitles == null || tabTitles.length == 0) {
			return;
		}
		
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		} else {
			pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager());
			goodsViewPager.setAdapter(pagerAdapter);
		}
		goodsTabStrip.setViewPager(goodsViewPager);
		goodsTabStrip.setTabStyle(2, 6);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details_layout2);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		
		// Missing or empty extras leave the empty-string defaults in place.
		if (getIntent().getStringExtra("gid") != null && !getIntent().getStringExtra("gid").equals("")) {
			goodsId = getIntent().getStringExtra("gid");
		}
		if (getIntent().getStringExtra("pid") != null && !getIntent().getStringExtra("pid").equals("")) {
			productId = getIntent().getStringExtra("pid");
		}
		
		initViews();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The saved phone account string is used as the preference key of the cart count; a count
		// of 0 hides the badge with INVISIBLE, so it keeps its space in the layout.
		String userAccount = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
        int shoppingMum = PreferenceHelper.getInstance().getPreferences().getInt(userAccount, 0);
        
        if (shoppingMum != 0) {
        	detailShoppingNew.setVisibility(View.VISIBLE);
        	detailShoppingNew.setText(shoppingMum + "");
        } else{
        	detailShoppingNew.setVisibility(View.INVISIBLE);
        }
		
		// Details are requested again on every start, including on return from login or checkout,
		// with no progress text and detailLayout as the request's layout.
		requestGoodsDetail(goodsId, productId, "", (ViewGroup) detailLayout);
	}

	/**
	 * A new SkuPopupWindow is built on each call with popupHandler, the spec list, the current
	 * productId and the caller's from code, and it is anchored at the bottom centre of
	 * detailLayout.
	 */
	void showSpecPopup(String from) {
		if (specList == null || specList.size() == 0 || specList.equals("")) {
			return;
		}
		
		specPopup = new SkuPopupWindow(this, popupHandler, "2", specList, productId, from);
		specPopup.showAtLocation( detailLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
	}
	
	/**
	 * 请求商品详情
	 */
	public void requestGoodsDetail(String gid, String pid, String progressMsg, ViewGroup layout) {
		// putAll runs after gid and pid, so a common parameter with the same key would replace
		// them; interface is put last, so it always keeps ApiUrls.GOODS_DETAIL.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		params.put("pid", pid);
		
		// 公共参数处理
		params.putAll(CommonParams.getParams());
		// 加上请求接口
		params.put("interface", ApiUrls.GOODS_DETAIL);
		
		// The whole map travels as one JSON string, and GoodsDataCallback is given the same task
		// object that executes the request.
		String encParams = JsonUtils.toJson(params);

		ApiResponse goodsTask = new ApiResponse(progressMsg, this, layout, encParams);
		goodsTask.execute(new GoodsDataCallback(this, goodsTask));
	}

	/**
	 * 商品、详情、评论三页的适配器
	 */
	private class GoodsPagerAdapter extends FragmentPagerAdapter {

		public GoodsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getItemPosition(Object object) {
			// 刷新时总是重新生成页面
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0, and any position other than 1 or 2, yields GoodsInfoFragment.
			if (position == 2) {
				return GoodsListFragment.newInstance(goodsId);
			} else if (position == 1) {
				return GoodsDetailFragment.newInstance(goodsId, productId);
			}
			return GoodsInfoFragment.newInstance(goodsId, productId, fragmentHandler);
		}

		/**
		 * super.instantiateItem can return a fragment the FragmentManager already holds without
		 * calling getItem, so the current ids (and the info fragment's handler) are pushed into it
		 * here; the casts rely on the same position-to-class mapping as getItem.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment;
			// 复用已有页面时更新其商品参数
			if (position == 2) {
				GoodsListFragment commentFragment = (GoodsListFragment) super.instantiateItem(container, position);
				fragment = commentFragment;
				commentFragment.setGid(goodsId);
			} else if (position == 1) {
				GoodsDetailFragment detailFragment = (GoodsDetailFragment) super.instantiateItem(container, position);
				fragment = detailFragment;
				detailFragment.setIds(goodsId, productId);
			} else {
				GoodsInfoFragment infoFragment = (GoodsInfoFragment) super.instantiateItem(container, position);
				fragment = infoFragment;
				infoFragment.updateArguments(goodsId, productId, fragmentHandler);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

}

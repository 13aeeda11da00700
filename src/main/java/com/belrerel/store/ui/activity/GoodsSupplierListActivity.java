/*
 * Lists supplier shops, with a search bar placed as the list header and a loading view as the
 * footer. Tapping the search header slides the title and list up by the header's height to reveal
 * the search title. Returning, or submitting a query, slides them back, and a listener carries on
 * from there. requestSuppliers sends a page request (10 per page, name filter, offset, location)
 * through PublicListTask and hands the result to GoodsSupplierLoadCallback. onCreate inflates the
 * header and footer before initViews. It then starts GoodsSupplierSearchThread when no location is
 * known, and otherwise loads the first page directly.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;
import app.goods.SupplierListAdapter;
import app.shop.misc.ViewAnimUtil;
import app.cart.popup.ToastUtil;
import app.task.PublicListTask;
import session.UserSession;
import api.CommonParams;
import api.ApiUrls;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class GoodsSupplierListActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout leftReturnBtn;
	private TextView theTitle;
	private TextView titleText;

	RelativeLayout noDataLayout;

	SupplierListAdapter supplierAdapter;

	NewPullToRefreshView refreshView;
	ListView listView;
	
	LinearLayout loadingLay;
	TextView noGoodsText;

	View loadingView;
	View contentView;

	private View searchBarView;
	private TextView searchBtn;
	EditText searchEdit;
	InputMethodManager inputMethodManager;
	private ImageView cleanWordBtn;
	
	private RelativeLayout searchReturnBtn;
	RelativeLayout searchTitleLayout;

	private RelativeLayout titleLayout;
	
	//标题搜索
	private RelativeLayout searchTitleBtn;
	private TextView searchText;

	// Measured from searchTitleBtn at click time, because a view has no height until it has been
	// laid out.
	private float searchBarHeight;

	boolean isLoading = false;
	boolean canLoadMore = true;

	// Cleared along with supplierAdapter in onCreate, so each creation starts with no list and no
	// adapter.
	protected ArrayList<DataMap<String, Object>> supplierList = null;
	
	// The handler is built with this activity.
	Handler handler = new GoodsSupplierSearchHandler(this);

	// Requires loadingView and searchBarView to already be inflated, which onCreate does just
	// before calling this.
	@SuppressLint("NewApi")
	private void initViews() {

		loadingLay = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		
		this.theTitle = (TextView) this.findViewById(R.id.the_title);
		this.titleText = (TextView) this.findViewById(R.id.title_name);
		
		this.noDataLayout = (RelativeLayout) this.findViewById(R.id.no_data_layout);
		this.refreshView = (NewPullToRefreshView) this.findViewById(R.id.refresh_view);
		this.listView = (ListView) this.findViewById(R.id.list_view);
		
		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.searchTitleBtn = (RelativeLayout) this.searchBarView.findViewById(R.id.search_title);
		this.searchText = (TextView) this.searchBarView.findViewById(R.id.search_text);
		
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		searchTitleLayout = (RelativeLayout) findViewById(R.id.search_title_lay);
		
		// The search title starts hidden and is only revealed by the slide-up animation.
		searchTitleLayout.setVisibility(View.GONE);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		// With focus disabled, tapping the field goes to onClick instead of opening the keyboard.
		searchEdit.setFocusable(false);
		searchEdit.setFocusableInTouchMode(false);
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		cleanWordBtn = (ImageView) findViewById(R.id.search_clean_word);
		searchReturnBtn = (RelativeLayout) findViewById(R.id.search_return_btn);
		
		leftReturnBtn.setVisibility(View.VISIBLE);
		theTitle.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.supplier_shop));
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);

		leftReturnBtn.setOnClickListener(this);
		searchReturnBtn.setOnClickListener(this);
		cleanWordBtn.setOnClickListener(this);
		
		searchTitleBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		
		// The search bar scrolls as the list's first row, and the loading view as its last.
		listView.addHeaderView(searchBarView);
		listView.addFooterView(loadingView);
		refreshView.setOnHeaderRefreshListener(new GoodsSupplierRefreshListener(this));
		listView.setOnScrollListener(new GoodsSupplierScrollListener(this));
		searchEdit.setOnEditorActionListener(new GoodsSupplierEditorActionListener(this));
	}

	
	// Asks for 10 suppliers starting at countIndex, filtered by name. Unless both coordinates are
	// present and non-empty, both are sent as empty. For example, a set longitude with latitude ""
	// sends lon "" and lat "". "interface" is put after the common parameters, so it always names
	// the supplier endpoint.
	public void requestSuppliers(int countIndex, String name, ViewGroup loadingView, boolean isSearch) {
		
		HashMap<String, Object> formMap = new HashMap<String, Object>();
		formMap.put("num", 10);
		formMap.put("name", name);
		formMap.put("count", countIndex);
		
		if(UserSession.longitude==null || (UserSession.longitude!=null && UserSession.longitude.equals("")) || UserSession.latitude == null || (UserSession.latitude!=null && UserSession.latitude.equals(""))){
			formMap.put("lon", "");
			formMap.put("lat", "");
		}else{
			formMap.put("lon", UserSession.longitude);
			formMap.put("lat", UserSession.latitude);
		}
		formMap.putAll(CommonParams.getParams());
		formMap.put("interface", ApiUrls.SUPPLIER_LIST);
		
		final String jsonData = JsonUtils.toJson(formMap);
		PublicListTask task = new PublicListTask("", this, loadingView, jsonData);
		task.execute(new GoodsSupplierLoadCallback(this, task, isSearch));
	}
	

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
			this.finish();
			break;
		case R.id.search_return_btn:
			ViewAnimUtil.scaleView(searchReturnBtn, 0.95f);
			searchBarHeight = searchTitleBtn.getHeight();
			// Slides the title and list from -height back to 0. Sharing one animation object keeps
			// them in step, and fillAfter holds the end position.
			TranslateAnimation anim2 = new TranslateAnimation(0, 0, -searchBarHeight, 0);
			anim2.setDuration(150);
			anim2.setFillAfter(true);
			anim2.setAnimationListener(new GoodsSupplierSearchHideListener(this));
			titleLayout.startAnimation(anim2);
			refreshView.startAnimation(anim2);
			break;
		case R.id.search_clean_word:
			ViewAnimUtil.scaleView(cleanWordBtn, 0.95f);
			searchEdit.setText("");
			break;
		case R.id.search_title:
			searchBarHeight = searchTitleBtn.getHeight();
			// Slides both views up by the search row's height to uncover the search title.
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -searchBarHeight);
			anim.setDuration(150);
			anim.setFillAfter(true);
			anim.setAnimationListener(new GoodsSupplierSearchShowListener(this));
			titleLayout.startAnimation(anim);
			refreshView.startAnimation(anim);
			break;
		case R.id.search_btn:
			ViewAnimUtil.scaleView(searchBtn, 0.9f);
			String content = searchEdit.getText().toString().trim();
			// Trimmed input that is empty only shows a toast; nothing moves and no request is
			// sent.
			if(content.length()==0){
				ToastUtil.showMessage(GoodsSupplierListActivity.this, getResources().getString(R.string.please_enter));
			}else{
				searchBarHeight = searchTitleBtn.getHeight();
				TranslateAnimation animation = new TranslateAnimation(0, 0, -searchBarHeight, 0);
				animation.setDuration(150);
				animation.setFillAfter(true);
				// The trimmed query goes to the animation listener rather than straight to
				// requestSuppliers.
				animation.setAnimationListener(new GoodsSupplierSearchQueryListener(this,content));
				titleLayout.startAnimation(animation);
				refreshView.startAnimation(animation);
			}
			
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_supplier_list_layout);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		contentView = findViewById(R.id.goods_spullier_list);
		supplierList = null;
		supplierAdapter = null;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		searchBarView = layoutInflater.inflate(R.layout.search_title_bar, null);
		loadingView = layoutInflater.inflate(R.layout.loading_lay, null);
		initViews();
		// Uses the same location test as requestSuppliers. When a location is known, the first
		// page loads immediately with an empty name and isSearch set to true.
		if(UserSession.longitude==null || (UserSession.longitude!=null && UserSession.longitude.equals("")) || UserSession.latitude == null || (UserSession.latitude!=null && UserSession.latitude.equals(""))){
			//需要获取定位信息
			new GoodsSupplierSearchThread(this).start();
		}else{
			requestSuppliers(0, "", (ViewGroup) contentView, true);
		}
	}

}

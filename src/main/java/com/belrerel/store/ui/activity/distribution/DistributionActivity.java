/*
 * Shows the distribution withdrawal screen: a withdrawable amount, a pull-to-refresh list of
 * distribution records placed inside a container, and buttons for the record page, withdrawing and
 * an authorization code dialog. Each onResume sends a user without a session token to login;
 * otherwise it resets the list and requests page zero plus the amount. The amount and withdrawal
 * calls use ShareTask with a nested request/param envelope, while records use PublicListTask with
 * a flat interface key; callbacks holding this activity receive the responses. A gold drop
 * animation popup can be shown, and it is stopped and dismissed on pause and on resume.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import app.goods.GoodsGridAdapter;
import app.cart.popup.QrCodeDialog;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListTask;
import app.task.ShareTask;
import widget.GoldView;
import session.UserSession;
import callback.ResponseCallback;
import api.ApiUrls;
import api.CommonParams;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

//分销提现页面
@SuppressLint({ "InflateParams" })
public class DistributionActivity extends BaseActivity implements OnClickListener{
	//----视图层变量-----//
	//布局
	View layout;//主布局
	// Inflated in initList and added into distributionContainer.
	private View listLayout;//列表布局
	//标题栏视图
	private RelativeLayout returnBtn;
	private TextView titleText;
	private TextView rightBtn;
	//主页面视图
	private LinearLayout distributionContainer;//视图容器
	private TextView withdrawBtn;//立即提现按钮
	private TextView authCodeText;//授权码文本
	TextView cashNumText;//提现金额视图
	
	//----组件变量-----//
	private View loadingView;//加载中布局
	NewPullToRefreshView refreshView;//刷新视图
	ListView listView;
    LinearLayout loadingLayout;//加载中视图
	TextView noGoodsText;//已经全部加载视图
	private View titleLayout;//列表标题布局
    RelativeLayout noDataLayout;
    private TextView noDataText;

	//----数据层变量-----//
    GoodsGridAdapter pageData;
    
	//----状态变量-----//
	boolean loading=false;
	boolean firstPage=true;
	
	//-----异步线程变量----//
	ArrayList<DataMap<String,Object>> records=null;//当前加载的列表
	
	// Set to this in onCreate; the requests and inflaters here go through it, so it must be set
	// before initViews.
	Context context;
	
	@SuppressLint("NewApi")
	PopupWindow showGoldAnimation(View parent, boolean center) {
        goldView = new GoldView(context);
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.view_drop_gold_animation, null);
		LinearLayout container= (LinearLayout) view.findViewById(R.id.container);
		container.addView(goldView);
		((Activity)context).getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		goldView.startAnimation(16);
		goldView.setLayerType(View.LAYER_TYPE_NONE, null);
        goldPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.half_color));
        goldPopup.setBackgroundDrawable(colorDrawable);
        goldPopup.setOutsideTouchable(true);
        goldPopup.setFocusable(true);
        goldPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        View closeBtn = view.findViewById(R.id.iv_close_jfdialog);
        closeBtn.setOnClickListener(new ClearLayoutClickListener(this,container));
        return goldPopup;
    }

    //金币动画
  	PopupWindow goldPopup;
  	private GoldView goldView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        // Must come before initViews, which inflates the list through context.
        context=this;
        
    	initViews();
    }
    
    //初始化视图层
    private void initViews(){
    	//获取布局视图
    	layout=findViewById(R.id.distribution_layout);//主体布局
    	//获取标题栏视图
    	returnBtn=(RelativeLayout)findViewById(R.id.left_return_btn);
    	titleText=(TextView)findViewById(R.id.title_name);
    	rightBtn=(TextView)findViewById(R.id.right_text_btn);
    	//获取各个组件视图
    	cashNumText=(TextView)findViewById(R.id.tv_cash_num);
    	withdrawBtn=(TextView)findViewById(R.id.immediate_cash_withdrawal);
    	authCodeText=(TextView)findViewById(R.id.tv_authorization_code);
        distributionContainer=(LinearLayout)findViewById(R.id.lay_distribution_commodity);
        //设置默认数据
        titleText.setText(getResources().getString(R.string.distribution_cash_withdrawal));
        rightBtn.setText(getResources().getString(R.string.record));
        rightBtn.setTextColor(getResources().getColor(R.color.main_tone));
        rightBtn.setVisibility(View.VISIBLE);
    	//设置点击监听
        returnBtn.setOnClickListener(this);
    	rightBtn.setOnClickListener(this);
    	withdrawBtn.setOnClickListener(this);
    	authCodeText.setOnClickListener(this);
    	
        initList();
    }
    
    //发送提现请求--
    private void requestWithdraw(View layout){
		//参数
    	HashMap<String,Object> headParams=new HashMap<String,Object>();
    	HashMap<String,Object> params=new HashMap<String,Object>();
    	params.put("token", UserSession.userInfo.get("token"));
    	params.putAll(CommonParams.getParams());
    	headParams.put("request", "GETWXMONEY");
    	headParams.put("param",params);
    	String json=JsonUtils.toJson(headParams);
    	//启动回调执行任务
		ShareTask task=new ShareTask("",context,null,json);
		task.execute(new ResponseCallback[]{new WithdrawCallback(this,task,layout)});  		
    }
    
    //初始化列表
    private void initList(){
    	LayoutInflater inflater=((Activity)context).getLayoutInflater();
		listLayout=inflater.inflate(R.layout.public_list_layout_refresh_view, null);
    	// The footer holds the loading indicator and the all-loaded text that resetList hides.
    	loadingView=inflater.inflate(R.layout.loading_lay, null);
        loadingLayout=(LinearLayout)loadingView.findViewById(R.id.loading_lay);
        noGoodsText=(TextView)loadingView.findViewById(R.id.noGoods);
        //获取组件
	    titleLayout=listLayout.findViewById(R.id.title_layout);
	    refreshView=(NewPullToRefreshView)listLayout.findViewById(R.id.refresh_view);
		listView=(ListView)listLayout.findViewById(R.id.list_view);
	    noDataLayout=(RelativeLayout)listLayout.findViewById(R.id.no_data_layout);
	    noDataText=(TextView)listLayout.findViewById(R.id.no_data_titel);
       //设置默认值
	    titleLayout.setVisibility(View.GONE);
	    noDataLayout.setVisibility(View.GONE);
	    noDataText.setText(getResources().getString(R.string.temporarily_no_data));
		//设置默认属性
		listView.setBackgroundResource(R.color.white);
        // Added as a footer so the loading row scrolls at the end of the records.
        listView.addFooterView(loadingView);
    	//添加列表视图
    	distributionContainer.addView(listLayout);
    	//设置列表监听
    	listView.setOnScrollListener(new DistributionScrollListener(this));
    	//设置刷新监听
    	refreshView.setOnHeaderRefreshListener(new DistributionRefreshListener(this));
    }
    
    //重置列表当前状态
    private void resetList(){
    	//默认值设置
    	noGoodsText.setVisibility(View.GONE);
    	listView.setSelection(0);
    	loading=false;
    	firstPage=true;
    	records=null;
    	pageData=null;
    	loadRecords(0,layout,false,false);
    }
    
    //获取用户金币提现数量
    final void loadCashNum(){
    	//参数
    	HashMap<String,Object> headParams=new HashMap<String,Object>();
    	HashMap<String,Object> params=new HashMap<String,Object>();
    	params.put("token", UserSession.userInfo.get("token"));
    	params.putAll(CommonParams.getParams());
    	headParams.put("request", "ALLMONEY");
    	headParams.put("param",params);
    	String json=JsonUtils.toJson(headParams);
    	//启动回调执行任务
		ShareTask task=new ShareTask("",context,null,json);
		task.execute(new ResponseCallback[]{new IncomeCallback(this,task)});
    }
    
    //获取分销记录
    public void loadRecords(int currentPage,View pageView,boolean clearFirst,boolean append){
    	//参数
    	HashMap<String,Object> params=new HashMap<String,Object>();
    	params.put("token", UserSession.userInfo.get("token"));
		// Page size 10. "count" carries the number of rows already shown. The append and clearFirst
		// flags and the page index go to the callback.
		params.put("num", 10);
		params.put("count", currentPage);
		params.putAll(CommonParams.getParams());
    	params.put("interface", ApiUrls.DISTRIBUTION_RECORDS);
    	String json=JsonUtils.toJson(params);
    	//启动回调执行任务
		PublicListTask task=new PublicListTask("",context,(ViewGroup)pageView,json);
		task.execute(new ResponseCallback[]{new DistributionListCallback(this,task,append,clearFirst,currentPage)});
    }
    
    
    //显示授权码对话框
    public void showAuthDialog(Context context,String code){
        // The code string becomes the dialog title; both buttons get listeners holding this
        // activity.
        QrCodeDialog.QrCodeBuilder builder = new QrCodeDialog.QrCodeBuilder(context);  
        builder.setTitle(code);
        builder.setPositiveButton(context.getResources().getString(R.string.order_dialog_btn), new DistributionDialogDismissListener(this));
        builder.setNegativeButton(context.getResources().getString(R.string.order_dialog_btn2), new DistributionDialogCloseListener(this));
        QrCodeDialog dialog = builder.create();  
        dialog.show();
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_return_btn:
    		ViewAnimUtil.scaleView(returnBtn, 0.85f);
    		finish();
			break;
		case R.id.right_text_btn://点击记录按钮
    		ViewAnimUtil.scaleView(rightBtn, 0.95f);
    		Intent intent=new Intent(context,TiXianRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.immediate_cash_withdrawal://点击立即提现按钮
    		ViewAnimUtil.scaleView(withdrawBtn, 0.95f);
    		requestWithdraw(layout);
			break;
		case R.id.tv_authorization_code://点击授权码按钮
    		ViewAnimUtil.scaleView(authCodeText, 0.95f);
    		// The dialog text is AUTH_CODE followed by the session token.
    		showAuthDialog(this,ApiUrls.AUTH_CODE+UserSession.userInfo.get("token"));
    		break;
		}
	}
    
    public void onPause(){
  		// Stops and dismisses the gold popup before pausing, if it was shown.
  		if(goldView!=null&&goldPopup!=null){
  			goldView.stopAnimation();
  			goldPopup.dismiss();
  		}
  		super.onPause();
  	}
    
	public void onStart(){
		super.onStart();
	}
	
    protected void onResume() {
	     super.onResume();
	     // With no session or no token, the login page opens and this one finishes. Otherwise the
	     // list and the withdrawable amount are loaded.
	     if(UserSession.userInfo==null||UserSession.userInfo.get("token")==null){
	    	 Intent ite=new Intent(context,LoginActivity.class);
	    	 startActivity(ite);
	    	 finish();
	     }else{//登录则获取提现金额
	    	 // Runs on every resume, so returning from the record page reloads the list from page
	    	 // zero and refreshes the amount.
	    	 resetList();
	    	 loadCashNum();
	     }
	     // Also closes a gold popup still showing when the page comes back.
	     if(goldView!=null&&goldPopup!=null){
	 		goldView.stopAnimation();
		    goldPopup.dismiss();
	     }
    }


}

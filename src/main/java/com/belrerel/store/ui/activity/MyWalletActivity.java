/*
 * Shows the user's wallet: the avatar, the nickname or phone account, and entries for card
 * binding, recharge, withdrawals, records, coupons, balance and distribution. initViews gives each
 * entry a MenuClickListener carrying a code from 1 to 9. handleItemClick maps that code to a press
 * animation and, for most codes, to startLoggedInActivity. Each onStart calls refreshWallet. When
 * the session token is missing, it sends the user to login once and closes the screen if the token
 * is still missing on return. Otherwise it fills the header and fires the account-info and
 * wallet-summary requests, answered by WalletBalanceCallback and WalletCountCallback.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.distribution.DistributionActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperTieOnCardActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperWithdrawalsActivity;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store253.R;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import app.task.PublicListTask;
import session.UserSession;
import api.CommonParams;
import api.ApiUrls;
import image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener  {
	
	private View rootLayout;
	
	/**
	 * Set to true when refreshWallet has opened login because the token was missing. The next
	 * refreshWallet can then tell a return from login apart from a first visit.
	 */
	private boolean loginShown;
	
	
	private RelativeLayout leftReturnBtn;
	//头部
	private RoundImageView headImage;
	private TextView accountNumText;
	//立即绑卡
	private LinearLayout bindLayout;
	//钱包明细
	private LinearLayout smallChangeLayout,rechargeLayout,withdrawalsLayout,detailedLayout;
	//底部菜单
	private  LinearLayout couponLayout,balanceLayout,distributionLayout;
	TextView smallChangeText,couponText,balanceText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_layout);
		//修改状态栏颜色
		ActivityUtil.applyTheme(MyWalletActivity.this,0xff58555c);
		
		//初始化控件
		initViews();
		
		
	}
	
	  /**
     * 初始化控件
     */
    private void initViews() {
    	
    	rootLayout = findViewById(R.id.my_wallet_layout);
    	 //返回上一层
        leftReturnBtn=(RelativeLayout) this.findViewById(R.id.left_return_btn);
        //头部
        headImage = (RoundImageView) findViewById(R.id.mycenter_head_image);//头像
        accountNumText = (TextView) findViewById(R.id.mycenter_head_account_num);//账号
        //立即绑卡
        bindLayout =(LinearLayout) this.findViewById(R.id.the_immediate_binding);
        //充值
        rechargeLayout =(LinearLayout) this.findViewById(R.id.the_goto_recharge_lay);
        //提现
        withdrawalsLayout =(LinearLayout) this.findViewById(R.id.the_withdrawals_lay);
        //详细
        detailedLayout =(LinearLayout) this.findViewById(R.id.the_detailed_lay);
        //分销
        distributionLayout =(LinearLayout) this.findViewById(R.id.the_distribution_lay);
        //小市钱
        smallChangeLayout =(LinearLayout) this.findViewById(R.id.the_small_change_lay);
        smallChangeText= (TextView) this.findViewById(R.id.the_small_change);
        //优惠券
        couponLayout=(LinearLayout) this.findViewById(R.id.the_coupon_lay);
        couponText= (TextView) this.findViewById(R.id.the_coupon);
        //余额
      	balanceLayout=(LinearLayout) this.findViewById(R.id.the_balance_lay);
      	balanceText= (TextView) this.findViewById(R.id.the_balance);
        //添加监听
        leftReturnBtn.setOnClickListener(new MenuClickListener(1,leftReturnBtn));//返回
        bindLayout.setOnClickListener(new MenuClickListener(2, bindLayout));//立即绑定
        smallChangeLayout.setOnClickListener(new MenuClickListener(3, smallChangeLayout));//小市钱
        rechargeLayout.setOnClickListener(new MenuClickListener(4, rechargeLayout));//立即充值
        withdrawalsLayout.setOnClickListener(new MenuClickListener(5, withdrawalsLayout));//供货商提现
        detailedLayout.setOnClickListener(new MenuClickListener(6, detailedLayout));//记录明细
        couponLayout.setOnClickListener(new MenuClickListener(7, couponLayout));//优惠券
        balanceLayout.setOnClickListener(new MenuClickListener(8, balanceLayout));//余额
        distributionLayout.setOnClickListener(new MenuClickListener(9, distributionLayout));//分销
	}
    
    /**
     * 账户信息查询
     */
    private void loadAccountInfo(){
    	// Reads the token with no null check; refreshWallet calls this only after confirming the
    	// token is present.
    	Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.userInfo.get("token"));
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.ACCOUNT_INFO);
        String oasisFormat = JsonUtils.toJson(params);
        ApiResponse task = new ApiResponse("",
                this,(ViewGroup)rootLayout, oasisFormat);
        task.execute(new WalletBalanceCallback(this,task));
    }
    
    public void refreshWallet (){
        // Without a token, the login screen opens once and nothing below runs; returning from it
        // still without a token closes this screen. Both wallet requests
        // depend on the token read here.
        if(UserSession.userInfo == null || UserSession.userInfo.size() == 0 || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
        	if (loginShown) {
        		finish();
        		return;
        	}
        	loginShown = true;
        	startActivity(new Intent(MyWalletActivity.this,LoginActivity.class));
            return;
        }
        // Cleared after a successful check, so a later visit without a token opens login again
        // instead of closing the screen.
        loginShown = false;
        
        // Falls back to "" when no phone is stored; with no nickname either, the account line
        // shows empty text.
        String phone = PreferenceHelper.getInstance().getPreferences().getString("phone_account","");
        String val;
        if(UserSession.userInfo.get("nick") == null || UserSession.userInfo.get("nick").equals("") || UserSession.userInfo.get("nick").length() == 0) {
            val = phone;
        }else {
            val = UserSession.userInfo.get("nick");
        }

        //有昵称时显示昵称，否则显示手机账号
        accountNumText.setText(val);

        //设置用户头像
        if(UserSession.userInfo.get("clogo") != null && !UserSession.userInfo.get("clogo").equals("") && UserSession.userInfo.get("clogo").length() != 0) {
        	// Only runs for a non-empty "clogo"; otherwise the view keeps whatever image it
        	// already shows.
        	ImageLoader.displayImage(UserSession.userInfo.get("clogo"), headImage, ImageView.ScaleType.CENTER_CROP);
        }
        //余额查询
        loadAccountInfo();
        //钱包其他
        loadWalletSummary();
	}
    
   
    /**
     * With no token it opens LoginActivity instead of the target. The target is not opened after
     * login, so the user has to tap the entry again.
     */
    public void startLoggedInActivity(Class<?> activityClass) {
        //判断用户是否登录
        if(UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
            Intent intent = new Intent(MyWalletActivity.this,LoginActivity.class);
            startActivity(intent);
            return;
        }
        //跳转到activityClass对应的Activity去。
        Intent intent = new Intent(MyWalletActivity.this,activityClass);
        startActivity(intent);
    }
    /**
     * 钱包小市钱,优惠券,余额统计
     */
    public void loadWalletSummary() {
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("token", UserSession.userInfo.get("token"));
        // Every summary request sends status "1" together with the token.
        params.put("status", "1");
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.WALLET_SUMMARY);
        String oasisFormat = JsonUtils.toJson(params);
        PublicListTask task = new PublicListTask("", MyWalletActivity.this, (ViewGroup) rootLayout, oasisFormat);
        task.execute(new WalletCountCallback(MyWalletActivity.this,task));
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
	}
	
	/**
     * 钱包菜单按钮的点击监听
     */
    class MenuClickListener implements View.OnClickListener {
         
        /**
         * The 10000 default is always overwritten by the constructor.
         */
        private int position = 10000;
        private View view;
        
        public MenuClickListener(int val,View view) {
            position = val;
            this.view = view;
        }
 
        @Override
        public void onClick(View v) {
            handleItemClick(position,view);
        }
        
    }
    
	/**
     * 处理按钮的点击事件
     * @param position : 按钮标记
     */
    private void handleItemClick(int position,View view) {
        // Code 3 only animates, and the back button uses a smaller 0.85 scale. Codes outside 1–9
        // match no case and do nothing.
        switch(position) {
            case 1: //点击返回按钮
                ViewAnimUtil.scaleView(view, 0.85f);
                finish();
                break;
            case 2: //立即绑卡
                ViewAnimUtil.scaleView(view,0.90f);
                startLoggedInActivity(ShopkeeperTieOnCardActivity.class);
                break;
            case 3: //小市钱
                ViewAnimUtil.scaleView(view,0.90f);
                break;
            case 4: //立即充值
                ViewAnimUtil.scaleView(view,0.90f);
                startLoggedInActivity(MoneyRechargeActivity.class);
                break;
            case 5: //供货商提现
                ViewAnimUtil.scaleView(view,0.90f);
                startLoggedInActivity(ShopkeeperWithdrawalsActivity.class);
                break;
            case 6: //记录明细
                ViewAnimUtil.scaleView(view,0.90f);
                startLoggedInActivity(RechargeRecordActivity.class);
                break;
            case 7: //优惠券
                ViewAnimUtil.scaleView(view,0.90f);
                startLoggedInActivity(CouponListActivity.class);
                break;
            case 8:	//余额
                ViewAnimUtil.scaleView(view,0.90f);
                startLoggedInActivity(IntegralHomeActivity.class);
                break;
            case 9: //分销
                ViewAnimUtil.scaleView(view, 0.90f);
                startLoggedInActivity(DistributionActivity.class);
                break;
            
        }
    }
	
	@Override
    protected void onStart() {
		// refreshWallet runs on the first show and on every return, including the return from
		// LoginActivity that the loginShown check depends on.
		super.onStart();
		//刷新
		refreshWallet();
	}
}

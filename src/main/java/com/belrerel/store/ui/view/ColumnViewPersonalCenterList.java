/*
 * Shows a distribution column with either a personal-distribution entry or a franchise-store
 * entry, chosen by the session's ctype. setData rebuilds the content from the "next" map: mid 85
 * picks a layout with a titled header and any other mid the plain one. The content is attached
 * only when next.centerList is non-empty. refreshVisibility then picks which entry to show and its
 * text. ListItemClickListener routes taps to distribution management or navigateFranchise, and
 * both require a login.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.distribution.DistributionManagementActivity;
import com.belrerel.store.ui.activity.distribution.FranchiseManagementActivity;
import com.belrerel.store.ui.activity.distribution.TermsConditionsActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import model.DataMap;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewPersonalCenterList extends LinearLayout {

	// Kept from the constructor for inflation, dp conversion and starting screens.
	private Context context;
	/** 个人分销按钮 */
	private LinearLayout personalDistributionLayout;

	/** 作为加盟商, 加盟店 管理按钮 */
	private LinearLayout storeFranchiseLayout;
	/** 选中个人分销显示的文字 */
	private TextView personalDistributionText;

	/** 选择加盟店的文字 */
	private TextView storeFranchiseText;

	private TextView lineText;
	private TextView titleText;

	private LinearLayout itemLayout;
	private LinearLayout styleLayout;
	private View contentView;

	// Assigned only when the mid 85 layout is inflated, so it is null until the first such bind.
	// setData touches it only in that branch.
	private RelativeLayout titleLayout;

	public ColumnViewPersonalCenterList(Context context) {
		super(context);
		this.context = context;
		initLayout(context);
	}

	public ColumnViewPersonalCenterList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout(context);
	}

	public ColumnViewPersonalCenterList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout(context);

	}

	// Both are kept across setData calls. A map without "centerList" reuses the previous list, so
	// the column can still be attached.
	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> centerList = null;

	// Holds a fixed entry number and the view to animate. The 10000 default is always overwritten
	// in the constructor.
	class ListItemClickListener implements OnClickListener {
		private int position = 10000;
		private View view;

		public ListItemClickListener(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			onMenuItemClick(position, view);
		}

	}

	// Entry 1 opens distribution management through the login check. Entry 2 goes through
	// navigateFranchise. Both shrink the tapped view to 0.97.
	private void onMenuItemClick(int type, View view) {
		switch (type) {
		case 1:
			ViewAnimUtil.scaleView(view, 0.97f);
			startTargetActivity(DistributionManagementActivity.class);
			break;
		case 2:
			ViewAnimUtil.scaleView(view, 0.97f);
			navigateFranchise();
			break;
		default:
			break;
		}
	}

	// Unlike the order column, no default content is inflated here. The item fields stay null
	// until setData sees a mid, so refreshVisibility called before then throws
	// NullPointerException.
	private void initLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		styleLayout = (LinearLayout) findViewById(R.id.view_style_layout);
		styleLayout.setVisibility(View.VISIBLE);
		styleLayout.removeAllViews();
	}

	private void inflateContent(Context context, int mid) {
		// Only the mid 85 layout has a title bar, so titleLayout and titleText are looked up only
		// in this branch.
		if (mid == 85) {
			
			contentView = LayoutInflater.from(context).inflate(
					R.layout.column_item_lay_personal_center_list_drp, null);
			titleLayout = (RelativeLayout) contentView
					.findViewById(R.id.columnview_title);
			titleText = (TextView) contentView.findViewById(R.id.title);
		}else {
			
			contentView = LayoutInflater.from(context).inflate(
					R.layout.column_item_lay_personal_center_list, null);
		}
		// These ids are looked up in both layouts, so each must contain them.
		itemLayout = (LinearLayout) contentView.findViewById(R.id.item_lay);
		// 个人分销
		personalDistributionLayout = (LinearLayout) contentView
				.findViewById(R.id.personal_distribution_lay);
		// 加盟店铺管理
		storeFranchiseLayout = (LinearLayout) contentView
				.findViewById(R.id.store_franchise_lay);
		personalDistributionText = (TextView) contentView
				.findViewById(R.id.personal_distribution);
		// 加盟商/店
		storeFranchiseText = (TextView) contentView
				.findViewById(R.id.store_franchise);
		lineText = (TextView) contentView.findViewById(R.id.line);

	}

	// Exactly one of the two entries is visible after every branch. No session, no token or no
	// ctype shows the franchise entry with its default text. ctype "4" shows the franchise entry
	// with the management text. "3" shows only personal distribution. Any other ctype falls back
	// to the default franchise entry.
	public void refreshVisibility() {
		if (UserSession.userInfo == null ||
				UserSession.userInfo.equals("") ||
				UserSession.userInfo.get("token") == null ||
				UserSession.userInfo.get("token").equals("") ||
				UserSession.userInfo.get("ctype") == null ||
				UserSession.userInfo.get("ctype").length() == 0) {
			// 个人分销消失
			personalDistributionLayout.setVisibility(View.GONE);
			// 加盟店铺管理显示
			storeFranchiseLayout.setVisibility(View.VISIBLE);
			storeFranchiseText.setText(getResources().getString(
					R.string.store_franchise));
		} else {
			if (UserSession.userInfo.get("ctype").equals("4")) {// 加盟商
				personalDistributionLayout.setVisibility(View.GONE);
				storeFranchiseLayout.setVisibility(View.VISIBLE);
				storeFranchiseText.setText(getResources().getString(
						R.string.management_store_franchise));
			} else if (UserSession.userInfo.get("ctype").equals("3")) {// 消费商
				personalDistributionLayout.setVisibility(View.VISIBLE);
				storeFranchiseLayout.setVisibility(View.GONE);
			} else {
				// 个人分销消失
				personalDistributionLayout.setVisibility(View.GONE);
				// 加盟店铺管理显示
				storeFranchiseLayout.setVisibility(View.VISIBLE);
				storeFranchiseText.setText(getResources().getString(
						R.string.store_franchise));
			}
		}

	}

	// Clears the container first so binds never stack. Nothing is attached unless "next" holds a
	// mid, and even then only when centerList is non-empty. In every other case the column stays
	// empty.
	public void setData(DataMap<String, Object> data, int myPosition) {
		styleLayout.removeAllViews();
		String title = "";
		if (data != null && data.size() != 0) {
			if (data.get("next") != null && !data.get("next").equals("")) {
				nextData = (DataMap<String, Object>) data.get("next");// 根据key值来获取value值
			}

			if (data.get("mname") != null && !data.get("mname").equals("")) {
				title = data.get("mname").toString();
			}

			if (nextData != null && nextData.size() != 0) {
				if (nextData.get("centerList") != null &&
						!nextData.get("centerList").equals("")) {
					// Unchecked cast: a centerList value that is not an ArrayList throws
					// ClassCastException.
					centerList = (ArrayList<DataMap<String, Object>>) nextData
							.get("centerList");
				}
				if (nextData.get("mid") != null &&
						!nextData.get("mid").equals("")) {
					// The mid goes through toString and Float.parseFloat, so "85", "85.0" and 85.0
					// all become 85. A non-numeric string throws NumberFormatException.
					int mid = (int) Float.parseFloat(nextData.get("mid")
							.toString());
					// 调用显示部分UI的方法
					if (mid == 85) {
						inflateContent(context, 85);
						titleLayout.setVisibility(View.VISIBLE);
						titleLayout.setBackgroundColor(UserSession.themeColor);
						if (title != null && !title.equals("")) {
							// The title comes from the column's "mname". When that is absent, the
							// distribution default string is used.
							titleText.setText(title);
						}else {
							titleText.setText(getResources().getString(R.string.the_drp));
						}
					} else {
						inflateContent(context, 43);
					}
					// Hidden first, and made visible only after the content is attached.
					itemLayout.setVisibility(View.GONE);
					itemLayout.setBackgroundColor(UserSession.themeColor);
					if (centerList == null || centerList.size() == 0
							|| centerList.equals("")) {

					} else {

						// Only position 0 sits flush at the top. Every later position gets an 8dp
						// top gap.
						if (myPosition == 0) {
							ViewAnimUtil.setMargins(styleLayout, 0, 0, 0, 0);
						} else {
							ViewAnimUtil.setMargins(styleLayout, 0,
									ViewAnimUtil.dip2px(context, 8.0F), 0, 0);
						}
						styleLayout.addView(contentView);
						itemLayout.setVisibility(View.VISIBLE);
						// Called after inflateContent, because it works on the entry fields that
						// inflateContent just replaced. Listeners are wired for the same reason.
						refreshVisibility();
						personalDistributionLayout
								.setOnClickListener(new ListItemClickListener(
										1, personalDistributionLayout));
						storeFranchiseLayout
								.setOnClickListener(new ListItemClickListener(
										2, storeFranchiseLayout));
					}
				}
			}
		}
		invalidate();

	}

	public void startTargetActivity(Class targetActivity) {
		if (UserSession.userInfo != null &&
				!UserSession.userInfo.equals("") &&
				UserSession.userInfo.get("token") != null &&
				!UserSession.userInfo.get("token").equals("")) {
			Intent intent = new Intent(context, targetActivity);
			context.startActivity(intent);
		} else {
			Intent intent=new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 导航到加盟商/店
	 */
	public void navigateFranchise() {
		// The franchise management screen opens only for ctype "4". Any other or missing ctype
		// opens the terms screen, and no token opens login.
		if (UserSession.userInfo != null &&
				!UserSession.userInfo.equals("") &&
				UserSession.userInfo.get("token") != null &&
				!UserSession.userInfo.get("token").equals("")) {
			if (UserSession.userInfo.get("ctype") != null &&
					UserSession.userInfo.get("ctype").length() != 0 &&
					UserSession.userInfo.get("ctype").equals("4")) {
				Intent intent = new Intent(context,
						FranchiseManagementActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context,
						TermsConditionsActivity.class);
				context.startActivity(intent);
			}
		} else {
			Intent intent=new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

}

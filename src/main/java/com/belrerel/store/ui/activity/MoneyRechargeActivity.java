/*
 * Lists recharge amounts in a grid and starts payment for the chosen one. Each onStart clears the
 * cached list and adapter and requests the list again through PublicListTask, with
 * MoneyRechargeCallback handling the reply. RechargeAdapter draws each entry from a map with
 * "recharge", "free" and "balance" values and highlights the row whose position equals
 * selectedIndex. The instant-recharge button reads the selected entry's "id" and "recharge" and
 * opens PayWayStyleActivity when a token is present, or LoginActivity otherwise.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import model.DataMap;
import session.UserSession;
import app.task.PublicListTask;
import app.cart.popup.ToastUtil;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class Note: 账号充值页面
 */
public class MoneyRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout leftReturnBtn;
	/**
	 * Set in onCreate and used for the list request and the toast. RechargeAdapter.getView also
	 * reads it for resources, because the adapter has no context field of its own.
	 */
	Context context;
	private View rechargeLayout;
	GridView moneyGrid;
	TextView instantRechargeBtn, noMoneyRechargeBtn;
	RechargeAdapter rechargeAdapter;
	ArrayList<DataMap<String, Object>> rechargeList = null;
	private TextView titleName;
	/**
	 * Position of the chosen entry, where -1 means none. onClick proceeds only when it is not -1
	 * and is below rechargeList.size(), and getView compares it with each position to pick the
	 * highlighted style.
	 */
	public int selectedIndex = -1;

	private void initViews() {
		rechargeLayout = (View) findViewById(R.id.money_recharge_layout);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		instantRechargeBtn = (TextView) findViewById(R.id.tv_instant_recharge);
		noMoneyRechargeBtn = (TextView) findViewById(R.id.tv_no_money_recharge);
		moneyGrid = (GridView) findViewById(R.id.money_gridview);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.goto_recharge_small));

		leftReturnBtn.setOnClickListener(this);
		instantRechargeBtn.setOnClickListener(this);
	}

	/**
	 * onStart calls this, so the request repeats each time the screen becomes visible. Until the
	 * reply arrives the list is null, so a tap on instant recharge shows the select-amount toast.
	 */
	private void refreshRechargeList() {
		rechargeList = null;
		rechargeAdapter = null;

		getRechargeList(rechargeLayout);
	}

	public void getRechargeList(View part) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.putAll(CommonParams.getParams());
		data.put("interface", ApiUrls.rechargeList);

		String requestCommonStr = JsonUtils.toJson(data);
		PublicListTask apiTask = new PublicListTask("", context,
				(ViewGroup) part, requestCommonStr);
		apiTask.execute(new MoneyRechargeCallback(
				MoneyRechargeActivity.this, apiTask));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_instant_recharge:
			ViewAnimUtil.scaleView(instantRechargeBtn, 0.95f);
			// There are three outcomes. With no list or no valid selection, the select-amount
			// toast appears. If the selected entry's "id" or "recharge" is null or empty, nothing
			// happens. Otherwise the login check below runs.
			if (rechargeList != null && rechargeList.size() > 0
					&& selectedIndex != -1 && selectedIndex < rechargeList.size()) {
				if (rechargeList.get(selectedIndex).get("id") != null
						&& !rechargeList.get(selectedIndex).get("id")
								.equals("")
						&& rechargeList.get(selectedIndex).get("recharge") != null
						&& !rechargeList.get(selectedIndex).get("recharge")
								.equals("")) {
					String itemId = rechargeList.get(selectedIndex).get("id")
							.toString();
					String recharge = rechargeList.get(selectedIndex)
							.get("recharge").toString();

					// A user counts as logged in when userInfo exists and holds a non-empty
					// "token". The amount and item id are passed as strings, with "from" set to
					// "15". Without a token, the login screen opens and no payment starts.
					if (UserSession.userInfo != null
							&& !UserSession.userInfo.equals("")
							&& UserSession.userInfo.get("token") != null
							&& !UserSession.userInfo.get("token").equals("")) {
						Intent intent = new Intent(MoneyRechargeActivity.this,
								PayWayStyleActivity.class);
						intent.putExtra("money", recharge);
						intent.putExtra("itemId", itemId);
						intent.putExtra("from", "15");
						startActivity(intent);

					} else {
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
			} else {
				ToastUtil.showMessage(context, getResources().getString(R.string.please_select_amount));
			}
			break;

		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_recharge);
		context = MoneyRechargeActivity.this;

		initViews();

	}

	@Override
	public void onStart() {
		super.onStart();

		refreshRechargeList();
	}

	// 适配器
	class RechargeAdapter extends BaseAdapter {

		final MoneyRechargeActivity activity = MoneyRechargeActivity.this;

		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> items;

		public RechargeAdapter(Context context,
				ArrayList<DataMap<String, Object>> recharges) {
			items = recharges;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no rows before data arrives.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder reuse: a row is inflated and its three views are cached in the tag only when
			// convertView is null. Recycled rows get their holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.view_item_money_recharge, null);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.lay_item_money);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.tv_recharge_money);
				holder.bonusText = (TextView) convertView
						.findViewById(R.id.tv_send_money_jf);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			if (items != null && items.size() != 0) {
				String recharge = "";
				if (items.get(position).get("recharge") != null
						&& !items.get(position).get("recharge").equals("")) {
					recharge = items.get(position).get("recharge").toString();
				}
				// The amount is parsed as a double and truncated, so "100.00" shows as 100
				// followed by the the_yuan text. An empty amount shows nothing, and a non-numeric
				// one makes Double.valueOf throw NumberFormatException.
				holder.moneyText.setText(recharge.equals("") ? "" : Double.valueOf(recharge).intValue() + context.getResources().getString(R.string.the_yuan));

				int free = 0;
				int balance = 0;
				if (items.get(position).get("free") != null
						&& !items.get(position).get("free").equals("")) {
					free = Double.valueOf(
							items.get(position).get("free").toString()).intValue();
				}
				if (items.get(position).get("balance") != null
						&& !items.get(position).get("balance").equals("")) {
					balance = Double.valueOf(items.get(position).get("balance")
							.toString()).intValue();
				}
				// With free 20 and balance 50, the text is send_yuan formatted with 20, then the
				// add sign, 50 and the the_balance text. Free alone uses send_yuan and balance
				// alone uses send_jifen. Both 0 or missing leaves the text empty, and "0.5"
				// truncates to 0.
				String sendString = "";
				if ((free != 0) && (balance != 0)) {
					sendString = String.format(context.getResources().getString(R.string.send_yuan), free) + context.getResources().getString(R.string.the_add_sign) + balance + context.getResources().getString(R.string.the_balance);
				} else if (free != 0) {
					sendString = String.format(context.getResources().getString(R.string.send_yuan), free);
				} else if (balance != 0) {
					sendString = String.format(context.getResources().getString(R.string.send_jifen), balance);

				}
				holder.bonusText.setText(sendString);

				// Both branches set the background and both text colours, so a recycled row that
				// was highlighted does not keep that look at another position.
				if (selectedIndex == position) {
					holder.layout
							.setBackgroundResource(R.drawable.ellipse_maintone_background_bg3);
					holder.moneyText.setTextColor(context.getResources()
							.getColor(R.color.white));
					holder.bonusText.setTextColor(context.getResources()
							.getColor(R.color.white));
				} else {
					holder.layout
							.setBackgroundResource(R.drawable.shape_main_tone_line3);
					holder.moneyText.setTextColor(context.getResources()
							.getColor(R.color.main_tone));
					holder.bonusText.setTextColor(context.getResources()
							.getColor(R.color.main_tone));
				}

				// A new listener bound to the current position is set on every bind, so a recycled
				// row never keeps the position it was first built for.
				holder.layout
						.setOnClickListener(new MoneyRechargeItemClickListener(
								RechargeAdapter.this, position));
			}

			return convertView;
		}

		public class ViewHolder {
			public RelativeLayout layout;
			public TextView moneyText, bonusText;// 充值金额,送

		}

	}
}

/*
 * Lists withdrawal records, each a DataMap with string keys, grouped under year headers. Each row
 * formats its passtime through DateUtil into a year header and a date-and-time line. It shows a
 * message and a bank card line when those keys hold values. A row shows its header only when it is
 * the first row or its year differs from the row above, so a year's header appears once only if
 * that year's rows are adjacent.
 */
package app.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

public class WithdrawalRecordAdapter extends BaseAdapter {
	
	/**
	 * Fetched once from the context's system service and reused for every new row.
	 */
	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<DataMap<String, Object>> records;

	public WithdrawalRecordAdapter(Context context, ArrayList<DataMap<String, Object>> records) {
		this.context = context;
		this.records = records;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawalViewHolder holder;

		// A new row is inflated with a null parent and caches its views in a holder. A recycled
		// row reuses the holder from its tag, so every text and the header visibility are reset on
		// each bind.
		if (convertView == null) {
			holder = new WithdrawalViewHolder();
			convertView = inflater.inflate(
					R.layout.shopkeeper_withdrawals_record_item, null);
			holder.yearLayout = (LinearLayout) convertView.findViewById(R.id.the_year_layout);
			holder.yearText = (TextView) convertView.findViewById(R.id.the_year);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.messageText = (TextView) convertView.findViewById(R.id.the_message);
			holder.bankcardText = (TextView) convertView.findViewById(R.id.the_bankcard);
			
			convertView.setTag(holder);
		} else {
			holder = (WithdrawalViewHolder) convertView.getTag();
		}

		if (records == null || records.size() == 0) {
			return convertView;
		}
		
		// 提现时间
		String passtime = "";
        // A missing or empty passtime becomes "" before it is formatted, and any other value is
        // turned into text with toString.
        if (records.get(position).get("passtime") != null && !records.get(position).get("passtime").equals("")) {
			passtime = records.get(position).get("passtime").toString();
        }
        
        String year = DateUtil.formatYear(passtime);//год
		String time = DateUtil.formatDate(passtime);//дата
		String clock = DateUtil.formatTime(passtime);	//время
		holder.yearText.setText(year);
		holder.timeText.setText(time + "\n" + clock);
		
		// The previous row's passtime is reduced to a year the same way, so two rows match even
		// when their full times differ. Example: a row from the same year as the row above hides
		// its header, and the first row of a different year shows it.
		String yearAhead = "";
		if (position > 0 && records.get(position-1).get("passtime") != null && !records.get(position-1).get("passtime").equals("")) {
			yearAhead = records.get(position-1).get("passtime").toString();
        }
		yearAhead = DateUtil.formatYear(yearAhead);
		if(position==0){
			holder.yearLayout.setVisibility(View.VISIBLE);
		}
		else{
	        if (!TextUtils.equals(year, yearAhead)) {
	        	holder.yearLayout.setVisibility(View.VISIBLE);
	        } 
	        else {
	        	holder.yearLayout.setVisibility(View.GONE);
	        }
		}
		
		// 提现说明
        if (records.get(position).get("message") != null && !records.get(position).get("message").equals("")) {
			// A missing value sets empty text instead of skipping the view, so a recycled row does
			// not keep an older record's message. The bank card line below follows the same rule.
			String message = records.get(position).get("message").toString();
			holder.messageText.setText(message);
        } else {
			holder.messageText.setText("");
        }
		
		// 提现账户
        if (records.get(position).get("bankcard") != null && !records.get(position).get("bankcard").equals("")) {
			String bankcard = records.get(position).get("bankcard").toString();
			// The card value is appended after a label taken from a string resource.
			holder.bankcardText.setText(context.getResources().getString(R.string.transfer_bankcard) + bankcard);
        } else {
			holder.bankcardText.setText("");
        }

		return convertView;
	}
	
	public class WithdrawalViewHolder {
		public LinearLayout yearLayout;
        public TextView yearText;
        public TextView timeText;
        public TextView messageText;
        public TextView bankcardText;
	}

}

/*
 * Shows supplier maps as ListView rows with a logo, name, distance, minimum order fee, delivery
 * fee, notice and promotions. getView inflates one layout per recycled row and caches its views in
 * a SupplierViewHolder. It then sets or clears each shown field from the entry at position, so
 * nothing from a previously shown supplier stays visible. Promotions go into a nested list backed
 * by a new PromotionAdapter on each bind, and a SupplierClickListener carrying the position opens
 * the store on tap.
 */
package app.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppFormats;
import model.DataMap;
import image.ImageLoader;
import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.common.util.HtmlTextUtil;
import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store253.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商家列表
 */
@SuppressLint("InflateParams")
public class SupplierListAdapter extends BaseAdapter {
    /**
     * Package-visible so SupplierClickListener can start activities from it.
     */
    Context context;
    private LayoutInflater inflater = null;
    /**
     * Passed unchanged to each PromotionAdapter created in getView.
     */
    private View parentView;

    /**
     * Kept by reference. getView reads appname, send_fee, delivery_fee, notice, length, logo and
     * cutmarketing, and the click listener reads uid and type.
     */
    ArrayList<DataMap<String, Object>> supplierList;
    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    public static class SupplierViewHolder {
        public LinearLayout itemLayout;
        public ImageView logoImage;
        public TextView nameText;
        public TextView distanceText;
        public TextView minPriceText;
        public TextView deliveryPriceText;
        public TextView noticeText;
        public FlowLayout promotionFlow;
        public RelativeLayout promotionLayout;
        public ListViewForScrollView promotionList;
    }

    public SupplierListAdapter(Context mContext, View v, ArrayList<DataMap<String, Object>> list){
        this.context = mContext;
        this.supplierList = list;
        this.parentView = v;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports no rows.
        if(supplierList != null){
            return supplierList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return supplierList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        SupplierViewHolder supplierViewHolder = null;
		// A null convertView means nothing can be recycled, so the row layout is inflated and its
		// views are looked up once.
		if (convertView == null) {
            supplierViewHolder = new SupplierViewHolder();
            convertView = inflater.inflate(
                    R.layout.goods_supplier_list_item, null);
            supplierViewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.goods_supplier_item_lay);
            supplierViewHolder.logoImage = (ImageView) convertView.findViewById(R.id.goods_supllier_image);
            supplierViewHolder.nameText = (TextView)convertView.findViewById(R.id.goods_supllier_content);
			supplierViewHolder.distanceText = (TextView)convertView.findViewById(R.id.the_distance);
            supplierViewHolder.minPriceText = (TextView)convertView.findViewById(R.id.min_price);
            supplierViewHolder.deliveryPriceText = (TextView)convertView.findViewById(R.id.deliver_price);
            supplierViewHolder.noticeText = (TextView) convertView.findViewById(R.id.the_notice);
			supplierViewHolder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.the_sales_promotion_layout);
			supplierViewHolder.promotionList = (ListViewForScrollView) convertView.findViewById(R.id.sales_promotion_listview);

            convertView.setTag(supplierViewHolder);
        } else {
            supplierViewHolder = (SupplierViewHolder) convertView.getTag();
        }
		//判断列表是否为空
		if(supplierList != null && supplierList.size() != 0 ){
			//店名
            if(supplierList.get(position).get("appname") != null && !supplierList.get(position).get("appname").equals("")){
                String supplierName = supplierList.get(position).get("appname").toString();
				supplierViewHolder.nameText.setText(HtmlTextUtil.fromHtml(supplierName));
            }else{
                // Cleared so a recycled row does not keep the previous supplier's name.
                supplierViewHolder.nameText.setText("");
            }
		}
		/*起送费*/
		if(supplierList != null && supplierList.size() != 0 && supplierList.get(position).get("send_fee") != null && !supplierList.get(position).get("send_fee").equals("")){
            // The raw value is appended to the currency symbol without number formatting, so "20"
            // shows as the symbol followed by 20; without a value, the currency_symbol2 string is
            // shown instead.
            supplierViewHolder.minPriceText.setText(context.getResources().getString(R.string.currency_symbol) + supplierList.get(position).get("send_fee"));
        }else{
			supplierViewHolder.minPriceText.setText(context.getResources().getString(R.string.currency_symbol2));
		}
		/*配送费*/
		if(supplierList != null && supplierList.size() != 0 && supplierList.get(position).get("delivery_fee") != null && !supplierList.get(position).get("delivery_fee").equals("")){
            // Same rule as the minimum order fee: the raw value after the currency symbol, or
            // currency_symbol2 when missing.
            supplierViewHolder.deliveryPriceText.setText(context.getResources().getString(R.string.currency_symbol) + supplierList.get(position).get("delivery_fee"));
        }else{
			supplierViewHolder.deliveryPriceText.setText(context.getResources().getString(R.string.currency_symbol2));
		}
		/*公告*/
        if(supplierList != null && supplierList.size() != 0 && supplierList.get(position).get("notice") != null && !supplierList.get(position).get("notice").equals("")){
            supplierViewHolder.noticeText.setText(supplierList.get(position).get("notice").toString());
            supplierViewHolder.noticeText.setVisibility(View.VISIBLE);
        }else{
            supplierViewHolder.noticeText.setText("");
            // GONE rather than just empty text, so a row without a notice takes up no space.
            supplierViewHolder.noticeText.setVisibility(View.GONE);
        }
		/*显示距离*/
		if(supplierList != null && supplierList.size() != 0 ){
            if(supplierList.get(position).get("length") != null && !supplierList.get(position).get("length").equals("")){
                float length = Float.parseFloat(supplierList.get(position).get("length").toString());
                // Values above 1 are printed with AppFormats.priceFormat plus "Km". A value of 1
                // or less is multiplied by 1000 and rounded to whole meters, so 0.3456 gives 346m
                // and exactly 1 gives 1000m. A non-numeric length makes Float.parseFloat throw
                // NumberFormatException.
                if(length > 1){
                    supplierViewHolder.distanceText.setText(AppFormats.priceFormat.format(length) + "Km");
                }else{
                    DecimalFormat df = new DecimalFormat("0");
                    String distance = df.format(length * 1000);
                    supplierViewHolder.distanceText.setText(distance + "m");
                }
            }else{
                supplierViewHolder.distanceText.setText("");
            }

        }
		//显示商家logo
		if(supplierList != null && supplierList.size() != 0 ){
			if(supplierList.get(position).get("logo") != null && !supplierList.get(position).get("logo").equals("")){
			    String logoUrl = supplierList.get(position).get("logo").toString();
			    ImageLoader.displayImage( logoUrl, supplierViewHolder.logoImage, ImageView.ScaleType.CENTER_CROP);
			}else{
			    // Clearing the drawable keeps a recycled row from showing the previous supplier's
			    // logo.
			    supplierViewHolder.logoImage.setImageDrawable(null);
			}
		}
		/* 营销 */
		supplierViewHolder.promotionLayout.setVisibility(View.GONE);
		if(supplierList.get(position).get("cutmarketing") != null && !supplierList.get(position).get("cutmarketing").equals("")){
			ArrayList<DataMap<String, Object>> list = (ArrayList<DataMap<String, Object>>) supplierList.get(position).get("cutmarketing");
			if(list != null && list.size() != 0){
				supplierViewHolder.promotionLayout.setVisibility(View.VISIBLE);
				// A fresh PromotionAdapter is built on each bind from parentView and this
				// supplier's promotion list.
				PromotionAdapter adapter = new PromotionAdapter(context, parentView, list, "","","","1");
				supplierViewHolder.promotionList.setAdapter(adapter);
				// Called after setAdapter, so it works from the rows of the adapter just set on
				// the nested list.
				ViewAnimUtil.fixListViewHeight(supplierViewHolder.promotionList);
			}
		}
		//商家点击事件
        supplierViewHolder.itemLayout.setOnClickListener(new SupplierClickListener(this, position));
        return convertView;
	}
}

/*
 * Shows news items in a grid, one image and title per cell, reusing views through a ViewHolder
 * kept as each cell's tag. Taps on the image go to a NewsImageClickListener created with this
 * adapter and the position. fetchNewsDetail posts a news-detail request and passes the response to
 * NewsDetailCallback, which picks the screen to open. Listeners reach context and newsList through
 * package access.
 */
package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.ApiResponse;

import image.ImageLoader;

import callback.ResponseCallback;

import api.ApiUrls;
import api.CommonParams;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsGridAdapter extends BaseAdapter {

	Context context;
	/**
	 * Kept by reference; the keys read in this package are img, title and nid.
	 */
	ArrayList<DataMap<String, Object>> newsList;
	    
	public NewsGridAdapter(Context context, ArrayList<DataMap<String, Object>> newsList) {
		this.context = context;	
		this.newsList = newsList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return newsList != null ? newsList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return newsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView title;
	}

	private LayoutInflater inflater = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView =  inflater.inflate(R.layout.item_news_grid_pic, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_news_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_grid_news_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the recycled cell showing its previous content.
		if (newsList != null && newsList.get(position) != null) {

			String imgurl = "";
			if(newsList.get(position).get("img") != null){
				imgurl = newsList.get(position).get("img").toString();
			}
			ImageLoader.displayImage(imgurl, holder.image,ImageView.ScaleType.FIT_CENTER);
			if(newsList.get(position).get("title") != null){
				holder.title.setText(newsList.get(position).get("title").toString());
			}else{
				holder.title.setText("");
			}
			

			// Set on every bind, so a reused cell reports its current position.
			holder.image.setOnClickListener(new NewsImageClickListener(this, position));
		}
		
		

		return convertView;
	}

	final void fetchNewsDetail(final Context context, final String nid) {

		// Common parameters are added after nid and token, so a common key of the same name would
		// replace them; interface is put last and always wins.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("nid", nid);
		param.put("token", "");
		param.putAll(CommonParams.getParams());
		param.put("interface", ApiUrls.NEWS_DETAIL);

		String textParam = JsonUtils.toJson(param);
		ApiResponse api = new ApiResponse("", context, null, textParam);

		ResponseCallback callback = new NewsDetailCallback(this, api, context, nid);

		api.execute(callback);
	}
}

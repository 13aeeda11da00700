/*
 * Shows an array of picture URLs as a grid of fixed-size images, and each image opens the image
 * pager on tap. getView reuses convertView through a ViewHolder. A null array makes getCount
 * report zero items.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;

/**
 * 图片网格适配器
 */
public class PictureGridAdapter extends BaseAdapter {

    Context context;
    /**
     * Package-private so GridPictureClickListener can read the context and URLs directly.
     */
    String[] pictureUrls;
    private LayoutInflater inflater = null;

    public PictureGridAdapter(Context context, String [] pictureUrls) {
        this.context = context;
        this.pictureUrls = pictureUrls;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
    }

    @Override
    public int getCount() {
        return this.pictureUrls != null ? this.pictureUrls.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, but getCount is 0 when the array is null, so valid
        // positions only exist when it is set.
        return this.pictureUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent. The image is sized to 100 by 95 dp, converted to pixels,
            // only when the row is first created; recycled rows keep that size.
            convertView=inflater.inflate(R.layout.item_published_grida, null);

            holder.imageView=(ImageView)convertView.findViewById(R.id.item_grida_image);
            ViewAnimUtil.setImageSize(holder.imageView, ViewAnimUtil.dip2px(context, 100), ViewAnimUtil.dip2px(context,95));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.pictureUrls != null && this.pictureUrls.length != 0) {
            String pictureUrl = "";
            // A null or empty URL is passed to ImageLoader as an empty string.
            if(this.pictureUrls[position] != null && !this.pictureUrls[position].equals("")) {
                pictureUrl = this.pictureUrls[position];
            }
            ImageLoader.displayImage(pictureUrl, holder.imageView, ImageView.ScaleType.CENTER_CROP);

            // A new listener is set on every bind. It carries no position because the pager
            // receives every URL.
            holder.imageView.setOnClickListener(new GridPictureClickListener(this));
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }
}

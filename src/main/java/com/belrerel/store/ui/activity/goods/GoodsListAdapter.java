/*
 * Binds the goods detail comment list, one row per DataMap, reusing recycled row views. Each field
 * is read by key through DataMap.text, the writer's picture is loaded with center crop, and the
 * comment's own pictures go into a nested GridView backed by PictureGridAdapter.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import image.ImageLoader;
import model.DataMap;

/**
 * Comment rows: the writer's picture and name, the time, the text and the comment's pictures
 * ("nick", "logo", "addtime", "content", "pics").
 */
public class GoodsListAdapter extends RowsAdapter {

    private final Context context;

    public GoodsListAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as it is; every field below is set again so nothing from its
        // earlier row stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_details_comments_listview_item, parent, false);
        }
        DataMap<String, Object> comment = list.get(position);
        ImageLoader.displayImage(comment.text("logo"), (ImageView) convertView.findViewById(R.id.comment_logo),
                ImageView.ScaleType.CENTER_CROP);
        ((TextView) convertView.findViewById(R.id.comment_nick)).setText(comment.text("nick"));
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.text("addtime"));
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.text("content"));
        GridView pictures = (GridView) convertView.findViewById(R.id.comment_pictures);
        // A pics value that is missing or is not an ArrayList counts as no pictures, which hides
        // the grid.
        ArrayList<?> pics = comment.get("pics") instanceof ArrayList ? (ArrayList<?>) comment.get("pics") : new ArrayList<Object>();
        pictures.setVisibility(pics.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is set even for an empty list, so a recycled grid never keeps an earlier
        // row's pictures.
        pictures.setAdapter(new PictureGridAdapter(context, pics.toArray(new String[0])));
        return convertView;
    }
}

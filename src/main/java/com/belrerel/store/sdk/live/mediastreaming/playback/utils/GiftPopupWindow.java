/*
 * A focusable bottom popup whose grid shows every gift in UserSession.giftList. Tapping a cell
 * stores its position in selected and redraws the grid so that only that cell is highlighted. The
 * send button reads the gift at that position and passes its id, name and beans, as strings, to
 * the listener set through setOnGiftSelectListener. The adapter reads the shared list on each
 * call, so the grid shows whatever the list holds at that moment.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store253.R;


import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * The room's gifts (UserSession.giftList: id, gift_name, gift_img, beans); the send button hands
 * the chosen one to the listener.
 */
public class GiftPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface OnGiftSelectListener {
        void onGiftSelect(String gid, String name, String beans);
    }

    final String roomId;
    /**
     * -1 means nothing has been chosen yet, and the send button does nothing until a cell is
     * tapped.
     */
    int selected = -1;
    private final GiftAdapter adapter;
    private OnGiftSelectListener listener;

    public GiftPopupWindow(Context context, int offset, String roomId) {
        super(context);
        this.roomId = roomId;
        View view = LayoutInflater.from(context).inflate(R.layout.live_gift_popup, null);
        GridView grid = (GridView) view.findViewById(R.id.gift_gridview);
        adapter = new GiftAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        view.findViewById(R.id.gift_send_btn).setOnClickListener(this);
        view.setPadding(0, 0, 0, offset);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xcc000000));
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        // Redrawing every cell clears the highlight from the cell chosen before.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Ignores a send with no choice, with a position the shared list no longer has, or with no
        // listener. For example, selected 5 with a 3-item list sends nothing.
        if (selected < 0 || selected >= UserSession.giftList.size() || listener == null) {
            return;
        }
        DataMap gift = UserSession.giftList.get(selected);
        listener.onGiftSelect(String.valueOf(gift.get("id")), String.valueOf(gift.get("gift_name")),
                String.valueOf(gift.get("beans")));
    }

    class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return UserSession.giftList.size();
        }

        @Override
        public Object getItem(int position) {
            return UserSession.giftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is, so every field and the background are set again
            // on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_gift_item, parent, false);
            }
            DataMap gift = UserSession.giftList.get(position);
            ImageLoader.displayImage(String.valueOf(gift.get("gift_img")),
                    (ImageView) convertView.findViewById(R.id.gift_img), ImageView.ScaleType.FIT_CENTER);
            ((TextView) convertView.findViewById(R.id.gift_name)).setText(String.valueOf(gift.get("gift_name")));
            ((TextView) convertView.findViewById(R.id.gift_beans)).setText(String.valueOf(gift.get("beans")));
            // The background is also reset for cells that are not chosen, because a reused view
            // may still carry the highlight.
            convertView.setBackgroundColor(position == selected ? 0x66E4393C : Color.TRANSPARENT);
            return convertView;
        }
    }
}

/*
 * Lists the live rooms and replays: onCreate sets up the list and starts loadRooms, whose task
 * fills the rooms field that RoomAdapter reads, and a tap hands the room's values to
 * PLVideoTextureActivity. The empty-list text is shown or hidden from the task's callback.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.sdk.live.mediastreaming.playback.PLVideoTextureActivity;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.PublicListTask;
import callback.ResponseCallback;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * 直播列表: the rooms on air and the replays; a tap enters the room.
 */
public class LiveStreamingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Replaced as a whole by a successful load; because the adapter reads this field each time,
     * notifying it after the swap is enough.
     */
    ArrayList<DataMap<String, Object>> rooms = new ArrayList<DataMap<String, Object>>();
    private RoomAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_streaming_list);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        ListView list = (ListView) findViewById(R.id.live_room_listview);
        emptyText = (TextView) findViewById(R.id.live_room_empty);
        adapter = new RoomAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadRooms();
    }

    private void loadRooms() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Kept final so the callback can read the task's resultCode and results once it finishes.
        final PublicListTask task = new PublicListTask("", this, (ViewGroup) findViewById(R.id.live_streaming_layout),
                CommonParams.body(params, ApiUrls.liveRooms));
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                // Only result code 1000 with non-null results replaces the list; any other answer
                // keeps the previous rooms.
                if (task.resultCode == 1000 && task.results != null) {
                    rooms = task.results;
                    adapter.notifyDataSetChanged();
                }
                // After any success, the empty text follows the list: shown with no rooms, hidden
                // otherwise.
                emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                // A failed load shows the empty text even when rooms from an earlier load are
                // still listed.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataMap<String, Object> room = rooms.get(position);
        Intent intent = new Intent(this, PLVideoTextureActivity.class);
        // Copies these six values from the tapped room as string extras under the same key names.
        for (String key : new String[]{"liveurl", "cid", "tid", "user", "logo", "type"}) {
            intent.putExtra(key, room.text(key));
        }
        startActivity(intent);
    }

    /**
     * Reads the outer rooms field directly, so it always shows the current list.
     */
    class RoomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_room_item, parent, false);
            }
            DataMap<String, Object> room = rooms.get(position);
            // String.valueOf turns a null value into the text "null".
            ImageLoader.displayImage(String.valueOf(room.get("logo")),
                    (ImageView) convertView.findViewById(R.id.live_room_logo), ImageView.ScaleType.CENTER_CROP);
            ((TextView) convertView.findViewById(R.id.live_room_title)).setText(String.valueOf(room.get("title")));
            ((TextView) convertView.findViewById(R.id.live_room_user)).setText(String.valueOf(room.get("user")));
            ((TextView) convertView.findViewById(R.id.live_room_num)).setText(getString(
                    "2".equals(room.get("type")) ? R.string.live_replay : R.string.live_watching, String.valueOf(room.get("num"))));
            // Type "2" picks the replay text, anything else the watching text, with num filled in
            // as its argument.
            return convertView;
        }
    }
}

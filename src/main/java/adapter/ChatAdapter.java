/*
 * Keeps the live room's chat messages in arrival order and draws each as one text line with a
 * shadow, yellow for gifts and white otherwise. addMessage only appends and never calls
 * notifyDataSetChanged, so whoever adds a message must refresh the list. getView reuses a TextView
 * when it is given one and takes its text from lineOf, which is static so that other code can word
 * a message the same way.
 */
package adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The live room's chat lines: "name: text" for a text, "name gift text" for a gift.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * This list only grows, since nothing removes or clears messages, so getCount equals the
     * number of messages ever added.
     */
    private final List<MessageContent> messages = new ArrayList<MessageContent>();

    public void addMessage(MessageContent message) {
        messages.add(message);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; because messages are only appended, a message keeps its
        // id.
        return position;
    }

    /** The line shown for a message. */
    public static String lineOf(MessageContent message) {
        // A null user or a null name gives "", so a text from no named sender reads ": hello".
        String name = message.getUserInfo() == null || message.getUserInfo().getName() == null ? ""
                : message.getUserInfo().getName();
        if (message instanceof TextMessage) {
            return name + ": " + ((TextMessage) message).getContent();
        }
        if (message instanceof GiftMessage) {
            return name + " " + ((GiftMessage) message).getContent();
        }
        // Any other kind of message shows only the sender's name, which may be "".
        return name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other kind of view is replaced by a new TextView.
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        line.setPadding(8, 4, 8, 4);
        MessageContent message = messages.get(position);
        line.setTextColor(message instanceof GiftMessage ? Color.YELLOW : Color.WHITE);
        line.setText(lineOf(message));
        return line;
    }
}

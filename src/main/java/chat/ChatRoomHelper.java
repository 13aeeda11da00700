package chat;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The live room's chat: joins and leaves the room's chat room and hands each message to the
 * registered handlers on their own thread, what 0 for a message received, what 1 for one sent.
 */
public class ChatRoomHelper {

    public static final int MESSAGE_RECEIVED = 0;
    public static final int MESSAGE_SENT = 1;

    private static final List<Handler> handlers = new ArrayList<Handler>();
    private static String currentRoom;

    static {
        RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public void onReceived(String roomId, MessageContent message) {
                if (roomId.equals(currentRoom)) {
                    post(MESSAGE_RECEIVED, message);
                }
            }
        });
    }

    public static void addEventHandler(Handler handler) {
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void removeEventHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /** The user the messages sent from here carry. */
    public static void setCurrentUser(UserInfo user) {
        RongIMClient.getInstance().setCurrentUserInfo(user);
    }

    public static void enterRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        currentRoom = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
    }

    public static void exitRoom(RongIMClient.OperationCallback callback) {
        String room = currentRoom;
        currentRoom = null;
        RongIMClient.getInstance().quitChatRoom(room, callback);
    }

    /** Sends to the room; on success the message also comes back to the handlers as what 1. */
    public static void sendMessage(final MessageContent content, final RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().sendMessage(currentRoom, content, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                post(MESSAGE_SENT, content);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public static void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    private static void post(int what, MessageContent message) {
        synchronized (handlers) {
            for (Handler h : handlers) {
                h.obtainMessage(what, message).sendToTarget();
            }
        }
    }
}

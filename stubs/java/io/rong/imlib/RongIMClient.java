// Stand-in of RongCloud IMLib's client (the SDK is commercial and its chat server cannot be had): an in-process chat
// server. Each client is one user's connection; a chat room delivers every message sent in it to the other clients in the
// room (each gets its own copy) and keeps the recent ones for those who join later.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, NOT_IN_CHATROOM, CHATROOM_NOT_EXIST
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        void onReceived(String roomId, MessageContent message);
    }

    /** The chat server: members and recent messages of each room. */
    private static final Map<String, Set<RongIMClient>> MEMBERS = new HashMap<String, Set<RongIMClient>>();
    private static final Map<String, List<MessageContent>> HISTORY = new HashMap<String, List<MessageContent>>();
    private static final int HISTORY_SIZE = 50;

    private static RongIMClient instance;

    private OnReceiveMessageListener listener;
    private UserInfo currentUser;

    /** This app's connection. */
    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        this.listener = listener;
    }

    public void setCurrentUserInfo(UserInfo user) {
        this.currentUser = user;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUser;
    }

    /** Joins a room and receives up to defMessageCount of its latest messages. */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        List<MessageContent> recent;
        synchronized (MEMBERS) {
            Set<RongIMClient> members = MEMBERS.get(roomId);
            if (members == null) {
                members = new LinkedHashSet<RongIMClient>();
                MEMBERS.put(roomId, members);
            }
            members.add(this);
            List<MessageContent> history = HISTORY.get(roomId);
            recent = history == null ? new ArrayList<MessageContent>()
                    : new ArrayList<MessageContent>(history.subList(Math.max(0, history.size() - Math.max(0, defMessageCount)), history.size()));
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (MessageContent m : recent) {
            deliver(roomId, m);
        }
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        boolean wasIn;
        synchronized (MEMBERS) {
            Set<RongIMClient> members = MEMBERS.get(roomId);
            wasIn = members != null && members.remove(this);
        }
        if (callback != null) {
            if (wasIn) {
                callback.onSuccess();
            } else {
                callback.onError(ErrorCode.NOT_IN_CHATROOM);
            }
        }
    }

    /** Sends a message from this client's user to the room's other members. */
    public void sendMessage(String roomId, MessageContent content, OperationCallback callback) {
        List<RongIMClient> others = new ArrayList<RongIMClient>();
        synchronized (MEMBERS) {
            Set<RongIMClient> members = MEMBERS.get(roomId);
            if (currentUser == null || members == null || !members.contains(this)) {
                if (callback != null) {
                    callback.onError(currentUser == null ? ErrorCode.NOT_CONNECTED : ErrorCode.NOT_IN_CHATROOM);
                }
                return;
            }
            content.setUserInfo(currentUser);
            List<MessageContent> history = HISTORY.get(roomId);
            if (history == null) {
                history = new ArrayList<MessageContent>();
                HISTORY.put(roomId, history);
            }
            history.add(content.copy());
            if (history.size() > HISTORY_SIZE) {
                history.remove(0);
            }
            for (RongIMClient c : members) {
                if (c != this) {
                    others.add(c);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (RongIMClient c : others) {
            c.deliver(roomId, content);
        }
    }

    /** Leaves every room. */
    public void disconnect() {
        synchronized (MEMBERS) {
            for (Set<RongIMClient> members : MEMBERS.values()) {
                members.remove(this);
            }
        }
    }

    private void deliver(String roomId, MessageContent content) {
        if (listener != null) {
            listener.onReceived(roomId, content.copy());
        }
    }
}

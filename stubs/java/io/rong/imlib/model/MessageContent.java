// Stand-in of RongCloud IMLib's message base (the SDK is commercial and not served): a message and its sender.
package io.rong.imlib.model;

public abstract class MessageContent implements Cloneable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** What a receiver gets: its own copy, as if it had come over the wire. */
    public MessageContent copy() {
        try {
            return (MessageContent) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

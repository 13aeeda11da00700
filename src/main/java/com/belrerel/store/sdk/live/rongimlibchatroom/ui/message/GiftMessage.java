package com.belrerel.store.sdk.live.rongimlibchatroom.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in the live room's chat: type is the gift id, content the gift as JSON
 * ({"gift_name", "gift_img"}) until the room turns it into its text.
 */
public class GiftMessage extends MessageContent {

    private String type;
    private String content;

    public GiftMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

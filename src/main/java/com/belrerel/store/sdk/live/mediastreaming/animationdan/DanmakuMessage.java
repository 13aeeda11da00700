package com.belrerel.store.sdk.live.mediastreaming.animationdan;

/**
 * One line flying across the video: who said it, what, and their avatar.
 */
public class DanmakuMessage {

    public final String name;
    public final String text;
    public final String avatarUrl;

    public DanmakuMessage(String name, String text, String avatarUrl) {
        this.name = name;
        this.text = text;
        this.avatarUrl = avatarUrl;
    }
}

/*
 * Carries the values one gift banner shows; GiftFrameLayout.setModel reads the name, content and
 * both picture addresses, each null until set.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

/**
 * A gift banner: the sender, the gift text and the two pictures.
 */
public class GiftModel {

    /**
     * Stored and returned only; startGiftAnimation takes its type as a separate argument.
     */
    private int type;
    private String name;
    private String content;
    /**
     * Passed to ImageLoader for the round avatar, cropped to fill.
     */
    private String portraitUrl;
    /**
     * The gift picture's address, shown fitted inside its square.
     */
    private String giftImage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }
}

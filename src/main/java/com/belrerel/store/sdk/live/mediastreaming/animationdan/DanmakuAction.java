package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands each danmaku line to a free channel; lines wait in order while every channel is busy.
 */
public class DanmakuAction {

    private final List<DanmakuChannel> channels = new ArrayList<DanmakuChannel>();
    private final LinkedList<DanmakuMessage> waiting = new LinkedList<DanmakuMessage>();

    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);
    }

    public void addMessage(DanmakuMessage message) {
        waiting.add(message);
        next();
    }

    /** Called again by a channel when its line has crossed. */
    void next() {
        for (DanmakuChannel channel : channels) {
            if (waiting.isEmpty()) {
                return;
            }
            if (!channel.isRunning()) {
                channel.show(waiting.poll());
            }
        }
    }

    public int waitingCount() {
        return waiting.size();
    }
}

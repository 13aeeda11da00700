/*
 * Runs a once-per-second rebind of one goods cell in the new-style early-start column, holding
 * that cell's widgets, including its progress bar. Message 1, while the view's isReady flag is
 * false, posts another message 1 after one second and rebinds the cell through bindGoodsItem.
 * Message 2 sets isReady, so the next message 1 does nothing and the loop ends. Both the repeat
 * and the stop go through the view's messageHandler rather than this handler; that handler is also
 * passed into bindGoodsItem.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class NewStyleCountdownHandler extends Handler {
    final ColumnViewEarlyStartNewStyle view;
    private final int position;
    private final TextView pdName;
    private final ImageView pdImage;
    private final TextView pdImageText;
    private final TextView pdOnPrice;
    private final TextView pdOffPrice;
    private final TextView pdPercent;
    private final TextView pdLimitCount;
    private final ProgressBar pdProgress;
    private final TextView pdStockNum;
    private final TextView pdBuy;
    private final TextView isStart;
    private final TextView pdHour;
    private final TextView pdMinute;
    private final TextView pdSecond;
    private final TextView pdStatus;

    NewStyleCountdownHandler(ColumnViewEarlyStartNewStyle columnViewEarlyStartNewStyle, int position, TextView pdName, ImageView pdImage, TextView pdImageText, TextView pdOnPrice, TextView pdOffPrice, TextView pdPercent, TextView pdLimitCount, ProgressBar pdProgress, TextView pdStockNum, TextView pdBuy, TextView isStart, TextView pdHour, TextView pdMinute, TextView pdSecond, TextView pdStatus) {
        this.view = columnViewEarlyStartNewStyle;
        this.position = position;
        this.pdName = pdName;
        this.pdImage = pdImage;
        this.pdImageText = pdImageText;
        this.pdOnPrice = pdOnPrice;
        this.pdOffPrice = pdOffPrice;
        this.pdPercent = pdPercent;
        this.pdLimitCount = pdLimitCount;
        this.pdProgress = pdProgress;
        this.pdStockNum = pdStockNum;
        this.pdBuy = pdBuy;
        this.isStart = isStart;
        this.pdHour = pdHour;
        this.pdMinute = pdMinute;
        this.pdSecond = pdSecond;
        this.pdStatus = pdStatus;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!this.view.isReady) {
                    // Scheduled before binding, so the next tick is already queued even if
                    // bindGoodsItem throws. The 1000 ms delay gives one update per second.
                    this.view.messageHandler.sendEmptyMessageDelayed(1, 1000);
                    // Passes 0 as the second argument and null in the slot between pdStockNum and
                    // pdBuy. Unlike the timer variant, pdProgress is supplied here.
                    this.view.bindGoodsItem(this.view.goodsList, 0, this.position, this.pdName, this.pdImage, this.pdImageText, this.pdOnPrice, this.pdOffPrice, this.pdPercent, this.pdLimitCount, this.pdProgress, this.pdStockNum, null, this.pdBuy, this.isStart, this.pdHour, this.pdMinute, this.pdSecond, this.pdStatus, this.view.messageHandler);
                    return;
                }
                return;
            case 2:
                // Nothing in this handler clears isReady again, so after this the loop stays
                // stopped.
                this.view.isReady = true;
                return;
            default:
                return;
        }
    }
}

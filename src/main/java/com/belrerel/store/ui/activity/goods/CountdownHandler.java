/*
 * Runs the limited-time sale countdown of a GoodsInfoFragment as a message loop that reschedules
 * itself: message 1 queues the next tick one second ahead and refreshes the fragment's countdown
 * views, and message 2 sets the fragment's countdownFinished flag, so the next tick returns
 * without rescheduling.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store.common.util.CountdownUtils;
import com.belrerel.store253.R;

class CountdownHandler extends Handler {

    final GoodsInfoFragment fragment;
    
    CountdownHandler(GoodsInfoFragment fragment) {
    	super();
		this.fragment = fragment;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	if (fragment.countdownFinished) {
        		break;
        	}
        	
        	// The next tick is queued before the end-time test, so after message 2 one more tick
        	// still arrives and stops at the flag check above.
        	fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000);
        	
        	String theStartHave = fragment.getResources().getString(R.string.the_start_have);
        	String theEndOnly = fragment.getResources().getString(R.string.the_end_only);
        	String ended = fragment.getResources().getString(R.string.ended);
        	
        	// Times are compared in whole seconds with a five-second grace: with endTime 1000, a
        	// clock of 1005 still updates the views and 1006 ends the loop.
        	if ((System.currentTimeMillis() / 1000) > (fragment.endTime + 5)) {
        		fragment.countdownHandler.sendEmptyMessage(2);
			} else {
				CountdownUtils.updateCountdownStatus(fragment.context, 1000, fragment.startTime, fragment.endTime, fragment.startEarlyStatus, theStartHave, theEndOnly, ended, null, "", "", "", null, fragment.startEarlyDay, fragment.dayText, fragment.startEarlyHour, fragment.startEarlyMinute, fragment.startEarlySecond);
			}
        	
			break;
			
        case 2:
        	fragment.countdownFinished = true;
        	break;
        default:
            break;
        }
    }
}

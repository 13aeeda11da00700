/*
 * Finishes the pay-way style screen when a message with what == 1 is posted to it; other messages
 * are ignored.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class PayWayStyleHandler extends Handler {
  final PayWayStyleActivity activity;

  PayWayStyleHandler(PayWayStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        activity.finish();
        break;
    }
  }
}

package app.home;

import android.os.Handler;
import android.os.Message;

/**
 * The cart page's messages: 0 the choice or a count changed (reprice), 1 a row was removed (reload).
 */
class CartPageHandler extends Handler {
   final HorizontalItemClickListener page;

   CartPageHandler(HorizontalItemClickListener page) {
      this.page = page;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 0) {
         page.updatePrice();
      } else if (msg.what == 1) {
         page.loadCart();
      }
   }
}

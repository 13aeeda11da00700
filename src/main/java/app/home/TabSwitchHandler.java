/*
 * Moves the category tab strip to the position carried in a message when the message's what is 1.
 * Other messages are ignored, and any exception is printed instead of being thrown.
 */
package app.home;

import android.os.Handler;
import android.os.Message;

class TabSwitchHandler extends Handler {

   TabSwitchHandler(HomeCategoryFragment owner) {
      this.owner = owner;
   }

   final HomeCategoryFragment owner;

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);

      try {
         // A message without a "position" extra selects tab 0, because Bundle.getInt defaults to
         // 0.
         int position = message.getData().getInt("position");
         switch(message.what) {
         case 1:
            this.owner.categoryStrip.setSelectedViewPager(position);
            break;
         default:
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

/*
 * Stores the cart's total item count for the current phone account once a cart list request
 * finishes. With result code 1000 and a non-empty list, it keeps the list on the owner, sums each
 * entry's "count", saves that sum and passes the list to the owner's showCart. Any other response
 * saves 0, and a failure writes back the count already stored; both then call showCart with null.
 */
package app.home;

import callback.ResponseCallback;
import app.task.PublicListTask;
import com.belrerel.store.common.util.PreferenceHelper;

class CartCountCallback implements ResponseCallback {
   private final PublicListTask result;

   CartCountCallback(HorizontalItemClickListener owner, PublicListTask result) {
      this.owner = owner;
      this.result = result;
   }

   final HorizontalItemClickListener owner;

   @Override
   public void onFailure() {
      // The count is stored under the account string itself, so each account keeps its own total.
      String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
      int count = PreferenceHelper.getInstance().getPreferences().getInt(account, 0);
      PreferenceHelper.getInstance().getEditor().putInt(account, count).commit();
      this.owner.showCart(null);
   }

   @Override
   public void onSuccess() {
      String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
      if(this.result.resultCode == 1000 && this.result.results != null && !this.result.results.equals("") && this.result.results.size() != 0) {
         this.owner.cartItems = this.result.results;
         int total = 0;

         // Sum the "count" of every cart entry
         for(int index = 0; index < this.owner.cartItems.size(); ++index) {
            int itemCount;
            if(this.owner.cartItems.get(index).get("count") != null && !this.owner.cartItems.get(index).get("count").equals("")) {
               // Counts may arrive as decimal text, so they are parsed as float and truncated:
               // "2.0" gives 2 and "1.9" gives 1.
               itemCount = (int)Float.parseFloat(this.owner.cartItems.get(index).get("count").toString());
            } else {
               itemCount = 0;
            }

            total += itemCount;
         }

         int cartCount = total;
         PreferenceHelper.getInstance().getEditor().putInt(account, cartCount).commit();
         this.owner.showCart(this.owner.cartItems);
      } else {
         this.owner.cartItems = null;
         PreferenceHelper.getInstance().getEditor().putInt(account, 0).commit();
         this.owner.showCart(null);
      }
   }
}

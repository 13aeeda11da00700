package app.home;

import app.task.ApiResponse;
import callback.ResponseCallback;

/** Shows the shop the server sent, or the no-data note when it sent none. */
class ShopPageCallback implements ResponseCallback {

   final ShopPageFragment owner;
   private final ApiResponse response;

   ShopPageCallback(ShopPageFragment owner, ApiResponse response) {
      this.owner = owner;
      this.response = response;
   }

   @Override
   public void onSuccess() {
      owner.showShop(response.code == 1000 ? response.data : null);
   }

   @Override
   public void onFailure() {
      owner.showShop(null);
   }
}

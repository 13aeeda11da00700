/*
 * Applies a select-all or deselect-all answer to the shared cart selection state in UserSession
 * when the server replies with code 1000. It writes the selection value into selectedFlags for
 * each cart position and either fills or clears selectedIds. It then rebuilds groupFlags by
 * splitting cartList into runs of consecutive entries with the same "suid". Afterwards it sends
 * message 0 to the owner's handler and refreshes each registered cart list view. Any other code,
 * or a failure, shows the modify-failed toast.
 */
package app.home;

import android.text.TextUtils;
import android.widget.Toast;

import session.UserSession;
import callback.ResponseCallback;
import app.task.AddressResponse;
import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store253.R;

import java.util.HashMap;
import java.util.Map;

class CartSelectCallback implements ResponseCallback {
   private final AddressResponse response;

   CartSelectCallback(HorizontalItemClickListener owner, AddressResponse response, String selected) {
      this.owner = owner;
      this.response = response;
      this.selected = selected;
   }

   final HorizontalItemClickListener owner;
   private final String selected;

   @Override
   public void onFailure() {
      Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onSuccess() {
      if(this.response.code == 1000) {
         // Only the exact string "1" selects; null or any other value takes the deselect branch,
         // and that same value is written into every flag.
         if(this.selected != null && this.selected.equals("1")) {
            this.owner.selectAllIcon.setImageResource(R.drawable.gwc_xz2x);

            for(int index = 0; index < UserSession.cartList.size(); ++index) {
               // selectedFlags holds the selection value for each position, keyed by the position
               // as text.
               UserSession.selectedFlags.put(String.valueOf(index), this.selected);
               // Each selected position maps to itself, so a position is selected when it is
               // present as its own key.
               UserSession.selectedIds.put(String.valueOf(index), String.valueOf(index));
            }
         } else {
            this.owner.selectAllIcon.setImageResource(R.drawable.gwc_wxz2x);

            for(int index = 0; index < UserSession.cartList.size(); ++index) {
               UserSession.selectedFlags.put(String.valueOf(index), this.selected);
            }

            // Deselecting empties selectedIds, but selectedFlags still gets an entry for every
            // position.
            UserSession.selectedIds.clear();
         }

         // groupStart is the first position of the current run, and group maps each position in
         // that run to the selection value.
         int groupStart = 0;
         Map<String, String> group = null;

         // Group consecutive items of the same shop (suid), keyed by the group's first position
         for(int position = 0; position < UserSession.cartList.size(); ++position) {
            String suid;
            if(UserSession.cartList.get(position).get("suid") != null && !UserSession.cartList.get(position).get("suid").equals("")) {
               suid = UserSession.cartList.get(position).get("suid").toString();
            } else {
               suid = "";
            }

            String previousSuid;
            // A missing or empty suid counts as blank, so neighbouring entries without a suid fall
            // into the same group.
            if(position > 0 && UserSession.cartList.get(position - 1).get("suid") != null && !UserSession.cartList.get(position - 1).get("suid").equals("")) {
               previousSuid = UserSession.cartList.get(position - 1).get("suid").toString();
            } else {
               previousSuid = "";
            }

            if(position == 0) {
               group = new HashMap<>();
               groupStart = position;
            } else if(!TextUtils.equals(suid, previousSuid)) {
               if(group != null) {
                  // groupFlags is written to by key without being cleared first.
                  UserSession.groupFlags.put(String.valueOf(groupStart), group);
               }

               group = new HashMap<>();
               groupStart = position;
            }

            if(group != null) {
               group.put(String.valueOf(position), this.selected);
               // The last run has no later suid change to close it, so it is stored once the final
               // position is reached.
               if(position == -1 + UserSession.cartList.size()) {
                  UserSession.groupFlags.put(String.valueOf(groupStart), group);
               }
            }
         }

         this.owner.handler.sendEmptyMessage(0);
         // Views refresh only after all three maps are rebuilt, so they read the final selection
         // state.
         if(HorizontalItemClickListener.cartViews != null && !HorizontalItemClickListener.cartViews.equals("") && HorizontalItemClickListener.cartViews.size() != 0) {
            for(int index = 0; index < HorizontalItemClickListener.cartViews.size(); ++index) {
               if(HorizontalItemClickListener.cartViews.get(index) != null) {
                  ((ColumnViewShoppingCartList)HorizontalItemClickListener.cartViews.get(index)).refreshList();
               }
            }
         }
      } else {
         Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
      }
   }
}

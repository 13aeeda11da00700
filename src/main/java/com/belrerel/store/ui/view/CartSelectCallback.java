/*
 * Applies the result of a cart selection request to the shared selection state in UserSession and
 * to the screen. Each instance is built with the tapped checkbox, a position, the new flag and
 * whether the change covered a group; onSuccess then checks response.code. Three maps are kept in
 * step: selectedFlags (position to flag), selectedIds (each selected position stored as both key
 * and value) and groupFlags (group key to a map of position to flag). After updating them, the
 * callback refreshes the adapter and sends message 0 to the owner's handler.
 */
package com.belrerel.store.ui.view;

import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store253.R;

import callback.ResponseCallback;
import session.UserSession;
import app.task.AddressResponse;

import java.util.Map;

class CartSelectCallback implements ResponseCallback {
    final ColumnViewShoppingCartList owner;
    private final AddressResponse response;
    private final String cflag;
    private final ImageView cimage;
    private final int cposition;
    /**
     * When true, cposition is a group key into groupFlags; when false, it is a single item
     * position.
     */
    private final boolean isGroup;

    CartSelectCallback(ColumnViewShoppingCartList owner, AddressResponse addressResponse, boolean isGroup, String flag, ImageView imageView, int i) {
        this.owner = owner;
        this.response = addressResponse;
        this.isGroup = isGroup;
        this.cflag = flag;
        this.cimage = imageView;
        this.cposition = i;
    }

    @Override
    public void onSuccess() {
        // Any code other than 1000 shows the modify-failed toast. Code 1000 with a null or empty
        // selectedFlags returns without touching the UI.
        if (this.response.code == 1000) {
            if (UserSession.selectedFlags != null && UserSession.selectedFlags.size() != 0) {
                if (!this.isGroup) {
                    // A null flag or any value other than "1" counts as deselection: the unchecked
                    // image is shown and the position leaves selectedIds. Only "1" shows the
                    // checked image and adds it.
                    if (this.cflag == null || !this.cflag.equals("1")) {
                        this.cimage.setImageResource(R.drawable.gwc_wxz2x);
                        if (UserSession.selectedIds.containsKey(String.valueOf(this.cposition))) {
                            UserSession.selectedIds.remove(String.valueOf(this.cposition));
                        }
                    } else {
                        this.cimage.setImageResource(R.drawable.gwc_xz2x);
                        UserSession.selectedIds.put(String.valueOf(this.cposition), String.valueOf(this.cposition));
                    }
                    UserSession.selectedFlags.put(String.valueOf(this.cposition), this.cflag);
                    // Every group whose map contains this position gets the new flag. This keeps
                    // the group toggle's later choice of flag consistent with single-item taps.
                    if (UserSession.groupFlags != null && UserSession.groupFlags.size() != 0) {
                        for (Map.Entry<String, Map<String, String>> entrys2 : UserSession.groupFlags.entrySet()) {
                            String cgroupId2 = entrys2.getKey();
                            Map<String, String> citemFlags2 = entrys2.getValue();
                            if (!(citemFlags2 == null || citemFlags2.size() == 0 || !citemFlags2.containsKey(String.valueOf(this.cposition)))) {
                                UserSession.groupFlags.get(String.valueOf(cgroupId2)).put(String.valueOf(this.cposition), this.cflag);
                            }
                        }
                    }
                } else if (UserSession.groupFlags != null && UserSession.groupFlags.size() != 0 && UserSession.groupFlags.containsKey(String.valueOf(this.cposition))) {
                    Map<String, String> citemFlags = UserSession.groupFlags.get(String.valueOf(this.cposition));
                    if (citemFlags != null && citemFlags.size() != 0) {
                        if (this.cflag == null || !this.cflag.equals("1")) {
                            this.cimage.setImageResource(R.drawable.gwc_wxz2x);
                            // Every member of the group receives the same flag in selectedFlags
                            // and in the group's own map. Example: deselecting group "0" with
                            // members {3, 4} sets both to the flag and drops "3" and "4" from
                            // selectedIds.
                            for (Map.Entry<String, String> entry : citemFlags.entrySet()) {
                                UserSession.selectedFlags.put(entry.getKey(), this.cflag);
                                if (UserSession.selectedIds.containsKey(entry.getKey())) {
                                    UserSession.selectedIds.remove(entry.getKey());
                                }
                                UserSession.groupFlags.get(String.valueOf(this.cposition)).put(entry.getKey(), this.cflag);
                            }
                        } else {
                            this.cimage.setImageResource(R.drawable.gwc_xz2x);
                            for (Map.Entry<String, String> entry2 : citemFlags.entrySet()) {
                                UserSession.selectedFlags.put(entry2.getKey(), this.cflag);
                                UserSession.selectedIds.put(entry2.getKey(), entry2.getKey());
                                UserSession.groupFlags.get(String.valueOf(this.cposition)).put(entry2.getKey(), this.cflag);
                            }
                        }
                    }
                }
                if (this.owner.adapter != null) {
                    this.owner.adapter.notifyDataSetChanged();
                }
                // Sent after all three maps are updated, so whatever the owner's handler does on
                // message 0 sees the new selection. This happens even when there is no adapter.
                this.owner.handler.sendEmptyMessage(0);
                return;
            }
            return;
        }
        Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }
}

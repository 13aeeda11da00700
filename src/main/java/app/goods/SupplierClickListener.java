/*
 * Handles a tap on a supplier row. It returns without action when the list, the entry or its uid
 * is missing. Otherwise it plays a slight shrink animation and opens a store screen for that uid,
 * with the screen chosen by the entry's type.
 */
package app.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.activity.sugoo.SugooHomeActivity;

import app.shop.misc.ViewAnimUtil;

class SupplierClickListener implements View.OnClickListener {
    final SupplierListAdapter adapter;
    /**
     * Index into supplierList, captured when the row was bound in getView.
     */
    private final int position;

    SupplierClickListener(SupplierListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.supplierList == null || adapter.supplierList.equals("") || adapter.supplierList.get(position) == null) {
            return;
        }

        if (adapter.supplierList.get(position).get("uid") == null || adapter.supplierList.get(position).get("uid").equals("")) {
            return;
        }

        String uid = adapter.supplierList.get(position).get("uid").toString();
        String type = adapter.supplierList.get(position).get("type") != null && !adapter.supplierList.get(position).get("type").equals("") ? adapter.supplierList.get(position).get("type").toString() : "";
        ViewAnimUtil.scaleView(view, 0.98f);
        // Type "3" opens SugooHomeActivity with the uid passed as the extra "suid"; a missing or
        // any other type goes through HomeToHomeActivity.start.
        if (type.equals("3")) {//速购
            Intent intent = new Intent(adapter.context, SugooHomeActivity.class);
            intent.putExtra("suid", uid);
            adapter.context.startActivity(intent);
        } else {//通用
            HomeToHomeActivity.start(adapter.context, uid);
        }
    }
}

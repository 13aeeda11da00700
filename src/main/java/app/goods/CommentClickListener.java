/*
 * Routes a tap on an order's comment button to one of three screens, checked in this order. The
 * login screen opens when the session has no user info or no token. The comment editor opens when
 * this listener was built with a non-empty id. Otherwise the pending-comment list opens for the
 * row's order id. Constructor values are fixed per listener, while the row data is read from the
 * adapter's shared list by position at click time.
 */
package app.goods;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.goods.CommentEditActivity;
import com.belrerel.store.ui.activity.goods.CommentWaitListActivity;

class CommentClickListener implements View.OnClickListener {
    private final String id;
    private final String commentType;
    private final String goodsId;
    private final String pic;
    private final String goodsName;
    private final int position;

    CommentClickListener(OrderListAdapter adapter, String id, String commentType, String goodsId, String pic, String goodsName, int position) {
        this.adapter = adapter;
        this.id = id;
        this.commentType = commentType;
        this.goodsId = goodsId;
        this.pic = pic;
        this.goodsName = goodsName;
        this.position = position;
    }

    final OrderListAdapter adapter;
    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        // The login check runs first, so an id or order id is never used while the session lacks a
        // token.
        if (UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null
                || UserSession.userInfo.get("token").equals("")) {
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(intent);
        } else if (id != null && !id.equals("")) {
            Intent intent = new Intent(adapter.context, CommentEditActivity.class);
            intent.putExtra("comment_type", commentType);
            intent.putExtra("id", id);
            intent.putExtra("gid", goodsId);
            intent.putExtra("pic", pic);
            intent.putExtra("gname", goodsName);
            intent.putExtra("from", "orderlist");
            adapter.context.startActivity(intent);
        } else if (adapter.list.get(position).get("oid") != null && !adapter.list.get(position).get("oid").equals("")) {
            String oid = adapter.list.get(position).get("oid").toString();
            Intent intent = new Intent(adapter.context, CommentWaitListActivity.class);
            intent.putExtra("from", "orderlist");
            intent.putExtra("oid", oid);
            adapter.context.startActivity(intent);
        }
    }
}

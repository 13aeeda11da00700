/*
 * Share popup offering a WeChat friend button and, in mode "2" only, a WeChat circle button. Both
 * buttons route clicks to this class's onClick, which animates the button, hands the title,
 * content and image URL to ShareHelper and dismisses. The window is full width, focusable and
 * wraps its height, and SharePopupTouch on the content view closes it on a release above the share
 * layout.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import share.ShareHelper;

/**
 * 分享弹窗
 */

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class SharePopup extends PopupWindow implements OnClickListener {

    // The share content is fixed at construction and passed unchanged to ShareHelper on each
    // click.
    private String title = "";
    private String content = "";
    private String imageUrl = "";
    View contentView;
    private LayoutInflater inflater;
    private LinearLayout wechatFriendButton;
    private LinearLayout wechatCircleButton;
    private Context context;

    public SharePopup(Context context, String title, String content, String imageUrl, String mode) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_sharesdk, null);
        wechatFriendButton = (LinearLayout) contentView.findViewById(R.id.ll_wxfriend);
        wechatCircleButton = (LinearLayout) contentView.findViewById(R.id.ll_wxfriend_circle);

        // Any mode other than "2" hides the circle button, so only the friend share is offered.
        if (mode.equals("2")) {
            wechatCircleButton.setVisibility(View.VISIBLE);
        } else {
            wechatCircleButton.setVisibility(View.GONE);
        }

        wechatFriendButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationWindow_Share);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        setBackgroundDrawable(dw);

        contentView.setOnTouchListener(new SharePopupTouch(SharePopup.this));
    }

    @Override
    public void onClick(View view) {
        // Dismiss follows the share call, so the popup closes after ShareHelper returns. Ids other
        // than the two buttons do nothing.
        switch (view.getId()) {
            case R.id.ll_wxfriend:
                ViewAnimUtil.scaleView(wechatFriendButton, 0.95f);
                ShareHelper.shareToWechatFriend(context, title, content, imageUrl);
                SharePopup.this.dismiss();
                break;
            case R.id.ll_wxfriend_circle:
                ViewAnimUtil.scaleView(wechatCircleButton, 0.95f);
                ShareHelper.shareToWechatCircle(context, title, content, imageUrl);
                SharePopup.this.dismiss();
                break;
            default:
                break;
        }
    }
}

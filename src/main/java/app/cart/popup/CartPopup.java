/*
 * Bottom cart popup window that lists products through a supplied adapter, totals their prices and
 * sets up the checkout button by mode. The constructor inflates the layout and wires listeners in
 * initViews, then sizes and measures the window in setupWindow, so contentHeight and contentWidth
 * exist before any show call. Callers refresh it with setItems, which recomputes totalPrice. The
 * package-visible fields handler, totalPrice, freeShippingThreshold, mode and popLayout are read
 * by CartCheckoutClick, CartClearClick and CartOutsideTouch. Three show methods place it above an
 * anchor or at the screen bottom.
 */
package app.cart.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import app.goods.BottomProductAdapter;
import app.model.ProductInfo;
import app.shop.misc.ViewAnimUtil;
import config.AppFormats;
import session.UserSession;

/**
 * 购物车弹窗
 */
public class CartPopup extends PopupWindow {

    private Context context;
    private ListView productList;
    private RelativeLayout clearLayout, bottomLayout;
    LinearLayout popLayout;
    private TextView totalLabel, totalMoney, buyButton, countText, shippingFeeText;
    private ImageView cartIcon;
    private View contentView;
    private int contentHeight;
    private int contentWidth;
    Handler handler;//接收数据
    private float shippingFee = 0;//运费标准
    /**
     * Starts at 0.00 and holds the sum of count times unit price from the last setItems call;
     * CartCheckoutClick compares it with freeShippingThreshold and with zero.
     */
    Double totalPrice = 0.00;//商品总金额
    float freeShippingThreshold = 0;
    /**
     * Only the value "2" changes behaviour: it enables the threshold text on the button and the
     * shipping fee line. Any other value gives the plain checkout label.
     */
    String mode = "1";

    public CartPopup(Context context, int screenHeight, Handler handler, BottomProductAdapter pv, float shippingFee, float limitedFee, String mode) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.shippingFee = shippingFee;
        this.freeShippingThreshold = limitedFee;
        this.mode = mode;
        // initViews must run first, because setupWindow measures contentView and attaches the
        // outside-touch listener to it.
        initViews(context);
        setupWindow(screenHeight);

        //添加购物车至弹窗
        productList.setAdapter(pv);
    }

    /**
     * 初始化控件
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.sugoo_bottom_sheet, null);
        popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        clearLayout = (RelativeLayout) contentView.findViewById(R.id.the_clear);
        productList = (ListView) contentView.findViewById(R.id.lv_product);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bottom);
        totalLabel = (TextView) contentView.findViewById(R.id.the_total);
        totalMoney = (TextView) contentView.findViewById(R.id.tv_totle_money);
        buyButton = (TextView) contentView.findViewById(R.id.the_buy);
        countText = (TextView) contentView.findViewById(R.id.bv_unm);
        shippingFeeText = (TextView) contentView.findViewById(R.id.the_shipping_fee_tv);
        cartIcon = (ImageView) contentView.findViewById(R.id.tv_car);
        shippingFeeText.setVisibility(View.GONE);
        productList.setPadding(0, 0, 0, ViewAnimUtil.dip2px(context, 50));

        //判断运费标准是否为0
        if (shippingFee > 0) {
            // The fee text is filled only for a positive fee and stays hidden here; setItems shows
            // it only in mode "2" with items in the cart.
            shippingFeeText.setText(String.format(context.getResources().getString(R.string.the_shipping_fee2), AppFormats.priceFormat.format(shippingFee)));
        }

        //点击界面空白区域dismiss弹窗
        bottomLayout.setOnClickListener(new CartDismissClick(CartPopup.this));
        //清空购物车,点击垃圾桶
        clearLayout.setOnClickListener(new CartClearClick(CartPopup.this));

        // 点击结算后事件
        buyButton.setOnClickListener(new CartCheckoutClick(this, context));

        setContentView(contentView);
    }

    /**
     * Recomputes totalPrice and the item count from the given products and switches the popup
     * between its empty and filled states. A null or empty array only dismisses the popup and
     * leaves every view and totalPrice unchanged.
     */
    public void setItems(SparseArray<ProductInfo> products) {
        if (products == null || products.size() == 0) {
            dismiss();
            return;
        }

        //判断商品信息不为空时，添加商品信息
        totalPrice = 0.00;

        //判断购物车长度，超过四条，高度固定，否则自适应

        if (products.size() > 4) {
            // More than four entries fixes the list at 300dp. The test counts entries, not
            // quantities, so four entries with count 10 each still wrap their content.
            ViewAnimUtil.setListHeight(productList, ViewAnimUtil.dip2px(context, 300));
        } else {
            ViewAnimUtil
                    .setListHeight(productList, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // amount sums getCount over all entries and drives both the count text and the empty-state
        // check below.
        int amount = 0;

        //计算“共计金额”
        for (int j = 0; j < products.size(); j++) {
            ProductInfo productInfo = products.valueAt(j);

            amount += productInfo.getCount();

            // The unit price is the getUrl value when it is positive, otherwise the getImage
            // value. For example, getUrl "12.5", getImage "10" and count 2 add 25.0, while getUrl
            // "0" with count 3 adds 30.0.
            float presellAmount = 0;
            float addPrice = 0;
            if (productInfo.getUrl() != null && !productInfo.getUrl().equals("") && Float.parseFloat(productInfo.getUrl()) != 0) {
                presellAmount = Float.parseFloat(productInfo.getUrl());
            }

            if (productInfo.getImage() != null && !productInfo.getImage().equals("") && Float.parseFloat(productInfo.getImage()) != 0) {
                addPrice = Float.parseFloat(productInfo.getImage());
            }

            float costPrice;
            // A negative getUrl value passes the != 0 check above but fails this test, so addPrice
            // is used instead.
            if (presellAmount > 0) {
                costPrice = presellAmount;
            } else {
                costPrice = addPrice;
            }
            totalPrice += productInfo.getCount() * costPrice;
        }
        totalMoney.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat
                .format(totalPrice));

        // Entries whose counts sum to zero are shown as an empty cart even though the array itself
        // is non-empty.
        if (amount < 1) {
            countText.setVisibility(View.GONE);
            totalLabel.setTextColor(UserSession.normalTextColor);
            totalLabel.setText(context.getResources().getString(R.string.shoppingcart_isempty));
            totalMoney.setVisibility(View.GONE);
            shippingFeeText.setVisibility(View.GONE);
            cartIcon.setImageResource(R.drawable.ksgw_gwc);//设置购物车图标

            //空购物车校验
            if (mode.equals("2")) {
                // An empty cart in mode "2" still shows the button with the threshold amount;
                // CartCheckoutClick then only dismisses, since a total of 0 is below a positive
                // threshold.
                if (freeShippingThreshold > 0) {
                    buyButton.setBackgroundColor(UserSession.themeColor);
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setText(String.format(context.getResources().getString(R.string.the_upto_send), AppFormats.priceFormat.format(freeShippingThreshold)));
                } else {
                    buyButton.setVisibility(View.GONE);
                }
            } else {
                buyButton.setVisibility(View.GONE);
            }
        } else {
            countText.setVisibility(View.VISIBLE);
            totalLabel.setTextColor(UserSession.themeColor);
            totalLabel.setText(context.getResources().getString(R.string.the_total));
            totalMoney.setVisibility(View.VISIBLE);
            cartIcon.setImageResource(R.drawable.ksgw_gwc2);//设置购物车图标

            if (mode.equals("2")) {
                //判断运费标准是否大于0,等于0，不显示运费控件
                if (shippingFee > 0) {
                    shippingFeeText.setVisibility(View.VISIBLE);
                } else {
                    shippingFeeText.setVisibility(View.GONE);
                }
                // diff is the amount still missing: threshold 50 and total 32.5 give 17.5 in the
                // the_upto_send2 text. At or above the threshold the button shows the_selected
                // instead.
                Double diff = freeShippingThreshold - totalPrice;
                buyButton.setVisibility(View.VISIBLE);
                if (diff > 0) {
                    buyButton.setBackgroundColor(UserSession.themeColor);
                    buyButton.setText(String.format(context.getResources().getString(R.string.the_upto_send2), AppFormats.priceFormat.format(diff)));
                } else {
                    buyButton.setBackgroundColor(UserSession.themeColor);
                    buyButton.setText(context.getResources().getString(R.string.the_selected));
                }
            } else {
                shippingFeeText.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setBackgroundColor(UserSession.themeColor);
                buyButton.setText(context.getResources().getString(R.string.the_selected));
            }
        }
        countText.setText(String.valueOf(amount));
    }

    /**
     * Places the window's top-left corner at the anchor's screen position, shifted left by half
     * the measured width and up by the measured height. An anchor at (100, 800) with 300x400
     * content gives (-50, 400).
     */
    public void showAbove(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] - contentHeight;

        showAtLocation(anchor, Gravity.NO_GRAVITY, x - contentWidth / 2, y);
    }

    /**
     * Centres the window horizontally on the anchor and raises it a further 50dp. An anchor with
     * left 100 and width 200 and a content width of 300 give x = 50.
     */
    public void showAboveAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int x = location[0] + anchor.getWidth() / 2 - contentWidth / 2;
        int y = location[1] - contentHeight - ViewAnimUtil.dip2px(context, 50);

        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a full-width, wrap-height, focusable window with a ColorDrawable background;
     * setOutsideTouchable(true) makes the window receive touches that fall outside it.
     */
    private void setupWindow(int screenHeight) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationWindow);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);

        // measure(0, 0) passes unspecified specs, so contentHeight and contentWidth are the
        // layout's natural size at construction, before setItems fills the list. The show methods
        // rely on these values.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();

        contentView.setOnTouchListener(new CartOutsideTouch(CartPopup.this));
    }

}

package app.home;

import android.view.View;

import app.model.ProductDetail;
import app.model.ProductInfo;

/**
 * Told by the quick-buy goods and cart lists when a count changes, and asked to fly the tapped
 * goods to the cart.
 */
public interface CartChangeListener {

    /** buttonId 0 takes one away, 1 adds one; index is the goods' key in the cart. */
    void changeGoodsCount(int buttonId, int index, ProductDetail item, String name, String id,
            float dprice, float price, boolean syncGoods);

    void flyToCart(View view, int[] location, int direction);

    void onProductCountChanged(int buttonId, int index, ProductInfo info, boolean syncGoods);
}

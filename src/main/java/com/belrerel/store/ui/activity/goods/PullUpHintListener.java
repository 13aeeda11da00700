/*
 * Switches the info tab's hint text, its icon and the return-to-top button as the PullUpToLoadMore
 * view moves between its two sections: pulling up hides the button, and dropping back shows it.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

class PullUpHintListener implements PullUpToLoadMore.PullUpScrollListener {
	
	final GoodsInfoFragment fragment;
	
	PullUpHintListener(GoodsInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
    public void onPullUp() {
        // Uses fragment.context, which onAttach sets before the views exist.
        fragment.viewDetailsText.setText(fragment.getResources().getString(R.string.pull_view_details));
        ViewAnimUtil.setTextDrawable(fragment.viewDetailsText, fragment.context, R.drawable.spxq_slcktwxq2x, null);
        fragment.returnToTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onDrop() {
        // The opposite state: the drop hint and a different icon, with the return-to-top button
        // visible.
        fragment.viewDetailsText.setText(fragment.getResources().getString(R.string.drop_view_commodity));
        ViewAnimUtil.setTextDrawable(fragment.viewDetailsText, fragment.context, R.drawable.spxq_gbtwxq2x, null);
        fragment.returnToTopButton.setVisibility(View.VISIBLE);
    }
}

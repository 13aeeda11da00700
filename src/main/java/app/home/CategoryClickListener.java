/*
 * Opens the category picker when the category icon is tapped. It plays a scale animation on the
 * tapped view, takes the pager's current page as the highlighted index, and shows a
 * FlowPopupWindow built from the fragment's titles and handler just below the category layout.
 */
package app.home;

import android.view.View;
import android.widget.RelativeLayout;

import app.cart.popup.FlowPopupWindow;
import app.shop.misc.ViewAnimUtil;

class CategoryClickListener implements View.OnClickListener {

   CategoryClickListener(HomeCategoryFragment owner) {
      this.owner = owner;
   }

   final HomeCategoryFragment owner;

   @Override
   public void onClick(View view) {
      ViewAnimUtil.scaleView(view, 0.8F);
      if(this.owner.viewPager != null && this.owner.viewPager.getAdapter() != null) {
         this.owner.currentIndex = this.owner.viewPager.getCurrentItem();
      }

      this.owner.popup = new FlowPopupWindow(this.owner.context, this.owner.handler, this.owner.titles, this.owner.currentIndex);
      FlowPopupWindow popup = this.owner.popup;
      RelativeLayout anchor = this.owner.categoryLayout;
      // 35dp is converted to pixels for this screen, and the negative vertical offset pulls the
      // popup up over the anchor by that amount.
      int offset = ViewAnimUtil.dip2px(this.owner.context, 35.0F);
      popup.showAsDropDown(anchor, 0, -offset);
   }
}

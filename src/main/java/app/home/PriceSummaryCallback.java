/*
 * Updates the cart's price summary from a pricing response. On code 1000 with data, it reads
 * express, sum, box_fee, discountmoney, cut_money and goods_balance. It shows the cut and balance
 * rows only when those amounts are positive, and splits the payable amount into an integer text
 * and a decimal text. On failure or any other response, it hides both rows and shows the total
 * passed in at construction.
 */
package app.home;

import android.view.View;
import config.AppFormats;
import callback.ResponseCallback;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import com.belrerel.store253.R;

class PriceSummaryCallback implements ResponseCallback {
   private final ApiResponse response;

   PriceSummaryCallback(HorizontalItemClickListener owner, ApiResponse response, float total) {
      this.owner = owner;
      this.response = response;
      this.total = total;
   }

   final HorizontalItemClickListener owner;
   private final float total;

   @Override
   public void onFailure() {
      this.owner.cutLayout.setVisibility(View.GONE);
      this.owner.balanceLayout.setVisibility(View.GONE);
      // floor gives the integer part of a positive total: 12.5 shows "12", followed by the decimal
      // text from ViewAnimUtil.
      int integerPart = (int)Math.floor(this.total);
      this.owner.integerText.setText(new StringBuilder(String.valueOf(integerPart)).toString());
      this.owner.decimalText.setText("." + ViewAnimUtil.getDecimalPart(this.total, integerPart));
   }

   @Override
   public void onSuccess() {
      if(this.response.code == 1000 && this.response.data != null && !this.response.data.equals("") && this.response.data.size() != 0) {
         float express = 0.0F;
         if(this.response.data.get("express") != null && !this.response.data.get("express").equals("")) {
            express = Float.parseFloat(this.response.data.get("express").toString());
         }

         float sum = 0.0F;
         if(this.response.data.get("sum") != null && !this.response.data.get("sum").equals("")) {
            sum = Float.parseFloat(this.response.data.get("sum").toString());
         }

         float boxFee = 0.0F;
         // box_fee and discountmoney count only when positive; zero or negative values are treated
         // as 0, while express and cut_money are taken as given.
         if(this.response.data.get("box_fee") != null && !this.response.data.get("box_fee").equals("") && Float.parseFloat(this.response.data.get("box_fee").toString()) > 0.0F) {
            boxFee = Float.parseFloat(this.response.data.get("box_fee").toString());
         }

         float discount = 0.0F;
         if(this.response.data.get("discountmoney") != null && !this.response.data.get("discountmoney").equals("") && Float.parseFloat(this.response.data.get("discountmoney").toString()) > 0.0F) {
            discount = Float.parseFloat(this.response.data.get("discountmoney").toString());
         }

         float cutMoney = 0.0F;
         if(this.response.data.get("cut_money") != null && !this.response.data.get("cut_money").equals("")) {
            cutMoney = Float.parseFloat(this.response.data.get("cut_money").toString());
         }

         if(cutMoney > 0.0F) {
            this.owner.cutLayout.setVisibility(View.VISIBLE);
         } else {
            this.owner.cutLayout.setVisibility(View.GONE);
         }

         this.owner.cutText.setText(new StringBuilder(String.valueOf(this.owner.context.getResources().getString(R.string.currency_symbol))).append(AppFormats.priceFormat.format(cutMoney)).toString());
         // Shows the amount before cut and discount, sum - express - boxFee + cutMoney + discount.
         // Example: sum 50, express 5, box fee 2, cut 3, discount 4 gives 50.
         this.owner.priceText.setText(new StringBuilder(String.valueOf(this.owner.context.getResources().getString(R.string.currency_symbol))).append(AppFormats.priceFormat.format(discount + (cutMoney + (sum - express) - boxFee))).toString());
         // With the same numbers, payable is 50 - 5 - 2 = 43, shown as "43" plus its decimal part;
         // cut and discount are not subtracted here.
         float payable = sum - express - boxFee;
         int integerPart = (int)Math.floor(payable);
         this.owner.integerText.setText(new StringBuilder(String.valueOf(integerPart)).toString());
         this.owner.decimalText.setText("." + ViewAnimUtil.getDecimalPart(payable, integerPart));
         int goodsBalance = 0;
         if(this.response.data.get("goods_balance") != null && !this.response.data.get("goods_balance").equals("") && Float.parseFloat(this.response.data.get("goods_balance").toString()) > 0.0F) {
            // The balance is truncated to a whole number: "3.7" gives 3.
            goodsBalance = (int)Float.parseFloat(this.response.data.get("goods_balance").toString());
         }

         if(goodsBalance > 0) {
            this.owner.balanceLayout.setVisibility(View.VISIBLE);
            // The label and unit appear only when something is still payable, while the balance
            // number is shown either way.
            if(payable > 0.0F) {
               this.owner.balanceLabel.setVisibility(View.VISIBLE);
               this.owner.balanceUnit.setVisibility(View.VISIBLE);
            } else {
               this.owner.balanceLabel.setVisibility(View.GONE);
               this.owner.balanceUnit.setVisibility(View.GONE);
            }

            this.owner.balanceText.setText(new StringBuilder(String.valueOf(goodsBalance)).toString());
         } else {
            this.owner.balanceLayout.setVisibility(View.GONE);
         }
      } else {
         this.owner.cutLayout.setVisibility(View.GONE);
         this.owner.balanceLayout.setVisibility(View.GONE);
         float amount = this.total;
         int integerPart = (int)Math.floor(amount);
         this.owner.integerText.setText(new StringBuilder(String.valueOf(integerPart)).toString());
         this.owner.decimalText.setText("." + ViewAnimUtil.getDecimalPart(amount, integerPart));
      }
   }
}

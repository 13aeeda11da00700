/*
 * Fills the goods info fragment from a goods detail API response: pictures and slider dots, name
 * and description, prices with the original struck through, balance, sales, the countdown layout,
 * the shop header, the promotion list, attributes and the web detail page. Each block checks its
 * key for null and empty, then shows or hides its layouts. Most price and balance widgets exist in
 * two copies, and both get the same values. The countdown block decides whether thePriceLayout or
 * thePriceLayout2 is visible. extraInfo and memberId are set before the promotion block, which
 * passes them to PromotionAdapter, and imageUrls is read later by PictureClickListener.
 */
package com.belrerel.store.ui.activity.goods;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.goods.PromotionAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import config.AppFormats;
import image.ImageLoader;
import callback.ResponseCallback;
import model.DataMap;

import java.util.ArrayList;

/**
 * 商品详情绑定器，处理图文详情页面的商品信息
 */
class GoodsDetailBinder implements ResponseCallback {

    final GoodsInfoFragment page;
    /**
     * goodsId is only forwarded to PromotionAdapter. The response is held from construction
     * because the callback methods take no arguments.
     */
    private final String goodsId;
    private final ApiResponse response;

    GoodsDetailBinder(GoodsInfoFragment page, ApiResponse response, String goodsId) {
        this.page = page;
        this.response = response;
        this.goodsId = goodsId;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 && response.data != null
                && !response.data.equals("") && response.data.size() != 0) {
            // 处理图片
            if (response.data.get("picList") != null && !response.data.get("picList").equals("")) {
                // imageUrls keeps the server list. The noStockImage placeholder is shown when the
                // key is missing or the list is empty, and hidden otherwise.
                page.imageUrls = (ArrayList<String>)response.data.get("picList");

                if (page.imageUrls != null && page.imageUrls.size() != 0) {
                    page.noStockImage.setVisibility(View.GONE);
                    if (page.imageUrls.get(0) != null && !page.imageUrls.get(0).equals("")) {
                        page.extraInfo = page.imageUrls.get(0);
                    }

                    // Slider dots are only shown when there are two or more pictures, so a single
                    // picture hides pointContainer.
                    if(page.imageUrls.size() > 1) {
                        page.pointContainer.setVisibility(View.VISIBLE);
                    } else {
                        page.pointContainer.setVisibility(View.GONE);
                    }

                    page.showImages(page.imageUrls);
                } else {
                    page.noStockImage.setVisibility(View.VISIBLE);
                }
            } else {
                page.noStockImage.setVisibility(View.VISIBLE);
            }

            // 商品名称
            if (response.data.get("gname") != null && !response.data.get("gname").equals("")) {
                page.goodsNameText.setText(response.data.get("gname").toString());
                // memberId receives the goods name. It has to be set before the promotion block
                // below, which passes memberId to PromotionAdapter.
                page.memberId = response.data.get("gname").toString();
            }

            // 商品描述
            if (response.data.get("desc") != null && !response.data.get("desc").equals("")) {
                page.goodsContentText.setText(response.data.get("desc").toString());
            }

            // 优惠价格
            float dprice = 0;
            if (response.data.get("dprice") != null && !response.data.get("dprice").equals("") && Float.parseFloat(response.data.get("dprice").toString()) != 0) {
                dprice = Float.parseFloat(response.data.get("dprice").toString());
            }

            // 原价
            float price = 0;
            if (response.data.get("price") != null && !response.data.get("price").equals("") && Float.parseFloat(response.data.get("price").toString()) != 0) {
                price = Float.parseFloat(response.data.get("price").toString());
            }

            float theprice = 0;
            // When both prices are non-zero, the original price is shown struck through in both
            // layouts and dprice becomes the displayed price. Otherwise price is shown, which is 0
            // when only dprice was sent. OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags
            // keeps the flags already set.
            if (dprice != 0 && price!= 0) {
                page.originalPriceText.setVisibility(View.VISIBLE);
                page.originalPriceText.setText(page.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(price));
                page.originalPriceText.getPaint().setFlags(page.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                page.originalPrice2.setVisibility(View.VISIBLE);
                page.originalPrice2.setText(page.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(price));
                page.originalPrice2.getPaint().setFlags(page.originalPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                theprice = dprice;
            } else {
                theprice = price;
            }

            // The displayed price is split in two: for 12.5, npa is 12 for the integer text, and
            // the fraction text is "." followed by ViewAnimUtil.getDecimalPart.
            int npa = (int) Math.floor(theprice);

            // 商品价格
            page.priceText.setText(npa + "");
            page.priceDecimalPart.setText("." + ViewAnimUtil.getDecimalPart((float)theprice, npa));

            page.priceText2.setText(npa + "");
            page.priceDecimalPart2.setText("." + ViewAnimUtil.getDecimalPart((float)theprice, npa));

            // 商品余额
            int balance = 0;
            if (response.data.get("balance") != null && !response.data.get("balance").equals("") && Float.parseFloat(response.data.get("balance").toString()) != 0) {
                balance = (int) Float.parseFloat(response.data.get("balance").toString());
            }

            // With a positive balance, both balance layouts show, and the price part and plus sign
            // appear only when the price is above 0. A balance-only item therefore shows just its
            // balance. A balance of 0 hides the balance layouts and leaves the price layouts as
            // they were.
            if (balance > 0) {
                page.balanceLayout.setVisibility(View.VISIBLE);
                page.balanceLayout2.setVisibility(View.VISIBLE);

                if(theprice > 0) {
                    page.priceLayout.setVisibility(View.VISIBLE);
                    page.addSignText.setVisibility(View.VISIBLE);

                    page.priceLayout2.setVisibility(View.VISIBLE);
                    page.addSignText2.setVisibility(View.VISIBLE);
                } else {
                    page.priceLayout.setVisibility(View.GONE);
                    page.addSignText.setVisibility(View.GONE);

                    page.priceLayout2.setVisibility(View.GONE);
                    page.addSignText2.setVisibility(View.GONE);
                }

                page.balanceText.setText(balance + "");
                page.balanceText2.setText(balance + "");
            } else {
                page.balanceLayout.setVisibility(View.GONE);
                page.balanceLayout2.setVisibility(View.GONE);
            }

            // 商品销量
            int salesVolume = 0;
            // Sales of 0 or less stay 0, and a fraction is truncated before it is formatted into
            // sales_volume2.
            if (response.data.get("sales") != null && !response.data.get("sales").equals("") && Float.parseFloat(response.data.get("sales").toString()) > 0) {
                salesVolume = (int) Float.parseFloat(response.data.get("sales").toString());
            }

            page.salesVolumeText.setText(String.format(page.context.getResources().getString(R.string.sales_volume2),salesVolume));

            // 倒计时
            if (response.data.get("start") != null && !response.data.get("start").equals("") && response.data.get("end") != null && !response.data.get("end").equals("")) {
                String startTime = response.data.get("start").toString().replace(" ", "");
                // start and end are stored on the page before message 1 is posted to
                // countdownHandler, so they are already in place when it runs.
                page.startTime = Long.parseLong(startTime);
                String endTime = response.data.get("end").toString().replace(" ", "");
                page.endTime = Long.parseLong(endTime);
                long currentTime = System.currentTimeMillis() / 1000;
                // Unlike GoodsDataCallback, any time before the end counts here, including before
                // the start, and there is no five-second margin. When it applies, thePriceLayout2
                // replaces thePriceLayout.
                if (page.startTime != 0 && page.endTime != 0 && page.endTime > page.startTime && currentTime < page.endTime) {
                    page.thePriceLayout.setVisibility(View.GONE);
                    page.thePriceLayout2.setVisibility(View.VISIBLE);

                    page.countdownHandler.sendEmptyMessage(1);
                } else {
                    page.thePriceLayout.setVisibility(View.VISIBLE);
                    page.thePriceLayout2.setVisibility(View.GONE);
                }
            } else {
                page.thePriceLayout.setVisibility(View.VISIBLE);
                page.thePriceLayout2.setVisibility(View.GONE);
            }

            // 商家
            if (response.data.get("shop") != null && !response.data.get("shop").equals("")) {
                DataMap shop = (DataMap)response.data.get("shop");
                if (shop != null && shop.size() != 0) {
                    if (shop.get("uid") != null && !shop.get("uid").equals("")) {
                        page.shopUserId = shop.get("uid").toString();
                        // 如果是自己的商品，隐藏商家布局
                        if (!String.valueOf(AppFormats.userId).equals(page.shopUserId)) {
                            page.shopLayout.setVisibility(View.VISIBLE);
                        } else {
                            page.shopLayout.setVisibility(View.GONE);
                        }
                    } else {
                        page.shopLayout.setVisibility(View.GONE);
                    }

                    // Name and logo are bound even when the header is hidden. A missing logo
                    // passes an empty URL to ImageLoader.
                    if (shop.get("appname") != null && !shop.get("appname").equals("")) {
                        String shopName = shop.get("appname").toString();
                        page.shopName.setText(shopName + "");
                    }

                    String shopLogo = "";
                    if (shop.get("logo") != null && !shop.get("logo").equals("")) {
                        shopLogo = shop.get("logo").toString();
                    }

                    ImageLoader.displayImage(shopLogo, page.shopImage, ImageView.ScaleType.FIT_CENTER);
                } else {
                    page.shopLayout.setVisibility(View.GONE);
                }
            } else {
                page.shopLayout.setVisibility(View.GONE);
            }

            // 营销
            if (response.data.get("cutmarketing") != null && !response.data.get("cutmarketing").equals("")) {
                ArrayList<DataMap<String, Object>> marketingCut = (ArrayList<DataMap<String, Object>>)response.data.get("cutmarketing");
                if(marketingCut != null && marketingCut.size() != 0) {
                    page.salesPromotionLayout.setVisibility(View.VISIBLE);
                    // The adapter receives goodsId, the memberId and extraInfo set earlier in this
                    // method, and "2". fixListViewHeight runs after setAdapter so it works on the
                    // new items.
                    PromotionAdapter adapter = new PromotionAdapter(page.context,page.rootView,marketingCut,goodsId,page.memberId,page.extraInfo,"2");
                    page.salesPromotionList.setAdapter(adapter);

                    ViewAnimUtil.fixListViewHeight(page.salesPromotionList);
                } else {
                    page.salesPromotionLayout.setVisibility(View.GONE);
                }
            } else {
                page.salesPromotionLayout.setVisibility(View.GONE);
            }

            if (response.data.get("maid") != null && !response.data.get("maid").equals("")) {
                page.productId = response.data.get("maid").toString();
            }

            // 商品属性
            if(response.data.get("mval") != null && !response.data.get("mval").equals("")) {
                String attributes = response.data.get("mval").toString();
                // "|" separators become full-width commas, so "red|XL" shows as "red，XL".
                page.shopAttributesText.setText(attributes.replace("|","，"));
            }

            // 图文详情
            if(response.data.get("getdir") != null && !response.data.get("getdir").equals("")) {
                page.detailWebview.reload(response.data.get("getdir").toString(),false);
            }
        } else {
            // A code other than 1000, or empty data, leaves every widget untouched and shows the
            // same failure toast as onFailure.
            Toast.makeText(page.context, page.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(page.context, page.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }

}

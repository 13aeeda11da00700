/*
 * Shows a popup where the shopper picks one value per attribute to choose a SKU, with its price,
 * stock and a summary of the chosen values. It parses the same row format as AttributeDialog into
 * attributes and SKUs, preselects a starting SKU, then inflates the layout, labels the confirm
 * button by action and renders one tag row per attribute. The window itself is the shared state:
 * SpecTagClick, PopupBuyClick, PopupConfirmClick and PopupOutsideTouch receive it and can reach
 * its package-private fields. Unlike the dialog, applySku here also fills in stock and a
 * description line.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.List;

import config.AppFormats;
import image.ImageLoader;
import da.AttributeHelper;
import da.AttributeInfo;
import da.AttributeTagAdapter;
import da.SkuInfo;
import model.DataMap;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class SkuPopupWindow extends PopupWindow {

    Context                context;
    Handler                handler;
    View                   contentView;
    // Labelled by action in the constructor and again by applySku on every matched SKU.
    Button                 confirmButton;

    ImageView              cancelButton;
    private ImageView      coverImage;
    private TextView       priceText, stockText, describeText;
    private LinearLayout   attributeLayout;

    private ArrayList<DataMap<String, Object>> attributeSource;
    // productId is replaced by the id of each applied SKU; selectedKey holds the ';'-joined value
    // of the starting SKU; action picks the confirm label for "3", "2" or anything else.
    String                 productId, mode = "", action = "", selectedKey;
    // A regular expression for a literal pipe, since String.split takes a pattern.
    public final String    separator        = "\\|";

    // Set true by applySku when its argument matches a SKU; nothing in this class sets it back to
    // false.
    boolean                selectionComplete= false;
    // The discount price when above zero, otherwise the list price, of the last applied SKU.
    float                  selectedPrice    = 0L;
    // Inventory of the last applied SKU, 0 until one is applied.
    int                    selectedStock    = 0;

    List<SkuInfo>          skus             = new ArrayList<>();
    List<AttributeInfo>    attributes       = new ArrayList<>();

    // loadSkus and initSelection run before any view exists, and initSelection selects nothing
    // when there is no SKU. renderAttributes has to wait until the views are found, because applySku writes to
    // them.
    public SkuPopupWindow(Activity context, Handler handler, String mode, ArrayList<DataMap<String, Object>> attributeSource, String productId, String action) {
        super(context);
        this.context    = context;
        this.handler    = handler;
        this.mode       = mode;
        this.action     = action;
        this.productId  = productId;
        this.attributeSource = attributeSource;

        loadSkus(attributeSource);
        initSelection(productId);

        /* 加载布局文件 */
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null parent: the window's size comes from setWidth and setHeight below.
        contentView             = inflater.inflate(R.layout.alert_dialog, null);

        /* 取得click实例，并动态设置属性 */
        confirmButton     = contentView.findViewById(R.id.btn_determine);
        cancelButton      = contentView.findViewById(R.id.btn_cancel);
        coverImage        = contentView.findViewById(R.id.commodity_images);
        priceText         = contentView.findViewById(R.id.price);
        stockText         = contentView.findViewById(R.id.detail_amount);
        describeText      = contentView.findViewById(R.id.stye_describe);
        attributeLayout   = contentView.findViewById(R.id.the_attribute_layout);

        /* CLICK BUTTON STATE ~~ */
        if (this.action.equals("3")) {
            confirmButton.setText(context.getResources().getString(R.string.snapped_up));

        } else if (this.action.equals("2")) {
            confirmButton.setText(context.getResources().getString(R.string.addto_cart));

        } else {
            confirmButton.setText(context.getResources().getString(R.string.determine));
        }

        /* 属性TAG初始化 */
        renderAttributes(inflater, attributeLayout);

        /* Click Callback～ */
        cancelButton.setOnClickListener(new PopupConfirmClick(this, context));
        confirmButton.setOnClickListener(new PopupBuyClick(this, context));

        /* 设置SkuPopupWindow的View */
        this.setContentView(contentView);
        /* 设置SkuPopupWindow弹出窗体的宽 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置SkuPopupWindow弹出窗体的高 */
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /* 设置SkuPopupWindow弹出窗体可点击 */
        this.setFocusable(true);
        /* 设置SkuPopupWindow弹出窗体动画效果 */
        this.setAnimationStyle(R.style.AnimationWindow);
        /* 实例化一个ColorDrawable颜色为半透明 */
        ColorDrawable dw = new ColorDrawable(0x30000000);
        /* 设置SkuPopupWindow弹出窗体的背景 */
        this.setBackgroundDrawable(dw);

        // Touches on the content view go to PopupOutsideTouch with this window and the activity.
        contentView.setOnTouchListener(new PopupOutsideTouch(this, context));
    }

    // Rebuilds the attribute rows: applySku syncs the header and button with selectedKey, old rows
    // are removed, then each attribute gets a title, a tag adapter over its values, its
    // preselected index and a SpecTagClick bound to its position. The adapter is kept on the
    // attribute for later highlight changes.
    public void renderAttributes(LayoutInflater inflater, LinearLayout attribute_layout) {

        // 更新状态
        applySku(this.selectedKey);

        // Clearing first keeps repeated calls from stacking duplicate rows.
        attribute_layout.removeAllViews();

        //遍历
        for (int i=0; i<attributes.size(); i++) {

            View attribute_item         = inflater.inflate(R.layout.tagflow_popupwindow_layout_item, null);

            TextView  title             = attribute_item.findViewById(R.id.title);
            TagFlowLayout tfl_layout    = attribute_item.findViewById(R.id.tf_layout);
            title.setText(attributes.get(i).getName());

            AttributeTagAdapter tagAdapter = new AttributeTagAdapter(this.context, attributes.get(i).values, "");
            tfl_layout.setAdapter(tagAdapter);

            int selectedPos = attributes.get(i).getSelectedIndex();

            // -1, the starting index from loadSkus, is passed unchanged when nothing is
            // preselected.
            tagAdapter.setSelectedPositions(new int[]{selectedPos});
            // Refreshes the stored value from the index so both stay in step.
            if (selectedPos != -1) {
                String attribute = attributes.get(i).values.getAllValues().get(selectedPos);
                attributes.get(i).setSelectedValue(attribute);
            }

            attributes.get(i).setAdapter(tagAdapter);
            // Bound to row index i, so the tap handler knows which attribute a tap belongs to.
            tfl_layout.setOnTagClickListener(new SpecTagClick(this, i));

            attribute_layout.addView(attribute_item);
        }

    }

    // Picks the starting SKU: the first loaded one, unless a SKU's id equals productId, in which
    // case the first such SKU. With no SKUs selectedKey stays null, so the applySku in
    // renderAttributes matches nothing. The chosen value and both lists go to
    // AttributeHelper.selectByValue, and renderAttributes then reads each attribute's selected
    // index.
    public void initSelection(String productId) {
        if (skus.isEmpty()) {
            return;
        }
        selectedKey = skus.get(0).getValue();
        if (productId != null && !productId.equals("")) {
            for (int j = 0; j < skus.size(); j++) {
                if (skus.get(j).getId().equals(productId)) {
                    selectedKey = skus.get(j).getValue(); break;
                }
            }
        }
        AttributeHelper.selectByValue(this.selectedKey, attributes, skus);

    }

    // Parses in three passes: names from the first row with a non-empty "attr", one SKU per row
    // having both "val" and "aid", then each attribute's distinct values from the SKUs. Example:
    // attr "Color|Size" with rows "Red|L" and "Blue|L" gives SKU values "Red;L" and "Blue;L",
    // Color values Red and Blue, and Size values L and L before AttributeHelper.removeDuplicates.
    // A second call appends to the same lists.
    public void loadSkus(ArrayList<DataMap<String, Object>> attributeSource) {

        if (attributeSource == null || attributeSource.size() == 0) {
            return;
        }

        for (int i=0; i<attributeSource.size(); i++) {
            if (attributeSource.get(i).get("attr") != null && !attributeSource.get(i).get("attr").equals("")) {
                String fctt = attributeSource.get(i).get("attr").toString();
                if (fctt == null || fctt.equals("")) {
                    continue;
                }

                // String.split drops trailing empty parts: "Color|" gives one name, "Color||Size"
                // three with an empty middle one.
                String[] spilt = fctt.split(separator);
                for (int y = 0; y < spilt.length; y++) {
                    AttributeInfo AttributeInfo = new AttributeInfo();
                    AttributeInfo.setName(spilt[y]);
                    AttributeInfo.setSelectedIndex(-1);
                    AttributeInfo.setSelectedValue("");
                    AttributeInfo.setAdapter((AttributeTagAdapter) null);

                    attributes.add(AttributeInfo);
                }
                // Only this first row names the attributes; later "attr" values are merely copied
                // onto SKUs.
                break;
            }
        }

        for (int i=0; i<attributeSource.size(); i++) {
            if (attributeSource.get(i).get("val") != null && !attributeSource.get(i).get("val").equals("")) {
                if (attributeSource.get(i).get("aid") != null && !attributeSource.get(i).get("aid").equals("")) {
                    String fctt = attributeSource.get(i).get("val").toString();
                    String id   = attributeSource.get(i).get("aid").toString();
                    if (fctt == null || fctt.equals("") || id == null || id.equals("")) {
                        continue;
                    }

                    String[] spilt = fctt.split(separator);
                    // Exactly one value per attribute is required; with two attributes, "Red"
                    // alone is skipped.
                    if (spilt.length != attributes.size()) {
                        continue;
                    }

                    SkuInfo SkuInfo = new SkuInfo();
                    // Re-joined with ';' by plain character replacement, so later splits need no
                    // regex.
                    SkuInfo.setValue(fctt.replace("|", ";"));

                    SkuInfo.setId(id);

                    if (attributeSource.get(i).get("uid") != null && !attributeSource.get(i).get("uid").equals("")) {
                        SkuInfo.setUid(attributeSource.get(i).get("uid").toString());
                    } else {
                        SkuInfo.setUid("");
                    }

                    if (attributeSource.get(i).get("gid") != null && !attributeSource.get(i).get("gid").equals("")) {
                        SkuInfo.setGid(attributeSource.get(i).get("gid").toString());
                    } else {
                        SkuInfo.setGid("");
                    }

                    if (attributeSource.get(i).get("attr") != null && !attributeSource.get(i).get("attr").equals("")) {
                        SkuInfo.setAttr(attributeSource.get(i).get("attr").toString());
                    } else {
                        SkuInfo.setAttr("");
                    }

                    if (attributeSource.get(i).get("aimg") != null && !attributeSource.get(i).get("aimg").equals("")) {
                        SkuInfo.setImage(attributeSource.get(i).get("aimg").toString());
                    } else {
                        SkuInfo.setImage("");
                    }

                    // Missing, empty or zero gives 0; non-numeric text makes Float.parseFloat
                    // throw NumberFormatException out of loadSkus.
                    SkuInfo.setPrice(attributeSource.get(i).get("price") != null && !attributeSource.get(i).get("price").equals("") && Float.parseFloat(attributeSource.get(i).get("price").toString()) != 0 ?
                            Float.parseFloat(attributeSource.get(i).get("price").toString())  : 0
                    );

                    SkuInfo.setDiscountPrice(attributeSource.get(i).get("dprice") != null && !attributeSource.get(i).get("dprice").equals("") && Float.parseFloat(attributeSource.get(i).get("dprice").toString()) != 0 ?
                            Float.parseFloat(attributeSource.get(i).get("dprice").toString()) : 0
                    );

                    // Parsed as a float and truncated toward zero, so "5.9" becomes 5.
                    SkuInfo.setInventory(attributeSource.get(i).get("inventory") != null && !attributeSource.get(i).get("inventory").equals("") && Float.parseFloat(attributeSource.get(i).get("inventory").toString()) != 0 ?
                            (int)Float.parseFloat(attributeSource.get(i).get("inventory").toString()) : 0
                    );

                    skus.add(SkuInfo);
                }
            }
        }

        // No SKUs leaves every attribute without values.
        if (skus == null || skus.size() == 0) {
            return;
        }

        for (int i=0; i<attributes.size(); i++) {

            List<String> attribute_element = new ArrayList<>();
            for (int j=0; j<skus.size(); j++) {

                String val = skus.get(j).getValue();
                if (val == null || val.equals("")) {
                    continue;
                }

                // Part i belongs to attribute i, so SKU values must list their parts in the same
                // order as the names in "attr".
                String[] spilt = val.split(";");
                if (spilt.length == attributes.size()) {
                    attribute_element.add(spilt[i]);
                }
            }

            AttributeHelper.removeDuplicates(attribute_element);
            attributes.get(i).values.allValues.addAll(attribute_element);

        }
    }

    // The argument is compared with SKU values, not ids. On the first match it enables confirming,
    // relabels and recolours the button, takes the SKU's id, and shows its image, price, stock and
    // values, then stops; no match changes nothing.
    public void applySku(String productId) {
        for (int i=0; i<skus.size(); i++) {
            if (skus.get(i).getValue().equals(productId)) {

                this.selectionComplete = true;

                // 更新状态～～～
                if (this.action.equals("3")) {
                    this.confirmButton.setText(context.getResources().getString(R.string.snapped_up));

                } else if (this.action.equals("2")) {
                    this.confirmButton.setText(context.getResources().getString(R.string.addto_cart));

                } else {
                    this.confirmButton.setText(context.getResources().getString(R.string.determine));
                }

                this.confirmButton.setBackgroundResource(R.color.main_tone);

                this.productId = skus.get(i).getId();
                ImageLoader.displayImage(skus.get(i).getImage(), this.coverImage, ImageView.ScaleType.FIT_CENTER);

                float price         = skus.get(i).getPrice();
                float discountPrice = skus.get(i).getDiscountPrice();

                // Example: price 99 with discount 79 stores and shows 79; a discount of 0 shows
                // 99.
                this.selectedPrice = price;
                if (discountPrice > 0) {
                    this.selectedPrice = discountPrice;
                }
                this.priceText.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(this.selectedPrice));

                this.selectedStock = skus.get(i).getInventory();
                this.stockText.setText("" + skus.get(i).getInventory());

                String fctt = skus.get(i).getValue();
                // Shows the value with each ';' turned into a full-width comma, so "Red;L" reads
                // "Red，L".
                this.describeText.setText(context.getResources().getString(R.string.the_selected_attributes) + "：" + fctt.replace(";", "，"));

                break;
            }
        }
    }
}

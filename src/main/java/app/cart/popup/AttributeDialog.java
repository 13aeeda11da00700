/*
 * Builds a dialog where the shopper picks one value per product attribute to reach a SKU, then
 * reports that SKU to a handler. The full constructor parses the raw rows into attribute names and
 * SKU records, then picks a starting SKU. build inflates the layout, finds its views and renders
 * one tag row per attribute. The builder object is the shared state: AttributeTagClickListener
 * updates its selections, price, product id and confirm flag, and ConfirmClickListener reads them
 * when the user confirms. build has to come after the data is loaded, since renderAttributes and
 * applySku write into views that only build looks up.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

@SuppressLint("InflateParams")
public class AttributeDialog extends Dialog {
    /**
     * Both Dialog constructors only forward to the superclass; build uses the themed one.
     */
    public AttributeDialog(Context context) {
        super(context);
    }

    public AttributeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the parsed attributes, SKUs and current selection next to the dialog's views; the
     * listeners in this package read and write these package-private fields directly.
     */
    public static class AttributeDialogBuilder {
        Context                context;
        Handler                handler;
        /**
         * Compared with "2" by the tag click listener, which then sends the product id to the
         * handler for every complete selection that matches a SKU.
         */
        String                 mode             = "";
        private String         productName      = "";
        private ImageView      coverImage;
        private TextView       priceText,       nameText   ;
        private LinearLayout   attributeLayout;
        private Button         cancelButton;
        Button                 confirmButton;

        /**
         * A regular expression for a literal pipe, because String.split takes a pattern; a bare
         * "|" would split between every character.
         */
        public final String    separator        = "\\|";

        /**
         * productId starts as the requested id and is replaced by the id of each SKU applySku
         * matches; selectedValue holds a ';'-joined value such as "Red;L".
         */
        String                 productId, selectedValue;
        /**
         * Gates ConfirmClickListener: set true only when applySku finds a SKU, and cleared by the
         * tag listener when a selection is incomplete or matches no SKU.
         */
        boolean                selectionComplete= false;
        /**
         * Both come from the last applied SKU and are sent together on confirm; the displayed
         * price prefers discountPrice when it is above zero.
         */
        float                  price            =0f,
                               discountPrice    =0f;

        List<SkuInfo>          skus             = new ArrayList<>();
        List<AttributeInfo>    attributes       = new ArrayList<>();

        /**
         * Leaves the SKU and attribute lists empty, so build renders no attribute rows and
         * applySku can never set selectionComplete.
         */
        public AttributeDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * loadSkus must run before initSelection, which reads skus.get(0) when at least one SKU is
         * loaded.
         */
        public AttributeDialogBuilder(Context context, Handler handler, String mode, String productName, ArrayList<DataMap<String, Object>> attributeSource, String productId) {
            this.context     = context;
            this.handler     = handler;
            this.mode        = mode;
            this.productName = productName;
            this.productId   = productId;
            loadSkus(attributeSource);
            initSelection(productId);
        }

        public AttributeDialog build() {

            AttributeDialog dialog = new AttributeDialog(context, R.style.Dialog);
            dialog.setCancelable(true);

            /* 加载布局文件 */
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, which the InflateParams suppression covers; layout
            // params are supplied when the view is added.
            View layout = inflater.inflate(R.layout.sugoo_attribute_dialog_layout, null);

            /* 添加布局文件到 Dialog 对象 */
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            /* 取得click实例，并动态设置属性 */
            confirmButton     = layout.findViewById(R.id.btn_determine);
            cancelButton      = layout.findViewById(R.id.btn_cancel);
            coverImage        = layout.findViewById(R.id.commodity_images);
            nameText          = layout.findViewById(R.id.name);
            priceText         = layout.findViewById(R.id.price);
            attributeLayout   = layout.findViewById(R.id.the_attribute_layout);

            // A null name leaves the layout's own text; the default empty string is still set.
            if (productName != null) {
                nameText.setText(productName);
            }

            // Must follow the findViewById calls: renderAttributes starts with applySku, which
            // writes to the button, cover image and price text.
            renderAttributes(inflater, attributeLayout);

            /* Click Callback～ */
            cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
            confirmButton.setOnClickListener(new ConfirmClickListener(this, dialog));

            /* 设置 Dialog 的主体布局 */
            dialog.setContentView(layout);

            return dialog;

        }

        /**
         * Rebuilds every attribute row: applySku first syncs the header with selectedValue, then
         * each attribute gets a title, a tag adapter over its values, its preselected index and a
         * click listener bound to its position.
         */
        public void renderAttributes(LayoutInflater inflater, LinearLayout the_attribute_layout) {

            // With no SKUs selectedValue is still null, no SKU value equals null, and the header
            // keeps its layout defaults.
            applySku(this.selectedValue);

            // Clearing first keeps repeated calls from stacking duplicate rows.
            the_attribute_layout.removeAllViews();
            for (int i=0; i<attributes.size(); i++) {

                View attribute_item         = inflater.inflate(R.layout.tagflow_popupwindow_layout_item, null);

                TextView  title             = attribute_item.findViewById(R.id.title);
                TagFlowLayout tfl_layout    = attribute_item.findViewById(R.id.tf_layout);
                title.setText(attributes.get(i).getName());

                AttributeTagAdapter tagAdapter = new AttributeTagAdapter(context, attributes.get(i).values, "");
                tfl_layout.setAdapter(tagAdapter);

                int selectedPos = attributes.get(i).getSelectedIndex();

                // An index of -1, which loadSkus gives every attribute at first, is passed
                // unchanged when nothing is preselected.
                tagAdapter.setSelectedPositions(new int[]{selectedPos});
                // Refreshes the stored value from the index, so selectedValue and selectedIndex
                // agree for the click listener.
                if (selectedPos != -1) {
                    String attribute = attributes.get(i).values.getAllValues().get(selectedPos);
                    attributes.get(i).setSelectedValue(attribute);
                }

                // Kept on the attribute so AttributeTagClickListener can move the highlight after
                // a tap.
                attributes.get(i).setAdapter(tagAdapter);
                // The listener gets row index i, which decides whether availability is checked (i
                // above 0) and which later rows get recomputed.
                tfl_layout.setOnTagClickListener(new AttributeTagClickListener(this, i));

                the_attribute_layout.addView(attribute_item);

            }
        }

        /**
         * Linear search for the SKU whose ';'-joined value equals the argument; on the first match
         * it enables confirming, restyles the button, takes that SKU's id, image and prices, and
         * stops. No match leaves every field and view unchanged.
         */
        public void applySku(String attribute) {
            for (int i=0; i<skus.size(); i++) {
                if (skus.get(i).getValue().equals(attribute)) {

                    selectionComplete = true;
                    confirmButton.setText(context.getResources().getString(R.string.addto_cart));
                    confirmButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);

                    productId     = skus.get(i).getId();
                    ImageLoader.displayImage(skus.get(i).getImage(), coverImage, ImageView.ScaleType.FIT_CENTER);

                    price         = skus.get(i).getPrice();
                    discountPrice = skus.get(i).getDiscountPrice();

                    // Example: price 99 and discount 79 show 79; a discount of 0 shows 99. The
                    // price and discountPrice fields still keep both raw values.
                    float priceTmp = price;
                    if (discountPrice > 0) {
                        priceTmp   = discountPrice;
                    }
                    priceText.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(priceTmp));
                    break;
                }
            }
        }

        /**
         * Parses the rows in three passes: attribute names from the first row with a non-empty
         * "attr", one SKU per row with both "val" and "aid", then each attribute's distinct values
         * gathered from the SKUs. Example: attr "Color|Size" gives attributes Color and Size; val
         * "Red|L" with aid "7" becomes a SKU valued "Red;L"; SKUs "Red;L" and "Blue;L" give Color
         * [Red, Blue] and Size [L, L] before removeDuplicates. The lists are appended to, so a
         * second call adds again.
         */
        public void loadSkus(ArrayList<DataMap<String, Object>> dataSource) {

            if (dataSource == null || dataSource.size() == 0) {
                return;
            }

            for (int i=0; i<dataSource.size(); i++) {
                if (dataSource.get(i).get("attr") != null && !dataSource.get(i).get("attr").equals("")) {
                    String fctt = dataSource.get(i).get("attr").toString();
                    if (fctt == null || fctt.equals("")) {
                        continue;
                    }

                    // split drops trailing empty parts, so "Color|" yields one attribute, while
                    // "Color||Size" yields three with an empty middle name.
                    String[] spilt = fctt.split(separator);
                    for (int y = 0; y < spilt.length; y++) {
                        AttributeInfo AttributeInfo = new AttributeInfo();
                        AttributeInfo.setName(spilt[y]);
                        AttributeInfo.setSelectedIndex(-1);
                        AttributeInfo.setSelectedValue("");
                        AttributeInfo.setAdapter((AttributeTagAdapter) null);

                        attributes.add(AttributeInfo);
                    }
                    // Only one row supplies the attribute names; later "attr" values are merely
                    // copied onto each SKU.
                    break;
                }
            }

            for (int i=0; i<dataSource.size(); i++) {
                if (dataSource.get(i).get("val") != null && !dataSource.get(i).get("val").equals("")) {
                    if (dataSource.get(i).get("aid") != null && !dataSource.get(i).get("aid").equals("")) {
                        String fctt = dataSource.get(i).get("val").toString();
                        String id   = dataSource.get(i).get("aid").toString();
                        if (fctt == null || fctt.equals("") || id == null || id.equals("")) {
                            continue;
                        }

                        String[] spilt = fctt.split(separator);
                        // A SKU must name exactly one value per attribute; with attributes Color
                        // and Size, "Red" alone is skipped.
                        if (spilt.length != attributes.size()) {
                            continue;
                        }

                        SkuInfo SkuInfo = new SkuInfo();
                        // Stored with ';' so later code splits and compares without the regex
                        // separator; replace here is a literal character swap, not a pattern.
                        SkuInfo.setValue(fctt.replace("|", ";"));

                        SkuInfo.setId(id);

                        if (dataSource.get(i).get("uid") != null && !dataSource.get(i).get("uid").equals("")) {
                            SkuInfo.setUid(dataSource.get(i).get("uid").toString());
                        } else {
                            SkuInfo.setUid("");
                        }

                        if (dataSource.get(i).get("gid") != null && !dataSource.get(i).get("gid").equals("")) {
                            SkuInfo.setGid(dataSource.get(i).get("gid").toString());
                        } else {
                            SkuInfo.setGid("");
                        }

                        if (dataSource.get(i).get("attr") != null && !dataSource.get(i).get("attr").equals("")) {
                            SkuInfo.setAttr(dataSource.get(i).get("attr").toString());
                        } else {
                            SkuInfo.setAttr("");
                        }

                        if (dataSource.get(i).get("aimg") != null && !dataSource.get(i).get("aimg").equals("")) {
                            SkuInfo.setImage(dataSource.get(i).get("aimg").toString());
                        } else {
                            SkuInfo.setImage("");
                        }

                        // Missing, empty or zero becomes 0; non-numeric text makes
                        // Float.parseFloat throw NumberFormatException out of loadSkus.
                        SkuInfo.setPrice(dataSource.get(i).get("price") != null && !dataSource.get(i).get("price").equals("") && Float.parseFloat(dataSource.get(i).get("price").toString()) != 0 ?
                                Float.parseFloat(dataSource.get(i).get("price").toString())  : 0
                        );

                        SkuInfo.setDiscountPrice(dataSource.get(i).get("dprice") != null && !dataSource.get(i).get("dprice").equals("") && Float.parseFloat(dataSource.get(i).get("dprice").toString()) != 0 ?
                                Float.parseFloat(dataSource.get(i).get("dprice").toString()) : 0
                        );

                        // Parsed as a float and truncated toward zero, so "5.9" becomes 5.
                        SkuInfo.setInventory(dataSource.get(i).get("inventory") != null && !dataSource.get(i).get("inventory").equals("") && Float.parseFloat(dataSource.get(i).get("inventory").toString()) != 0 ?
                                (int)Float.parseFloat(dataSource.get(i).get("inventory").toString()) : 0
                        );

                        skus.add(SkuInfo);
                    }
                }
            }

            // Without SKUs every attribute keeps an empty value list.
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

                    // Part i of each value belongs to attribute i, so values must list their parts
                    // in the same order as the names in "attr".
                    String[] spilt = val.split(";");
                    if (spilt.length == attributes.size()) {
                        attribute_element.add(spilt[i]);
                    }
                }

                // Handed to AttributeHelper.removeDuplicates before being appended to the
                // attribute's full value list, which the tag adapter is built over.
                AttributeHelper.removeDuplicates(attribute_element);
                attributes.get(i).values.allValues.addAll(attribute_element);

            }
        }

        /**
         * Chooses the starting SKU: the first loaded one, or the first whose id equals productId;
         * an unmatched id falls back to the first. The chosen value goes to
         * AttributeHelper.selectByValue with both lists, and renderAttributes later reads each
         * attribute's selected index.
         */
        public void initSelection(String productId) {
            // With no SKUs selectedValue stays null and no attribute is selected.
            if (skus.isEmpty()) {
                return;
            }
            selectedValue = skus.get(0).getValue();
            if (productId != null && !productId.equals("")) {
                for (int j=0; j<skus.size(); j++) {
                    if (skus.get(j).getId().equals(productId)) {

                        selectedValue = skus.get(j).getValue(); break;
                    }
                }
            }

            AttributeHelper.selectByValue(selectedValue, attributes, skus);

        }
    }
}

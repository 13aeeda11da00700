/*
 * Fills a container with one view per home module. bindHomeItems clears the container and removes
 * the fragments from the previous bind, then calls createColumn for each module in order and adds
 * the results that are not null. createColumn parses the module's "mid" and builds and binds the
 * matching column. For mid 3 and 95 it goes through page, which wraps a fragment in a generated
 * frame and records the fragment so that the next bind can remove it. The activity must be a
 * FragmentActivity for the page and removal casts to work.
 */
package com.belrerel.store.ui.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.home.HomeCategoryFragment;
import app.home.HorizontalItemClickListener;
import com.belrerel.store.common.util.JsonUtils;
import model.DataMap;

/**
 * Builds a page of the home screen from the server's modules: one column view per module, chosen
 * by the module's "mid"; each column reads the rest of its module itself. A module that is a page
 * of its own (the cart, the shops by category) becomes a fragment as high as the page.
 */
public class HomeLayoutManager {

    /**
     * Finds the container, creates every column and hosts the page fragments.
     */
    private final Activity activity;

    /** The fragments of the page shown, taken away when the next page is bound. */
    private final ArrayList<Fragment> pages = new ArrayList<Fragment>();

    public HomeLayoutManager(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the columns in the container with those of the modules, in their order. */
    public void bindHomeItems(int containerId, ArrayList<DataMap<String, Object>> modules, int pageType,
                              boolean shopPage, String userGroup) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        container.removeAllViews();
        // removeAllViews has already detached the old frames, but their fragments stay in the
        // fragment manager until this transaction removes them; committing with state loss lets it
        // run even after the state has been saved.
        if (!pages.isEmpty()) {
            FragmentTransaction removal = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
            for (Fragment page : pages) {
                removal.remove(page);
            }
            removal.commitAllowingStateLoss();
            pages.clear();
        }
        // The full screen width, not the container's width, is what the columns are sized from.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Read at bind time; before the parent has been laid out, getHeight returns 0 and the page
        // frames get that height.
        int height = ((View) container.getParent()).getHeight();
        // The position is the module's index, counting skipped modules, so with [unknown mid, mid
        // 2] the focus column gets position 1 and is treated as a later column.
        for (int i = 0; i < modules.size(); i++) {
            View column = createColumn(modules.get(i), i, width, height);
            if (column != null) {
                container.addView(column);
            }
        }
    }

    /** The column view of one module, or null for a mid that has none. */
    View createColumn(DataMap<String, Object> module, int position, int width, int height) {
        // Parsed as a float and then truncated, so "2", "2.0" and "2.7" all give 2. A missing mid
        // gives 0, which falls to default; text that is not a number throws NumberFormatException.
        int mid = module.get("mid") == null ? 0 : (int) Float.parseFloat(module.get("mid").toString());
        switch (mid) {
            case 1:
            // Both mids build the same head; the third argument is always 0 here.
            case 44: {
                ColumnViewHomeHead head = new ColumnViewHomeHead(activity);
                head.bindData(module, width, 0, position);
                return head;
            }
            case 2: {
                ColumnViewFocus focus = new ColumnViewFocus(activity);
                focus.setData(module, position);
                return focus;
            }
            case 3:
                return page(HorizontalItemClickListener.newInstance(), height);
            case 12: {
                ColumnViewGoodToday today = new ColumnViewGoodToday(activity);
                // This column, and the ones for 16 and 83, get only the module and never the
                // position.
                today.setPosition(module);
                return today;
            }
            case 16: {
                ColumnViewEveryoneBuys buys = new ColumnViewEveryoneBuys(activity);
                buys.setPosition(module);
                return buys;
            }
            case 19: {
                ColumnViewEvent event = new ColumnViewEvent(activity);
                event.bindData(module, position);
                return event;
            }
            case 20: {
                ColumnViewHScrollGoods row = new ColumnViewHScrollGoods(activity);
                row.bindData(module, width, position);
                return row;
            }
            case 22: {
                ColumnViewEarlyStart early = new ColumnViewEarlyStart(activity);
                early.bindData(module, position);
                return early;
            }
            case 23: {
                ColumnViewPictures pictures = new ColumnViewPictures(activity);
                pictures.bindData(module, width, position);
                return pictures;
            }
            case 24: {
                ColumnViewPictureAdsTwo ads = new ColumnViewPictureAdsTwo(activity);
                ads.bindData(module, width, position);
                return ads;
            }
            case 25: {
                ColumnViewSuperBenefits benefits = new ColumnViewSuperBenefits(activity);
                benefits.bindData(module, position);
                return benefits;
            }
            case 27: {
                ColumnViewVideoPlay video = new ColumnViewVideoPlay(activity);
                video.bindData(module, width, position);
                return video;
            }
            case 28: {
                ColumnViewWallet wallet = new ColumnViewWallet(activity);
                wallet.setData(module, position);
                return wallet;
            }
            case 83: {
                ColumnViewPersonalCenter user = new ColumnViewPersonalCenter(activity);
                user.setPosition(module);
                return user;
            }
            case 84: {
                ColumnViewOrderRelated orders = new ColumnViewOrderRelated(activity);
                orders.setData(module, position);
                return orders;
            }
            case 85: {
                ColumnViewPersonalCenterList list = new ColumnViewPersonalCenterList(activity);
                list.setData(module, position);
                return list;
            }
            case 95:
                // The fragment gets the whole module as a JSON string.
                return page(HomeCategoryFragment.newInstance(JsonUtils.toJson(module)), height);
            case 107:
            case 108:
            case 109: {
                ColumnViewEarlyStartNewStyle snapUp = new ColumnViewEarlyStartNewStyle(activity);
                // All three mids share one view, and its third argument is always null.
                snapUp.bindData(module, position, null);
                return snapUp;
            }
            default:
                // An unknown mid gives null, and bindHomeItems skips it.
                return null;
        }
    }

    /**
     * The generated id lets the transaction find the frame. The commit runs later on the main
     * thread, after the caller has added the frame to the container. The frame's LinearLayout
     * params set the full width and the given height.
     */
    private View page(Fragment fragment, int height) {
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        frame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment)
                .commitAllowingStateLoss();
        pages.add(fragment);
        return frame;
    }
}

/*
 * Merges a coupon page reply into CouponListActivity.couponList and refreshes its views. The
 * append and clearFirst flags from the caller decide whether results replace or extend the held
 * rows. The value of page decides whether an error hides the list. Every outcome ends the refresh
 * and clears isLoading, and hides loadingLay on success and on failure.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import callback.ResponseCallback;
import app.task.PublicListTask;

class CouponListLoadCallback implements ResponseCallback {
    final CouponListActivity activity;
    private final PublicListTask response;
    private final boolean append;
    private final boolean clearFirst;
    /**
     * Offset of this request. A value of 0 means the first page, where errors show the empty
     * layout instead of noGoodsText.
     */
    private final int page;

    CouponListLoadCallback(CouponListActivity activity, PublicListTask response, boolean append, boolean clearFirst, int page) {
        this.activity = activity;
        this.response = response;
        this.append = append;
        this.clearFirst = clearFirst;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        if (response.resultCode == 1000) {
            // Null or empty results leave couponList untouched unless clearing was requested, so a
            // reply with no coupons otherwise keeps the old ones.
            if (response.results == null || response.results.size() == 0) {
                if (append && clearFirst && activity.couponList != null) {
                    activity.couponList.clear();
                }
            } else {
                // With no rows held, the reply's list object itself becomes couponList. The
                // adapter is dropped so that a new one is built over that object below.
                if (activity.couponList == null || activity.couponList.size() == 0) {
                    activity.couponList = response.results;
                    activity.couponAdapter = null;
                } else {
                    // With rows already held and append false, this reply adds nothing. With
                    // append and clearFirst both true (as on refresh), 10 held coupons and 4
                    // results leave exactly those 4.
                    if (append) {
                        if (clearFirst) {
                            if (activity.couponList != null) {
                                // Removing the list from itself empties it, the same effect as
                                // clear().
                                activity.couponList.removeAll(activity.couponList);
                            }
                        }
                        for (int i = 0; i < response.results.size(); i++) {
                            activity.couponList.add(response.results.get(i));
                        }
                    }
                }
            }

            if (activity.couponList != null && activity.couponList.size() != 0) {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }

            activity.canLoadMore = true;
            activity.noGoodsText.setVisibility(View.GONE);

            if (activity.couponAdapter == null) {
                // CouponAdapter is an inner class of the activity, so it is created through the
                // activity instance. It also receives currentStatus.
                activity.couponAdapter = activity.new CouponAdapter(activity.context, activity.couponList, activity.currentStatus);
                activity.listView.setAdapter(activity.couponAdapter);
            } else {
                activity.couponAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-1000 reply stops paging. On a later page the rows stay and noGoodsText
            // appears. On page 0 the empty layout replaces the list and noGoodsText is hidden
            // again.
            activity.canLoadMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            if (page == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }

        activity.loadingLay.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // A failure on the first page hides the list and shows the empty layout; any failure
        // shows noGoodsText.
        activity.refreshView.finishRefresh();
        if (page == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
        activity.loadingLay.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);

        activity.canLoadMore = false;
        activity.isLoading = false;
    }
}

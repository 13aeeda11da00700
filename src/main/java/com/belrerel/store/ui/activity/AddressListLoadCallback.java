/*
 * Turns an address list response into AddressActivity's list: on code 1000 it rebuilds the per-row
 * default flags in UserSession.addressChecked and installs a new AddressAdapter, otherwise it
 * shows the empty-state layout.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.task.PublicListTask;
import session.UserSession;
import callback.ResponseCallback;

class AddressListLoadCallback implements ResponseCallback {

    private final PublicListTask response;
    final AddressActivity activity;

    AddressListLoadCallback(AddressActivity activity, PublicListTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (this.response.resultCode == 1000) {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);

            // Old flags are cleared first so indices left over from an earlier, longer list do not
            // linger.
            if (UserSession.addressChecked != null) {
                UserSession.addressChecked.clear();
            }

            if (this.response.results != null) {
                // Keys are row indices as strings; for example rows with isdefault "0" and "1"
                // give {"0": false, "1": true}.
                for (int i = 0; i < this.response.results.size(); i++) {
                    if (this.response.results.get(i).get("isdefault") != null &&
                            this.response.results.get(i).get("isdefault").equals("1")) {
                        UserSession.addressChecked.put(String.valueOf(i), true);
                    } else {
                        UserSession.addressChecked.put(String.valueOf(i), false);
                    }
                }
            }

            // A new adapter is created on each successful load rather than updating the old one.
            activity.adapter = activity.new AddressAdapter(activity, this.response.results);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
    }
}

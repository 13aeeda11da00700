/*
 * Does the welcome screen's start-up work on a background thread. It starts location lookup,
 * caches the ad text and shop input in preferences, then reads the cached update JSON. Code 5002
 * or 5001 with an updateUrl fills the static UpdateInfo fields, builds upgradeDialog with buttons
 * that read them, and shows it on the UI thread. Every branch ends either in goToNextPage or in a
 * shown dialog whose buttons decide what happens next.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.common.util.GpsLocator;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import app.cart.popup.ItemListDialog;
import update.UpdateInfo;
import update.UpdateInstaller;
import api.CommonParams;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.HashMap;

class WelcomeUpdateCheckThread extends Thread {

    final WelcomeActivity activity;

    WelcomeUpdateCheckThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GpsLocator gpsLocator = new GpsLocator();
        // Location runs with an empty callback, so its outcome never affects this flow.
        gpsLocator.startLocating(this.activity, new WelcomeEmptyCallback(this));

        String guanggao = CommonParams.getAdText();
        // A null or empty value is stored as "", so guang_gao and ShopInput are rewritten on every
        // launch.
        if (guanggao == null || guanggao.equals("") || guanggao.length() == 0) {
            PreferenceHelper.getInstance().getEditor().putString("guang_gao", "").commit();
        } else {
            PreferenceHelper.getInstance().getEditor().putString("guang_gao", guanggao).commit();
        }

        String shopInput = CommonParams.getShopInput();
        if (shopInput == null || shopInput.equals("") || shopInput.length() == 0) {
            PreferenceHelper.getInstance().getEditor().putString("ShopInput", "").commit();
        } else {
            PreferenceHelper.getInstance().getEditor().putString("ShopInput", shopInput).commit();
        }

        // With no cached update JSON there is nothing to check, and the launch moves on.
        String localCache = UpdateInstaller.getCachedUpdateJson();
        if (localCache == null || localCache.equals("") || localCache.length() == 0) {
            activity.goToNextPage();
        } else {
            HashMap<String, Object> itemData = JsonUtils.fromJsonType(localCache, new WelcomeResultType(this));

            DataMap<String, Object> dataMap = null;
            // result is read only when present and non-empty; otherwise dataMap stays null and the
            // update branches skip to goToNextPage.
            if (itemData != null && !itemData.equals("") && itemData.get("result") != null && !itemData.get("result").equals("")) {
                dataMap = (DataMap<String, Object>) itemData.get("result");
            }

            // Gson reads untyped numbers as Double, so code goes through Double.valueOf and then
            // intValue; for example 5002.0 becomes 5002.
            if (itemData != null && !itemData.equals("") && itemData.get("code") != null && !itemData.get("code").equals("") && Double.valueOf(itemData.get("code").toString()).intValue() == 5002) {
                // With no updateUrl there is nothing to download, so the launch continues and the
                // thread returns.
                if (dataMap == null || dataMap.equals("") || dataMap.get("updateUrl") == null || ((String) dataMap.get("updateUrl")).equals("")) {
                    activity.goToNextPage();
                    return;
                }
                // APPURL keeps the download URL in preferences, while UpdateInfo's static fields
                // carry the version, URL and content to the dialog buttons.
                PreferenceHelper.getInstance().getEditor().putString("APPURL", ((String) dataMap.get("updateUrl")).toString()).commit();
                UpdateInfo.version = (String) dataMap.get("updateVersion");
                UpdateInfo.url = (String) dataMap.get("updateUrl");
                UpdateInfo.content = (String) dataMap.get("updateContent");
                // The builder is set up here on the worker thread and shown only through
                // runOnUiThread; setIconRes receives the code itself.
                activity.upgradeDialog = new ItemListDialog.ItemListBuilder(activity);
                activity.upgradeDialog.setContentView(activity.dialogView);
                activity.upgradeDialog.setTitle(activity.getResources().getString(R.string.version_update));
                activity.upgradeDialog.setIconRes(5002);
                activity.upgradeDialog.setCancelable(false);
                activity.upgradeDialog.setMessage(UpdateInfo.content);
                // In this branch the confirm button starts the download, while Cancel dismisses
                // the dialog and continues the launch.
                activity.upgradeDialog.setPositiveButton(activity.getResources().getString(R.string.go_upgrade),
                        new UpdateConfirmClickListener(this));
                activity.upgradeDialog.setNegativeButton(activity.getResources().getString(R.string.cancel),
                        new UpdateCancelClickListener(this));
                activity.runOnUiThread(new ShowUpdateDialogRunnable(this));
            } else if (itemData != null && !itemData.equals("") && itemData.get("code") != null && !itemData.get("code").equals("") && Double.valueOf(itemData.get("code").toString()).intValue() == 5001) {
                if (dataMap == null || dataMap.equals("") || dataMap.get("updateUrl") == null || ((String) dataMap.get("updateUrl")).equals("")) {
                    activity.goToNextPage();
                    return;
                }
                PreferenceHelper.getInstance().getEditor().putString("APPURL", ((String) dataMap.get("updateUrl")).toString()).commit();
                UpdateInfo.version = (String) dataMap.get("updateVersion");
                UpdateInfo.url = (String) dataMap.get("updateUrl");
                UpdateInfo.content = (String) dataMap.get("updateContent");
                activity.upgradeDialog = new ItemListDialog.ItemListBuilder(activity);
                activity.upgradeDialog.setContentView(activity.dialogView);
                activity.upgradeDialog.setTitle(activity.getResources().getString(R.string.version_update));
                activity.upgradeDialog.setIconRes(5001);
                activity.upgradeDialog.setCancelable(false);
                activity.upgradeDialog.setMessage(UpdateInfo.content);
                // Here confirm downloads, while Cancel calls System.exit(0) through
                // ForceUpdateExitClickListener instead of continuing.
                activity.upgradeDialog.setPositiveButton(activity.getResources().getString(R.string.go_upgrade),
                        new ForceUpdateConfirmClickListener(this));
                activity.upgradeDialog.setNegativeButton(activity.getResources().getString(R.string.cancel),
                        new ForceUpdateExitClickListener(this));
                activity.runOnUiThread(new ShowForceUpdateDialogRunnable(this));
            } else {
                activity.goToNextPage();
            }
        }
    }
}

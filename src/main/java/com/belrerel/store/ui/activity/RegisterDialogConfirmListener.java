/*
 * Dismisses the dialog it is attached to and then logs in on RegisterActivity with the phone and
 * password captured when the listener was created.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RegisterDialogConfirmListener implements OnClickListener {

    final RegisterActivity activity;
    private final String phone;
    private final String password;

    RegisterDialogConfirmListener(RegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.login(phone, password);
    }

}

/*
 * Handles the registration response for RegisterActivity. On code 1000 with a non-empty data map
 * it either shows a dialog carrying the returned register value or logs in directly with the
 * entered phone and password. Known error codes and failures each show a matching toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import app.task.ApiResponse;
import com.belrerel.store253.R;

class RegisterCallback implements ResponseCallback {

    final RegisterActivity activity;
    private final ApiResponse apiResponse;
    private final String phone;
    private final String password;

    RegisterCallback(RegisterActivity activity, ApiResponse apiResponse,
                     String phone, String password) {
        this.activity = activity;
        this.apiResponse = apiResponse;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        // Code 1000 with a null or empty data map skips both actions and falls to the generic
        // registration failure toast.
        if (apiResponse.code == 1000
                && apiResponse.data != null
                && apiResponse.data.size() != 0) {

            // A non-empty register field is converted to text and handed to showRegisterDialog
            // together with the credentials; without it, login starts at once.
            if (apiResponse.data.get("register") != null
                    && !apiResponse.data.get("register").equals("")) {
                String account = apiResponse.data.get("register")
                        .toString();
                activity.showRegisterDialog(account, phone, password);
            } else {
                activity.login(phone, password);
            }
        } else if (apiResponse.code == 1003) {// 已存在
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.account_already_exists),
                    Toast.LENGTH_SHORT).show();
        } else if (apiResponse.code == 1007) {// 验证码不一致
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.verification_code_iswrong),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.registration_failed), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.registration_failed),
                Toast.LENGTH_SHORT).show();
    }
}

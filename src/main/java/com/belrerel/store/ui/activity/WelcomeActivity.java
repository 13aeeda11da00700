package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.ItemListDialog;
import app.task.LoginRequest;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;
import session.DeviceInfo;

/**
 * The launcher: the splash screen. It logs in again with the saved account, checks for a newer
 * version (WelcomeUpdateCheckThread) and then, after the splash time, opens HomeActivity.
 */
public class WelcomeActivity extends BaseActivity {

    static final long SPLASH_MS = 2000;

    /** The saved phone and encoded password of the silent login, saved again when it succeeds. */
    String checkUpdate;
    String password;

    /** Deep-link values for HomeActivity's extras from, type and link. */
    String phoneCache;
    String pwdCache;
    String inviteCache;

    Timer detectCountry;

    // The splash timer posts to upgradeHandler and the download reports to splashHandler, so each
    // holds the handler of that job.
    Handler upgradeHandler = new WelcomeSplashHandler(this);
    Handler splashHandler = new WelcomeUpdateHandler(this);

    ItemListDialog.ItemListBuilder upgradeDialog;
    View dialogView;
    View positiveButton;
    View progressLayout;
    ProgressBar progressBar;
    TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcom);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_upgrade_layout, null);
        positiveButton = dialogView.findViewById(R.id.positiveButton);
        progressLayout = dialogView.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
        progressText = (TextView) dialogView.findViewById(R.id.progress_text);
        autoLogin();
        new WelcomeUpdateCheckThread(this).start();
    }

    private void autoLogin() {
        checkUpdate = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
        password = PreferenceHelper.getInstance().getPreferences().getString("pwd_account", "");
        if (checkUpdate.length() == 0 || password.length() == 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", checkUpdate);
        params.put("pwd", password);
        params.put("phoneInfo", DeviceInfo.getInfo(this).toString());
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.LOGIN_INTERFACE);
        LoginRequest task = new LoginRequest("", this, (ViewGroup) findViewById(R.id.welcome_layout),
                JsonUtils.toJson(params), checkUpdate);
        task.execute(new WelcomeAutoLoginCallback(this, task));
    }

    /** Opens HomeActivity once the splash time is over; safe to call from any thread. */
    void goToNextPage() {
        detectCountry = new Timer();
        detectCountry.schedule(new WelcomeSplashTimerTask(this), SPLASH_MS);
    }

    /** Called once HomeActivity is started: the splash is not kept behind it. */
    void startMainActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode != RESULT_OK) {
            splashHandler.sendEmptyMessage(4);
        }
    }
}

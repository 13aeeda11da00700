/*
 * Runs as an invisible step between a screen and the permission dialog: requestPermissions starts
 * it for a result, onCreate asks only for permissions still missing, and
 * onRequestPermissionsResult turns the answers into one result code before finishing.
 */
package com.belrerel.store.sdk.cameratake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the user for permissions on behalf of a screen and answers it through onActivityResult:
 * PERMISSIONS_DENIED (1) when any is refused, PERMISSIONS_GRANTED (0) otherwise.
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0;

    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // With no permission list, or with every permission already held, the answer is granted at
        // once and no dialog appears.
        if (permissions == null || !new CameraHelper(this).lacksPermission(permissions)) {
            setResult(PERMISSIONS_GRANTED);
            finish();
        } else if (savedInstanceState == null) {
            requestPermissions(permissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty answer counts as denied; otherwise any single refusal, such as [granted,
        // denied], gives PERMISSIONS_DENIED.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}

package update;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;
import com.belrerel.store.common.util.JsonUtils;
import session.UserSession;

/**
 * Asks the server for a newer version of the app and downloads its package for the installer.
 */
public class UpdateInstaller {

    /**
     * The server's answer to this version's update check ({"code":5001|5002,"result":{updateUrl,
     * updateVersion, updateContent}} when one is offered), or "" when it cannot be had. Blocks, so
     * it runs on a worker thread; the screen in front gives the version.
     */
    public static String getCachedUpdateJson() {
        try {
            Activity activity = UserSession.activity;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appVersion", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            params.putAll(CommonParams.getParams());
            params.put("interface", ApiUrls.UPDATE_CHECK);
            ApiResponse check = new ApiResponse("", activity, null, JsonUtils.toJson(params));
            check.request();
            return check.responseBody;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Downloads the package on a worker thread and reports to the handler: what 0 with the percent
     * done, 3 with the downloaded File, 2 when the download failed.
     */
    public static void download(final Activity activity, final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(activity.getExternalCacheDir(), "update.apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        int total = connection.getContentLength();
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int shown = -1;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                handler.obtainMessage(0, percent).sendToTarget();
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    handler.obtainMessage(3, file).sendToTarget();
                } catch (IOException e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
}

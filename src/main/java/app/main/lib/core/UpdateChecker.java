/*
 * Checks the server for a newer version and downloads it. hasNewVersion posts the app's version
 * code and parses the JSON reply; when r_code is 0 and the offered v_code is higher, it stores the
 * full file URL in fileUrl. downloadUpdate must follow a true result, because its background
 * thread reads fileUrl. That thread writes the file and then sets downloaded. The listener is only
 * stored here.
 */
package app.main.lib.core;

import android.content.pm.PackageManager;

import app.main.lib.core.util.HttpConnector;
import app.main.lib.core.util.StorageHelper;

import com.example.mls.mdspaipan.MainActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * Asks the server for the newest version and downloads its package into the storage folder.
 */
public class UpdateChecker {
    public interface OnUpdateCheckListener {
        void onCheckUpdateNotify(boolean newVersion);
    }

    public MainActivity activity;
    public OnUpdateCheckListener listener;
    /**
     * Null until hasNewVersion finds a newer version; the value is the server's file path appended
     * to the connector's base URL.
     */
    public String fileUrl = null;
    public File downloaded = null;

    public UpdateChecker(MainActivity activity) {
        this.activity = activity;
    }

    public void setOnUpdateCheckListener(OnUpdateCheckListener listener) {
        this.listener = listener;
    }

    /** True when the server offers a version code above the app's own. Runs off the main thread. */
    public boolean hasNewVersion() {
        HttpConnector connector = new HttpConnector(activity);
        String body = connector.post(connector.baseUrl + "/app/QueryVersion", "v_code=" + versionCode());
        try {
            JSONObject jo = new JSONObject(body);
            // A body that is not JSON, or has a missing key, throws into the catch below, so the
            // answer is false.
            if (jo.getInt("r_code") == 0 && jo.getInt("v_code") > versionCode()) {
                fileUrl = connector.baseUrl + jo.getString("file");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int versionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With 0, any version the server offers counts as newer.
            return 0;
        }
    }

    /** Downloads the offered file in the background; a failure posts 1008 to the screen. */
    public void downloadUpdate() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The file name never changes, so each download overwrites the previous one in
                    // the storage folder.
                    File target = new File(new StorageHelper().folder(), "mdspaipan-update.apk");
                    try (FileOutputStream out = new FileOutputStream(target)) {
                        out.write(HttpConnector.read(new URL(fileUrl).openStream()));
                    }
                    // Set only after the write and the stream's close both succeed, so a non-null
                    // value means a finished file.
                    downloaded = target;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only failure notifies the screen; success shows only through the downloaded
                    // field.
                    activity.handler.sendEmptyMessage(1008);
                }
            }
        }.start();
    }
}

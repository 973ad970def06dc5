/*
 * Builds the path of a folder under the external storage root and creates the folder on demand.
 */
package app.main.lib.core.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder in shared storage, for records and downloaded updates.
 */
public class StorageHelper {
    public File folder() {
        return new File(Environment.getExternalStorageDirectory(), "mdspaipan");
    }

    /**
     * True when the folder already exists or mkdirs creates it along with its parents. False when
     * a file holds that path or creation fails.
     */
    public boolean prepare() {
        File folder = folder();
        return folder.isDirectory() || folder.mkdirs();
    }
}

/*
 * File helpers for deletion, readability checks and creating directories, each reporting its
 * outcome as a boolean.
 */
package android.ppmedia.util;

import android.text.TextUtils;

import java.io.File;

public class LocalIoUtil {
    public static boolean delete(String path) {
        File f = new File(path);
        // A missing file counts as already deleted.
        return f.exists() ? f.delete() : true;
    }

    public static boolean isAccessible(File f) {
        return f == null?false:f.exists() && f.canRead();
    }

    static boolean makeParentPath(String path) {
        return TextUtils.isEmpty(path)?false:makePath((new File(path)).getParentFile().getAbsolutePath());
    }

    static boolean makePath(String path) {
        // Empty paths give false; an existing directory counts as success.
        return TextUtils.isEmpty(path)?false:(new File(path)).exists() || (new File(path)).mkdirs();
    }
}

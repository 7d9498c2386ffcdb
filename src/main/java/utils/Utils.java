package utils;

import java.io.File;

public class Utils {

    /**
     * Root is assumed whenever an su binary exists at either path, as in the modules.
     */
    public static boolean isRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}

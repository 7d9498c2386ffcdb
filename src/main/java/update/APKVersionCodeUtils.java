/*
 * Answers questions about storage and the app's own package. Storage paths come from Environment
 * and the SECONDARY_STORAGE environment variable, and the installed version code and name come
 * from PackageManager, with 0 or "" when the lookup fails.
 */
package update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class APKVersionCodeUtils {

    /**
     * The device's storage paths: the internal storage first, then those that the system lists
     * in SECONDARY_STORAGE (':'-separated).
     */
    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            // For example, "/a::/b" splits into "/a", "" and "/b"; the empty piece is dropped,
            // giving [internal, /a, /b].
            for (String path : secondary.split(":")) {
                if (!path.isEmpty()) paths.add(path);
            }
        }
        return paths;
    }

    /**
     * The first storage after the internal one, or "" when there is none.
     */
    public static String getOuterSDPath() {
        List<String> paths = getExtSDCardPaths();
        return paths.size() > 1 ? paths.get(1) : "";
    }

    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package with flags 0; only NameNotFoundException is caught,
            // so other exceptions reach the caller.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

/*
 * Exposes device functions of the Lztek toolkit to JavaScript: the USB storage path, small text
 * file reads and writes under that path, setting the system time, and a hard reboot. The file
 * methods run synchronously on the JS thread and return status strings instead of throwing.
 * isInside resolves each requested name against the USB directory and refuses any that leave it.
 */
package reactnative;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lztek.toolkit.Lztek;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import utils.Logger;

public class LzModule extends ReactContextBaseJavaModule {
    public ReactContext mContext;

    private Lztek lztek;
    /**
     * Holds the map from the last setting call; each call replaces it.
     */
    ReadableMap mSettings;

    public LzModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;

        lztek = Lztek.create(mContext);

    }


    @ReactMethod
    public void setting(ReadableMap item) {
        this.mSettings = item;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Gives JavaScript the platform value of Toast.LENGTH_LONG as LzModule.LONG.
        constants.put("LONG", Toast.LENGTH_LONG);
        return constants;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getUsbPath() {
        return lztek.getUsbStoragePath();
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String readFile(String name) {

        FileInputStream fis = null;
        File dir = new File(lztek.getUsbStoragePath());
        File file = new File(dir, name);
        try {

            // The containment check comes first, so a name that resolves outside the USB directory
            // gets the same reply as a missing file. An IOException from the check ends up in the
            // catch.
            if (!isInside(dir, file) || !file.exists()) return "file no exists";
            if (file.length() == 0) {
                return "file is empty";
            }

            fis = new FileInputStream(file);
            // reads at most the first 64 bytes
            byte[] buf = new byte[64];
            // A single read returns at most 64 bytes, possibly fewer, and -1 at end of stream.
            // Math.max turns -1 into an empty string instead of a negative length.
            int read = fis.read(buf);
            return new String(buf, 0, Math.max(read, 0));
        } catch (Throwable err) {
            Logger.d("## write exception: ", err.getMessage());
            // Errors come back to JavaScript as "error:" followed by the exception message.
            return "error:" + err.getMessage();
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (Throwable ignored) {

            }
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String writeFile(String name, String content) {
        FileOutputStream out = null;
        byte[] bytes;
        try {
            File dir = new File(lztek.getUsbStoragePath());
            File file = new File(dir, name);
            if (!isInside(dir, file)) {
                return "failed";
            }
            // Creates missing folders, so "logs/a.txt" creates "logs" under the USB directory.
            // getParentFile is not null because the file was built from dir.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing file, so the content replaces it.
            out = new FileOutputStream(file);
            // Encoded with the platform default charset.
            bytes = content.getBytes();
            out.write(bytes);
            out.close();
            // Cleared after a successful close so that the finally block does not close it again.
            out = null;
            return "success";

        } catch (Throwable err) {
            Logger.d("## write exception: ", err.getMessage());
            return "failed";
        } finally {
            try {
                if (null != out) {
                    out.close();
                }

            } catch (Throwable ignored) {
            }

        }
    }


    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a base of "/mnt/usb" from accepting "/mnt/usb2/x".
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // Equality admits the directory itself, for example an empty name.
        return path.equals(base) || path.startsWith(prefix);
    }


    @ReactMethod
    public void setTime(String time) {
        Logger.d("milliseconds++++++++++++", time);
        // A non-numeric string throws NumberFormatException here, before the time is set.
        Logger.d("long milliseconds++++++++++++", Long.parseLong(time) + " ");
        lztek.setSystemTime(Long.parseLong(time));
    }


    @ReactMethod
    public void reboot() {
        lztek.hardReboot();
    }


    @Override
    public String getName() {
        return "LzModule";
    }


}

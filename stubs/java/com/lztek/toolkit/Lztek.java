/*
 * Stand-in for the ODM boards' system SDK: the USB storage path comes from the run's setting
 * lztek.usb (else the external storage), the clock and reboot go through the Android host.
 */
package com.lztek.toolkit;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;

public class Lztek {
    private final Context context;

    private Lztek(Context context) {
        this.context = context;
    }

    public static Lztek create(Context context) {
        return new Lztek(context);
    }

    public String getUsbStoragePath() {
        return System.getProperty("lztek.usb", Environment.getExternalStorageDirectory().getPath());
    }

    public void setSystemTime(long millis) {
        SystemClock.setCurrentTimeMillis(millis);
    }

    public void hardReboot() {
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).reboot(null);
    }
}

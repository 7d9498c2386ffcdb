/*
 * Stand-in for the YS boards' system SDK: reboot and the clock go through the Android host.
 */
package com.ys.rkapi;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.Calendar;

public class MyManager {
    private static MyManager instance;
    private final Context context;

    private MyManager(Context context) {
        this.context = context;
    }

    public static synchronized MyManager getInstance(Context context) {
        if (instance == null) instance = new MyManager(context.getApplicationContext());
        return instance;
    }

    public void reboot() {
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).reboot(null);
    }

    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    }
}

package utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String getSystemTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Sets the clock to the given local time (month 1 to 12); true when the system took it.
     */
    public static boolean setSystemTime(String year, String month, String day, String hour, String minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day),
                Integer.parseInt(hour), Integer.parseInt(minute), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    }
}

/*
 * Tests TimeModule's clock and timezone calls under Robolectric. The set calls move the shadowed
 * system clock, and clock() reads it back to the minute. QJsetTime is checked through the su
 * command log that JsRecorder keeps. That command arrives asynchronously, so the test polls for
 * it.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class TimeModuleTest {
    private final JsRecorder js = new JsRecorder();
    private final TimeModule module = new TimeModule(js.context);

    /**
     * Reads the shadowed clock in the default zone to the minute, so seconds left by a set call
     * don't affect the check.
     */
    private static String clock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ShadowSystem.currentTimeMillis()));
    }

    @Test
    public void getTimeReturnsNowAsJsonString() throws Exception {
        String time = module.getTime();
        // The answer keeps its JSON quotes, as in "2026-12-24 08:30:00" with both quote marks.
        assertTrue(time, time.matches("\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\""));
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace("\"", "")).getTime();
        // The parsed time must lie within 5000 ms of now.
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 5000);
    }

    @Test
    public void setTimeSetsClockAndAnswersTrue() {
        // Arguments are strings and the month is 1-based: 12 sets December, as the clock check
        // shows.
        module.setTime("2026", "12", "24", "08", "30", js);
        assertEquals(true, js.answer());
        assertEquals("2026-12-24 08:30", clock());
    }

    @Test
    public void qjSetTimeSendsDateToSu() throws Exception {
        // The log is static and grows across tests, so only what is written after this offset
        // counts.
        int logged = JsRecorder.suLog().length();
        module.QJsetTime(2026, 3, 5, 9, 7, js);
        assertEquals(true, js.answer());
        // Polls up to 100 times 50 ms, so 5 s in all. The date argument is MMddHHmmyyyy: month 03,
        // day 05, 09:07, year 2026.
        for (int i = 0; i < 100 && !JsRecorder.suLog().substring(logged).contains("date 030509072026\n"); i++) {
            Thread.sleep(50);
        }
        assertTrue(JsRecorder.suLog().substring(logged).contains("date 030509072026\n"));
    }

    @Test
    public void ysSetTimeSetsClockThroughMyManager() {
        // Month is 1-based here too: 1 gives January in the clock check.
        module.YSsetTime(2027, 1, 2, 3, 4);
        assertEquals("2027-01-02 03:04", clock());
    }

    @Test
    public void setTimezoneChangesTimezone() {
        // The default zone is JVM-wide, so it is saved and restored in finally to keep other tests
        // unaffected; starting from UTC makes the change visible.
        TimeZone original = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            module.setTimezone("Asia/Shanghai", js);
            assertEquals(true, js.answer());
            assertEquals("Asia/Shanghai", module.getTimezone());
        } finally {
            TimeZone.setDefault(original);
        }
    }
}

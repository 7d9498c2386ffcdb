/*
 * Calls one root job from each of five modules and compares its answer with NO_ROOT, read either
 * from the return value or from the recorder.
 */
package reactnative;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without su on the device, the jobs that need root answer so instead of acting. */
@RunWith(RobolectricTestRunner.class)
public class NoRootTest {
    private static final String NO_ROOT = "没有root权限";
    private final File su = new File("/system/xbin/su");
    private final File aside = new File("/system/xbin/su.aside");
    private final JsRecorder js = new JsRecorder();

    /**
     * Renaming instead of deleting lets restoreSu put su back after each test.
     */
    @Before
    public void removeSu() {
        su.renameTo(aside);
    }

    @After
    public void restoreSu() {
        aside.renameTo(su);
    }

    @Test
    public void rootJobsAnswerNoRoot() {
        assertEquals(NO_ROOT, new NetworkModule(js.context).getIpInter("eth0"));
        new NetworkModule(js.context).setIp(false, "10.1.1.1", "255.0.0.0", "10.0.0.1", "10.0.0.2", js);
        assertEquals(NO_ROOT, js.answer());
        // getTime returns the text as a JSON string literal, hence the quotes.
        assertEquals("\"" + NO_ROOT + "\"", new TimeModule(js.context).getTime());
        new TimeModule(js.context).setTimezone("Asia/Tokyo", js);
        assertEquals(NO_ROOT, js.answer());
        new ZcModule(js.context).getIp(js);
        assertEquals(NO_ROOT, js.answer());
        new UpdateModule(js.context).check(js);
        assertEquals(NO_ROOT, js.answer());
        SerialportModule serial = new SerialportModule(js.context);
        serial.open("ttyS9", 9600, js);
        assertEquals(NO_ROOT, js.answer());
        // The serial module is removed from the default EventBus so it doesn't outlive this test.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(serial);
    }
}

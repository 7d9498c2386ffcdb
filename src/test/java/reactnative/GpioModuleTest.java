/*
 * Robolectric tests of GpioModule with JsRecorder as the JavaScript side. They cover initData
 * defaults and reads by pin label, setting up and releasing pin I20, the reboot paths, and the
 * device-information and toast methods.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpioModuleTest {
    private final JsRecorder js = new JsRecorder();
    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh module on
     * a new recorder's context.
     */
    private final GpioModule gpio = new GpioModule(js.context);

    @Test
    public void initDataSetsTheDefaultsAndWritesReadBackByLabel() {
        gpio.initData();
        // After initData, PB5 reads 1 and PG2 reads 0, the defaults that initData sets.
        assertEquals(1, gpio.readListSingleGpio("PB5"));
        assertEquals(0, gpio.readListSingleGpio("PG2"));
        gpio.writeGpio("PH6", 1);
        assertEquals(1, gpio.readListSingleGpio("PH6"));
        gpio.writeGpio("PH6", 0);
        assertEquals(0, gpio.readListSingleGpio("PH6"));
        // An unknown label such as PX1 still reads 0 after a write, while PI20, which initData
        // doesn't set up, reads -1.
        gpio.writeGpio("PX1", 1);
        assertEquals(0, gpio.readListSingleGpio("PX1"));
        assertEquals(-1, gpio.readListSingleGpio("PI20"));
    }

    @Test
    public void initGpioI20SetsPi20AndReleaseUninitsEveryPin() {
        gpio.initGPIOI20();
        assertEquals(1, gpio.readListSingleGpio("PI20"));
        gpio.relaseListGpio();
        // After release each of these labels reads -1, the same value as a pin that was never set
        // up.
        for (String port : Arrays.asList("PI20", "PB5", "PH6")) assertEquals(-1, gpio.readListSingleGpio(port));
    }

    @Test
    public void rebootGoesThroughPowerManagerSuAndMyManager() throws Exception {
        PowerManager power = (PowerManager) js.context.getSystemService(Context.POWER_SERVICE);
        gpio.reboot();
        // reboot() gives PowerManager exactly one reason and also writes "reboot" through su,
        // which suLog() reads back; reboot1() then brings the PowerManager reboot count to 2.
        assertEquals(Arrays.asList("重启"), shadowOf(power).getRebootReasons());
        assertTrue(JsRecorder.suLog().contains("reboot\n"));
        gpio.reboot1();
        assertEquals(2, shadowOf(power).getTimesRebooted());
    }

    @Test
    public void deviceInfoAndToast() {
        ShadowBuild.setModel("RK3288-BOX");
        assertEquals("RK3288-BOX", gpio.getModel());
        // getDisplay returns Build.DISPLAY as it stands when the method is called.
        assertEquals(Build.DISPLAY, gpio.getDisplay());
        gpio.show("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}

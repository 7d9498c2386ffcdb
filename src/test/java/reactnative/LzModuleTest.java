/*
 * Checks LzModule's file access under a USB root, its clock setting and its reboot call, with the
 * USB root pointed at a temporary folder through the lztek.usb system property.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LzModuleTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final JsRecorder rec = new JsRecorder();
    private File usb;
    private LzModule module;

    @Before
    public void setUp() throws Exception {
        usb = folder.newFolder("usb");
        // The property must be set before the module is built so that getUsbPath sees the
        // temporary folder. tearDown clears it so other tests don't inherit it.
        System.setProperty("lztek.usb", usb.getPath());
        module = new LzModule(rec.context);
    }

    @After
    public void tearDown() {
        System.clearProperty("lztek.usb");
    }

    @Test
    public void writtenFileReadsBackFromTheUsbPath() {
        assertEquals(usb.getPath(), module.getUsbPath());
        // The missing parent folder "a" is expected to be created by writeFile.
        assertEquals("success", module.writeFile("a/b.txt", "hello"));
        assertEquals("hello", module.readFile("a/b.txt"));
    }

    @Test
    public void readAndWriteRefuseOtherFiles() throws Exception {
        // Each refusal comes back as a text answer, not an exception.
        assertEquals("file no exists", module.readFile("missing.txt"));
        new File(usb, "empty.txt").createNewFile();
        assertEquals("file is empty", module.readFile("empty.txt"));
        folder.newFile("x");
        // x exists one level above the USB root, yet a relative path that leaves the root reads as
        // missing. A write there answers failed and creates no file.
        assertEquals("file no exists", module.readFile("../x"));
        assertEquals("failed", module.writeFile("../y", "z"));
        assertFalse(new File(folder.getRoot(), "y").exists());
    }

    @Test
    public void readFileGivesOnlyTheFirst64Bytes() {
        // 100 characters are written, and only the first 64 are read back.
        String text = "0123456789".repeat(10);
        module.writeFile("long.txt", text);
        assertEquals(text.substring(0, 64), module.readFile("long.txt"));
    }

    @Test
    public void setTimeSetsTheSystemClock() {
        // 86,400,000 ms is one day. setTime takes epoch milliseconds as a decimal string.
        long later = ShadowSystem.currentTimeMillis() + 86_400_000L;
        module.setTime(String.valueOf(later));
        assertEquals(later, ShadowSystem.currentTimeMillis());
    }

    @Test
    public void rebootReachesThePowerManager() {
        module.reboot();
        PowerManager power = (PowerManager) rec.context.getSystemService(Context.POWER_SERVICE);
        // The shadow counts reboot calls, so a count of exactly one shows the call reached
        // PowerManager.
        assertEquals(1, shadowOf(power).getTimesRebooted());
    }
}

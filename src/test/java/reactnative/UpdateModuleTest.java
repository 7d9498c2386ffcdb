/*
 * Tests UpdateModule's install, version and path calls under Robolectric. Tests write an
 * update.json into a folder taken from the SECONDARY_STORAGE environment variable and call the
 * module with the recorder as callback. They then check its answer and the su command log. That
 * log is static and shared, so each test reads only what was logged after its own start. The
 * manifest's version code is 1, so a json version of 2 counts as newer and 1 does not.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateModuleTest {
    private final JsRecorder rec = new JsRecorder();
    private final UpdateModule module = new UpdateModule(rec.context);
    /**
     * The third colon-separated entry, so the variable needs at least three; with a:b:/mnt/usb/x,
     * storage is /mnt/usb/x.
     */
    private final String storage = System.getenv("SECONDARY_STORAGE").split(":")[2];
    private final String[] parts = storage.split("/");
    /**
     * The first two path segments: /mnt/usb/x splits into "", mnt, usb, x and gives /mnt/usb,
     * where the apk install commands point.
     */
    private final String appFolder = "/" + parts[1] + "/" + parts[2];

    /**
     * Writes the shape the module reads: data.version plus the names of the new, reset and back
     * apks.
     */
    private void writeUpdateJson(int version) throws Exception {
        new File(storage).mkdirs();
        Files.write(new File(storage, "update.json").toPath(), ("{\"data\":{\"version\":" + version
                + ",\"apkName\":\"new.apk\",\"resetAppName\":\"reset.apk\",\"backAppName\":\"back.apk\"}}").getBytes());
    }

    /**
     * Installs go through su as pm install -r with the path in single quotes.
     */
    private static void assertInstalled(int logStart, String path) throws Exception {
        assertTrue(JsRecorder.suLog().substring(logStart).contains("pm install -r '" + path + "'"));
    }

    @Test
    public void checkComparesTheStorageVersionWithTheManifest() throws Exception {
        writeUpdateJson(2);
        module.check(rec);
        // Version 2 beats version code 1, so the answer is the apk name after a prefix; with
        // version 1 the answer is the up-to-date text.
        assertEquals("发现新版本new.apk", rec.answer());
        writeUpdateJson(1);
        module.check(rec);
        assertEquals("当前已经是最新版本", rec.answer());
    }

    @Test
    public void updateBySdInstallsOnlyANewerApk() throws Exception {
        writeUpdateJson(2);
        int logStart = JsRecorder.suLog().length();
        module.updateBySD(rec);
        assertEquals("true", rec.answer());
        assertInstalled(logStart, appFolder + "/new.apk");
        writeUpdateJson(1);
        module.updateBySD(rec);
        assertEquals("当前已经是最新版本", rec.answer());
    }

    @Test
    public void resetAndBackInstallTheirApks() throws Exception {
        // Version 1 is not newer, yet reset and back still install and answer true.
        writeUpdateJson(1);
        int logStart = JsRecorder.suLog().length();
        module.reset(rec);
        assertEquals("true", rec.answer());
        assertInstalled(logStart, appFolder + "/reset.apk");
        module.back(rec);
        assertEquals("true", rec.answer());
        assertInstalled(logStart, appFolder + "/back.apk");
    }

    @Test
    public void missingUpdateJsonIsAnswered() {
        // With no update.json, each of the four calls answers the JSONException's text instead of
        // throwing.
        new File(storage, "update.json").delete();
        module.reset(rec);
        module.back(rec);
        module.check(rec);
        module.updateBySD(rec);
        for (int i = 0; i < 4; i++) assertTrue(((String) rec.answer()).startsWith("org.json.JSONException"));
    }

    @Test
    public void updateInstallsAnExistingFileAndAnswersZeroForAMissingOne() throws Exception {
        File apk = File.createTempFile("update-", ".apk");
        int logStart = JsRecorder.suLog().length();
        module.update(apk.getPath(), rec);
        assertEquals("true", rec.answer());
        assertInstalled(logStart, apk.getPath());
        // A path that does not exist answers the string 0 instead of true.
        module.update(apk.getPath() + ".missing", rec);
        assertEquals("0", rec.answer());
    }

    @Test
    public void clientInstallInstallsAndOpensTheApk() throws Exception {
        String path = "/data/client-" + System.nanoTime() + ".apk";
        int logStart = JsRecorder.suLog().length();
        assertTrue(module.clientInstall(path));
        // The install command is chained with &&, and afterwards an ACTION_VIEW intent for the
        // same path is the next started activity.
        assertTrue(JsRecorder.suLog().substring(logStart).contains("pm install -r '" + path + "'&&"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(path, started.getData().getPath());
    }

    @Test
    public void versionPathsAndDisplay() {
        assertEquals("1.0", module.getVersionName());
        assertEquals(1, module.getVersionCode());
        // The local path is the external storage root, while getSdPath gives the appFolder derived
        // above.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), module.getLocalSdPath());
        assertEquals(appFolder, module.getSdPath());
        module.getDisplay(rec);
        assertEquals(Build.DISPLAY, rec.answer());
    }

    @Test
    public void addWhiteListKeepsTheLogsOfThisProcess() throws Exception {
        int logStart = JsRecorder.suLog().length();
        assertTrue(module.addWhiteList());
        // The process id is passed quoted to logcat -P.
        assertTrue(JsRecorder.suLog().substring(logStart).contains("logcat -P '" + android.os.Process.myPid() + "'"));
    }
}

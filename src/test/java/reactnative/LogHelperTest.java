/*
 * Drives a LogHelper through its JSON attribute settings and checks where each message ends up:
 * the Robolectric console log under the identity tag, a syslog listener on the loopback address,
 * or a CSV file in external storage. Each test calls start first, because init sets the tag that
 * console searches for and updateAttrs chooses the outputs and the minimum level.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {
    private final JsRecorder rec = new JsRecorder();
    private final LogHelper log = new LogHelper(rec.context);

    /**
     * init has to run before updateAttrs. Passing false applies the given JSON, while true (as in
     * the reset test) restores the defaults.
     */
    private LogHelper start(String attrs) {
        log.init("robot");
        log.updateAttrs(attrs, false);
        return log;
    }

    /**
     * True when any captured line under the tag has the given priority and contains the text. type
     * is a Log constant such as Log.ERROR.
     */
    private static boolean console(String text, int type) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("robot"))
            if (item.type == type && item.msg.contains(text)) return true;
        return false;
    }

    /**
     * Blocks until one datagram arrives or the socket timeout throws. Only the received length of
     * the 4096-byte buffer is decoded.
     */
    private static String receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        socket.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
    }

    /**
     * Counts live threads named LogService, which is how the tests see whether the service's
     * worker is running.
     */
    private static int workers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("LogService")) count++;
        return count;
    }

    @Test
    public void serverGetsEachLevelAsItsSyslogSeverity() throws Exception {
        // The standard syslog port is bound on loopback before any log call, so no packet can go
        // out before the listener exists.
        try (DatagramSocket socket = new DatagramSocket(514, InetAddress.getByName("127.0.0.1"))) {
            socket.setSoTimeout(3000);
            // Level 2 lets error, warning and info through, but not debug.
            start("{\"output\":[\"console\",\"server\"],\"server\":\"127.0.0.1\",\"level\":2}");
            // Two start commands must still leave a single worker, which is checked below.
            ServiceController<LogService> service = Robolectric.buildService(LogService.class, new Intent()).create()
                    .startCommand(0, 1).startCommand(0, 2);
            log.error("boom");
            log.warn("careful");
            log.info("hello");
            log.debug("quiet");
            String error = receive(socket), warning = receive(socket), info = receive(socket);
            // The prefixes are syslog PRI values, facility 1 times 8 plus severity: error 3 gives
            // 11, warning 4 gives 12, info 6 gives 14.
            assertTrue(error, error.startsWith("<11>") && error.contains("boom"));
            assertTrue(warning, warning.startsWith("<12>") && warning.contains("careful"));
            assertTrue(info, info.startsWith("<14>") && info.contains("hello"));
            // Any further packet within 1.5 s would be the filtered debug message, so only a
            // timeout passes.
            socket.setSoTimeout(1500);
            try {
                throw new AssertionError(receive(socket));
            } catch (SocketTimeoutException expected) {
            }
            assertTrue(console("boom", Log.ERROR));
            assertTrue(!console("quiet", Log.DEBUG));
            assertEquals(1, workers());
            service.destroy();
            // The worker stops asynchronously after destroy, so the test waits up to about two
            // seconds (20 × 100 ms).
            for (int i = 0; i < 20 && workers() > 0; i++) Thread.sleep(100);
            assertEquals(0, workers());
        }
    }

    @Test
    public void fileOutputWritesCsvLineTaggedWithIdentity() throws Exception {
        start("{\"output\":[\"file\"]}").error("to disk");
        File file = new File(Environment.getExternalStorageDirectory(), "logger/logs_0.csv");
        // The file is written off the calling thread, so the test polls for up to five seconds.
        for (int i = 0; i < 50 && !file.exists(); i++) Thread.sleep(100);
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Fields are comma separated, with the identity from init just before the message.
        assertTrue(text, text.contains(",robot,to disk"));
    }

    @Test
    public void resetRestoresDefaultsAndOtherTypesSaveNothing() {
        // Level 4 would hide debug. Resetting with true must bring back the default level, under
        // which debug shows.
        start("{\"output\":[\"console\"],\"level\":4}").updateAttrs("", true);
        log.debug("after reset");
        assertTrue(console("after reset", Log.DEBUG));
        // Level 3 would hide debug, yet debug still shows. So an update that also holds a
        // fractional value must leave the level as it was.
        log.updateAttrs("{\"level\":3,\"x\":1.5}", false);
        log.debug("still level one");
        assertTrue(console("still level one", Log.DEBUG));
    }

    @Test
    public void initInstallsCrashHandler() {
        log.init("robot");
        // After init, the default handler's class must come from the xcrash package.
        assertEquals("xcrash", Thread.getDefaultUncaughtExceptionHandler().getClass().getPackage().getName());
    }

    @Test
    public void wtfPassesAnyLevelWhileJsonAndXmlAreDebug() {
        // wtf logs at Log.ASSERT even when level 2 hides debug, whereas json and xml log at debug
        // priority and stay hidden.
        start("{\"output\":[\"console\"],\"level\":2}").wtf("disaster");
        log.json("{\"hidden\":1}");
        log.xml("<hidden/>");
        assertTrue(console("disaster", Log.ASSERT));
        assertTrue(!console("hidden", Log.DEBUG));
        // At level 1 debug passes. The JSON is pretty-printed, hence the space after the colon in
        // the expected text.
        log.updateAttrs("{\"level\":1}", false);
        log.json("{\"shown\":1}");
        log.xml("<shown/>");
        assertTrue(console("\"shown\": 1", Log.DEBUG) && console("<shown/>", Log.DEBUG));
    }
}

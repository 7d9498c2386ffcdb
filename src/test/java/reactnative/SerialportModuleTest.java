/*
 * Runs SerialportModule against a real pseudo-terminal pair made by socat, so bytes written to one
 * end come out of the other. The module opens one end by its name under /dev, while the test reads
 * and writes the other end through otherEnd. Answers and emitted events come back through rec.
 * Every test ends by closing the port and unregistering the module.
 */
package reactnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialportModuleTest {
    private final JsRecorder rec = new JsRecorder();
    private final SerialportModule module = new SerialportModule(rec.context);
    private Process socat;
    private String port;
    private RandomAccessFile otherEnd;

    @Before
    public void startPortPair() throws Exception {
        Path dir = Files.createTempDirectory("serial");
        dir.toFile().deleteOnExit();
        Path a = dir.resolve("a"), b = dir.resolve("b");
        // Raw mode without echo, so bytes pass unchanged in both directions. Each link points at a
        // pseudo-terminal device.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // socat creates the links asynchronously, so the test waits up to five seconds (200 × 25
        // ms).
        for (int i = 0; i < 200 && !(Files.exists(a) && Files.exists(b)); i++) Thread.sleep(25);
        // The module takes a name relative to /dev, so /dev/pts/3 becomes pts/3.
        port = a.toRealPath().toString().substring("/dev/".length());
        otherEnd = new RandomAccessFile(b.toRealPath().toFile(), "rw");
    }

    @After
    public void stop() throws Exception {
        // rec.answer() takes the close answer whether or not the test already closed the port.
        module.close(port, rec);
        rec.answer();
        EventBus.getDefault().unregister(module);
        otherEnd.close();
        socat.destroy();
        socat.waitFor();
    }

    @Test
    public void openAndCloseAnswerThePortState() {
        module.open(port, 9600, rec);
        assertEquals(true, rec.answer());
        // A second open or close answers a text instead of true, and sending on a closed port
        // answers false.
        module.open(port, 9600, rec);
        assertEquals("已打开", rec.answer());
        module.close(port, rec);
        assertEquals(true, rec.answer());
        module.close(port, rec);
        assertEquals("已关闭", rec.answer());
        module.sendMsg(port, "AA0155", rec);
        assertEquals(false, rec.answer());
    }

    @Test
    public void sendMsgWritesTheHexAsBytes() throws Exception {
        module.open(port, 9600, rec);
        assertEquals(true, rec.answer());
        module.sendMsg(port, "AA0155", rec);
        assertEquals(true, rec.answer());
        byte[] read = new byte[3];
        // Polls until all three bytes have arrived, checking available() so read never blocks, for
        // at most about five seconds.
        for (int n = 0, i = 0; n < 3 && i < 200; i++) {
            if (new FileInputStream(otherEnd.getFD()).available() > 0) n += otherEnd.read(read, n, 3 - n);
            else Thread.sleep(25);
        }
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x01, 0x55}, read);
    }

    @Test
    public void receivedBytesReachJavaScriptAsHex() throws Exception {
        module.open(port, 9600, rec);
        assertEquals(true, rec.answer());
        otherEnd.write(new byte[] {0x01, 0x02, (byte) 0xFF});
        StringBuilder hex = new StringBuilder();
        // Bytes may arrive over several events. Each byte is two hex characters, so six characters
        // mean all three bytes, with at most six events read.
        for (int i = 0; i < 6 && hex.length() < 6; i++) {
            Object[] event = rec.event();
            assertEquals(SendEventUtils.PORT_MSG, event[0]);
            hex.append(event[1]);
        }
        assertEquals("0102FF", hex.toString());
    }

    @Test
    public void openOfMissingDeviceAnswersItsIoError() {
        module.open("ttyNoSuchPort", 9600, rec);
        // The answer is the module's IO error text, and opening must not create the missing device
        // file.
        assertTrue(String.valueOf(rec.answer()).startsWith("IO异常"));
        assertFalse(Files.exists(Path.of("/dev/ttyNoSuchPort")));
    }
}

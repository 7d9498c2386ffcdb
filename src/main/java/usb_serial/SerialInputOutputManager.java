/*
 * Reads a USB serial port in a loop on a thread of its own and passes each non-empty chunk to the
 * listener as a fresh copy. start() sets the running flag and launches the thread, while stop()
 * only clears it. The loop also ends on a negative read length or an exception, and errors are
 * reported only while running is still set.
 */
package usb_serial;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.Arrays;

/**
 * Reads a USB serial port on its own thread and hands each chunk to the listener.
 */
public class SerialInputOutputManager implements Runnable {

    public interface Listener {
        void onNewData(UsbSerialPort port, byte[] data);

        void onRunError(UsbSerialPort port, Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    /**
     * Read each round, so a size set while running applies from the next read on.
     */
    private volatile int readBufferSize = 4096;
    private volatile boolean running;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setReadBufferSize(int size) {
        readBufferSize = size;
    }

    public void start() {
        running = true;
        new Thread(this, SerialInputOutputManager.class.getSimpleName()).start();
    }

    /**
     * The thread ends at its next read, which closing the port ends too.
     */
    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (running) {
                byte[] buffer = new byte[readBufferSize];
                // A negative length ends the loop, and a zero-length read is ignored.
                int len = port.read(buffer, 0);
                if (len < 0) {
                    break;
                }
                // running is checked again, so data that arrives after stop() is not delivered.
                if (len > 0 && running) {
                    listener.onNewData(port, Arrays.copyOf(buffer, len));
                }
            }
        } catch (Exception e) {
            // Errors after stop(), such as a blocked read failing because the port closed, are not
            // reported.
            if (running) {
                listener.onRunError(port, e);
            }
        }
        // Cleared whenever the thread leaves the loop, whether after a negative read or an error.
        running = false;
    }
}

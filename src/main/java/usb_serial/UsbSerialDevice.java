package usb_serial;

import com.facebook.react.bridge.Promise;
import com.hoho.android.usbserial.driver.UsbSerialPort;

/**
 * An open USB serial port that JavaScript writes to.
 */
public class UsbSerialDevice {
    private static final int WRITE_TIMEOUT = 2000;

    public final UsbSerialPort port;

    public UsbSerialDevice(UsbSerialPort port) {
        this.port = port;
    }

    /**
     * Writes on a worker thread; the promise resolves true, or rejects with the write's error.
     */
    public void writeAsync(final byte[] data, final Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    port.write(data, WRITE_TIMEOUT);
                    promise.resolve(true);
                } catch (Exception e) {
                    promise.reject(e);
                }
            }
        }).start();
    }
}

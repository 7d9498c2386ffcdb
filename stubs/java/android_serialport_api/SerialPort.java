/*
 * Stand-in for the boards' serial port class, whose native part sets the line: here the device
 * file at the path is opened for reading and writing as it is.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final RandomAccessFile file;
    private final FileInputStream in;
    private final FileOutputStream out;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        if (!device.exists()) throw new FileNotFoundException(device + " (No such file or directory)");
        file = new RandomAccessFile(device, "rw");
        in = new FileInputStream(file.getFD());
        out = new FileOutputStream(file.getFD());
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() throws IOException {
        file.close();
    }
}

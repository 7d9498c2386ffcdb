package ixralix;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * One open serial port. A reader thread posts each chunk it receives, as hex text, on the default
 * EventBus.
 */
public class SerialPortUtil {
    private SerialPort serialPort;
    private InputStream inputStream;
    private OutputStream outputStream;
    private volatile boolean reading;

    public void openSerialPort(String path, int baudrate) throws IOException, InterruptedException {
        serialPort = new SerialPort(new File(path), baudrate, 0);
        inputStream = serialPort.getInputStream();
        outputStream = serialPort.getOutputStream();
        reading = true;
        new ReadThread().start();
    }

    /**
     * Writes the bytes that the hex text names.
     */
    public void sendSerialPort(String data) throws IOException {
        outputStream.write(DataUtils.HexToByteArr(data));
        outputStream.flush();
    }

    public void closeSerialPort() throws IOException {
        reading = false;
        serialPort.close();
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                while (reading) {
                    // Polled, so that closing the port ends the thread even when no data comes.
                    if (inputStream.available() > 0) {
                        int size = inputStream.read(buffer);
                        if (size > 0) {
                            EventBus.getDefault().post(DataUtils.ByteArrToHex(Arrays.copyOf(buffer, size)));
                        }
                    } else {
                        Thread.sleep(20);
                    }
                }
            } catch (IOException | InterruptedException e) {
                reading = false;
            }
        }
    }
}

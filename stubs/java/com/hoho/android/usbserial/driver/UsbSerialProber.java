/*
 * Stand-in for the USB serial driver library (not served): finds a driver for each attached
 * device that has a serial interface (class CDC data or vendor-specific, with bulk endpoints in
 * both directions). Its port writes with bulkTransfer and reads through a UsbRequest.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /**
     * The library's default prober matches devices against a table of known vendor and product
     * IDs; this stub ignores the IDs and goes by interface class alone.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = probeDevice(device);
            if (driver != null) drivers.add(driver);
        }
        return drivers;
    }

    /** A driver for the device's first serial interface, or null when it has none. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            int cls = intf.getInterfaceClass();
            if (cls != UsbConstants.USB_CLASS_CDC_DATA && cls != UsbConstants.USB_CLASS_VENDOR_SPEC) continue;
            UsbEndpoint in = endpoint(intf, UsbConstants.USB_DIR_IN);
            UsbEndpoint out = endpoint(intf, UsbConstants.USB_DIR_OUT);
            if (in != null && out != null) return new Driver(device, intf, in, out);
        }
        return null;
    }

    private static UsbEndpoint endpoint(UsbInterface intf, int direction) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == direction) return ep;
        }
        return null;
    }

    private static class Driver implements UsbSerialDriver, UsbSerialPort {
        private final UsbDevice device;
        private final UsbInterface intf;
        private final UsbEndpoint in;
        private final UsbEndpoint out;
        private UsbDeviceConnection connection;
        private UsbRequest request;

        Driver(UsbDevice device, UsbInterface intf, UsbEndpoint in, UsbEndpoint out) {
            this.device = device;
            this.intf = intf;
            this.in = in;
            this.out = out;
        }

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public List<UsbSerialPort> getPorts() {
            return Collections.<UsbSerialPort>singletonList(this);
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (connection == null || !connection.claimInterface(intf, true)) throw new IOException("Could not claim the serial interface");
            UsbRequest request = new UsbRequest();
            if (!request.initialize(connection, in)) throw new IOException("Could not open the read endpoint");
            this.connection = connection;
            this.request = request;
        }

        /**
         * The library's drivers send baud rate, data bits, stop bits and parity to the adapter;
         * here every argument is ignored.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
            // The line settings are the adapter's own; this stand-in's link has none.
        }

        /**
         * The library fills up to dest.length bytes and returns 0 when the timeout passes; this
         * read ignores the timeout, waits without limit and returns at most one byte.
         */
        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            UsbRequest request = this.request;
            UsbDeviceConnection connection = this.connection;
            if (request == null) return -1;
            // One byte per request: a request completes only when its buffer is full.
            ByteBuffer buffer = ByteBuffer.wrap(dest, 0, 1);
            if (!request.queue(buffer)) return -1;
            connection.requestWait();
            return buffer.position();
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection == null) throw new IOException("Port is not open");
            if (connection.bulkTransfer(out, src, src.length, timeout) < src.length) throw new IOException("Write failed");
        }

        @Override
        public void close() {
            if (connection == null) return;
            request.close();
            connection.releaseInterface(intf);
            connection.close();
            request = null;
            connection = null;
        }
    }
}

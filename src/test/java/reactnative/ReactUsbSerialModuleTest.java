/*
 * Simulates USB devices with Robolectric's UsbManager shadow and drives ReactUsbSerialModule
 * through listing, opening, writing, receiving, closing, permission prompts and attach/detach
 * broadcasts. Answers come back through rec as JsonMap, JsonArray or Throwable values, and emitted
 * events through rec.event(). Opening returns an id that later calls use to find the device. A
 * device without permission opens only once the permission broadcast arrives.
 */
package reactnative;

import static android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.react.bridge.Arguments;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import usb_serial.UsbSerialDevice;

@RunWith(RobolectricTestRunner.class)
public class ReactUsbSerialModuleTest {
    /**
     * Device names are the bus paths that the module reports back as name and deviceName.
     */
    private static final String ADAPTER = "/dev/bus/usb/001/002";
    private static final String OTHER = "/dev/bus/usb/001/003";
    private final JsRecorder rec = new JsRecorder();
    private final ReactUsbSerialModule module = new ReactUsbSerialModule(rec.context);
    private final UsbManager usbManager = (UsbManager) rec.context.getSystemService(Context.USB_SERVICE);

    /**
     * Builds one interface of the given class with a bulk IN endpoint (0x81, top bit set) and a
     * bulk OUT endpoint (0x02), both with 64-byte packets, under a single configuration.
     * permission decides whether the shadow reports access as already granted.
     */
    private UsbDevice attach(String name, int interfaceClass, boolean permission) {
        UsbInterface intf = new UsbInterface(0, 0, null, interfaceClass, 0, 0);
        intf.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, USB_ENDPOINT_XFER_BULK, 64, 0), new UsbEndpoint(0x02, USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new Parcelable[] {intf});
        // Vendor 0x1A86 and product 0x7523 are the values the device list is expected to echo
        // back.
        UsbDevice device = new UsbDevice.Builder(name, 0x1A86, 0x7523, 0, 0, 0, null, null, "1.0", new UsbConfiguration[] {config},
                null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override public String getSerial(String packageName) { return null; }
                });
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    private void open(String name) throws Exception {
        // The options map carries only the name of the device to open.
        module.openDeviceAsync(new Arguments.JsonMap(new JSONObject().put("name", name)), rec);
    }

    private String openedId() {
        return ((Arguments.JsonMap) rec.answer()).getString("id");
    }

    /**
     * Sends the permission-result broadcast the module listens for. Idling the main looper
     * delivers it to the module's receiver.
     */
    private void permission(UsbDevice device, boolean granted) {
        rec.context.sendBroadcast(new Intent("reactnative.reactnativeusbserial.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceListHoldsOnlySerialAdapters() throws Exception {
        UsbDevice adapter = attach(ADAPTER, UsbConstants.USB_CLASS_VENDOR_SPEC, true);
        // The mass-storage device must be filtered out, leaving only the vendor-specific one.
        attach(OTHER, UsbConstants.USB_CLASS_MASS_STORAGE, true);
        module.getDeviceListAsync(rec);
        JSONObject expected = new JSONObject().put("name", ADAPTER).put("deviceId", adapter.getDeviceId())
                .put("productId", 0x7523).put("vendorId", 0x1A86).put("deviceName", ADAPTER);
        assertEquals("[" + expected + "]", ((Arguments.JsonArray) rec.answer()).json.toString());
    }

    @Test
    public void openedDeviceWritesReceivesAndCloses() throws Exception {
        attach(ADAPTER, UsbConstants.USB_CLASS_CDC_DATA, true);
        open(ADAPTER);
        String id = openedId();
        // The opened device and its connection are private, so reflection reaches the shadow
        // connection to see raw traffic.
        Map<String, UsbSerialDevice> devices = ReflectionHelpers.getField(module, "usbSerialDeviceDict");
        UsbDeviceConnection connection = ReflectionHelpers.getField(devices.get(id).port, "connection");
        // Hex text is written as raw bytes, so "A1B2" becomes 0xA1 then 0xB2.
        module.writeInDeviceAsync(id, "A1B2", rec);
        assertEquals(true, rec.answer());
        InputStream sent = shadowOf(connection).getOutgoingDataStream();
        assertEquals(0xA1, sent.read());
        assertEquals(0xB2, sent.read());
        shadowOf(connection).writeIncomingData(new byte[] {0x0F, (byte) 0xC3, 0x5A});
        StringBuilder received = new StringBuilder();
        // Incoming bytes may arrive over several events, so collection continues until six hex
        // characters, one pair per byte.
        while (received.length() < 6) {
            Object[] event = rec.event();
            assertEquals("USB_SERIAL_DATA", event[0]);
            JSONObject data = ((Arguments.JsonMap) event[1]).json;
            assertEquals(ADAPTER, data.getString("name"));
            received.append(data.getString("data"));
        }
        assertEquals("0FC35A", received.toString());
        module.closeDeviceAsync(ADAPTER, id, rec);
        assertEquals(true, rec.answer());
        // After close the connection refuses incoming data, which shows it was closed.
        assertThrows(IllegalStateException.class, () -> shadowOf(connection).writeIncomingData(new byte[] {1}));
        module.writeInDeviceAsync(id, "00", rec);
        // The id no longer maps to a device, and a null device reference is rejected with its own
        // message.
        assertEquals("No device opened for the id '" + id + "'", ((Throwable) rec.answer()).getMessage());
        module.closeDeviceAsync(null, id, rec);
        assertEquals("The deviceObject is not a valid 'UsbDevice' reference", ((Throwable) rec.answer()).getMessage());
    }

    @Test
    public void openingWithoutPermissionWaitsForTheUser() throws Exception {
        UsbDevice adapter = attach(ADAPTER, UsbConstants.USB_CLASS_VENDOR_SPEC, false);
        UsbDevice other = attach(OTHER, UsbConstants.USB_CLASS_VENDOR_SPEC, false);
        // Without permission the open call must not settle until the user answers.
        open(ADAPTER);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.answers.isEmpty());
        permission(adapter, true);
        // After the grant, the earlier open settles with an id that works for writing.
        module.writeInDeviceAsync(openedId(), "01", rec);
        assertEquals(true, rec.answer());
        open(OTHER);
        permission(other, false);
        // A refusal settles the pending open with an error naming the device.
        assertEquals("Permission denied by user for device " + OTHER, ((Throwable) rec.answer()).getMessage());
    }

    @Test
    public void attachAndDetachReachJavaScript() throws Exception {
        UsbDevice device = attach(ADAPTER, UsbConstants.USB_CLASS_VENDOR_SPEC, false);
        open(ADAPTER);
        // The device is opened twice before the broadcasts, yet each broadcast must yield exactly
        // one event, which the final empty check confirms.
        open(ADAPTER);
        for (String event : new String[] {"USB_DEVICE_ATTACHED", "USB_DEVICE_DETACHED"}) {
            rec.context.sendBroadcast(new Intent("android.hardware.usb.action." + event).putExtra(UsbManager.EXTRA_DEVICE, device));
            Object[] emitted = rec.event();
            assertEquals(event, emitted[0]);
            assertEquals(ADAPTER, ((Arguments.JsonMap) emitted[1]).getString("deviceName"));
        }
        assertTrue(rec.events.isEmpty());
    }
}

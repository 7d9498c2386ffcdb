/*
 * Bridges USB serial devices to React Native JavaScript under the name "UsbSerial". JS first lists
 * the devices the default prober recognises, then opens one by its path name; opening may wait on
 * the system permission dialog and, on success, returns a random id. That id keys two maps, one
 * holding the opened port wrapper and one holding its background reader, and later write and close
 * calls must pass it. Data read from a port, and USB attach or detach broadcasts, reach JS as
 * device events that carry the device path name rather than the id. Bytes cross the bridge as hex
 * strings.
 */
package reactnative;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ixralix.DataUtils;

import usb_serial.SerialInputOutputManager;
import usb_serial.UsbSerialDevice;

public class ReactUsbSerialModule extends ReactContextBaseJavaModule {
    /**
     * Holds opened devices by the id from generateId. It is filled in createUsbSerialDevice
     * together with usbIoManagerDict and cleared per id in closeDeviceAsync.
     */
    private final HashMap<String, UsbSerialDevice> usbSerialDeviceDict = new HashMap<>();
    /**
     * Holds the background reader for each opened device, under the same id as
     * usbSerialDeviceDict.
     */
    private final HashMap<String, SerialInputOutputManager> usbIoManagerDict = new HashMap<>();
    /**
     * Set once the attach and detach receiver is registered, so later open calls do not register a
     * second one.
     */
    private boolean usbReceiverRegistered;
    /**
     * Custom action shared by the permission PendingIntent and the permission receiver's filter;
     * both must use the same string for the reply to be delivered.
     */
    private static final String ACTION_USB_PERMISSION = "reactnative.reactnativeusbserial.USB_PERMISSION";
    /**
     * Standard system broadcast actions, also reused as the JS event names for attach and detach.
     */
    static final String USB_DEVICE_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    static final String USB_DEVICE_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED";

    public ReactContext mContext;
    public ReactUsbSerialModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }
    @Override
    public String getName() {
        return "UsbSerial";
    }

    @ReactMethod
    public void getDeviceListAsync(Promise promise) {
        try {
            // Each entry carries the same path in both name and deviceName, and name is the field
            // openDeviceAsync reads back. Devices for which the prober finds no serial driver are
            // left out, so an empty array means no usable serial device, not necessarily no USB
            // device.
            UsbManager usbManager = getUsbManager();
            UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
            HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
            Log.i("USB DEVICES = ", usbDevices.toString());
            WritableArray deviceList = Arguments.createArray();

            //循环usb设备
            for(String key : usbDevices.keySet()) {
                UsbDevice usbDevice = usbDevices.get(key);

                //只保留有可用串口驱动的usb设备
                if(usbDefaultProber.probeDevice(usbDevice) != null) {
                    WritableMap deviceObject = Arguments.createMap();
                    deviceObject.putString("name", usbDevice.getDeviceName());
                    deviceObject.putInt("deviceId", usbDevice.getDeviceId());
                    deviceObject.putInt("productId", usbDevice.getProductId());
                    deviceObject.putInt("vendorId", usbDevice.getVendorId());
                    deviceObject.putString("deviceName", usbDevice.getDeviceName());
                    deviceList.pushMap(deviceObject);
                }
            }
            promise.resolve(deviceList);
        } catch (Exception error) {
            promise.reject(error);
        }
    }
    @ReactMethod
    public void openDeviceAsync(ReadableMap deviceObject, Promise promise) {
        try {
            // A missing or unknown name makes getUsbSerialDriver throw, which rejects the promise
            // in the catch below.
            String deviceName = deviceObject.getString("name");
            UsbManager usbManager = getUsbManager();
            UsbSerialDriver usbSerialDriver = getUsbSerialDriver(deviceName, usbManager);
            if(!usbManager.hasPermission(usbSerialDriver.getDevice())) {
                // The promise is not settled here; the receiver that requestUsbPermission
                // registers resolves or rejects it when the user answers the dialog.
                requestUsbPermission(usbManager, usbSerialDriver.getDevice(), promise);
                // The attach and detach receiver is registered by the first open call, in either
                // branch.
                registerBroadcastUsbReceiver(promise);
            } else {
                // Permission is already held, so the port opens at once and the promise resolves
                // with the map holding the new id.
                WritableMap result = createUsbSerialDevice(usbManager, usbSerialDriver);
                registerBroadcastUsbReceiver(promise);
                promise.resolve(result);
            }
        } catch (Exception error) {
            promise.reject(error);
        }
    }
    @ReactMethod
    public void closeDeviceAsync(String deviceName, String deviceId, Promise promise) {
        try {
            // Needs both the path name and the id returned by openDeviceAsync. If the device is no
            // longer among the attached drivers, getUsbSerialDriver throws and the promise rejects
            // without touching the maps. An id with no entry in either map still resolves true,
            // since both removals are skipped.
            UsbManager usbManager = getUsbManager();
            UsbSerialDriver usbSerialDriver = getUsbSerialDriver(deviceName, usbManager);

            if(usbSerialDriver != null) {
                // The port opened under this id (a driver probed again has its own unopened port).
                UsbSerialDevice usbSerialDevice = usbSerialDeviceDict.get(deviceId);
                UsbSerialPort port = usbSerialDevice != null ? usbSerialDevice.port : null;

                SerialInputOutputManager usbIoManager = usbIoManagerDict.get(deviceId);
                // The reader is stopped and dropped before the port it reads from is closed.
                if(usbIoManager != null) {
                    usbIoManager.stop();
                    usbIoManagerDict.remove(deviceId);
                }

                if(port != null) {
                    port.close();
                    usbSerialDeviceDict.remove(deviceId);
                }
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception error) {
            promise.reject(error);
        }
    }
    @ReactMethod
    public void writeInDeviceAsync(String deviceId, String msg, Promise promise) {
        try {
            // msg is hex text, turned into bytes by DataUtils.HexToByteArr before the write. The
            // promise is passed on to writeAsync rather than resolved here, and an unknown id
            // rejects it with an error naming that id.
            UsbSerialDevice usbSerialDevice = usbSerialDeviceDict.get(deviceId);

            if(usbSerialDevice != null) {
                usbSerialDevice.writeAsync(DataUtils.HexToByteArr(msg),promise);
            } else {
                throw new Exception(String.format("No device opened for the id '%s'", deviceId));
            }

        } catch (Exception error) {
            promise.reject(error);
        }
    }

    /**
     * Opens the driver's device at 115200 baud, 8 data bits, 1 stop bit and no parity, starts a
     * reader for it, and registers both under a fresh id. Callers must already hold USB permission
     * for the device, and the returned map carries only the id.
     */
    private WritableMap createUsbSerialDevice(UsbManager usbManager, UsbSerialDriver usbSerialDriver) throws IOException {
        UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbSerialDriver.getDevice());
        // Only port 0 is used, even when the driver reports several.
        UsbSerialPort port = usbSerialDriver.getPorts().get(0);

        port.open(usbDeviceConnection);
        port.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

        //读取数据
        SerialInputOutputManager.Listener listener = new SerialInputOutputManager.Listener() {
            @Override
            public void onRunError(UsbSerialPort port, Exception e) {
                Log.d("SerialInputOutputManager+++++++++++++++:", "Runner stopped.");
            }
            @Override
            public void onNewData(UsbSerialPort usbSerialPort, byte[] data) {
                // Each chunk read is sent to JS as a USB_SERIAL_DATA event holding the hex text
                // from DataUtils.ByteArrToHex and the device path. The id is not included, so JS
                // must map path to id itself.
                String deviceName = usbSerialPort.getDevice().getDeviceName();
                Log.d("onNewData+++++++++++++++:", deviceName);
                WritableMap event = Arguments.createMap();
                String hexData = DataUtils.ByteArrToHex(data);
                Log.d("onNewData+++++++++++++111++:", hexData);
                event.putString("data", hexData);
                event.putString("name", deviceName);
                sendEvent("USB_SERIAL_DATA", event);
            }
        };

        SerialInputOutputManager usbIoManager = new SerialInputOutputManager(port, listener);
        usbIoManager.start();

        String deviceId = generateId();
        usbIoManager.setReadBufferSize(64);
        UsbSerialDevice usbSerialDevice = new UsbSerialDevice(port);

        WritableMap res = Arguments.createMap();
        Log.d("generateId+++++++++++++++:", deviceId);
        // Both maps get the same id here, which keeps them in step for closeDeviceAsync.
        usbSerialDeviceDict.put(deviceId, usbSerialDevice);
        usbIoManagerDict.put(deviceId, usbIoManager);

        res.putString("id",deviceId);

        return res;
    }

    private void sendEvent(String eventName, WritableMap eventData) {
        // Goes through RCTDeviceEventEmitter, so JS receives these events with a
        // DeviceEventEmitter listener for the given event name.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, eventData);
    }
    private void requestUsbPermission(UsbManager usbManager, UsbDevice device, Promise promise) {
        try {
            // The PendingIntent broadcasts ACTION_USB_PERMISSION when the user answers. The
            // receiver is registered before requestPermission so that reply has a listener.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(getReactApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            registerBroadcastReceiver(promise);
            usbManager.requestPermission(device, permissionIntent);
        } catch (Exception error) {
            promise.reject(error);
        }
    }

    private UsbManager getUsbManager() {
        return (UsbManager) getReactApplicationContext().getSystemService(Context.USB_SERVICE);
    }

    /**
     * Matches on the device path name. Throws Exception when the name is null, no drivers are
     * attached or none matches.
     */
    private UsbSerialDriver getUsbSerialDriver(String deviceName, UsbManager usbManager) throws Exception {
        if (deviceName != null) {
            // Find all available drivers from attached devices.
            UsbSerialProber prober = UsbSerialProber.getDefaultProber();
            // findAllDrivers probes every attached device afresh on each call.
            List<UsbSerialDriver> availableDrivers = prober.findAllDrivers(usbManager);

            if(!availableDrivers.isEmpty()) {
                for(UsbSerialDriver driver : availableDrivers) {
                    if(driver.getDevice().getDeviceName().equals(deviceName)) {
                        return driver;
                    }
                }
                throw new Exception(String.format("No driver found for name '%s'", deviceName));
            } else {
                throw new Exception("No available drivers to communicate with devices");
            }
        } else {
            throw new Exception("The deviceObject is not a valid 'UsbDevice' reference");
        }
    }

    /**
     * Registers a one-shot receiver tied to one open request's promise. On a permission reply it
     * either opens the device and resolves with the id map, or rejects if the user declined or
     * opening fails. A new receiver is registered for each request.
     */
    private void registerBroadcastReceiver(Promise promise) {
        IntentFilter permissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
        BroadcastReceiver usbReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (this) {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            UsbManager usbManager = getUsbManager();
                            try {
                                // The granted device is looked up again by its path before
                                // opening.
                                WritableMap openDeviceResult = createUsbSerialDevice(usbManager, getUsbSerialDriver(usbDevice.getDeviceName(), usbManager));
                                promise.resolve(openDeviceResult);
                            } catch (Exception error) {
                                promise.reject(error);
                            }
                        } else {
                            promise.reject(new Exception(String.format("Permission denied by user for device %s", usbDevice.getDeviceName())));
                        }
                    }
                }
                // Runs for every broadcast this receiver gets, granted or not, so each receiver
                // handles one reply and then detaches.
                unregisterReceiver(this);
            }
        };
        getReactApplicationContext().registerReceiver(usbReceiver, permissionFilter);
    }
    private void registerBroadcastUsbReceiver(Promise promise) {
        // Returns early after the first registration. The receiver forwards each attach or detach
        // broadcast to JS as an event of the same name carrying deviceName.
        if (usbReceiverRegistered) return;
        IntentFilter attachFilter = new IntentFilter(USB_DEVICE_ATTACHED);
        attachFilter.addAction(USB_DEVICE_DETACHED);
        BroadcastReceiver usbReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                WritableMap map = Arguments.createMap();
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                String deviceName = device.getDeviceName();
                switch (action) {
                    case USB_DEVICE_ATTACHED:
                        Log.d("USB_DEVICE_ATTACHED+++++++++++++++:", deviceName);
                        map.putString("deviceName",deviceName);
                        sendEvent("USB_DEVICE_ATTACHED", map);
                        break;
                    case USB_DEVICE_DETACHED:
                        Log.d("USB_DEVICE_DETACHED+++++++++++++++:", deviceName);
                        map.putString("deviceName",deviceName);
                        sendEvent("USB_DEVICE_DETACHED", map);
                        break;
                }
            }
        };
        getReactApplicationContext().registerReceiver(usbReceiver, attachFilter);
        usbReceiverRegistered = true;
    }
    private void unregisterReceiver(BroadcastReceiver receiver) {
        getReactApplicationContext().unregisterReceiver(receiver);
    }
    private String generateId() {
        // A random UUID string gives each open its own key, so opening the same device twice
        // yields two different ids.
        return UUID.randomUUID().toString();
    }
}

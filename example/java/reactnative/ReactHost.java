/*
 * Drives the native modules as React Native's JavaScript side would, inside a Robolectric test.
 * run() sets up the simulated board from system properties and sends a boot broadcast. It then
 * builds a ReactApplicationContext whose device events are printed and collects the modules of two
 * packages into one map keyed by name. Each JSON line of the calls file goes through call(), which
 * finds the @ReactMethod by name and data-argument count, converts the arguments, passes in
 * printing Callback and Promise objects, and waits for an answer. idle() runs between steps to
 * report toasts, speech, reboot requests and started services, and lastId carries a resolved id
 * forward to later "$id" arguments.
 */
package reactnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does React Native's part and no more. It builds the bridge's context on the
 * application, creates the modules through the two packages, then runs the JavaScript-side calls
 * of the file named by -Dcalls, one JSON array ["Module", "method", arg...] a line, printing what
 * comes back. -Dboard.display / -Dboard.model set Build.DISPLAY / Build.MODEL; -Dusb.devices
 * plugs USB devices in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Number of toasts already printed, so idle() prints a toast only when the shown count grows
     * past it.
     */
    private int toasts;
    /**
     * Shadow of the speech engine that has already received its init callback; it is compared by
     * identity to notice a newer engine.
     */
    private ShadowTextToSpeech speech;
    /**
     * Last spoken text printed; saying the same text again right after is not printed a second
     * time.
     */
    private String spoken;
    /**
     * How many reboot reasons have been printed so far; it is used as an index into the shadow's
     * growing list.
     */
    private int reboots;
    /** The id of the last answer that held one: "$id" in a call stands for it. */
    private String lastId;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Build.DISPLAY is a static final field, so it is set by reflection; without the property
        // it keeps its current value.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", System.getProperty("board.display", Build.DISPLAY));
        ShadowBuild.setModel(System.getProperty("board.model", Build.MODEL));
        // The device's speech engine has Chinese and English.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // For example, "ttyA:10,ttyB:255" attaches two devices, each split on ':' into name and
        // interface class; the empty default splits to [""], which the isEmpty check skips.
        for (String device : System.getProperty("usb.devices", "").split(",")) {
            if (!device.isEmpty()) attach(device.split(":"));
        }
        // The boot broadcast goes out before any module exists, and idle() delivers it, so
        // BOOT_COMPLETED receivers run first.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        // utilcodex's merged-manifest provider does this at app start on the device.
        com.blankj.utilcode.util.Utils.init(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Every event a module emits through RCTDeviceEventEmitter is printed with its name and
        // data.
        context.setJSModule(RCTDeviceEventEmitter.class, (name, data) -> System.out.println("event " + name + ": " + data));
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        // Order matters: putIfAbsent keeps the first module of a given name, so on a clash
        // MyAndroidSDKPackage's module wins, though both names are still printed.
        register("MyAndroidSDKPackage", new MyAndroidSDKPackage().createNativeModules(context), modules);
        register("LogHelperPackage", new LogHelperPackage().createNativeModules(context), modules);
        idle();

        // Lines that don't start with '[' after trimming, such as blanks or notes, are skipped;
        // calls run in file order, so "$id" means the latest id resolved above it.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().startsWith("[")) call(modules, new JSONArray(line));
        }
        // The final pause and idle pick up output from background threads that finishes after the
        // last call.
        Thread.sleep(1500);
        idle();
    }

    /** A plugged-in USB device, name:interfaceClass (10 a serial adapter), with bulk endpoints. */
    private void attach(String[] device) {
        // The interface class comes from the part after ':'; a non-numeric class throws
        // NumberFormatException, and an entry without ':' fails on device[1].
        UsbInterface intf = new UsbInterface(0, 0, null, Integer.parseInt(device[1]), 0, 0);
        // Two bulk endpoints with 64-byte packets: 0x81 has the direction bit set (IN) and 0x02 is
        // OUT.
        intf.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new Parcelable[] {intf});
        UsbDevice usb = new UsbDevice.Builder(device[0], 0x1A86, 0x7523, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[] {config}, null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override public String getSerial(String packageName) { return null; }
                });
        // The second argument grants permission, so modules can open the device without a
        // permission request.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usb, true);
    }

    private void register(String pkg, List<NativeModule> created, Map<String, NativeModule> modules) {
        List<String> names = new ArrayList<>();
        for (NativeModule module : created) {
            names.add(module.getName());
            modules.putIfAbsent(module.getName(), module);
        }
        System.out.println(pkg + ": " + names);
    }

    private void call(Map<String, NativeModule> modules, JSONArray call) throws Exception {
        String name = call.getString(0) + "." + call.getString(1);
        NativeModule module = modules.get(call.getString(0));
        // The data-argument count is the JSON length minus the module and method names; for
        // example, ["M","m",5] looks for an m with one data parameter.
        Method method = module == null ? null : find(module, call.getString(1), call.length() - 2);
        // An unknown module or no matching method prints a line and skips the call without
        // invoking anything.
        if (method == null) {
            System.out.println(name + ": no such method");
            return;
        }
        CountDownLatch answered = new CountDownLatch(1);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // Index into the JSON array, past the two names; only data parameters take JSON values, in
        // order. For example, m(int, Promise) with ["M","m",5] gets 5 and then a Promise.
        int given = 2;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Callback.class) {
                // The latch has count 1, so the first callback or promise answer ends the wait;
                // later answers are still printed.
                args[i] = (Callback) values -> { System.out.println(name + " callback: " + Arrays.toString(values)); answered.countDown(); };
            } else if (types[i] == Promise.class) {
                args[i] = new Promise() {
                    @Override public void resolve(Object value) {
                        // Only a map answer can set lastId; any other resolved value leaves it as
                        // it was.
                        String id = value instanceof ReadableMap ? ((ReadableMap) value).getString("id") : null;
                        if (id != null) lastId = id;
                        System.out.println(name + " resolved: " + value);
                        answered.countDown();
                    }
                    @Override public void reject(Throwable error) { System.out.println(name + " rejected: " + error.getMessage()); answered.countDown(); }
                };
            } else {
                Object value = call.get(given++);
                // Before any id has been seen, lastId is null, and a String parameter then
                // receives "null" through String.valueOf.
                args[i] = convert("$id".equals(value) ? lastId : value, types[i]);
            }
        }
        System.out.println("> " + call);
        // An exception thrown by the module reaches here as InvocationTargetException and ends the
        // run.
        Object result = method.invoke(module, args);
        if (method.getReturnType() != void.class) System.out.println(name + " returned: " + result);
        boolean waits = Arrays.asList(types).contains(Callback.class) || Arrays.asList(types).contains(Promise.class);
        // Waits up to 100 rounds of 50 ms (about 5 s), idling the looper each round, because
        // answers posted to the main thread arrive only when it runs.
        for (int i = 0; waits && i < 100 && !answered.await(50, TimeUnit.MILLISECONDS); i++) idle();
        // A call that times out is reported, and the run goes on; an answer that comes later is
        // still printed.
        if (waits && answered.getCount() > 0) System.out.println(name + ": no answer yet");
        idle();
    }

    private static Method find(NativeModule module, String name, int given) {
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(ReactMethod.class)) continue;
            int data = 0;
            for (Class<?> type : method.getParameterTypes()) if (type != Callback.class && type != Promise.class) data++;
            if (data == given) return method;
        }
        return null;
    }

    /**
     * JSON numbers become int or double through Number, booleans pass through unchanged, and
     * anything else is stringified, so 7 for a String parameter gives "7". A ReadableMap parameter
     * needs a JSON object, or the cast throws.
     */
    private static Object convert(Object value, Class<?> type) {
        if (type == ReadableMap.class) return new Arguments.JsonMap((JSONObject) value);
        if (type == int.class) return ((Number) value).intValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == boolean.class) return value;
        return String.valueOf(value);
    }

    /** Runs the main looper and the services that the code asked Android to start; shows toasts and reboots. */
    @SuppressWarnings("unchecked")
    private void idle() throws Exception {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (engine != null && shadowOf(engine) != speech) {
            // Each new speech engine of the device reports itself ready.
            speech = shadowOf(engine);
            // Mimics the engine finishing its setup, which modules would otherwise wait for
            // indefinitely.
            speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        // The looper runs before the checks below, so toasts, speech and service starts posted to
        // it are visible to them.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // When several toasts were shown since the last idle, only the latest is printed,
            // though the count covers them all.
            View view = ShadowToast.getLatestToast().getView();
            System.out.println("toast: " + (view instanceof TextView ? ((TextView) view).getText() : ShadowToast.getTextOfLatestToast()));
        }
        if (speech != null && speech.getLastSpokenText() != null && !speech.getLastSpokenText().equals(spoken)) {
            spoken = speech.getLastSpokenText();
            System.out.println("spoken: " + spoken);
        }
        List<String> reasons = shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons();
        while (reboots < reasons.size()) System.out.println("reboot asked for, reason: " + reasons.get(reboots++));
        // startService only queues the intent under Robolectric. Each queued service is built,
        // created and given onStartCommand with flags 0 and startId 1, and services those start in
        // turn are drained by the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            System.out.println("service started: " + service.getName());
        }
    }
}

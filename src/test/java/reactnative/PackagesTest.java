/*
 * Checks which native modules the two packages register and that the board identity adds the board
 * modules. Also checks that every registered module's React methods suit the bridge, and that the
 * keep-alive service and boot receiver are wired up.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import aidl.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the package's registration order, which the assertions rely on.
     */
    private List<String> names(List<NativeModule> modules) {
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) names.add(module.getName());
        return names;
    }

    @Test
    public void packagesRegisterTheirModules() {
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Twelve modules on a default Robolectric build, in this order.
        assertEquals(Arrays.asList("GpioModule", "ToastModule", "TimeModule", "NetworkModule", "ScreenModule",
                "SerialportModule", "UpdateModule", "UsbSerial", "UpgradeModule", "TTSModule", "AidlModule", "LogHelper"),
                names(new MyAndroidSDKPackage().createNativeModules(context)));
        assertEquals(Arrays.asList("LogHelper"), names(new LogHelperPackage().createNativeModules(context)));
    }

    @Test
    public void boardSettingsAddTheBoardModules() {
        // Setting the display string and model is expected to add two board modules. They land at
        // indexes 11 and 12, just before LogHelper, which stays last.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "rk3288-ODM-1.0");
        ShadowBuild.setModel("ZC-328");
        List<String> names = names(new MyAndroidSDKPackage().createNativeModules(new ReactApplicationContext(app)));
        assertEquals(14, names.size());
        assertEquals(Arrays.asList("LzModule", "ZcModule", "LogHelper"), names.subList(11, 14));
    }

    /** The bridge refuses a module with two methods of one name, or a parameter type it can't pass. */
    @Test
    public void everyModuleRegistersWithTheBridge() {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "rk3288-ODM-1.0");
        ShadowBuild.setModel("ZC-328");
        for (NativeModule module : new MyAndroidSDKPackage().createNativeModules(new ReactApplicationContext(app))) {
            Set<String> methods = new HashSet<>();
            for (Method method : module.getClass().getMethods()) {
                if (!method.isAnnotationPresent(ReactMethod.class)) continue;
                // add returns false for a name already seen, which catches overloaded React
                // methods.
                assertTrue(method.toString(), methods.add(method.getName()));
                // A Map parameter fails the check, since it is the type this test treats as one
                // the bridge can't pass.
                assertFalse(method.toString(), Arrays.asList(method.getParameterTypes()).contains(Map.class));
            }
        }
    }

    @Test
    public void startLocalStartsTheKeepAliveService() {
        // Construction alone must start LocalService.
        new AidlModule(new ReactApplicationContext(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bootCompletedReachesTheReceiverThroughTheManifest() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the receiver declared in the manifest, which logs under the
        // tag lqj.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean received = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lqj")) received |= item.msg.contains("BootCompleteReceiver");
        assertTrue(received);
    }
}

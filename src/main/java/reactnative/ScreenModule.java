/*
 * Registers a React Native module named "ScreenModule", whose wakeUp call builds a CustomToast on
 * the application context and shows it; setting just stores the JS map in mSettings.
 */
package reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import utils.CustomToast;

public class ScreenModule extends ReactContextBaseJavaModule {
    public ReactContext mContext;
    ReadableMap mSettings;
    public ScreenModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }
    @ReactMethod
    public void setting(ReadableMap settings) { mSettings = settings; }
    @Override
    public Map<String, Object> getConstants() {
        // Returns an empty map, so JS sees no constants on this module.
        Map<String, Object> map = new HashMap<>();
        return map;
    }


    @Override
    public String getName() {
        return "ScreenModule";
    }

    public void wakeUpAndUnlock() {
    }
    @ReactMethod
    public void wakeUp() {
        CustomToast toast = new CustomToast(getReactApplicationContext());
        toast.show();
    }
}

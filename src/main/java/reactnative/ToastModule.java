/*
 * React Native module "ToastModule" that lets JavaScript show Android toasts and exports
 * Toast.LENGTH_LONG to it as the constant LONG.
 */
package reactnative;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class ToastModule extends ReactContextBaseJavaModule {

    public ToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("LONG", Toast.LENGTH_LONG);
        return constants;
    }

    @ReactMethod
    public void show(String message) {
        // The duration is fixed at LENGTH_LONG; the exported constant only mirrors it and isn't
        // read here.
        Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public String getName() {
        return "ToastModule";
    }
}

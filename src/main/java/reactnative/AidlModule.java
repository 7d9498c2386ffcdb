/*
 * Exposes a React Native module named AidlModule whose main effect is starting LocalService. The
 * constructor calls startLocal, so the start is requested as soon as the bridge creates the
 * module, and JavaScript can request it again later.
 */
package reactnative;

import aidl.LocalService;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class AidlModule extends ReactContextBaseJavaModule {
         public ReactContext mContext;
    ReadableMap mSettings;
    public AidlModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        startLocal();
    }
    @ReactMethod
    public void setting(ReadableMap settings){
        this.mSettings = settings;

    }
    @Override
    public Map<String, Object> getConstants() {
        // Nothing is exported to JavaScript as a constant; the map stays empty.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

  
    @ReactMethod
    public void startLocal() {
        Intent intent = new Intent(mContext, LocalService.class);
        // A repeated call sends another start request to the same service class instead of
        // creating a second service instance.
        mContext.startService(intent);

    }  




    @Override
    public String getName() {
        return "AidlModule";
    }

}

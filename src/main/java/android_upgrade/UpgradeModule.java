/*
 * A React Native module registered as "UpgradeModule" that declares no JavaScript methods or
 * constants of its own.
 */
package android_upgrade;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UpgradeModule extends ReactContextBaseJavaModule {

    public UpgradeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UpgradeModule";
    }
}

/*
 * Registers exactly one native module, LogHelper, with React Native and supplies no view managers,
 * so the package adds only bridge methods and no UI components.
 */
package reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LogHelperPackage implements ReactPackage  {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new LogHelper, and its constructor overwrites the static context that
        // LogHelper shares across instances.
        return Arrays.<NativeModule>asList(new LogHelper(reactContext));
    }


    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}

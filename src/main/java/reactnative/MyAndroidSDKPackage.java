/*
 * Builds the list of native modules that the app registers with React Native and supplies no view
 * managers. Most modules are added on every build. LzModule is added only when Build.DISPLAY
 * contains "ODM", and ZcModule only when Build.MODEL contains "ZC". LogHelper goes last.
 */
package reactnative;

import android.os.Build;

import android_upgrade.UpgradeModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description 为项目提供库的所有 Native API
 */
public class MyAndroidSDKPackage implements ReactPackage {
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Modules are registered in list order; each one is constructed with the same context.
    List<NativeModule> list = new ArrayList<>();
    list.add(new GpioModule(reactContext));
    list.add(new ToastModule(reactContext));
    list.add(new TimeModule(reactContext));
    list.add(new NetworkModule(reactContext));
    list.add(new ScreenModule(reactContext));
    list.add(new SerialportModule(reactContext));
    list.add(new UpdateModule(reactContext));
    list.add(new ReactUsbSerialModule(reactContext));
    list.add(new UpgradeModule(reactContext));
    list.add(new TTSModule(reactContext));
    list.add(new AidlModule(reactContext));

    // Checked on each call. The test keeps LzModule's constructor, which creates the Lztek
    // toolkit, from running on builds that do not match.
    if (Build.DISPLAY.contains("ODM")) list.add(new LzModule(reactContext));
    if (Build.MODEL.contains("ZC")) list.add(new ZcModule(reactContext));

    // LogHelper's constructor stores this context in a static field that its logging and service
    // code use later.
    list.add(new LogHelper(reactContext));

    return list;
  }
}

package reactnative;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Emits what a serial port received to JavaScript as a device event.
 */
public class SendEventUtils {
    public static final String PORT_MSG = "SERIAL_PORT_DATA";

    private final ReactContext mContext;

    public SendEventUtils(ReactContext reactContext) {
        mContext = reactContext;
    }

    public void sendPortMsg(String msg) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(PORT_MSG, msg);
    }
}

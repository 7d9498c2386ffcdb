/* Stand-in for React Native's bridge API: base of the native modules that hold the context. */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** Constants handed to JavaScript with the module; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}

/* Stand-in for React Native's bridge API: an object that native code hands to JavaScript. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);
}

/* Stand-in for React Native's bridge API: a JavaScript object handed to native code. */
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);

    int getInt(String name);
}

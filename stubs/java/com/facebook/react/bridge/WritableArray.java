/* Stand-in for React Native's bridge API: an array that native code hands to JavaScript. */
package com.facebook.react.bridge;

public interface WritableArray {
    void pushMap(WritableMap map);
}

/* Stand-in for React Native's bridge API: a module that the JavaScript side serves. */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}

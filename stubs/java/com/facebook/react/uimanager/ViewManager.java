/* Stand-in for React Native's bridge API: a native view type (this project registers none). */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}

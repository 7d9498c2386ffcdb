/* Stand-in for React Native's bridge API: a JavaScript promise handed to a native method. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}

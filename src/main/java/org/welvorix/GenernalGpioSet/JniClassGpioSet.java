/*
 * Java side of a native GPIO library. Constructing an object loads the library, and its four
 * native methods, each keyed by an int pin number, then work on the pin once loading has
 * succeeded.
 */
package org.welvorix.GenernalGpioSet;

import android.util.Log;

public class JniClassGpioSet {
    
    public static final String TAG = "JniClassGpioSet";
    
    private boolean bLoaded = false;

    public JniClassGpioSet()
    {
        LoadLibs();
    }
    /**
     * 加载库
     * @return
     */
    public boolean LoadLibs() {
        
        // Returns early once this instance has loaded, so repeated calls skip the load.
        if (bLoaded) return true;

        boolean error = false;
        
        try {
            System.loadLibrary("gpioSet");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Couldn't load library:  jni " + e.getMessage());
            error = true;
        }
        
        if (!error) {   
            bLoaded = true;
        }
        
        return bLoaded;
    }
    public native int InitGpio(int nGpio, int nDir);
    public native void UninitGpio(int nGpio);
    public native int SetGpioValue(int nGpio, int nValue);
    public native int GetGpioValue(int nGpio);
}

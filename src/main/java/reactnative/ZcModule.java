/*
 * Gives JavaScript a module for the wired network: getIp reports the eth0 IPv4 address and setIp
 * passes static settings to zcapi. Both act only when isRoot finds a su binary in one of two
 * system paths.
 */
package reactnative;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zcapi;

import java.io.File;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

public class ZcModule extends ReactContextBaseJavaModule {
    ReadableMap mSettings;

    private zcapi zcApi ;
    public ReactContext mContext;

    public ZcModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // The zcapi instance is created once and handed the React context before any call uses it.
        zcApi = new zcapi();
        zcApi.getContext(mContext);
    }

    @Override
    public String getName() {
        return "ZcModule";
    }


    //获取当前平台的IP
    @ReactMethod
    public  void getIp(final Callback callback){

       // Runs on a new thread, so the callback fires off the calling thread.
       new Thread(new Runnable() {
           @Override
           public void run() {
               if (isRoot()){
                   String address="";
                   try {
                       NetworkInterface intf = NetworkInterface.getByName("eth0");
                       if (intf != null) {
                           // Each IPv4 address overwrites the previous one, so the last one wins;
                           // an absent eth0 leaves "".
                           for (InterfaceAddress intfAddr : intf.getInterfaceAddresses()) {
                               // 取最后一个 IPv4 地址
                               if (intfAddr.getAddress() instanceof Inet4Address) {
                                   address = "" + intfAddr.getAddress().getHostAddress();
                               }
                           }
                       }
                   } catch (SocketException e) {
                       e.printStackTrace();
                   }
                   callback.invoke(address);
               } else {
                   callback.invoke("没有root权限");
               }
           }
       }).start();

    }

    //修改IP
    @ReactMethod
     public void setIp(String ip, final String mask, String gateway, String dns){
        if(isRoot()){
            // Arguments are reordered as gateway before mask, and the single dns is passed twice.
            // Without root the call does nothing and reports nothing.
            zcApi.SetStaticIP( ip, gateway, mask, dns ,dns );
        }
    }

    public boolean isRoot() {
        boolean root = false;
        try {
            // Root is assumed when su exists in /system/bin or /system/xbin.
            if ((!new File("/system/bin/su").exists())&& (!new File("/system/xbin/su").exists())) {
                root = false;
            } else {
                root = true;
            }
        } catch (Exception e) {

        }
        return root;
    }


}

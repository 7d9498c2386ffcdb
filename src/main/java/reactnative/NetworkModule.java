/*
 * Exposes network helpers to React Native JavaScript under the name "NetworkModule": connectivity
 * checks, reading and writing interface settings through IPTools, a MAC-style device identifier,
 * and a clock value read from a web server's HTTP Date header. Most interface calls first run
 * isRoot. When that check fails, the caller gets a fixed message string in place of the usual
 * result, so JS has to check the type or content of each reply. Callback methods reply once
 * through the supplied Callback. Methods marked isBlockingSynchronousMethod return their value
 * directly and hold the JS thread until they finish.
 */
package reactnative;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import peltevex.IPTools;
import peltevex.NetBean;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import utils.MD5;

public class NetworkModule extends ReactContextBaseJavaModule {
    /**
     * Kept from the constructor and used wherever a Context is needed for system services or for
     * starting activities.
     */
    public ReactContext mContext;
    ReadableMap mSettings;
    public NetworkModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }
    @ReactMethod
    public void setting(ReadableMap settings) { mSettings = settings; }
    /**
     * Returns an empty map, so the JS module object exposes no constants.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> map = new HashMap<>();
        return map;
    }
    @ReactMethod
    public void goToSeting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The new-task flag is needed because this context is the application context rather than
        // an Activity, and starting an activity from a non-Activity context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    @ReactMethod
    public  void show(String tip) {
        Toast.makeText(getReactApplicationContext(), tip, Toast.LENGTH_LONG).show();
    }


    @ReactMethod
    public void isNetworkConnected(Callback cb) {
        // Stays false when there is no active network or the lookup throws, and the callback is
        // invoked exactly once either way.
        boolean result = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.isConnected();
            }
        } catch (Exception e) {
            Log.e("network","isNetworkConnected fail:"+e.toString());
        }
        cb.invoke(result);
    }

    @ReactMethod
    public void getIp(final Callback cb) {
        // Runs the IPTools queries on a new thread, so the callback fires from that thread. Its
        // argument is either the JSON of a NetBean for eth0 or the non-root message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                if (isRoot()) {
                    NetBean bean = new NetBean();
                    bean.setEth("eth0");
                    bean.setIp(IPTools.getIP("eth0"));
                    bean.setSubmask(IPTools.getSubnetMask("eth0"));
                    bean.setGateway(IPTools.getGateWay("eth0"));
                    bean.setDns(IPTools.getDns("eth0"));
                    result = JSON.toJSONString(bean);
                } else {
                    result = "没有root权限";
                }
                cb.invoke(result);
            }
        }).start();
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getLocalIpAddress() {
        // Walks the interfaces and their addresses in enumeration order and returns the host
        // address of the first non-loopback one, which can be an IPv6 literal if one comes first.
        // Returns null when no such address exists or the enumeration throws SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface networkInterface = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = networkInterface
                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
        } catch (SocketException ex) {
        }
        return null;
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getIpInter(String eth) {
        String result = "";
        if (isRoot()) {
            // A null or empty interface name falls back to eth0, so getIpInter("") reads the same
            // values as getIp, but synchronously.
            if (TextUtils.isEmpty(eth)) {
                eth = "eth0";
            }
            NetBean bean = new NetBean();
            bean.setEth(eth);
            bean.setIp(IPTools.getIP(eth));
            bean.setSubmask(IPTools.getSubnetMask(eth));
            bean.setGateway(IPTools.getGateWay(eth));
            bean.setDns(IPTools.getDns(eth));
            result = JSON.toJSONString(bean);
        } else {
            result = "没有root权限";
        }
        return result;
    }
    @ReactMethod
    public void setIpInter(final boolean dhcp, final String eth, final String ip, final String submask,
                           final String gateway, final String dns, final Callback cb)  {
        boolean result;
        if (isRoot()) {
            // With dhcp true, the static fields ip, submask, gateway and dns are ignored. The
            // callback receives IPTools' boolean result, or the non-root message string, so its
            // argument type varies.
            if (dhcp) {
                result = IPTools.setDHCP(eth);
            } else {
                result = IPTools.setIp(eth, ip, submask, gateway, dns);
            }
            cb.invoke(result);
        } else {
            cb.invoke("没有root权限");
        }
    }

    /**
     * Same as setIpInter, but always on eth0.
     */
    @ReactMethod
    public void setIp(final boolean dhcp, final String ip, final String submask,
                      final String gateway, final String dns, final Callback cb)  {
        boolean result;
        if (isRoot()) {
            if (dhcp) {
                result = IPTools.setDHCP("eth0");
            } else {
                result = IPTools.setIp("eth0", ip, submask, gateway, dns);
            }
            cb.invoke(result);
        } else {
            cb.invoke("没有root权限");
        }
    }
    @ReactMethod
    public void getMacAddress(final Callback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                if (isRoot()) {
                    // The value is not read from any interface: it is an MD5 digest of the Android
                    // ID, taken through MD5.getMd5 with 12, and then written in colon-separated
                    // pairs.
                    String enMd5AndroidId =  MD5.getMd5("" + DeviceUtils.getAndroidID(),12);
                    // Adds a colon after every two characters, so "a1b2c3" becomes "a1:b2:c3:",
                    // and the next line drops the trailing colon to give "a1:b2:c3".
                    result = enMd5AndroidId.replaceAll("(.{2})", "$1:");
                    result = result.substring(0, result.length() - 1);
                } else {
                    result = "没有root权限";
                }
                cb.invoke(result);
            }
        }).start();
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getMacAddressInter(String inter) {
        String result;
        if (isRoot()) {
            // Serialises whatever IPTools.getMacAddress returns for the given interface name as
            // JSON text.
            result = JSON.toJSONString(IPTools.getMacAddress(inter));
        } else {
            result = "没有root权限";
        }
        return result;
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getInterfaceStatusInter(String inter) {
        String result;
        if (isRoot()) {
            // The reply is the JSON text true when getNetWorkState returns 0 or 1, and false for
            // any other value, so a state of 2 gives "false".
            int netWorkState = IPTools.getNetWorkState(mContext);
            boolean b = netWorkState == 0 || 1 == netWorkState;
            result = JSON.toJSONString(b);
        } else {
            result = "没有root权限";
        }
        return result;
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getNetTime() {
        // The time comes from the Date header of the HTTP response, not from its body. Because
        // this is a blocking synchronous method, the JS thread waits for the whole connection, and
        // any exception, such as having no network, returns null.
        try {
            URL url = new URL("http://quan.suning.com/getSysTime.do");//取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间
            // Formats in the device's default time zone as year-month-day hour:minute:second on a
            // 24-hour clock.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ld);
            Log.d("getNetTime======",format.format(calendar.getTime()));
        return format.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getInterfaceStatus() {
        String result;
        if (isRoot()) {
            // Uses the same 0-or-1 mapping as getInterfaceStatusInter, but takes no interface
            // argument.
            int netWorkState = IPTools.getNetWorkState(mContext);
            boolean b = netWorkState == 0 || 1 == netWorkState;
            result = JSON.toJSONString(b);
        } else {
            result = "没有root权限";
        }
        return result;
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWifi() {

        return "";
    }

    @ReactMethod
    public void setWifi() {
    }

    public boolean isRoot() {
        boolean bool = false;

        try {
            // Treats the device as rooted when a su binary exists at either of the two paths; it
            // never tries to run it. Any exception during the check leaves the result false.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){
                bool = false;
            } else {
                bool = true;
            }
        } catch (Exception e) {
        }
        return bool;
    }
    @Override
    public String getName() {
        // The name under which JavaScript finds this module on NativeModules.
        return "NetworkModule";
    }
}

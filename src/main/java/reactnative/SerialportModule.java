/*
 * Lets React Native JavaScript open, close and write to serial devices, and passes serial messages
 * back to it. Each open port has one SerialPortUtil, kept in mMap under the key "/dev/" plus the
 * given name. open, close and sendMsg each start a new thread and check root through Utils.isRoot.
 * Each reports through its callback with true or an error string, and sendMsg answers false for a
 * port that is not open. A port must be opened before sendMsg or close can find it. The module
 * subscribes to the default EventBus, and String events posted there are forwarded to JavaScript
 * on the main thread.
 */
package reactnative;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ixralix.SerialPortUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.Utils;

public class SerialportModule extends ReactContextBaseJavaModule {

    ReadableMap mSettings;
    Map<String,Object> setMap;
    /**
     * Keys look like "/dev/ttyS1". Every read and write of this map is wrapped in
     * synchronized(mMap), because each request runs on its own thread.
     */
    Map<String,SerialPortUtil> mMap = new HashMap<String,SerialPortUtil>();
    public ReactContext mContext;

    public SerialportModule(ReactApplicationContext reactContext){
        super(reactContext);
        mContext = reactContext;
        // Registering here is what lets onEventMainThread receive the String events posted to the
        // default bus.
        EventBus.getDefault().register(this);
    }

    @ReactMethod
    public void setting(ReadableMap setting) {

        mSettings = setting;
    }

    public void setting(Map<String,Object> setting) {

        setMap = setting;
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported, so JavaScript sees an empty object.
        final Map<String, Object> constants = new HashMap<>();

        return constants;
    }

  
    //消息提示
    @ReactMethod
    public void show(String msg) {
        Toast.makeText(getReactApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    @ReactMethod
    public void open(final String name , final int baudrate,final Callback cb){

        Log.d("dbg--open>",""+mMap.size());
        // The path is built before the thread starts; for example, name "ttyS1" gives
        // "/dev/ttyS1".
        String port = "/dev/"+name;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isRoot()){
                    cb.invoke("没有root权限");
                    return;
                }
                
                //检查串口是否已经打开
                synchronized (mMap) {
                    // A port that is already open gets an error string instead of a second handle.
                    // The size check only skips the lookup when the map is empty.
                    if(mMap.size()>0){
                        SerialPortUtil item = mMap.get(port);
                        if(item!=null){
                            cb.invoke("已打开");
                            return;
                        }
                    }
                }

                try{
                    // The device is opened outside the lock, so a slow open does not hold up close
                    // or send on other ports.
                    SerialPortUtil mSerialPortUtil = new SerialPortUtil();
                    mSerialPortUtil.openSerialPort(port,baudrate);

                    synchronized (mMap) {
                        // The entry is added only after openSerialPort returns without throwing,
                        // so a failed open leaves nothing in the map.
                        mMap.put(port, mSerialPortUtil);
                    }

                    cb.invoke(true);
                    Log.i("SerialPort", "串口打开成功: " + port);
                }catch (UnsatisfiedLinkError e) {
                    // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own
                    // catch; the final catch (Exception) would not take it.
                    Log.e("SerialPort", "串口库加载失败: " + e.getMessage());
                    Log.e("SerialPort", "这是由于.so文件包含text relocations导致的");
                    Log.e("SerialPort", "需要使用NDK r21或更高版本重新编译");
                    cb.invoke("串口库不兼容，请联系技术支持更新应用版本");
                }catch (IOException e) {
                    Log.e("SerialPort", "IO异常: " + e.getMessage());
                    cb.invoke("IO异常: " + e.getMessage());
                }catch (InterruptedException e) {
                    Log.e("SerialPort", "中断异常: " + e.getMessage());
                    cb.invoke("中断异常: " + e.getMessage());
                }catch (Exception e) {
                    Log.e("SerialPort", "未知异常: " + e.getMessage());
                    Log.e("SerialPort", "异常堆栈: ", e);
                    cb.invoke("串口打开失败: " + e.getMessage());
                }

            }
        }).start();

    }



    @ReactMethod
    public void close(final String name ,final Callback cb){
        new Thread(new Runnable() {
            @Override
            public void run() {

                String port = "/dev/"+name;

                if(!Utils.isRoot()){
                    cb.invoke("没有root权限");
                    return;
                }

                //检查串口是否已经打开
                SerialPortUtil item;
                synchronized (mMap) {
                    item = mMap.get(port);
                }

                // The entry is removed only after closeSerialPort returns, so a close that throws
                // leaves the port in the map.
                if(item!=null){
                    try {
                        item.closeSerialPort();

                        synchronized (mMap) {
                            mMap.remove(port);
                        }

                        Log.d("dbg--close>",""+mMap.size());

                        cb.invoke(true);
                    } catch (IOException e) {
                        Log.e("SerialPort", "关闭串口异常: " + e.getMessage());
                        cb.invoke("IO异常: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("SerialPort", "关闭串口未知异常: " + e.getMessage());
                        cb.invoke("关闭失败: " + e.getMessage());
                    }
                }else{
                    cb.invoke("已关闭");
                }

            }
        }).start();
    }


    /**
     * Builds a hex string from two two-digit codes. a from "01" to "07" gives n from 1 to 7, and
     * any other a leaves n at 0. b from "00" to "03" gives p from 0 to 3, and any other b leaves p
     * at 0.
     */
    String changeHex(String a,String b) {
        long n=0;
        int m=-1;
        long p=0;
        switch (a){
            case "01":
                n=1;
                break;
            case "02":
                n=2;
                break;
            case "03":
                n=3;
                break;
            case "04":
                n=4;
                break;
            case "05":
                n=5;
                break;
            case "06":
                n=6;
                break;

            case "07":
                n=7;
                break;
        }
        switch (b){
            case "00":
                m=0;
                break;
            case "01":
                m=1;
                break;
            case "02":
                m=2;
                break;
            case "03":
                m=3;
                break;
        }
        switch (m){
            case 0:
                p=0;
                break;
            case 1:
                p=1;
                break;
            case 2:
                p=2;
                break;
            case 3:
                p=3;
                break;
        }
        // Example: a="03" and b="02" give n=3 and p=2, so n=24+2+3=29. That is formatted as "1d",
        // and the result is "5516020302" followed by "1d0d".
        n = 24 + p + n;
        return "551602"+a+b+String.format("%02x", n) + "0d";

    }

   @ReactMethod
    public void sendMsg(final String name,final String msg , final Callback cb){
        new Thread(new Runnable() {
            @Override
            public void run() {

                String port = "/dev/"+name;

                if(!Utils.isRoot()){
                    cb.invoke("没有root权限");
                    return;
                }

                //检查串口是否可用
                SerialPortUtil item;
                synchronized (mMap) {
                    item = mMap.get(port);
                }

                if(item!=null){
                    try {
                        // msg is passed through unchanged; how it becomes bytes on the wire is up
                        // to SerialPortUtil.sendSerialPort.
                        item.sendSerialPort(msg);
                        cb.invoke(true);
                    } catch (IOException e) {
                        Log.e("SerialPort", "发送串口消息异常: " + e.getMessage());
                        cb.invoke("发送失败: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("SerialPort", "发送串口消息未知异常: " + e.getMessage());
                        cb.invoke("发送失败: " + e.getMessage());
                    }
                }else{
                    // Boolean false marks a port that is not open, unlike the strings returned
                    // when an exception occurs.
                    cb.invoke(false);
                }

            }
        }).start();
    }




    /**
     * Runs on the main thread for every String posted to the default EventBus, not only for serial
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

        //接收到串口消息
        SendEventUtils sendEventUtils = new SendEventUtils(mContext);
        // A new SendEventUtils is made for each event and sends the text on to JavaScript.
        sendEventUtils.sendPortMsg(msg);

    }


    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "SerialportModule";
    }
}

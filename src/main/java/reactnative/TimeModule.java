/*
 * Lets React Native read and set the system time and time zone. Root is judged by this class's
 * isRoot, which checks for a su binary, except that setChinaTimeZone checks Utils.isRoot instead.
 * getTime and getTimezone run synchronously and return an error string when root is missing. Time
 * can be set three ways: through TimeUtils, through a date command written to a su shell by
 * execCmd, or through MyManager. The time zone is set through AlarmManager.
 */
package reactnative;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.ys.rkapi.MyManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import utils.TimeUtils;
import utils.ToastUtils;
import utils.Utils;

public class TimeModule extends ReactContextBaseJavaModule {
    
    ReadableMap mSettings;
    public ReactContext mContext;

    public TimeModule(ReactApplicationContext reactContext){
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void setting(ReadableMap setting) {
        
        mSettings = setting;
    }

    @Override
    public Map<String, Object> getConstants() { 
        final Map<String, Object> constants = new HashMap<>();
        // JavaScript can read Toast.LENGTH_LONG as the LONG constant.
        constants.put("LONG", Toast.LENGTH_LONG);
        return constants;
    }

    @ReactMethod(isBlockingSynchronousMethod=true)
    public String getTime(){
        String result = "没有root权限";
        if(isRoot()){
            result = TimeUtils.getSystemTime();
        }
        // JSON.toJSONString wraps the text in quotes, so JavaScript gets a JSON string literal
        // here, while getTimezone returns plain text.
        return JSON.toJSONString(result);
    }

    //消息提示
    @ReactMethod
    public void show(String msg) {
        Toast.makeText(getReactApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }




  
    //设置系统时间
    @ReactMethod
    public void setTime(String year,String month,String day,String hour,String minute, final Callback callback){
        if(isRoot()){
            // Whatever TimeUtils.setSystemTime returns is handed to the callback as it is.
            callback.invoke(TimeUtils.setSystemTime(year, month, day, hour, minute));
        }else{
            callback.invoke("没有root权限");
        }
    }

    //通用设置系统时间
    @ReactMethod
    public void QJsetTime(int year,int month,int day,int hour,int minute, final Callback cb){
        
        // Builds the text "date MMDDhhmm" followed by the year. For example, month 3, day 5, hour
        // 9 and minute 7 give "date 03050907" and then the year. The year is not zero-padded.
        String commd = "date " + String.format("%02d",month)+String.format("%02d",day)//月、日
                        +String.format("%02d",hour)+String.format("%02d",minute)+year
                        + "\n";
        // There is no isRoot check here; success depends only on execCmd managing to write to su.
        cb.invoke(execCmd(commd));
    }


    //通过MyManager设置系统时间
    @ReactMethod
    public void YSsetTime(int year,int month,int day,int hour,int minute){

        MyManager myManager = MyManager.getInstance(mContext);
        // Seconds are always set to 0. There is no root check and no callback, so JavaScript gets
        // no result.
        myManager.setTime(year, month, day, hour, minute, 0);
                        
    }


    /**
     * Starts a su process and writes the command, then "exit", to its standard input.
     */
    private boolean execCmd(String command) {
        try {
            // 以 su 启动进程
            Process process = Runtime.getRuntime().exec("su");
            // 获取输出流
            OutputStream outputStream = process.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeBytes(command );
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            dataOutputStream.close();
            // true means only that the bytes were written. The process is not waited on and its
            // exit code is not checked.
            return true;
        } catch (IOException e) {
            return false;
        }
    }



    @ReactMethod(isBlockingSynchronousMethod=true)
    public String getTimezone(){
        String result = "没有root权限";
        if(isRoot()){
            TimeZone timeZone = TimeZone.getDefault();
            result = timeZone.getID();
        }
        return result;
    }

    //设置时区
    @ReactMethod
    public void setTimezone(String msg , final Callback callback){
        if(isRoot()){
            // setChinaTimeZone checks root again through Utils.isRoot. If that check fails, it
            // shows a toast, but the callback here still gets true.
            setChinaTimeZone(getReactApplicationContext() , msg);
            callback.invoke(true);
        }else{
            callback.invoke("没有root权限");
        }

    }



    /**
     * The given time-zone ID is passed straight to AlarmManager.setTimeZone.
     */
    public static void setChinaTimeZone(Context context , String timeZone) {

        if (Utils.isRoot()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setTimeZone(timeZone);
        } else {
            ToastUtils.shwotoast(context, "没有root权限");
        }
    }


    //判断是否ROOT
    public boolean isRoot() {

        boolean bool = false;

        try {
            // Root is judged only by whether a su file exists at either path; su is never run.
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                return bool;
            }
            bool = true;
        } catch (Exception e) {

        }

        return bool;
    }


    @Override
    public String getName() {
        return "TimeModule";
    }

    @ReactMethod(isBlockingSynchronousMethod=true)
    public String showMyName() {

        // Always returns this fixed text.
        return "demo1";
    }
}

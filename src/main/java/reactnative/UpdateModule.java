/*
 * Exposes update operations for this device to React Native JavaScript, driven by a JSON
 * descriptor and APK files on a storage volume. The constructor derives the descriptor path
 * pathUpdate and the APK directory pathApp. check, updateBySD, back and reset each read the
 * descriptor, parse its "data" object into UpdateInfo and compare versions or install the named
 * APK through ApkController. Results reach JavaScript through the callback as "true"/"false", a
 * status message or an exception's text. clientInstall drives a su shell directly instead, and the
 * synchronous getters report version and storage paths.
 */
package reactnative;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import update.APKVersionCodeUtils;
import update.ApkController;
import update.bean.UpdateInfo;

import utils.Logger;
import utils.ToastUtils;
import utils.Utils;

/**
 * UpdateModule 所有都对外暴露的模块下面
 */

public class UpdateModule extends ReactContextBaseJavaModule {

    ReadableMap mSettings;//保存所有设置项

    public ReactContext mContext;
    /**
     * Stays empty unless at least four storage paths are found; reading an empty path yields "",
     * so the later JSON parse throws and the callers report the exception text.
     */
    String pathUpdate="";
    String pathApp="";

    public UpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        appId = mContext.getApplicationInfo().processName;

        // Example: if the fourth path is "/a/b/c", split("/") gives ["", "a", "b", "c"], so
        // pathUpdate is "/a/b/c/update.json" while pathApp becomes "/a/b". A fourth path with
        // fewer than two segments makes pathArr[2] throw here.
        if(APKVersionCodeUtils.getExtSDCardPaths().size()>3){
            pathUpdate=APKVersionCodeUtils.getExtSDCardPaths().get(3)+"/update.json";
            pathApp=APKVersionCodeUtils.getExtSDCardPaths().get(3);
            String[] pathArr=pathApp.split("/");
            pathApp="/"+pathArr[1]+"/"+pathArr[2];
            Logger.d("pathArr",pathApp+"");
        }else {
            // In this branch pathUpdate keeps its empty value, so descriptor-based methods will
            // fail to parse.
            pathApp=APKVersionCodeUtils.getOuterSDPath();
        }

    }

    @ReactMethod
    public void setting(ReadableMap obj) {
        // The map is kept for the module's lifetime; the logs read its "port" and "bitband"
        // entries.
        this.mSettings=obj;
        Logger.d("UpdateManager",this.mSettings+"");
        Logger.d("UpdateModule",this.mSettings.getString("port")+"");
        Logger.d("UpdateModule",this.mSettings.getInt("bitband")+"");

    }

    public String appId = "";
    public String TAG = "UpdateModule";

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        return "UpdateModule";
    }


    /**
     * Reports "true"/"false" from the install, a no-root message, or "0" when the given file does
     * not exist.
     */
    @ReactMethod
    public void update(String name, final Callback callback) {
        //调用接口之后文件是否存在
        if (new File(name).exists()) {
            //如果文件存在 是不是root 获取root权限
            if (Utils.isRoot()) {
                boolean res = ApkController.install(name, mContext);
                callback.invoke(res+"",null);
            } else {
                callback.invoke("没有root权限", null);
            }
        } else {
            callback.invoke("0", null);
        }
    }

    @ReactMethod
    public boolean clientInstall(String path) {
        boolean result = false;
        Process p;
        DataOutputStream os = null;
        String result_error = "";
        BufferedReader errorReader = null;
        // The single line sent to su runs pm install -r and only on success (&&) sleeps five
        // seconds and launches the activity. Single quotes in the path become '\'' so the quoted
        // path cannot close its quotes early.
        try {
            //申请获取root权限，这一步很重要，不然会没有作用
            p = Runtime.getRuntime().exec("su");
            //获取输出流
            os = new DataOutputStream(p.getOutputStream());
            // 路径用单引号括起，避免被 shell 解释
            String command = "pm install -r '" + String.valueOf(path).replace("'", "'\\''") + "'&&";
            //执行命令
            os.write((command+"sleep 5; am start -n com.voerkabee/.MainActivity \n").getBytes(Charset.forName("utf-8")));
            os.flush();
            // Sending exit lets the shell terminate so waitFor below returns.
            os.writeBytes("exit\n");
            os.flush();
            //程序退出
            p.waitFor();
            // stderr is read only after the process has ended.
            errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String line;
            while ((line = errorReader.readLine()) != null) {
                result_error += line;
            }
            File apkFile = new File(path);
            // Success means stderr holds no "Failure". The package installer view is then also
            // opened, and FLAG_ACTIVITY_NEW_TASK is needed because the context is not an Activity.
            if (!result_error.contains("Failure")) {
                result = true;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        } catch (Exception e) {

        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
            }
        }

        // Any exception is swallowed, so failures surface only as false.
        return result;
    }

    /**
     * Blocking synchronous methods return their value directly to the JavaScript caller.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVersionName() {
        return APKVersionCodeUtils.getVerName(mContext);
    }

    //获取本地内置历史版本路径
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getLocalSdPath() {
        // Returns the first entry and throws if the list is empty.
        return APKVersionCodeUtils.getExtSDCardPaths().get(0);
    }

    //获取外置SD路径
    @ReactMethod(isBlockingSynchronousMethod = true)
    public  String getSdPath() {
        String path="";
        // Repeats the constructor's derivation and refreshes pathUpdate, but returns the directory
        // instead of storing it in pathApp.
        if(APKVersionCodeUtils.getExtSDCardPaths().size()>3){
           pathUpdate =  APKVersionCodeUtils.getExtSDCardPaths().get(3)+"/update.json";
            path =APKVersionCodeUtils.getExtSDCardPaths().get(3);
            String[] pathArr=path.split("/");
            path="/"+pathArr[1]+"/"+pathArr[2];
            Logger.d("pathArr",path+"");
        }else {
            path =APKVersionCodeUtils.getOuterSDPath();
        }
        Log.d("【pathApp=11111】===",path);
        return path;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getVersionCode() {
        return APKVersionCodeUtils.getVersionCode(mContext);
    }

    //一键恢复出厂
    @ReactMethod
    public void reset(final Callback callback){
        // Installs the APK named by resetAppName from pathApp. Parse or install exceptions are
        // passed to the callback as text.
        if (Utils.isRoot()){
            String str = getFileFromSD(pathUpdate);
            Logger.d(TAG,"sd卡json文件："+str);

            try {
                JSONObject jsonObject = new JSONObject(str);
                UpdateInfo updateInfo = JSON.parseObject(jsonObject.optString("data"),UpdateInfo.class);
                Logger.d(TAG,updateInfo.getVersion()+"");

                boolean res = ApkController.install(pathApp+"/"+updateInfo.getResetAppName(),mContext);
                callback.invoke(res+"",null);
            }catch (Exception e){
                e.printStackTrace();
                callback.invoke(e.toString(),null);
            }

        }else {
            callback.invoke("没有root权限",null);
        }
    }

    //回退
    @ReactMethod
    public void back(final Callback callback){
        // Same flow as reset, but installs the APK named by backAppName.
        if (Utils.isRoot()){
            String str = getFileFromSD(pathUpdate);
            Logger.d(TAG,"sd卡json文件："+str);

            try {
                JSONObject jsonObject = new JSONObject(str);
                UpdateInfo updateInfo = JSON.parseObject(jsonObject.optString("data"),UpdateInfo.class);

                Logger.d(TAG,updateInfo.getVersion()+"");

                boolean res = ApkController.install(pathApp+"/"+updateInfo.getBackAppName(),mContext);

                callback.invoke(res+"",null);
            }catch (Exception e){
                e.printStackTrace();
                callback.invoke(e.toString(),null);
            }

        }else {
            callback.invoke("没有root权限",null);
        }
    }



    //检查更新
    @ReactMethod
    public void check(final Callback callback){

        if (Utils.isRoot()){
            String str = getFileFromSD(pathUpdate);
            Logger.d(TAG,"sd卡json文件："+str);

            try {
                JSONObject jsonObject = new JSONObject(str);
                UpdateInfo updateInfo = JSON.parseObject(jsonObject.optString("data"),UpdateInfo.class);

                Logger.d(TAG,updateInfo.getVersion()+"");

                int versionCode = APKVersionCodeUtils.getVersionCode(mContext);

                // Only a strictly greater descriptor version counts as new; an equal version
                // reports already latest.
                if (updateInfo.getVersion() > versionCode) {
                    callback.invoke("发现新版本"+updateInfo.getApkName(),null);
                } else {
                    callback.invoke("当前已经是最新版本",null);
                }
            }catch (Exception e){
                e.printStackTrace();
                callback.invoke(e.toString(),null);
            }

        }else {
            callback.invoke("没有root权限",null);
        }
    }

    //从sd卡升级
    @ReactMethod
    public void updateBySD(final Callback callback){

        if (Utils.isRoot()){
            String str = getFileFromSD(pathUpdate);
            Logger.d(TAG,"sd卡json文件："+str);

            try {
                JSONObject jsonObject = new JSONObject(str);
                UpdateInfo updateInfo = JSON.parseObject(jsonObject.optString("data"),UpdateInfo.class);

                Logger.d(TAG,updateInfo.getVersion()+"");

                int versionCode = APKVersionCodeUtils.getVersionCode(mContext);

                if (updateInfo.getVersion() > versionCode) {
                    // Shows a toast before the install, which then runs with the path built from
                    // pathApp and apkName.
                    ToastUtils.shwotoast(mContext,"正在升级中...");
                    String apkurl=pathApp+"/"+updateInfo.getApkName();
                    Logger.d("lqj","==="+apkurl);
                    boolean res = ApkController.install(apkurl,mContext);
                    callback.invoke(res+"",null);
                } else {
                    callback.invoke("当前已经是最新版本",null);
                }
            }catch (Exception e){
                e.printStackTrace();
                callback.invoke(e.toString(),null);
            }

        }else {
            callback.invoke("没有root权限",null);
        }
    }

    @ReactMethod
    public void getDisplay(Callback callback) {
        // Passes the system build display string to JavaScript.
        callback.invoke(Build.DISPLAY);
    }

    //提权限
    @ReactMethod
    public boolean addWhiteList(){

        // Passes this process id to logcat -P through a su shell.
        boolean isSuccess = false;
        // 取得当前包的pid

        int pid = android.os.Process.myPid();
        // 执行命令
        String command = "logcat -P '" + pid + "'";
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();

            // The shell's exit status follows its last command, so zero is read as success.
            int result = process.waitFor();

            Logger.d("addWhiteList", "pid=" + pid + ",result= " + result);

            isSuccess = (result == 0);
        } catch (Exception e) {
            // The finally block still closes the stream and destroys the process after this
            // return.
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * 读取SD卡TXT文件
     */
    private String getFileFromSD(String path) {
        // Lines are joined with no separator between them, and any read error leaves whatever was
        // read so far, often "".
        String result = "";
        try {
            FileInputStream fis = new FileInputStream(path);
            //将字节流转换为字符流
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String s="";
            while ((s=br.readLine())!=null){
                result=result+s;
            }
            br.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Bridges JavaScript in a React Native app to board hardware: GPIO pins through GpioTools, device
 * reboot, a toast and build strings. Port labels such as "PG5" are mapped by string switches to
 * UtilConst pin constants, then read, written or set to default levels; initGPIOI20 sets the same
 * defaults as initData and also drives I20 high. The read, display and model methods are
 * synchronous, so JavaScript gets their values directly, while the others return nothing. Every
 * GPIO call goes through GpioTools.getIns().
 */
package reactnative;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import com.welvorix.dpgpiosdk.GpioTools;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.ys.rkapi.MyManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.welvorix.GenernalGpioSet.UtilConst;

/**
 * 我用的开发板
 */
public class GpioModule extends ReactContextBaseJavaModule {
         /**
          * Held as a ReactContext so reboot can get the power service and reboot1 can build
          * MyManager.
          */
         public ReactContext mContext;
    ReadableMap mSettings;
    public GpioModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }
    @ReactMethod
    public void setting(ReadableMap settings){
        // Each call replaces the whole map given by JavaScript.
        this.mSettings = settings;

    }
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // JavaScript sees this as the constant LONG, the platform's code for a long toast
        // duration.
        constants.put("LONG", Toast.LENGTH_LONG);
        return constants;
    }

    @ReactMethod
    public void show(String message) {
        // The duration is fixed at long; the exported LONG constant is not taken as a parameter.
        Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_LONG).show();
    }



    /**
     * 释放 io
     * 释放io口中的任务列表
     */
    @ReactMethod
    public void relaseListGpio(){
    	// Releasing the pin task list is left entirely to GpioTools; no state in this module is
    	// reset.
    	GpioTools.getIns().relaseListGpio();
    }

     /**
      * Runs synchronously on the JavaScript thread. Each port label maps to its UtilConst pin, and
      * writeGpio, initData and initGPIOI20 repeat the same pins, so change them together. An
      * unknown label returns 0, which cannot be told apart from a pin reading 0. A null label
      * throws NullPointerException from the string switch.
      */
     @ReactMethod( isBlockingSynchronousMethod = true)
     public int readListSingleGpio( String strPort){
         	switch (strPort){
				case "PB5": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_B5);
				case "PI20": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_I20);
				case "PG2": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_G2);
				case "PG5": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_G5);
				case "PG6": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_G6);
				case "PG7": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_G7);
				case "PG9": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_G9);
				case "PH2": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_H2);
				case "PH5": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_H5);
				case "PH6": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_H6);
				case "PH7": return GpioTools.getIns().readListSingleGpio(UtilConst.GPIO_H7);
			}
			return 0;
     }
    /**
     * 初始化数据
     * 把所有的io口设置为默认状态
     */
    @ReactMethod
    public void initData(){
    	GpioTools.getIns();
		// Default levels: B5, G6, G7, G9, H2 and H7 go high (1), G2, G5, H5 and H6 go low (0), and
		// PI20 is not touched.
		GpioTools.getIns().playGpioList(UtilConst.GPIO_B5, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G2, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G5, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G6, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G7, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G9, 1);

		GpioTools.getIns().playGpioList(UtilConst.GPIO_H6, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_H5, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_H2, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_H7, 1);

    }

     @ReactMethod
    public  void initGPIOI20(){
	    GpioTools.getIns();
		GpioTools.getIns().playGpioList(UtilConst.GPIO_B5, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G2, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G5, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G6, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G7, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_G9, 1);

		GpioTools.getIns().playGpioList(UtilConst.GPIO_H6, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_H5, 0);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_H2, 1);
		GpioTools.getIns().playGpioList(UtilConst.GPIO_H7, 1);
    	// This is the only difference from initData: PI20 is driven high after the ten shared
    	// defaults.
    	GpioTools.getIns().playGpioList(UtilConst.GPIO_I20, 1);

    }

    /**
     * io口写数据
     * strPort:端口(PH6、PH5、PH2、PH7、PB5、PG5、PG6、PG7、PG2、PG9、PI20)
     * value:高低电(1表示高电)
     */
    @ReactMethod
    public void writeGpio(String strPort, int value){
    	// Unknown labels are ignored without error, and value is passed through unchecked. A
    	// null label throws NullPointerException.
    	switch (strPort) {
			case "PB5":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_B5, value);

        break;
			case "PI20":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_I20, value);

				break;
			case "PG2":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_G2, value);

        break;
			case "PG5":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_G5, value);


				break;
			case "PG6":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_G6, value);
		break;
			case "PG7":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_G7, value);

		break;
			case "PG9":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_G9, value);
		break;
			case "PH2":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_H2, value);
		break;
			case "PH5":
			GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_H5, value);


			break;
			case "PH6":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_H6, value);

        break;
			case "PH7":
				GpioTools.getIns().writeListSingleGpio(UtilConst.GPIO_H7, value);

		break;
		}
    }

    /**
     * 重启设备
     */
    @ReactMethod
    public void reboot() {
        // The platform reboot is tried first, and PowerManager.reboot needs the REBOOT permission.
        // If it throws, the finally block still runs and the exception is rethrown after it.
        try {
            PowerManager pManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            pManager.reboot("重启");
        } finally {
            // 无论上面是否成功，都再通过 su 执行一次 reboot
            DataOutputStream dos = null;
            BufferedReader errorResult = null;
            try {
                //获取处理对象
                Process process = Runtime.getRuntime().exec("su");
                dos = new DataOutputStream(process.getOutputStream());
                //写出指令
                dos.write("reboot\n".getBytes(Charset.forName("utf-8")));
                dos.flush();
                //结束
                dos.writeBytes("exit\n");
                dos.flush();
                // Blocks the module thread until the shell exits, which follows the exit command.
                process.waitFor();
                //接收错误信息
                errorResult = new BufferedReader(new InputStreamReader(
                        process.getErrorStream()));
                process.destroy();
            } catch (Exception e) {

            } finally {
                // Either stream is null if the code failed before creating it, hence the checks
                // before each close.
                try{
                    if(null != dos){
                        dos.close();
                    }
                    if(null != errorResult) {
                        errorResult.close();
                    }

                } catch (IOException e){
                }
            }
        }
    }

    @ReactMethod
    public void reboot1() {
        // A second reboot path that depends entirely on MyManager, with no shell fallback.
        MyManager myManager = MyManager.getInstance(mContext);
        myManager.reboot();

    }
    @ReactMethod( isBlockingSynchronousMethod = true)
    public String getDisplay() {

       // Returned synchronously: the platform's build display ID string.
       return Build.DISPLAY;
    }
    @ReactMethod( isBlockingSynchronousMethod = true)
    public String getModel() {

       return Build.MODEL;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name in NativeModules, so renaming it breaks
        // those callers.
        return "GpioModule";
    }

}

package reactnative;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import xcrash.XCrash;

/**
 * React Native module that sends JS log calls through the Logger library to the console, to disk
 * or to a syslog queue drained by LogService. Its settings live in the "data" shared preferences,
 * and config() reapplies them.
 */
public class LogHelper extends ReactContextBaseJavaModule {
    /**
     * This is static and every constructor overwrites it, so config(), savePref() and initXCrash()
     * all use the context of the newest instance.
     */
    static ReactApplicationContext mReactContext = null;

    private boolean enabled;
    private String output;
    private Integer fileSize;
    private int fileCount;
    public static String identity;
    public static String server;
    /**
     * This is the minimum level to record, checked as level <= DEBUG..ERROR, so the constants must
     * stay in ascending order. It is static, so all instances share it.
     */
    private static int level;

    /**
     * This is static, so every instance queues to the same LogService once any config() finds
     * "server" in output.
     */
    private static boolean enableServer;
    private SharedPreferences mPreferences;


    /**
     * DEBUG logger level: will record DEBUG, INFO, WARNING and ERROR logs
     */
    public static final int DEBUG = 1;
    /**
     * INFO logger level: will record INFO、WARNING and ERROR logs
     */
    public static final int INFO = 2;
    /**
     * WARN logger level: will record WARNING and ERROR logs
     */
    public static final int WARN = 3;
    /**
     * ERROR logger level: will record ERROR logs
     */
    public static final int ERROR = 4;

    public LogHelper(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Call this first. Until config() has run, enabled is false and every log call takes the
     * unfiltered path.
     */
    @ReactMethod()
    public void init(final String id){
        // identity becomes the tag for both adapters and the syslog local name, so it must be set
        // before config() builds them.
        if(id != null && !id.isEmpty()){
            identity = id;
        }else{
            identity = "voerka";
        }

        this.config();
        this.initXCrash();
    }

    /**
     * Write a message to the data.
     *
     * @param msg The data message you would like logged.
     */
    @ReactMethod()
    public void debug(final String msg) {
        // This path skips the level filter and the server queue. When config() has disabled
        // logging it adds no adapters, so the call reaches no output.
        if(!this.enabled){
            Logger.d(msg);
            return;
        }

        // The message goes to the current adapters. When output includes "server", it is also
        // queued for LogService.
        if(level <= DEBUG){
            Logger.d(msg);
            if(enableServer){
                this.addMessage(new Message(DEBUG,msg));
            }
        }

    }

    /**
     * Write a message to the information.
     *
     * @param msg The information message you would like logged.
     */
    @ReactMethod()
    public void info(final String msg) {
        if(!this.enabled){
            Logger.i(msg);
            return;
        }

        if(level <= INFO){
            Logger.i(msg);
            if(enableServer){
                this.addMessage(new Message(INFO,msg));
            }
        }

    }

    /**
     * Write a message to the warning.
     *
     * @param msg The warning message you would like logged.
     */
    @ReactMethod()
    public void warn(final String msg) {
        if(!this.enabled){
            Logger.w(msg);
            return;
        }

        if(level <= WARN){
            Logger.w(msg);
            if(enableServer){
                this.addMessage(new Message(WARN,msg));
            }
        }
    }

    /**
     * Write a message to the error.
     *
     * @param msg The error message you would like logged.
     */
    @ReactMethod()
    public void error(final String msg) {
        if(!this.enabled){
            Logger.e(msg);
            return;
        }

        if(level <= ERROR){
            Logger.e(msg);
            if(enableServer){
                this.addMessage(new Message(ERROR,msg));
            }
        }
    }



    /**
     * Write a message to the wtf.
     *
     * @param msg The wtf message you would like logged.
     */
    @ReactMethod()
    public void wtf(final String msg) {
        if(!this.enabled){
            Logger.wtf(msg);
            return;
        }

        // wtf uses a fixed threshold of 7, above every level constant, so it is recorded at any
        // stored level up to 7. It is never queued for the server.
        if(level <= 7){
            Logger.wtf(msg);
        }
    }

    /**
     * Write a message to the json.
     *
     * @param msg The json message you would like logged.
     */
    @ReactMethod()
    public void json(final String msg) {
        if(!this.enabled){
            Logger.json(msg);
            return;
        }
        // JSON and XML text are filtered and queued at the DEBUG level.
        if(level <= DEBUG){
            Logger.json(msg);
            if(enableServer){
                this.addMessage(new Message(DEBUG,msg));
            }
        }
    }

    /**
     * Write a message to the xml.
     *
     * @param msg The xml message you would like logged.
     */
    @ReactMethod()
    public void xml(final String msg) {
        if(!this.enabled){
            Logger.xml(msg);
            return;
        }

        if(level <= DEBUG){
            Logger.xml(msg);
            if(enableServer){
                this.addMessage(new Message(DEBUG,msg));
            }
        }
    }


    /**
     * When reset is true, the defaults are restored and jsonStr is ignored. Otherwise the keys in
     * jsonStr are merged into the stored settings. Either way config() then rereads them and
     * rebuilds the adapters and the service.
     */
    @ReactMethod()
    public void updateAttrs(final String jsonStr,final boolean reset){
        if(reset){
            this.resetPref();
        }else{
            this.savePref(jsonStr);
        }
        this.config();
    }




    /**
     * The message is dropped while LogService has not started (getInstance() is null). The queue
     * is recreated if it was set to null.
     */
    private void addMessage(Message msg){
        LogService logService = LogService.getInstance();
        if(null != logService){
            if(null == LogService.getInstance().messages){
                LogService.getInstance().messages = new ConcurrentLinkedQueue<>();
            }
            LogService.getInstance().messages.offer(msg);
        }

    }

    /**
     * Each top-level key is stored by its JSON type, and keys absent from jsonStr keep their
     * stored values. A null context or an empty string does nothing.
     */
    private void savePref(final String jsonStr){
        try{
            if(mReactContext == null || jsonStr == null || jsonStr.isEmpty()) return;
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(mPreferences == null) mPreferences = mReactContext.getSharedPreferences("data",Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = mPreferences.edit();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                if(jsonObject.get(key) instanceof  String){
                    ed.putString(key,jsonObject.getString(key));
                }else if(jsonObject.get(key) instanceof Integer){
                    ed.putInt(key,jsonObject.getInt(key));
                }else if(jsonObject.get(key) instanceof Boolean){
                    ed.putBoolean(key,jsonObject.getBoolean(key));
                } else if (jsonObject.get(key) instanceof JSONArray) {
                    ed.putString(key,jsonObject.get(key).toString());
                }else{
                    // Any other value (a double, a long outside int range, a nested object, null)
                    // makes getBoolean throw. The catch then skips commit, so nothing from this
                    // call is saved.
                    ed.putBoolean(key,jsonObject.getBoolean(key));
                }
            }
            // commit() finishes writing before it returns, which is before config() rereads the
            // settings.
            ed.commit();

        }catch (Exception err){
            // When logging is enabled, this passes through the level filter like any other
            // warning.
            warn("logger err=" + err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * These defaults must match resetPref(). Otherwise a reset and a missing key would give
     * different settings.
     */
    private void getPref(){
        if(mReactContext == null) return;
        if(mPreferences == null) mPreferences = mReactContext.getSharedPreferences("data",Context.MODE_PRIVATE);
        enabled = mPreferences.getBoolean("enabled",true);
        output = mPreferences.getString("output","[\"console\"]");
        fileSize = mPreferences.getInt("fileSize",1024);
        fileCount = mPreferences.getInt("fileCount",10);
        server = mPreferences.getString("server","192.168.111.184");
        level = mPreferences.getInt("level",DEBUG);

    }

    private void resetPref(){
        if(mReactContext == null) return;
        if(mPreferences == null) mPreferences = mReactContext.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPreferences.edit();
        ed.putBoolean("enabled",true);
        ed.putString("output","[\"console\"]");
        ed.putInt("fileSize",1024);
        ed.putInt("fileCount",10);
        ed.putString("server","192.168.111.184");
        ed.putInt("level",DEBUG);
        ed.commit();
    }

    /**
     * Rebuilds every output from the stored settings. It runs on each init() and updateAttrs(), so
     * it must be safe to repeat.
     */
    private void config(){
        getPref();

        // Clearing first stops repeated calls from stacking duplicate adapters. If logging is
        // disabled or there is no context, nothing is added back and Logger prints nowhere.
        Logger.clearLogAdapters();
        if(mReactContext==null) return;
        if(enabled){
            if(this.output != null && !this.output.isEmpty()){
                // output is the stored JSON array text matched by substring, so ["file","console"]
                // turns on both adapters.
                if(this.output.contains("file")){
                    this.addFileAdapter();
                }
                if(this.output.contains("console")){
                    this.addConsoleAdapter();
                }

                if(this.output.contains("server")){
                    enableServer = true;
                    // With no running instance a plain start is enough. onStartCommand then reads
                    // server and identity from this class.
                    if(null == LogService.getInstance()){
                        Intent serviceIntent = new Intent(mReactContext, LogService.class);
                        mReactContext.startService(serviceIntent);
                    }else{
                        // restart the running service so it picks up the new settings
                        Intent serviceIntent = new Intent(mReactContext, LogService.class);
                        // The second start comes 1 s later on its own thread, so the calling
                        // thread does not sleep.
                        mReactContext.stopService(serviceIntent);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    Intent serviceIntent = new Intent(mReactContext, LogService.class);
                                    mReactContext.startService(serviceIntent);
                                } catch (InterruptedException e) {
                                    warn("LogService err " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                }else{
                    // Queueing stops at once, and any running service is stopped.
                    enableServer = false;
                    if(null != LogService.getInstance()){
                        Intent serviceIntent = new Intent(mReactContext, LogService.class);
                        mReactContext.stopService(serviceIntent);
                    }
                }
            }
        }
    }

    private void addFileAdapter(){
        // Disk entries are CSV rows tagged with identity and stamped to the millisecond.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");

        CsvFormatStrategy formatStrategy = CsvFormatStrategy.newBuilder().tag(identity).dateFormat(format).build();
        Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
    }

    private void addConsoleAdapter(){

        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // Whether to show thread info or not
                .methodCount(2)         // How many method lines to show
                .methodOffset(0)        // Hides internal method calls up to offset
                .tag(identity)   // Custom tag for each log
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * Every init() call runs this, after config(). The Java, native and ANR handlers are all set
     * to rethrow, and each keeps at most 10 crash logs.
     */
    private void initXCrash(){
        final XCrash.InitParameters initParameters = new XCrash.InitParameters();

        // enable the Java crash module
        initParameters.enableJavaCrashHandler();

        // set whether to enable the rethrow crash mode
        initParameters.setJavaRethrow(true);

        // set the max number of the latest crash logs for the Java crash
        initParameters.setJavaLogCountMax(10);

        // set the number of lines of Java system logs for the Java crash
        initParameters.setJavaLogcatSystemLines(50);

        // set the number of lines of Java events logs for the Java crash
        initParameters.setJavaLogcatEventsLines(50);

        // set the number of lines of Java main logs for the Java crash
        initParameters.setJavaLogcatMainLines(200);

        // set whether to dump the file descriptors for the Java crash
        initParameters.setJavaDumpFds(true);

        // set whether to dump all network info for the Java crash
        initParameters.setJavaDumpNetworkInfo(true);

        // set whether to dump all Java thread info for the Java crash
        initParameters.setJavaDumpAllThreads(true);

        // set the number limit of dumping Java thread
        // when dump all Java thread info for the Java crash
        initParameters.setJavaDumpAllThreadsCountMax(0);

        // enable the Native crash module
        initParameters.enableNativeCrashHandler();

        // set whether to enable the rethrow crash mode
        initParameters.setNativeRethrow(true);

        // set the max number of the latest crash logs for the Native crash
        initParameters.setNativeLogCountMax(10);

        // set the number of lines of Java system logs for the Native crash
        initParameters.setNativeLogcatSystemLines(250);

        // set the number of lines of Java events logs for the Native crash
        initParameters.setNativeLogcatEventsLines(250);

        // set the number of lines of Java main logs for the Native crash
        initParameters.setNativeLogcatMainLines(1000);

        // set whether to dump the file descriptors for the Native crash
        initParameters.setNativeDumpFds(true);

        // set whether to dump all network info for the native crash
        initParameters.setNativeDumpNetwork(true);

        // set whether to dump all Java thread info for the native crash
        initParameters.setNativeDumpAllThreads(true);

        // set the number limit of dumping Java thread
        // when dump all Java thread info for the native crash
        initParameters.setNativeDumpAllThreadsCountMax(0);

        // enable the ANR ("Application Not Responding") module
        initParameters.enableAnrCrashHandler();

        // set whether to enable the rethrow crash mode
        initParameters.setAnrRethrow(true);

        // set whether to check the process state for the ANR crash
        initParameters.setAnrCheckProcessState(true);

        // set the max number of the latest crash logs for the ANR crash
        initParameters.setAnrLogCountMax(10);

        // set the number of lines of Java system logs for the ANR crash
        initParameters.setAnrLogcatSystemLines(250);

        // set the number of lines of Java events logs for the ANR crash
        initParameters.setAnrLogcatEventsLines(250);

        // set the number of lines of Java main logs for the ANR crash
        initParameters.setAnrLogcatMainLines(1000);

        // set whether to dump the file descriptors for the ANR crash
        initParameters.setAnrDumpFds(true);

        // set whether to dump all network info for the ANR crash
        initParameters.setAnrDumpNetwork(true);

        // init xCrash SDK
        XCrash.init(mReactContext,initParameters);
    }


    /**
     * JS reaches this module under this name, so it must be unique among the registered modules.
     */
    @Override
    public String getName() {
        return "LogHelper";
    }

}

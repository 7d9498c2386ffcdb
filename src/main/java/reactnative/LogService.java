/*
 * Runs a started Android service that forwards queued log messages to a syslog server over UDP.
 * LogHelper puts messages on the public queue, and onStartCommand points the syslog client at
 * LogHelper.server with LogHelper.identity as the local name. It then starts one worker thread
 * that sends one message every half second. onDestroy clears the running flag, and the worker
 * stops after its current pass.
 */
package reactnative;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.net.URLDecoder;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.graylog2.syslog4j.Syslog;
import org.graylog2.syslog4j.SyslogConfigIF;
import org.graylog2.syslog4j.SyslogConstants;
import org.graylog2.syslog4j.SyslogIF;

public class LogService extends Service {

    private static final String TAG = LogService.class.getSimpleName();

    /**
     * Set in onStartCommand to the instance that got the start request; getInstance hands this
     * reference to LogHelper.
     */
    private static LogService sInstance;

    /**
     * Volatile so that the worker thread sees the false written by onDestroy and leaves its loop.
     */
    private volatile boolean mIsRunning = false;

    /**
     * The standard syslog UDP port.
     */
    private  int port = 514;

    /**
     * LogHelper writes to this queue from bridge threads while the worker polls it, so a lock-free
     * concurrent queue is used.
     */
    public ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<>();

    public SyslogIF syslog = Syslog.getInstance("udp");



    public static final synchronized LogService getInstance() {
        if(sInstance != null){
            return sInstance;
        }else{
            return null;
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through startService.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("LoggerService=SysLog=onStartCommand==");
        sInstance = this;
        boolean started = mIsRunning;
        mIsRunning = true;

        if(null == syslog) syslog = Syslog.getInstance("udp");
        // Host and local name are read again on every start, so a restart picks up values that
        // LogHelper has changed.
        SyslogConfigIF config = syslog.getConfig();

        // 域名或ip 地址
        config.setHost(LogHelper.server);
        // 服务器端口
        config.setPort(this.port);
        // Syslog 对应的消息头名,用于区分 App
        config.setLocalName(LogHelper.identity);

        config.setIncludeIdentInMessageModifier(true);

        // That is 10240 characters. The worker drops any message of this length or longer.
        config.setMaxMessageLength(2048 * 5);

        // A start request to the running service reuses its worker.
        if (!started) this.initScheduleHandle();



        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Ends the worker's loop.
        mIsRunning = false;
        super.onDestroy();
    }


    private void  initScheduleHandle(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked once per pass, so the thread ends at most about half a
                // second after onDestroy.
                while (mIsRunning){
                    try{
                        if(null != messages && !messages.isEmpty()){
                            // One message per pass with a 500 ms sleep gives at most two sends per
                            // second; a backlog drains at that rate.
                            Message msg = messages.poll();
                            // map the LogHelper level to a syslog level
                            int level = SyslogConstants.LEVEL_DEBUG;
                            // Any type not listed here, and DEBUG itself, is sent at syslog debug
                            // level.
                            switch (msg.getType()){
                                case LogHelper.DEBUG:
                                    break;
                                case LogHelper.INFO:
                                    level = SyslogConstants.LEVEL_INFO;
                                    break;
                                case LogHelper.WARN:
                                    level = SyslogConstants.LEVEL_WARN;
                                    break;
                                case LogHelper.ERROR:
                                    level = SyslogConstants.LEVEL_ERROR;
                                    break;
                                default:
                                    break;
                            }
                          // Example: a 10239-character message is sent, but a 10240-character one
                          // is skipped without notice.
                          if(null != msg.getMsg() && msg.getMsg().length() < syslog.getConfig().getMaxMessageLength())  {
                              // A percent sign not followed by two hex digits becomes %25, so
                              // "50%" decodes back to "50%" and does not throw. Valid escapes such
                              // as %20 still decode to a space, and '+' also becomes a space.
                              syslog.log(level, URLDecoder.decode(("" + msg.getMsg()).replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8"));
                          }

                        }
                        Thread.sleep(1000/2);
                    }catch (Exception e){
                        // A failure is printed and the loop goes on; the sleep is skipped for that
                        // pass.
                        System.out.println("SysLog==" + e.toString());
                    }
                }
            }
        }, LogService.class.getSimpleName()).start();
    }


}

package aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Keep-alive service that AidlModule starts. Sticky, so the system starts it again after it is
 * killed.
 */
public class LocalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocalService", "LocalService started");
        return START_STICKY;
    }
}

/*
 * Broadcast receiver that, for any intent it receives, only writes a debug log line and does
 * nothing else.
 */
package keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        //监听开机广播
        Log.d("lqj","BootCompleteReceiver=="+"onReceive==");
    }
}

/*
 * Keeps BlueToothService running by starting it when the device finishes booting, when the user
 * unlocks the screen, and on the once-a-minute time tick. Each matching broadcast calls
 * startService. If the service is already running, Android creates no second instance and only
 * delivers the new start request to it.
 */
package com.evdezo.tirepressuredetectioncar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService;

//开机自启动服务,手机解锁时看看服务是否开启
public class BootBroadcastReceiver extends BroadcastReceiver {

    static final String action_boot = "android.intent.action.BOOT_COMPLETED";
    static final String action_my = "com.evdezo.tirepressuredetectioncar.BlueToothService";

    static final String action_unlock="android.intent.action.USER_PRESENT"; //解屏
    static final String phonestate="android.intent.action.PHONE_STATE"; //电话状态



    myaplication mainapp = myaplication.getInstance();
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("long",intent.getAction());

        // Only the three actions tested here start the service; any other action is logged above
        // and then ignored.
        if (intent.getAction().equals(action_boot)) {

            Log.d("long","手机开机了,开启服务");

            Intent bootStartIntent = new Intent(context, BlueToothService.class);
            bootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(bootStartIntent);
        }
        else  if (intent.getAction().equals(action_unlock)) {

            Log.d("long","手机解锁了,重新启动服务");

            Intent ServiceIntent = new Intent(context,BlueToothService.class);
            context.startService(ServiceIntent);
        }
        else if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
            Log.d("long","1分钟了,重新启动服务");

            Intent ServiceIntent = new Intent(context,BlueToothService.class);
            context.startService(ServiceIntent);
        }
    }
}

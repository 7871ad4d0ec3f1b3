/*
 * Shows the settings screen for one connected Bluetooth device and closes itself whenever the
 * connection is gone. onCreate reads the device index from the "WitchDevice" intent extra and
 * shows that device's name from the app-wide connected-device list. It then registers a local
 * receiver and finishes at once if the shared state is not UART_PROFILE_CONNECTED. Unchecking the
 * switch cancels the service's delayed sound and announces "BlueToothDisConnect" as a local
 * broadcast. A "DISCONNECTED" broadcast closes the screen, and onDestroy unregisters the receiver
 * registered in onCreate.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class BlueToothSettings extends Activity implements View.OnClickListener {

    /**
     * Process-wide application singleton; this screen reads the connected-device list, connection
     * state, base font scale and service from it.
     */
    public final myaplication mainapp = myaplication.getInstance();//全局变量

    private Button bt_bluetoothsettingback = null;
    private TextView tv_bluetoothsettingtittle = null;
    private TextView tv_bluetoothconnectednameedit = null;
    private Switch sw_disconnectedswitch = null;
    private TextView tv_bluetoothsetting1 = null;
    private TextView tv_bluetoothsetting2 = null;

    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetoothsettings);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        //初始化控件
        bt_bluetoothsettingback = (Button) findViewById(R.id.bt_bluetoothsettingback);
        tv_bluetoothsettingtittle = (TextView) findViewById(R.id.tv_bluetoothsettingtittle);
        tv_bluetoothconnectednameedit = (TextView) findViewById(R.id.tv_bluetoothconnectednameedit);
        sw_disconnectedswitch = (Switch) findViewById(R.id.sw_disconnectedswitch);
        tv_bluetoothsetting1 = (TextView) findViewById(R.id.tv_bluetoothsetting1);
        tv_bluetoothsetting2 = (TextView) findViewById(R.id.tv_bluetoothsetting2);

        //注册监听
        bt_bluetoothsettingback.setOnClickListener(this);
        sw_disconnectedswitch.setOnClickListener(this);

        //判断点击的蓝牙设备
        int ClickWitchDevice = getIntent().getIntExtra("WitchDevice",0);
        //填充表头和实体名称
        if (mainapp.getConnectedDevice().size() > 0){
            // The index defaults to 0 when the extra is absent, and the size check only rules out
            // an empty list, so the index must still be within the list or get() throws.
            if (mainapp.getConnectedDevice().get(ClickWitchDevice).getName()!=null){
                tv_bluetoothsettingtittle.setText(mainapp.getConnectedDevice().get(ClickWitchDevice).getName());
                tv_bluetoothconnectednameedit.setText(mainapp.getConnectedDevice().get(ClickWitchDevice).getName());
            }
            else {
                // Used for both the title and the name field when the device reports no name.
                tv_bluetoothsettingtittle.setText("SPY-TPMS");
                tv_bluetoothconnectednameedit.setText("SPY-TPMS");
            }
        }

        //修改字体
        SetFont(mainapp.getBasefont());

        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothBroadcastReceiver, makeGattUpdateIntentFilter());

        //判断蓝牙连接状态（20 为已连接）
        if (mainapp.getMstate() != BlueToothDefine.UART_PROFILE_CONNECTED){
            // This check runs after the receiver is registered, so finishing here still goes
            // through onDestroy, which unregisters it.
            finish();
        }
    }

    //点击事件
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.bt_bluetoothsettingback:
                //返回
                finish();
                break;
            case R.id.sw_disconnectedswitch:
                //控制连接
                if (!sw_disconnectedswitch.isChecked()){
                    // Only the unchecked state acts; turning the switch back on does nothing on
                    // this screen.
                    mainapp.getmService().Canceldelayplaysound();
                    // This screen does not close the link itself; it only announces the request,
                    // with a null "stringname" extra.
                    broadcastUpdate("BlueToothDisConnect",null);
                }
                break;
        }
    }

    //发送广播通知事件发生
    private void broadcastUpdate(final String action,String string) {
        // The broadcast stays inside this process, and the "stringname" extra is always set, even
        // when it is null.
        final Intent intent = new Intent(action);
        intent.putExtra("stringname",string);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //接收Service的广播
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals("CONNECTED")){

            }
            else if (action.equals("DISCONNECTED")){
                // Closing here means the screen never stays open for a device that has dropped.
                finish();
            }
        }
    };

    //设置接收对象
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Only these two actions reach the receiver, which is registered for local broadcasts
        // alone.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONNECTED");
        intentFilter.addAction("DISCONNECTED");
        return intentFilter;
    }

    /**
     * Every size is a fixed multiple of the app's base scale, in sp. For example, a scale of 10
     * gives a title of 14, a back button of 11.6 and 13.57 for the three body texts.
     */
    void SetFont(float fontScale){
        tv_bluetoothsettingtittle.setTextSize(1.4f*1f*fontScale);
        bt_bluetoothsettingback.setTextSize(1.16f*1f*fontScale);

        tv_bluetoothconnectednameedit.setTextSize(1.357f*1f*fontScale);
        tv_bluetoothsetting1.setTextSize(1.357f*1f*fontScale);
        tv_bluetoothsetting2.setTextSize(1.357f*1f*fontScale);
    }

    @Override
    protected void onDestroy() {
        //注销广播
        try {
            // Any exception from unregistering is ignored, so super.onDestroy() always runs.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothBroadcastReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }
}

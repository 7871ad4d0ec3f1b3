/*
 * Shows a live pressure and temperature dashboard for four tires and drives the Bluetooth link
 * that feeds it. onCreate sizes text from the screen metrics, restores saved alarm flags, starts
 * and binds BlueToothService, registers a local broadcast receiver and starts a worker thread
 * whose 200 ms ticks make myhandler redraw the tires from values stored through DataSaveAndGet
 * under the "Tire" group. State is shared in three places: stored values and flags in
 * DataSaveAndGet, public static alarm flags and counters on BlueToothService, and the bound
 * service held by the myaplication singleton. Long-pressing two tire zones, checked once per
 * second, offers to exchange all data of the two positions. The receiver reacts to connection,
 * unit, threshold, tire-mode and device-choice messages from the service and the settings screens.
 */
package com.evdezo.tirepressuredetectioncar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothDefine;
import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService;
import com.evdezo.tirepressuredetectioncar.BlueTooth.DataSaveAndGet;
import com.evdezo.tirepressuredetectioncar.CheckUpdate.CheckVersionAsyncTask;
import com.evdezo.tirepressuredetectioncar.Settings.BackrgoundTipDialog;
import com.evdezo.tirepressuredetectioncar.Settings.Settings;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Application-wide singleton that this screen reads and writes: it holds the bound service,
     * the Bluetooth connection state, the connected device list, the Bluetooth-on flag and the
     * base font computed in GetScreenData.
     */
    myaplication mainapp = myaplication.getInstance();
    /**
     * Every tire value, sensor ID, alarm flag, unit and threshold used here goes through this
     * store under the "Tire" group. Values written by the swap methods or the service are what the
     * next 200 ms refresh draws.
     */
    private DataSaveAndGet dataSaveAndGet = new DataSaveAndGet(this);  //数据存取实例
    /**
     * Display density, filled by GetScreenData. It feeds the base font conversion, the 25-unit
     * status bar fallback and the 4-unit margin in the landscape circle size, so GetScreenData
     * must run before any of those.
     */
    private float scale = 0;    //屏幕的缩放倍数
    /**
     * When false, BlueToothServiceInit does nothing and onDestroy skips unregistering the
     * receiver. Nothing in this class assigns it after initialization.
     */
    Boolean BlueToothEnable = true;    //是否启用蓝牙服务
    private BluetoothAdapter mBtAdapter = null;  //蓝牙适配器
    /**
     * Set by StartBlueToothService. The device-switch thread passes it to stopService, so it must
     * have been set before a switch happens.
     */
    private Intent ServiceIntent = null;   //服务意图
    /**
     * Pixel diameter of a tire circle, from one of the orientation-specific methods. SetFont
     * derives text sizes and text box widths from it. It stays 0 if the orientation is neither
     * portrait nor landscape.
     */
    private int circleHeight;  //圆的高
    private int statusBarHeight;  //状态栏的高
    private int[] receivedata = new int[30];
    private int datalength;  //数组长度
    /**
     * Static, so dialogs sized here read the latest metrics. GetScreenData refreshes both values
     * on every creation, rotation included.
     */
    public static int screenwidth = 0; //屏幕宽度
    public static int screenheight = 0;//屏幕高度

    //布局控件
    private ImageView bt_mainbluetooth = null;
    private Button bt_mainreset = null;
    private TextView tv_maintittle = null;
    private ImageView iv_mainleftfront = null;
    private ImageView iv_mainrightfront = null;
    private ImageView iv_mainleftback = null;
    private ImageView iv_mainrightback = null;
    private ImageView iv_maincar = null;
    private TextView tv_maintemperatureleftfront = null;
    private TextView tv_mainpressureleftfront = null;
    private TextView tv_maintemperaturerightfront = null;
    private TextView tv_mainpressurerightfront = null;
    private TextView tv_maintemperatureleftback = null;
    private TextView tv_mainpressureleftback = null;
    private TextView tv_maintemperaturerightback = null;
    private TextView tv_mainpressurerightback = null;
    /**
     * Bottom text view. Its width is set by orientation in SetFont, and its text size comes from
     * the app base font.
     */
    private SingleLineZoomTextView tv_mainbottom = null;  //文本框
    ViewGroup.LayoutParams lp;

    /**
     * The four tire zones. Longpressinit adds a transparent long-press overlay as a child of each
     * one.
     */
    private RelativeLayout rv_mainleftfrontzone = null;
    private RelativeLayout rv_mainrightfrontzone = null;
    private RelativeLayout rv_mainleftbackzone = null;
    private RelativeLayout rv_mainrightbackzone = null;


    /**
     * Each flag is true only between a zone's long click and the release callback. changewheel
     * reads all four on the timer and clears them after each check.
     */
    boolean leftfrontwheellongpress = false;  //判断四个轮胎是否长按
    boolean rightfrontwheellongpress = false;
    boolean leftrearwheellongpress = false;
    boolean rightrearwheellongpress = false;

    /**
     * Loop condition of the StartCount worker thread. onDestroy clears it so the thread ends.
     */
    boolean Threadrunning = true;   //线程标志,关闭计数线程
    
    /**
     * Created by the field initializer while the activity is constructed on the main thread.
     * handleMessage therefore runs on the UI thread and may touch views, even though the messages
     * are sent from the worker thread.
     */
    private myhandler handler = new myhandler();   //定时刷新UI

    /**
     * Counts timer messages. It is reset every fifth message, so the wheel-swap check runs about
     * once a second while the refresh runs every 200 ms.
     */
    int count = 0;         //定时计数

    private Handler mHandler = new Handler();

    //广播接收器
    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
 
            // Uses only the first entry of the connected device list. A device with no name gets a
            // fixed fallback title. If the list is empty the title is left unchanged, but the icon
            // still switches and the reset button is still hidden.
            if (action.equals("CONNECTED")) {
                if (mainapp.getConnectedDevice().size() > 0) {
                    if (mainapp.getConnectedDevice().get(0).getName() != null) {   //取出已连接的设备

                        tv_maintittle.setText(mainapp.getConnectedDevice().get(0).getName());
                    }else{
                        tv_maintittle.setText("SPY-TPMS");
                    }
                }
                bt_mainbluetooth.setImageResource(R.mipmap.bluetoothon);//成功连接的图标
                bt_mainreset.setVisibility(View.INVISIBLE);
            }
            // The title shows the disconnected text. ResetButtonInit then decides whether the
            // reset button appears, which also depends on the singleton state already being
            // disconnected.
            if (action.equals("DISCONNECTED")) {
                tv_maintittle.setText(getResources().getString(R.string.SensorDisconnected));
                bt_mainbluetooth.setImageResource(R.mipmap.bluetoothoff);
                ResetButtonInit();
            }
            // Sent when the pressure unit changes. UnitRefresh converts the stored values into the
            // new unit, saves them and redraws them.
            if (action.equals("FromSettingsUintChangeAction")) {
                UnitRefresh();
            }
            // Sent when thresholds change; only tires whose IsReset flag is false are
            // re-evaluated. For each one, UI*IsNormal first colors it from the stored value
            // against the new thresholds, then the service's per-tire method runs, and
            // display*warnlable recolors it from the static alarm flags. The colors left on screen
            // are therefore the flag-based ones.
            if (action.equals("FromSettingsValueChangeAction")) {
                if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {
                    UILeftFrontIsNormal();
                    BlueToothService.LeftFrontIsNormal(MainActivity.this);
                    displayleftfrontwarnlable();
                }
                if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
                    UIRightFrontIsNormal();
                    BlueToothService.RightFrontIsNormal(MainActivity.this);
                    displayrightfrontwarnlable();
                }
                if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
                    UILeftBackIsNormal();
                    BlueToothService.LeftBackIsNormal(MainActivity.this);
                    displayleftbackwarnlable();
                }
                if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
                    UIRightBackIsNormal();
                    BlueToothService.RightBackIsNormal(MainActivity.this);
                    displayrightbackwarnlable();
                }
                ResetButtonInit();
            }
            // Sent when the tire-position mode changes. RestoreTiresettings swaps data until each
            // position holds the sensor ID the code assigns to it.
            if (action.equals("FromadujsttiremodeValueChangeAction")) {
                RestoreTiresettings();
            }
            // Shows the text carried in the "stringname" extra as the title.
            if (action.equals("Textdisplay")) {
                String str = intent.getStringExtra("stringname");
                tv_maintittle.setText(str);
            }
            // A device was chosen elsewhere and its address arrives in "stringname". The service
            // is restarted before connecting only when a last connected device is stored, is not
            // empty and differs from this address. In every other case, including when nothing is
            // stored yet, the connect request is sent at once.
            if (action.equals("ToMainActivity")) {
                final String address = intent.getStringExtra("stringname");  //得到点击的设备地址，非新地址时不需重起服务
 
                if (!dataSaveAndGet.GetStringData("Tire", "lastconnectdevice").equals(address) && !dataSaveAndGet.GetStringData("Tire", "lastconnectdevice").equals("")) {
                    // Runs on its own thread so the fixed waits do not block the UI. The order is:
                    // silence the old service, ask it to disconnect, unbind, stop, then start and
                    // bind a new one and wait 1000 ms before sending the address. The waits give
                    // each asynchronous step time before the next. If no service is bound, the
                    // teardown is skipped. An interrupt during any wait abandons the rest of the
                    // sequence, connect request included.
                    new Thread(new Runnable() {  //切换设备时要关闭service，重新启动一服务
                        @Override
                        public void run() {
                            try {
                                if (mainapp.getmService() != null) {  //若已经开启一个service，则需要先将旧的disconnect
                                    mainapp.getmService().isneedplaysound = false;   //断开前就不播放声音了
                                    broadcastUpdate("BlueToothDisConnect", null);
                                    Thread.sleep(500);
                                    unbindService(mServiceConnection);
                                    Thread.sleep(100);
                                    stopService(ServiceIntent);
                                    Thread.sleep(800);
                                }
                                service_init();   //开启新的service
                                Thread.sleep(1000); //确保服务已经开启并找到设备
                                broadcastUpdate("BlueToothConnect", address);  //连接指定设备
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    Log.d("long", "换了新设备，重启服务");
                } else {
                    broadcastUpdate("BlueToothConnect", address);  //连接指定设备
                    Log.d("long", "直接连接，不重启服务");
                }
            }
            if (action.equals("WenXinTishiDialog")) {
                OpenWenXinTipDialog();
            }
        }
    };

    /**
     * Binding in service_init delivers the service here asynchronously. It is stored on the
     * singleton so other screens and the device-switch thread reach the same instance. If
     * initialize() reports false, the activity finishes. onServiceDisconnected clears the
     * reference, and the device-switch thread then skips its teardown.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mainapp.setmService(((BlueToothService.LocalBinder) rawBinder).getService());

            if (!mainapp.getmService().initialize()) {
                MainActivity.this.finish();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            mainapp.setmService(null);
        }
    };

    /**
     * The order of the steps matters. Views are looked up first because almost every later step
     * touches them. GetScreenData must precede SetFont because it fills circleHeight and the base
     * font. RestoreOutState runs after BlueToothIconInit, so a saved title replaces the one just
     * set. The service and receiver are set up before the first coloring, and the timer starts
     * only after the long-press flags have listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getviewid();                                 //获得所有控件的id
        GetScreenData();                                    //获得屏幕的长宽或横竖屏，算出字体大小
        InitStatus();                                        //沉浸式状态栏和虚拟按键
        BlueToothIconInit();                              //蓝牙图标的初始化
        RestoreOutState(savedInstanceState);//恢复屏幕旋转或被销毁的数据
        RequestPermissions(this);
        BlueToothServiceInit();
        ResetButtonInit();                    //是否显示复位按钮

        // Example: circleHeight 475 gives 475 × 0.7 / 4.1 ≈ 81.1. SetFont turns that into about
        // 89.2 px pressure text and 52.7 px temperature text.
        float temperatureheight = circleHeight * 0.7F / 4.1F;  //四个圆中第二个圆的高度,将文字分成4.1等分
        SetFont(temperatureheight);                  //根据屏幕方向设置字体大小
        displaytirevalue();                          //恢复关闭时四个轮胎的压力数值
      // When the stored unit string is empty, all four IsReset flags are set true. The threshold
      // checks below, and in every later refresh, then skip all four tires until those flags are
      // changed elsewhere.
      if(dataSaveAndGet.GetStringData("Tire","Uint").equals(""))
      {
          dataSaveAndGet.SavebooleanData("Tire","LeftFrontIsReset",true);
          dataSaveAndGet.SavebooleanData("Tire","RightFrontIsReset",true);
          dataSaveAndGet.SavebooleanData("Tire","LeftBackIsReset",true);
          dataSaveAndGet.SavebooleanData("Tire","RightBackIsReset",true);  //第一次同步数据时，让四个轮胎都已复位
      }
        // Tires not marked reset are colored at once from stored values and thresholds, instead of
        // waiting for the first timer tick.
        if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {//恢复圆的颜色
            UILeftFrontIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
            UIRightFrontIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
            UILeftBackIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
            UIRightBackIsNormal();
        }
        Longpressinit();                                        //调换轮胎区域初始化,长按识别
        StartCount();                                        //开始定时刷新UI
        CheckUpdate();                    //检查更新
    }

    /**
     * On API 19 and later, the status and navigation bars become translucent and the layout draws
     * behind them. Older versions keep opaque bars and take neither flag.
     */
    void InitStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Reads the versionName of this package. It returns null if the package lookup fails, and
     * CheckUpdate passes that null on unchanged.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds the store page address from this package name and executes CheckVersionAsyncTask with
     * it, giving the task the installed version name. onCreate calls this on every creation, so
     * each rotation repeats the check.
     */
    void CheckUpdate()
    {
        final String weburl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        CheckVersionAsyncTask myTask = new CheckVersionAsyncTask(this, getVersionName(this));
        myTask.execute(weburl);
    }

    /**
     * Called from onCreate, on disconnect and after a settings change, so visibility is recomputed
     * whenever either condition may have changed. INVISIBLE keeps the button's layout space, so
     * the title row does not shift.
     */
    void ResetButtonInit() {
        // The button is shown only while disconnected and when the stored flag is also set.
        if (mainapp.getMstate() == BlueToothDefine.UART_PROFILE_DISCONNECTED && dataSaveAndGet.GetbooleanData("Tire", "Iscandisplayresetbutton"))  //当连接上设置项又同意了，显示恢复按钮
        {
            bt_mainreset.setVisibility(View.VISIBLE);
        } else {
            bt_mainreset.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the icon and title from the singleton state at creation, so after a rotation while
     * connected the connected state shows without waiting for a broadcast. A named first device
     * shows its name; otherwise a fixed fallback title is used.
     */
    void BlueToothIconInit() {
        // Only the connected state shows the connected icon and device name here. Any other state
        // shows the disconnected icon and text.
        if (mainapp.getMstate() == BlueToothDefine.UART_PROFILE_CONNECTED) {
            bt_mainbluetooth.setImageResource(R.mipmap.bluetoothon);
            if (mainapp.getConnectedDevice().size() > 0) {
                if (mainapp.getConnectedDevice().get(0).getName() != null) {
                    tv_maintittle.setText(mainapp.getConnectedDevice().get(0).getName());
                }else{
                    tv_maintittle.setText("SPY-TPMS");
                }
            }
        } else {
            bt_mainbluetooth.setImageResource(R.mipmap.bluetoothoff);
            tv_maintittle.setText(getResources().getString(R.string.SensorDisconnected));
        }
        Log.d("long", "iconsetting");
        // The touch listener only tints the icon: down applies a dark translucent filter and up
        // applies a fully transparent one. Returning false leaves the event unconsumed, so click
        // handling still runs.
        bt_mainbluetooth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    bt_mainbluetooth.setColorFilter(0x00ffffff);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bt_mainbluetooth.setColorFilter(0xc0505050);
                }
                return false;
            }
        });
    }

    /**
     * Copies 26 static alarm and first-data flags of BlueToothService, plus the title text, into
     * the bundle. The keys must match RestoreOutState one for one; a key missing there comes back
     * as false. The low-notice flags and sound counters that the swap methods exchange are not
     * saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("leftfronthighpressureworn", BlueToothService.leftfronthighpressureworn);
        outState.putBoolean("rightfronthighpressureworn", BlueToothService.rightfronthighpressureworn);
        outState.putBoolean("leftbackhighpressureworn", BlueToothService.leftbackhighpressureworn);
        outState.putBoolean("rightbackhighpressureworn", BlueToothService.rightbackhighpressureworn);
        outState.putBoolean("leftfrontlowpressureworn", BlueToothService.leftfrontlowpressureworn);
        outState.putBoolean("rightfrontlowpressureworn", BlueToothService.rightfrontlowpressureworn);
        outState.putBoolean("leftbacklowpressureworn", BlueToothService.leftbacklowpressureworn);
        outState.putBoolean("rightbacklowpressureworn", BlueToothService.rightbacklowpressureworn);
        outState.putBoolean("leftfronthightemperatureworn", BlueToothService.leftfronthightemperatureworn);
        outState.putBoolean("rightfronthightemperatureworn", BlueToothService.rightfronthightemperatureworn);
        outState.putBoolean("leftbackhightemperatureworn", BlueToothService.leftbackhightemperatureworn);
        outState.putBoolean("rightbackhightemperatureworn", BlueToothService.rightbackhightemperatureworn);
        outState.putBoolean("leftfrontlowvoltageworn", BlueToothService.leftfrontlowvoltageworn);
        outState.putBoolean("rightfrontlowvoltageworn", BlueToothService.rightfrontlowvoltageworn);
        outState.putBoolean("leftbacklowvoltageworn", BlueToothService.leftbacklowvoltageworn);
        outState.putBoolean("rightbacklowvoltageworn", BlueToothService.rightbacklowvoltageworn);
        outState.putBoolean("leftfrontwheelleakworn", BlueToothService.leftfrontwheelleakworn);
        outState.putBoolean("rightfrontwheelleakworn", BlueToothService.rightfrontwheelleakworn);
        outState.putBoolean("leftrearwheelleakworn", BlueToothService.leftrearwheelleakworn);
        outState.putBoolean("rightrearwheelleakworn", BlueToothService.rightrearwheelleakworn);
        outState.putBoolean("worn", BlueToothService.worn);
        outState.putBoolean("FirstNormalTip", BlueToothService.FirstNormalTip);
        outState.putBoolean("LeftFrontOpenAPPFirstReceiveData", BlueToothService.LeftFrontOpenAPPFirstReceiveData);
        outState.putBoolean("RightFrontOpenAPPFirstReceiveData", BlueToothService.RightFrontOpenAPPFirstReceiveData);
        outState.putBoolean("LeftBackOpenAPPFirstReceiveData", BlueToothService.LeftBackOpenAPPFirstReceiveData);
        outState.putBoolean("RightBackOpenAPPFirstReceiveData", BlueToothService.RightBackOpenAPPFirstReceiveData);   //这里跟恢复数据要对应
        outState.putString("tv_maintittle", tv_maintittle.getText().toString());
    }

    /**
     * Only a non-null bundle, as after a rotation, overwrites the static flags. On a fresh start
     * they keep whatever values they already hold in the process. The fields are static, so every
     * reader of BlueToothService sees the values written here.
     */
    void RestoreOutState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            BlueToothService.leftfronthighpressureworn = savedInstanceState.getBoolean("leftfronthighpressureworn", false);
            BlueToothService.rightfronthighpressureworn = savedInstanceState.getBoolean("rightfronthighpressureworn", false);
            BlueToothService.leftbackhighpressureworn = savedInstanceState.getBoolean("leftbackhighpressureworn", false);
            BlueToothService.rightbackhighpressureworn = savedInstanceState.getBoolean("rightbackhighpressureworn", false);
            BlueToothService.leftfrontlowpressureworn = savedInstanceState.getBoolean("leftfrontlowpressureworn", false);
            BlueToothService.rightfrontlowpressureworn = savedInstanceState.getBoolean("rightfrontlowpressureworn", false);
            BlueToothService.leftbacklowpressureworn = savedInstanceState.getBoolean("leftbacklowpressureworn", false);
            BlueToothService.rightbacklowpressureworn = savedInstanceState.getBoolean("rightbacklowpressureworn", false);
            BlueToothService.leftfronthightemperatureworn = savedInstanceState.getBoolean("leftfronthightemperatureworn", false);
            BlueToothService.rightfronthightemperatureworn = savedInstanceState.getBoolean("rightfronthightemperatureworn", false);
            BlueToothService.leftbackhightemperatureworn = savedInstanceState.getBoolean("leftbackhightemperatureworn", false);
            BlueToothService.rightbackhightemperatureworn = savedInstanceState.getBoolean("rightbackhightemperatureworn", false);
            BlueToothService.leftfrontlowvoltageworn = savedInstanceState.getBoolean("leftfrontlowvoltageworn", false);
            BlueToothService.rightfrontlowvoltageworn = savedInstanceState.getBoolean("rightfrontlowvoltageworn", false);
            BlueToothService.leftbacklowvoltageworn = savedInstanceState.getBoolean("leftbacklowvoltageworn", false);
            BlueToothService.rightbacklowvoltageworn = savedInstanceState.getBoolean("rightbacklowvoltageworn", false);
            BlueToothService.leftfrontwheelleakworn = savedInstanceState.getBoolean("leftfrontwheelleakworn", false);
            BlueToothService.rightfrontwheelleakworn = savedInstanceState.getBoolean("rightfrontwheelleakworn", false);
            BlueToothService.leftrearwheelleakworn = savedInstanceState.getBoolean("leftrearwheelleakworn", false);
            BlueToothService.rightrearwheelleakworn = savedInstanceState.getBoolean("rightrearwheelleakworn", false);
            BlueToothService.worn = savedInstanceState.getBoolean("worn", false);
            BlueToothService.FirstNormalTip = savedInstanceState.getBoolean("FirstNormalTip", false);
            BlueToothService.LeftFrontOpenAPPFirstReceiveData = savedInstanceState.getBoolean("LeftFrontOpenAPPFirstReceiveData", false);
            BlueToothService.RightFrontOpenAPPFirstReceiveData = savedInstanceState.getBoolean("RightFrontOpenAPPFirstReceiveData", false);
            BlueToothService.LeftBackOpenAPPFirstReceiveData = savedInstanceState.getBoolean("LeftBackOpenAPPFirstReceiveData", false);
            BlueToothService.RightBackOpenAPPFirstReceiveData = savedInstanceState.getBoolean("RightBackOpenAPPFirstReceiveData", false);//自定义的变量也恢复
            // A missing key gives an empty title. Running after BlueToothIconInit means the saved
            // title wins over the state-based one.
            tv_maintittle.setText(savedInstanceState.getString("tv_maintittle", ""));
        }
    }

    /**
     * Collects only those of coarse location and boot-completed that are not yet granted, and
     * requests them in one call with code 1, which onRequestPermissionsResult matches. The context
     * must be an Activity, because it is cast for the request. When both are already granted, only
     * a log line is written.
     */
    public static void RequestPermissions(Context context) {
        List<String> permissionList = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECEIVE_BOOT_COMPLETED)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context,
                    permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            Log.d("long", "要求的权限已经被同意!");
        }

    }

    /**
     * Any denied entry shows a toast and finishes the activity. The loop keeps going after a
     * denial, so two denials show two toasts and call finish twice. An empty result array, as when
     * the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, "权限被拒,程序退出！", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Log.d("long", "要求的权限授权成功");
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses by the stored unit. Exactly "Psi" shows the int psi values; any other value shows
     * the float bar values, so 2.3 stored shows "2.3 Bar". Temperatures always come from the int
     * keys with a °C suffix. Only text is set here; colors are left to the warning methods.
     */
    void displaytirevalue() {
        if (dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            tv_mainpressureleftfront.setText(dataSaveAndGet.GetintData("Tire", "leftfrontpresurepsivalue") + " Psi");
            tv_mainpressurerightfront.setText(dataSaveAndGet.GetintData("Tire", "rightfrontpresurepsivalue") + " Psi");
            tv_mainpressureleftback.setText(dataSaveAndGet.GetintData("Tire", "leftbackpresurepsivalue") + " Psi");
            tv_mainpressurerightback.setText(dataSaveAndGet.GetintData("Tire", "rightbackpresurepsivalue") + " Psi");
        } else {
            tv_mainpressureleftfront.setText(dataSaveAndGet.GetfloatData("Tire", "leftfrontpresurebarvalue") + " Bar");
            tv_mainpressurerightfront.setText(dataSaveAndGet.GetfloatData("Tire", "rightfrontpresurebarvalue") + " Bar");
            tv_mainpressureleftback.setText(dataSaveAndGet.GetfloatData("Tire", "leftbackpresurebarvalue") + " Bar");
            tv_mainpressurerightback.setText(dataSaveAndGet.GetfloatData("Tire", "rightbackpresurebarvalue") + " Bar");
        }

        tv_maintemperatureleftfront.setText(dataSaveAndGet.GetintData("Tire", "leftfronttemperaturevalue") + " °C");
        tv_maintemperaturerightfront.setText(dataSaveAndGet.GetintData("Tire", "rightfronttemperaturevalue") + " °C");
        tv_maintemperatureleftback.setText(dataSaveAndGet.GetintData("Tire", "leftbacktemperaturevalue") + " °C");
        tv_maintemperaturerightback.setText(dataSaveAndGet.GetintData("Tire", "rightbacktemperaturevalue") + " °C");
    }

    /**
     * Rebuilds the values for the newly chosen unit from those stored in the other unit, and saves
     * them. This keeps both unit keys in step for the threshold checks, which read only the key of
     * the current unit. Example: 2.3 bar × 14.5 = 33.35 goes through Tool.sishewuru0 and the int
     * cast before it is shown and stored as psi.
     */
    void UnitRefresh() {
        if (dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            float temp = dataSaveAndGet.GetfloatData("Tire", "leftfrontpresurebarvalue");
            int temp2 = (int) (Tool.sishewuru0(temp * 14.5f));
            tv_mainpressureleftfront.setText(temp2 + " Psi");
            dataSaveAndGet.SaveintData("Tire", "leftfrontpresurepsivalue", temp2);
            temp = dataSaveAndGet.GetfloatData("Tire", "rightfrontpresurebarvalue");
            temp2 = (int) (Tool.sishewuru0(temp * 14.5f));
            tv_mainpressurerightfront.setText(temp2 + " Psi");
            dataSaveAndGet.SaveintData("Tire", "rightfrontpresurepsivalue", temp2);
            temp = dataSaveAndGet.GetfloatData("Tire", "leftbackpresurebarvalue");
            temp2 = (int) (Tool.sishewuru0(temp * 14.5f));
            tv_mainpressureleftback.setText(temp2 + " Psi");
            dataSaveAndGet.SaveintData("Tire", "leftbackpresurepsivalue", temp2);
            temp = dataSaveAndGet.GetfloatData("Tire", "rightbackpresurebarvalue");
            temp2 = (int) (Tool.sishewuru0(temp * 14.5f));
            tv_mainpressurerightback.setText(temp2 + " Psi");
            dataSaveAndGet.SaveintData("Tire", "rightbackpresurepsivalue", temp2);
        } else {
            // Psi to bar divides by 14.5: 33 psi gives about 2.276, which passes through
            // Tool.sishewuru1 before it is shown and stored as bar.
            float temp = dataSaveAndGet.GetintData("Tire", "leftfrontpresurepsivalue");
            float temp2 = Tool.sishewuru1(temp / 14.5f);
            tv_mainpressureleftfront.setText(temp2 + " Bar");
            dataSaveAndGet.SavefloatData("Tire", "leftfrontpresurebarvalue", temp2);
            temp = dataSaveAndGet.GetintData("Tire", "rightfrontpresurepsivalue");
            temp2 = Tool.sishewuru1(temp / 14.5f);
            tv_mainpressurerightfront.setText(temp2 + " Bar");
            dataSaveAndGet.SavefloatData("Tire", "rightfrontpresurebarvalue", temp2);
            temp = dataSaveAndGet.GetintData("Tire", "leftbackpresurepsivalue");
            temp2 = Tool.sishewuru1(temp / 14.5f);
            tv_mainpressureleftback.setText(temp2 + " Bar");
            dataSaveAndGet.SavefloatData("Tire", "leftbackpresurebarvalue", temp2);
            temp = dataSaveAndGet.GetintData("Tire", "rightbackpresurepsivalue");
            temp2 = Tool.sishewuru1(temp / 14.5f);
            tv_mainpressurerightback.setText(temp2 + " Bar");
            dataSaveAndGet.SavefloatData("Tire", "rightbackpresurebarvalue", temp2);
        }
    }

    /**
     * The singleton's in-Bluetooth-activity flag is cleared first. With no adapter, a toast shows
     * and the activity finishes. With an adapter that is off, the enable request is shown and its
     * answer arrives in onActivityResult, but the service is started and bound and the receiver
     * registered right away regardless. The receiver is registered only on this path; onDestroy
     * unregisters it inside a try.
     */
    void BlueToothServiceInit() {   //可以通过BlueToothEnable来关闭
        if (BlueToothEnable) {
            mainapp.setInBluetoothActivity(false);   //表明此处已经退出设置页面
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBtAdapter == null) {
                Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (!mBtAdapter.isEnabled()) {   //如果蓝牙没打开
                    mainapp.setBlueToothIsOn(false);
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, BlueToothDefine.REQUEST_ENABLE_BT);  //请求打开蓝牙
                }
                service_init();                //启动服务
                LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter()); //使用本地广播通信，且是自定义消息
            }
        }
    }

    /**
     * The casts must match the widget types in the layout; tv_mainbottom must be a
     * SingleLineZoomTextView. This must run before any method that touches these fields, otherwise
     * they are still null.
     */
    void getviewid() {
        bt_mainbluetooth = (ImageView) findViewById(R.id.bt_mainbluetooth);
        bt_mainreset = (Button) findViewById(R.id.bt_mainreset);
        tv_maintittle = (TextView) findViewById(R.id.tv_maintittle);
        iv_mainleftfront = (ImageView) findViewById(R.id.iv_mainleftfront);
        iv_mainrightfront = (ImageView) findViewById(R.id.iv_mainrightfront);
        iv_mainleftback = (ImageView) findViewById(R.id.iv_mainleftback);
        iv_mainrightback = (ImageView) findViewById(R.id.iv_mainrightback);
        iv_maincar = (ImageView) findViewById(R.id.iv_maincar);
        tv_maintemperatureleftfront = (TextView) findViewById(R.id.tv_maintemperatureleftfront);
        tv_mainpressureleftfront = (TextView) findViewById(R.id.tv_mainpressureleftfront);
        tv_maintemperaturerightfront = (TextView) findViewById(R.id.tv_maintemperaturerightfront);
        tv_mainpressurerightfront = (TextView) findViewById(R.id.tv_mainpressurerightfront);
        tv_maintemperatureleftback = (TextView) findViewById(R.id.tv_maintemperatureleftback);
        tv_mainpressureleftback = (TextView) findViewById(R.id.tv_mainpressureleftback);
        tv_maintemperaturerightback = (TextView) findViewById(R.id.tv_maintemperaturerightback);
        tv_mainpressurerightback = (TextView) findViewById(R.id.tv_mainpressurerightback);
        tv_mainbottom = (SingleLineZoomTextView) findViewById(R.id.tv_mainbottom);
        rv_mainleftfrontzone = (RelativeLayout) findViewById(R.id.rv_mainleftfrontzone);
        rv_mainrightfrontzone = (RelativeLayout) findViewById(R.id.rv_mainrightfrontzone);
        rv_mainleftbackzone = (RelativeLayout) findViewById(R.id.rv_mainleftbackzone);
        rv_mainrightbackzone = (RelativeLayout) findViewById(R.id.rv_mainrightbackzone);
    }

    /**
     * Puts a LongPressView over each tire zone, filling its parent. A long click sets that zone's
     * flag and returns true, so the event is consumed. The release callback clears the flag, so a
     * flag is true only while its zone is held. changewheel pairs the flags on the timer.
     */
    void Longpressinit() {   //长按手势初始化
        RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);

        final View leftfrontview = new LongPressView(MainActivity.this, new LongPressView.LongPressUpListener() {
            @Override
            public void LongPressUp() {
                leftfrontwheellongpress = false;  //松手后都设置为false
            }
        });
        leftfrontview.setLayoutParams(layout);
        // 0xffffff has alpha 0, so the overlay is fully transparent and the tire drawing below
        // stays visible while the overlay still receives touches.
        leftfrontview.setBackgroundColor(0xffffff);
        rv_mainleftfrontzone.addView(leftfrontview);  //作为layout的子控件
        leftfrontview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftfrontwheellongpress = true;
                return true;
            }
        });

        final View rightfrontview = new LongPressView(MainActivity.this, new LongPressView.LongPressUpListener() {
            @Override
            public void LongPressUp() {
                rightfrontwheellongpress = false;  //松手后都设置为false
            }
        });
        rightfrontview.setLayoutParams(layout);
        rightfrontview.setBackgroundColor(0xffffff);
        rv_mainrightfrontzone.addView(rightfrontview);
        rightfrontview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightfrontwheellongpress = true;
                return true;
            }
        });

        final View leftbackview = new LongPressView(MainActivity.this, new LongPressView.LongPressUpListener() {
            @Override
            public void LongPressUp() {
                leftrearwheellongpress = false;  //松手后都设置为false
            }
        });
        leftbackview.setLayoutParams(layout);
        leftbackview.setBackgroundColor(0xffffff);
        rv_mainleftbackzone.addView(leftbackview);
        leftbackview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftrearwheellongpress = true;
                return true;
            }
        });

        final View rightbackview = new LongPressView(MainActivity.this, new LongPressView.LongPressUpListener() {
            @Override
            public void LongPressUp() {
                rightrearwheellongpress = false;  //松手后都设置为false
            }
        });
        rightbackview.setLayoutParams(layout);
        rightbackview.setBackgroundColor(0xffffff);
        rv_mainrightbackzone.addView(rightbackview);
        rightbackview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightrearwheellongpress = true;
                return true;
            }
        });
    }


    /**
     * Uses the system vibrator for the given duration. AlertIsChangeWheel calls it with 400 ms
     * before showing the swap prompt.
     */
    public void Vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * witch selects the pair, matching changewheel: 1 LF-RF, 2 LF-LB, 3 LF-RB, 4 RF-LB, 5 RF-RB, 6
     * LB-RB. The dialog is shown before its window size is set: 80 % of screen width by 48 % of
     * screen width, e.g. 864 × 518 px on a 1080 px-wide screen. Choosing no changes nothing, and
     * an unknown witch changes nothing.
     */
    void AlertIsChangeWheel(String tip, final int witch) //提示是否调整四轮ID的对话框
    {
        Vibrate(400);
        final DialogLongPress mDialogLongPress = new DialogLongPress(MainActivity.this, tip);
        Window window = mDialogLongPress.getWindow();
        mDialogLongPress.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (screenwidth * 0.8f);    //对话框的长和宽
        params.height = (int) (screenwidth * 0.8f * 0.6f); //宽度的0.6倍，再通过自定义宽度的0.8，以适应不同的屏幕
        params.x = 0;
        params.y = 0;
        mDialogLongPress.getWindow().setAttributes(params);

        // On yes, the pair's data is swapped and display*warnlable recolors both tires from the
        // swapped static flags. Tires not marked reset are then recolored from stored values
        // against thresholds, which overrides the flag-based colors.
        mDialogLongPress.SetOnDialog2SelectResultBackListenter(new DialogLongPress.OnDialog2SelectResultBackListenter() {
            @Override
            public void OnSelectItemBack(boolean result) {
                if (result == true)       //点击“是”按钮
                {
                    switch (witch) {
                        case 1:
                            Leftfrontandrightfrontchangedata();
                           displayleftfrontwarnlable();
                           displayrightfrontwarnlable();
                            if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {
                                UILeftFrontIsNormal();
                            }
                            if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
                                UIRightFrontIsNormal();
                            }
                            break;
                        case 2:
                            Leftfrontandleftbackchangedata();
                            displayleftfrontwarnlable();
                            displayleftbackwarnlable();
                            if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {
                                UILeftFrontIsNormal();
                            }
                            if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
                                UILeftBackIsNormal();
                            }
                            break;
                        case 3:
                            Leftfrontandrightbackchangedata();
                            displayleftfrontwarnlable();
                            displayrightbackwarnlable();
                            if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {
                                UILeftFrontIsNormal();
                            }
                            if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
                                UIRightBackIsNormal();
                            }
                            break;
                        case 4:
                            Rightfrontandleftbackchangedata();
                            displayrightfrontwarnlable();
                            displayleftbackwarnlable();
                            if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
                                UIRightFrontIsNormal();
                            }
                            if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
                                UILeftBackIsNormal();
                            }
                            break;
                        case 5:
                            Rightfrontandrightbackchangedata();
                            displayrightfrontwarnlable();
                            displayrightbackwarnlable();
                            if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
                                UIRightFrontIsNormal();
                            }
                            if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
                                UIRightBackIsNormal();
                            }
                            break;
                        case 6:
                            Leftbackandrightbackchangedata();
                            displayleftbackwarnlable();
                            displayrightbackwarnlable();
                            if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
                                UILeftBackIsNormal();
                            }
                            if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
                                UIRightBackIsNormal();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Acts only when exactly two of the four flags are set; each of the six pairs has its own
     * prompt text and code. One, three or four held zones show nothing. All flags are cleared
     * afterwards, so a new prompt needs fresh long clicks. Since the caller runs only every fifth
     * 200 ms tick, both zones must still be held at that moment.
     */
    void changewheel() //更换轮胎ID的方案
    {
        if (leftfrontwheellongpress == true && rightfrontwheellongpress == true && leftrearwheellongpress == false && rightrearwheellongpress == false) {
            AlertIsChangeWheel(this.getString(R.string.Leftfrontandrightfront), 1);
        } else if (leftfrontwheellongpress == true && rightfrontwheellongpress == false && leftrearwheellongpress == true && rightrearwheellongpress == false) {
            AlertIsChangeWheel(this.getString(R.string.Leftfrontandleftrear), 2);
        } else if (leftfrontwheellongpress == true && rightfrontwheellongpress == false && leftrearwheellongpress == false && rightrearwheellongpress == true) {
            AlertIsChangeWheel(this.getString(R.string.Leftfrontandrightrear), 3);
        } else if (leftfrontwheellongpress == false && rightfrontwheellongpress == true && leftrearwheellongpress == true && rightrearwheellongpress == false) {
            AlertIsChangeWheel(this.getString(R.string.rightfrontandleftrear), 4);
        } else if (leftfrontwheellongpress == false && rightfrontwheellongpress == true && leftrearwheellongpress == false && rightrearwheellongpress == true) {
            AlertIsChangeWheel(this.getString(R.string.rightfrontandrightrear), 5);
        } else if (leftfrontwheellongpress == false && rightfrontwheellongpress == false && leftrearwheellongpress == true && rightrearwheellongpress == true) {
            AlertIsChangeWheel(this.getString(R.string.leftrearandrightrear), 6);
        }

        //无论是否显示对话框，都要将选项置为初始false
        leftfrontwheellongpress = false;
        rightfrontwheellongpress = false;
        leftrearwheellongpress = false;
        rightrearwheellongpress = false;
    }

    /**
     * Every 200 ms the worker posts a message to myhandler, which refreshes on every message and
     * checks for a swap on every fifth. An interrupted sleep is only logged, and the loop
     * continues.
     */
    void StartCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until onDestroy clears Threadrunning. A clear that lands during the
                // sleep still lets one more message be sent.
                while (Threadrunning) {
                    try {
                        Thread.sleep(200);
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 1;
                        handler.sendMessage(msg); //发送给handler刷新UI
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Exchanges all per-position state between left front and right front: shown text, sensor IDs,
     * stored psi, bar and temperature, stored warn flags, five static alarm flags, IsReset flags,
     * first-data flags, low-notice flags and both sound counters. Text colors, the global worn
     * flag and timercount are not touched, so callers recolor afterwards. Calling it twice
     * restores the original state.
     */
    void Leftfrontandrightfrontchangedata()  //交换压力，温度，ID，报警提示等
    {
        // i is the temporary for the int sound counters exchanged at the end.
        int i = 0;
        // The text is taken from the views themselves, so it keeps its current unit suffix and
        // format without being rebuilt from storage.
        String pressuretemp = tv_mainpressureleftfront.getText().toString();//交换压力数值
        String temperatruetemp = tv_maintemperatureleftfront.getText().toString();   //交换温度数值
        tv_mainpressureleftfront.setText(tv_mainpressurerightfront.getText());
        tv_maintemperatureleftfront.setText(tv_maintemperaturerightfront.getText());
        tv_mainpressurerightfront.setText(pressuretemp);
        tv_maintemperaturerightfront.setText(temperatruetemp);

        // After this exchange, RestoreTiresettings locates each tire by these stored IDs.
        int idtemp1 = dataSaveAndGet.GetintData("Tire", "LeftFrontID"); //交换id
        int idtemp2 = dataSaveAndGet.GetintData("Tire", "RightFrontID");
        dataSaveAndGet.SaveintData("Tire", "LeftFrontID", idtemp2);
        dataSaveAndGet.SaveintData("Tire", "RightFrontID", idtemp1);

        // Both unit keys are swapped, not just the current one, so a later unit change still
        // converts the right tire's values.
        int curentpressurepsitemp1 = dataSaveAndGet.GetintData("Tire", "leftfrontpresurepsivalue");//交换压力值
        float curentpressurebartemp1 = dataSaveAndGet.GetfloatData("Tire", "leftfrontpresurebarvalue");
        int curenttemperaturetemp1 = dataSaveAndGet.GetintData("Tire", "leftfronttemperaturevalue");
        int curentpressurepsitemp2 = dataSaveAndGet.GetintData("Tire", "rightfrontpresurepsivalue");
        float curentpressurebartemp2 = dataSaveAndGet.GetfloatData("Tire", "rightfrontpresurebarvalue");
        int curenttemperaturetemp2 = dataSaveAndGet.GetintData("Tire", "rightfronttemperaturevalue");
        dataSaveAndGet.SaveintData("Tire", "leftfrontpresurepsivalue", curentpressurepsitemp2);
        dataSaveAndGet.SavefloatData("Tire", "leftfrontpresurebarvalue", curentpressurebartemp2);
        dataSaveAndGet.SaveintData("Tire", "leftfronttemperaturevalue", curenttemperaturetemp2);
        dataSaveAndGet.SaveintData("Tire", "rightfrontpresurepsivalue", curentpressurepsitemp1);
        dataSaveAndGet.SavefloatData("Tire", "rightfrontpresurebarvalue", curentpressurebartemp1);
        dataSaveAndGet.SaveintData("Tire", "rightfronttemperaturevalue", curenttemperaturetemp1);


        boolean worntemp1 = dataSaveAndGet.GetbooleanData("Tire", "leftfrontwarn"); //报警参数
        boolean worntemp2 = dataSaveAndGet.GetbooleanData("Tire", "rightfrontwarn");
        dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", worntemp2);
        dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", worntemp1);


        // The five static alarm flags are what display*warnlable reads, so they must move with the
        // tire before the caller recolors.
        boolean temp1 = BlueToothService.leftfronthighpressureworn;
        boolean temp2 = BlueToothService.leftfrontlowpressureworn;
        boolean temp3 = BlueToothService.leftfronthightemperatureworn;
        boolean temp4 = BlueToothService.leftfrontlowvoltageworn;
        boolean temp5 = BlueToothService.leftfrontwheelleakworn;
        BlueToothService.leftfronthighpressureworn = BlueToothService.rightfronthighpressureworn;
        BlueToothService.leftfrontlowpressureworn = BlueToothService.rightfrontlowpressureworn;
        BlueToothService.leftfronthightemperatureworn = BlueToothService.rightfronthightemperatureworn;
        BlueToothService.leftfrontlowvoltageworn = BlueToothService.rightfrontlowvoltageworn;
        BlueToothService.leftfrontwheelleakworn = BlueToothService.rightfrontwheelleakworn;
        BlueToothService.rightfronthighpressureworn = temp1;
        BlueToothService.rightfrontlowpressureworn = temp2;
        BlueToothService.rightfronthightemperatureworn = temp3;
        BlueToothService.rightfrontlowvoltageworn = temp4;
        BlueToothService.rightfrontwheelleakworn = temp5;



        // Swapping IsReset decides which of the two positions the threshold refresh skips from now
        // on.
        boolean isreset1 = dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset"); //复位标志
        boolean isreset2 = dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset");
        dataSaveAndGet.SavebooleanData("Tire", "LeftFrontIsReset", isreset2);
        dataSaveAndGet.SavebooleanData("Tire", "RightFrontIsReset", isreset1);

        // temp1 is reused as the temporary for the boolean swaps below.
        temp1 = BlueToothService.LeftFrontOpenAPPFirstReceiveData;    //开启APP后第一次接收数据的标志位
        BlueToothService.LeftFrontOpenAPPFirstReceiveData = BlueToothService.RightFrontOpenAPPFirstReceiveData;
        BlueToothService.RightFrontOpenAPPFirstReceiveData = temp1;
        temp1=BlueToothService.leftfrontlownotice;
        BlueToothService.leftfrontlownotice=BlueToothService.rightfrontlownotice;
        BlueToothService.rightfrontlownotice=temp1;
        i=BlueToothService.leftfrontpressureplaysoundcount;
        BlueToothService.leftfrontpressureplaysoundcount=BlueToothService.rightfrontpressureplaysoundcount;
        BlueToothService.rightfrontpressureplaysoundcount=i;
        i=BlueToothService.leftfronttemperatureplaysoundcount;
        BlueToothService.leftfronttemperatureplaysoundcount=BlueToothService.rightfronttemperatureplaysoundcount;
        BlueToothService.rightfronttemperatureplaysoundcount=i;
    }

    /**
     * Same exchange as the left front / right front version, for left front and left back. The
     * left-back leak flag is the field named leftrearwheelleakworn.
     */
    void Leftfrontandleftbackchangedata() {  //交换压力，温度，ID，报警提示等
        int i = 0;
        String pressuretemp = tv_mainpressureleftfront.getText().toString();//交换压力数值
        String temperatruetemp = tv_maintemperatureleftfront.getText().toString();   //交换温度数值
        tv_mainpressureleftfront.setText(tv_mainpressureleftback.getText());
        tv_maintemperatureleftfront.setText(tv_maintemperatureleftback.getText());
        tv_mainpressureleftback.setText(pressuretemp);
        tv_maintemperatureleftback.setText(temperatruetemp);
        int idtemp1 = dataSaveAndGet.GetintData("Tire", "LeftFrontID"); //交换id
        int idtemp2 = dataSaveAndGet.GetintData("Tire", "LeftBackID");
        dataSaveAndGet.SaveintData("Tire", "LeftFrontID", idtemp2);
        dataSaveAndGet.SaveintData("Tire", "LeftBackID", idtemp1);

        int curentpressurepsitemp1 = dataSaveAndGet.GetintData("Tire", "leftfrontpresurepsivalue");//交换压力值
        float curentpressurebartemp1 = dataSaveAndGet.GetfloatData("Tire", "leftfrontpresurebarvalue");
        int curenttemperaturetemp1 = dataSaveAndGet.GetintData("Tire", "leftfronttemperaturevalue");
        int curentpressurepsitemp2 = dataSaveAndGet.GetintData("Tire", "leftbackpresurepsivalue");
        float curentpressurebartemp2 = dataSaveAndGet.GetfloatData("Tire", "leftbackpresurebarvalue");
        int curenttemperaturetemp2 = dataSaveAndGet.GetintData("Tire", "leftbacktemperaturevalue");
        dataSaveAndGet.SaveintData("Tire", "leftfrontpresurepsivalue", curentpressurepsitemp2);
        dataSaveAndGet.SavefloatData("Tire", "leftfrontpresurebarvalue", curentpressurebartemp2);
        dataSaveAndGet.SaveintData("Tire", "leftfronttemperaturevalue", curenttemperaturetemp2);
        dataSaveAndGet.SaveintData("Tire", "leftbackpresurepsivalue", curentpressurepsitemp1);
        dataSaveAndGet.SavefloatData("Tire", "leftbackpresurebarvalue", curentpressurebartemp1);
        dataSaveAndGet.SaveintData("Tire", "leftbacktemperaturevalue", curenttemperaturetemp1);

        boolean worntemp1 = dataSaveAndGet.GetbooleanData("Tire", "leftfrontwarn"); //报警参数
        boolean worntemp2 = dataSaveAndGet.GetbooleanData("Tire", "leftbackwarn");
        dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", worntemp2);
        dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", worntemp1);


        boolean temp1 = BlueToothService.leftfronthighpressureworn;
        boolean temp2 = BlueToothService.leftfrontlowpressureworn;
        boolean temp3 = BlueToothService.leftfronthightemperatureworn;
        boolean temp4 = BlueToothService.leftfrontlowvoltageworn;
        boolean temp5 = BlueToothService.leftfrontwheelleakworn;
        BlueToothService.leftfronthighpressureworn = BlueToothService.leftbackhighpressureworn;
        BlueToothService.leftfrontlowpressureworn = BlueToothService.leftbacklowpressureworn;
        BlueToothService.leftfronthightemperatureworn = BlueToothService.leftbackhightemperatureworn;
        BlueToothService.leftfrontlowvoltageworn = BlueToothService.leftbacklowvoltageworn;
        BlueToothService.leftfrontwheelleakworn = BlueToothService.leftrearwheelleakworn;
        BlueToothService.leftbackhighpressureworn = temp1;
        BlueToothService.leftbacklowpressureworn = temp2;
        BlueToothService.leftbackhightemperatureworn = temp3;
        BlueToothService.leftbacklowvoltageworn = temp4;
        BlueToothService.leftrearwheelleakworn=temp5;

        boolean isreset1 = dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset"); //复位标志
        boolean isreset2 = dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset");
        dataSaveAndGet.SavebooleanData("Tire", "LeftFrontIsReset", isreset2);
        dataSaveAndGet.SavebooleanData("Tire", "LeftBackIsReset", isreset1);

        temp1 = BlueToothService.LeftFrontOpenAPPFirstReceiveData;    //第一次接收数据的标志位
        BlueToothService.LeftFrontOpenAPPFirstReceiveData = BlueToothService.LeftBackOpenAPPFirstReceiveData;
        BlueToothService.LeftBackOpenAPPFirstReceiveData = temp1;
        temp1=BlueToothService.leftfrontlownotice;
        BlueToothService.leftfrontlownotice=BlueToothService.leftbacklownotice;
        BlueToothService.leftbacklownotice=temp1;
        i=BlueToothService.leftfrontpressureplaysoundcount;
        BlueToothService.leftfrontpressureplaysoundcount=BlueToothService.leftbackpressureplaysoundcount;
        BlueToothService.leftbackpressureplaysoundcount=i;
        i=BlueToothService.leftfronttemperatureplaysoundcount;
        BlueToothService.leftfronttemperatureplaysoundcount=BlueToothService.leftbacktemperatureplaysoundcount;
        BlueToothService.leftbacktemperatureplaysoundcount=i;
    }

    /**
     * Same exchange as the left front / right front version, for left front and right back. The
     * right-back leak flag is the field named rightrearwheelleakworn.
     */
    void Leftfrontandrightbackchangedata() {  //交换压力，温度，ID，报警提示等
        int i = 0;
        String pressuretemp = tv_mainpressureleftfront.getText().toString();//交换压力数值
        String temperatruetemp = tv_maintemperatureleftfront.getText().toString();   //交换温度数值
        tv_mainpressureleftfront.setText(tv_mainpressurerightback.getText());
        tv_maintemperatureleftfront.setText(tv_maintemperaturerightback.getText());
        tv_mainpressurerightback.setText(pressuretemp);
        tv_maintemperaturerightback.setText(temperatruetemp);
        int idtemp1 = dataSaveAndGet.GetintData("Tire", "LeftFrontID"); //交换id
        int idtemp2 = dataSaveAndGet.GetintData("Tire", "RightBackID");
        dataSaveAndGet.SaveintData("Tire", "LeftFrontID", idtemp2);
        dataSaveAndGet.SaveintData("Tire", "RightBackID", idtemp1);

        int curentpressurepsitemp1 = dataSaveAndGet.GetintData("Tire", "leftfrontpresurepsivalue");//交换压力值
        float curentpressurebartemp1 = dataSaveAndGet.GetfloatData("Tire", "leftfrontpresurebarvalue");
        int curenttemperaturetemp1 = dataSaveAndGet.GetintData("Tire", "leftfronttemperaturevalue");
        int curentpressurepsitemp2 = dataSaveAndGet.GetintData("Tire", "rightbackpresurepsivalue");
        float curentpressurebartemp2 = dataSaveAndGet.GetfloatData("Tire", "rightbackpresurebarvalue");
        int curenttemperaturetemp2 = dataSaveAndGet.GetintData("Tire", "rightbacktemperaturevalue");
        dataSaveAndGet.SaveintData("Tire", "leftfrontpresurepsivalue", curentpressurepsitemp2);
        dataSaveAndGet.SavefloatData("Tire", "leftfrontpresurebarvalue", curentpressurebartemp2);
        dataSaveAndGet.SaveintData("Tire", "leftfronttemperaturevalue", curenttemperaturetemp2);
        dataSaveAndGet.SaveintData("Tire", "rightbackpresurepsivalue", curentpressurepsitemp1);
        dataSaveAndGet.SavefloatData("Tire", "rightbackpresurebarvalue", curentpressurebartemp1);
        dataSaveAndGet.SaveintData("Tire", "rightbacktemperaturevalue", curenttemperaturetemp1);

        boolean worntemp1 = dataSaveAndGet.GetbooleanData("Tire", "leftfrontwarn"); //报警参数
        boolean worntemp2 = dataSaveAndGet.GetbooleanData("Tire", "rightbackwarn");
        dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", worntemp2);
        dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", worntemp1);


        boolean temp1 = BlueToothService.leftfronthighpressureworn;
        boolean temp2 = BlueToothService.leftfrontlowpressureworn;
        boolean temp3 = BlueToothService.leftfronthightemperatureworn;
        boolean temp4 = BlueToothService.leftfrontlowvoltageworn;
        boolean temp5 = BlueToothService.leftfrontwheelleakworn;
        BlueToothService.leftfronthighpressureworn = BlueToothService.rightbackhighpressureworn;
        BlueToothService.leftfrontlowpressureworn = BlueToothService.rightbacklowpressureworn;
        BlueToothService.leftfronthightemperatureworn = BlueToothService.rightbackhightemperatureworn;
        BlueToothService.leftfrontlowvoltageworn = BlueToothService.rightbacklowvoltageworn;
        BlueToothService.leftfrontwheelleakworn = BlueToothService.rightrearwheelleakworn;
        BlueToothService.rightbackhighpressureworn = temp1;
        BlueToothService.rightbacklowpressureworn = temp2;
        BlueToothService.rightbackhightemperatureworn = temp3;
        BlueToothService.rightbacklowvoltageworn = temp4;
        BlueToothService.rightrearwheelleakworn = temp5;

        boolean isreset1 = dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset"); //复位标志
        boolean isreset2 = dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset");
        dataSaveAndGet.SavebooleanData("Tire", "LeftFrontIsReset", isreset2);
        dataSaveAndGet.SavebooleanData("Tire", "RightBackIsReset", isreset1);

        temp1 = BlueToothService.LeftFrontOpenAPPFirstReceiveData;    //第一次接收数据的标志位
        BlueToothService.LeftFrontOpenAPPFirstReceiveData = BlueToothService.RightBackOpenAPPFirstReceiveData;
        BlueToothService.RightBackOpenAPPFirstReceiveData = temp1;
        temp1=BlueToothService.leftfrontlownotice;
        BlueToothService.leftfrontlownotice=BlueToothService.rightbacklownotice;
        BlueToothService.rightbacklownotice=temp1;
        i=BlueToothService.leftfrontpressureplaysoundcount;
        BlueToothService.leftfrontpressureplaysoundcount=BlueToothService.rightbackpressureplaysoundcount;
        BlueToothService.rightbackpressureplaysoundcount=i;
        i=BlueToothService.leftfronttemperatureplaysoundcount;
        BlueToothService.leftfronttemperatureplaysoundcount=BlueToothService.rightbacktemperatureplaysoundcount;
        BlueToothService.rightbacktemperatureplaysoundcount=i;
    }

    /**
     * Same exchange as the left front / right front version, for right front and left back. The
     * left-back leak flag is the field named leftrearwheelleakworn.
     */
    void Rightfrontandleftbackchangedata() {  //交换压力，温度，ID，报警提示等
        int i = 0;
        String pressuretemp = tv_mainpressurerightfront.getText().toString();//交换压力数值
        String temperatruetemp = tv_maintemperaturerightfront.getText().toString();   //交换温度数值
        tv_mainpressurerightfront.setText(tv_mainpressureleftback.getText());
        tv_maintemperaturerightfront.setText(tv_maintemperatureleftback.getText());
        tv_mainpressureleftback.setText(pressuretemp);
        tv_maintemperatureleftback.setText(temperatruetemp);

        int idtemp1 = dataSaveAndGet.GetintData("Tire", "RightFrontID"); //交换id
        int idtemp2 = dataSaveAndGet.GetintData("Tire", "LeftBackID");
        dataSaveAndGet.SaveintData("Tire", "RightFrontID", idtemp2);
        dataSaveAndGet.SaveintData("Tire", "LeftBackID", idtemp1);

        int curentpressurepsitemp1 = dataSaveAndGet.GetintData("Tire", "rightfrontpresurepsivalue");//交换压力值
        float curentpressurebartemp1 = dataSaveAndGet.GetfloatData("Tire", "rightfrontpresurebarvalue");
        int curenttemperaturetemp1 = dataSaveAndGet.GetintData("Tire", "rightfronttemperaturevalue");
        int curentpressurepsitemp2 = dataSaveAndGet.GetintData("Tire", "leftbackpresurepsivalue");
        float curentpressurebartemp2 = dataSaveAndGet.GetfloatData("Tire", "leftbackpresurebarvalue");
        int curenttemperaturetemp2 = dataSaveAndGet.GetintData("Tire", "leftbacktemperaturevalue");
        dataSaveAndGet.SaveintData("Tire", "rightfrontpresurepsivalue", curentpressurepsitemp2);
        dataSaveAndGet.SavefloatData("Tire", "rightfrontpresurebarvalue", curentpressurebartemp2);
        dataSaveAndGet.SaveintData("Tire", "rightfronttemperaturevalue", curenttemperaturetemp2);
        dataSaveAndGet.SaveintData("Tire", "leftbackpresurepsivalue", curentpressurepsitemp1);
        dataSaveAndGet.SavefloatData("Tire", "leftbackpresurebarvalue", curentpressurebartemp1);
        dataSaveAndGet.SaveintData("Tire", "leftbacktemperaturevalue", curenttemperaturetemp1);

        boolean worntemp1 = dataSaveAndGet.GetbooleanData("Tire", "rightfrontwarn"); //报警参数
        boolean worntemp2 = dataSaveAndGet.GetbooleanData("Tire", "leftbackwarn");
        dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", worntemp2);
        dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", worntemp1);


        boolean temp1 = BlueToothService.rightfronthighpressureworn;
        boolean temp2 = BlueToothService.rightfrontlowpressureworn;
        boolean temp3 = BlueToothService.rightfronthightemperatureworn;
        boolean temp4 = BlueToothService.rightfrontlowvoltageworn;
        boolean temp5 = BlueToothService.rightfrontwheelleakworn;
        BlueToothService.rightfronthighpressureworn = BlueToothService.leftbackhighpressureworn;
        BlueToothService.rightfrontlowpressureworn = BlueToothService.leftbacklowpressureworn;
        BlueToothService.rightfronthightemperatureworn = BlueToothService.leftbackhightemperatureworn;
        BlueToothService.rightfrontlowvoltageworn = BlueToothService.leftbacklowvoltageworn;
        BlueToothService.rightfrontwheelleakworn = BlueToothService.leftrearwheelleakworn;
        BlueToothService.leftbackhighpressureworn = temp1;
        BlueToothService.leftbacklowpressureworn = temp2;
        BlueToothService.leftbackhightemperatureworn = temp3;
        BlueToothService.leftbacklowvoltageworn = temp4;
        BlueToothService.leftrearwheelleakworn = temp5;

        boolean isreset1 = dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset"); //复位标志
        boolean isreset2 = dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset");
        dataSaveAndGet.SavebooleanData("Tire", "RightFrontIsReset", isreset2);
        dataSaveAndGet.SavebooleanData("Tire", "LeftBackIsReset", isreset1);

        temp1 = BlueToothService.RightFrontOpenAPPFirstReceiveData;    //第一次接收数据的标志位
        BlueToothService.RightFrontOpenAPPFirstReceiveData = BlueToothService.LeftBackOpenAPPFirstReceiveData;
        BlueToothService.LeftBackOpenAPPFirstReceiveData = temp1;
        temp1=BlueToothService.rightfrontlownotice;
        BlueToothService.rightfrontlownotice=BlueToothService.leftbacklownotice;
        BlueToothService.leftbacklownotice=temp1;
        i=BlueToothService.rightfrontpressureplaysoundcount;
        BlueToothService.rightfrontpressureplaysoundcount=BlueToothService.leftbackpressureplaysoundcount;
        BlueToothService.leftbackpressureplaysoundcount=i;
        i=BlueToothService.rightfronttemperatureplaysoundcount;
        BlueToothService.rightfronttemperatureplaysoundcount=BlueToothService.leftbacktemperatureplaysoundcount;
        BlueToothService.leftbacktemperatureplaysoundcount=i;
    }

    /**
     * Same exchange as the left front / right front version, for right front and right back. The
     * right-back leak flag is rightrearwheelleakworn.
     */
    void Rightfrontandrightbackchangedata() {  //交换压力，温度，ID，报警提示等
        int i = 0;
        String pressuretemp = tv_mainpressurerightfront.getText().toString();//交换压力数值
        String temperatruetemp = tv_maintemperaturerightfront.getText().toString();   //交换温度数值
        tv_mainpressurerightfront.setText(tv_mainpressurerightback.getText());
        tv_maintemperaturerightfront.setText(tv_maintemperaturerightback.getText());
        tv_mainpressurerightback.setText(pressuretemp);
        tv_maintemperaturerightback.setText(temperatruetemp);

        int idtemp1 = dataSaveAndGet.GetintData("Tire", "RightFrontID"); //交换id
        int idtemp2 = dataSaveAndGet.GetintData("Tire", "RightBackID");
        dataSaveAndGet.SaveintData("Tire", "RightFrontID", idtemp2);
        dataSaveAndGet.SaveintData("Tire", "RightBackID", idtemp1);

        int curentpressurepsitemp1 = dataSaveAndGet.GetintData("Tire", "rightfrontpresurepsivalue");//交换压力值
        float curentpressurebartemp1 = dataSaveAndGet.GetfloatData("Tire", "rightfrontpresurebarvalue");
        int curenttemperaturetemp1 = dataSaveAndGet.GetintData("Tire", "rightfronttemperaturevalue");
        int curentpressurepsitemp2 = dataSaveAndGet.GetintData("Tire", "rightbackpresurepsivalue");
        float curentpressurebartemp2 = dataSaveAndGet.GetfloatData("Tire", "rightbackpresurebarvalue");
        int curenttemperaturetemp2 = dataSaveAndGet.GetintData("Tire", "rightbacktemperaturevalue");
        dataSaveAndGet.SaveintData("Tire", "rightfrontpresurepsivalue", curentpressurepsitemp2);
        dataSaveAndGet.SavefloatData("Tire", "rightfrontpresurebarvalue", curentpressurebartemp2);
        dataSaveAndGet.SaveintData("Tire", "rightfronttemperaturevalue", curenttemperaturetemp2);
        dataSaveAndGet.SaveintData("Tire", "rightbackpresurepsivalue", curentpressurepsitemp1);
        dataSaveAndGet.SavefloatData("Tire", "rightbackpresurebarvalue", curentpressurebartemp1);
        dataSaveAndGet.SaveintData("Tire", "rightbacktemperaturevalue", curenttemperaturetemp1);

        boolean worntemp1 = dataSaveAndGet.GetbooleanData("Tire", "rightfrontwarn"); //报警参数
        boolean worntemp2 = dataSaveAndGet.GetbooleanData("Tire", "rightbackwarn");
        dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", worntemp2);
        dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", worntemp1);


        boolean temp1 = BlueToothService.rightfronthighpressureworn;
        boolean temp2 = BlueToothService.rightfrontlowpressureworn;
        boolean temp3 = BlueToothService.rightfronthightemperatureworn;
        boolean temp4 = BlueToothService.rightfrontlowvoltageworn;
        boolean temp5 = BlueToothService.rightfrontwheelleakworn;
        BlueToothService.rightfronthighpressureworn = BlueToothService.rightbackhighpressureworn;
        BlueToothService.rightfrontlowpressureworn = BlueToothService.rightbacklowpressureworn;
        BlueToothService.rightfronthightemperatureworn = BlueToothService.rightbackhightemperatureworn;
        BlueToothService.rightfrontlowvoltageworn = BlueToothService.rightbacklowvoltageworn;
        BlueToothService.rightfrontwheelleakworn = BlueToothService.rightrearwheelleakworn;
        BlueToothService.rightbackhighpressureworn = temp1;
        BlueToothService.rightbacklowpressureworn = temp2;
        BlueToothService.rightbackhightemperatureworn = temp3;
        BlueToothService.rightbacklowvoltageworn = temp4;
        BlueToothService.rightrearwheelleakworn = temp5;

        boolean isreset1 = dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset"); //复位标志
        boolean isreset2 = dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset");
        dataSaveAndGet.SavebooleanData("Tire", "RightFrontIsReset", isreset2);
        dataSaveAndGet.SavebooleanData("Tire", "RightBackIsReset", isreset1);

        temp1 = BlueToothService.RightFrontOpenAPPFirstReceiveData;    //第一次接收数据的标志位
        BlueToothService.RightFrontOpenAPPFirstReceiveData = BlueToothService.RightBackOpenAPPFirstReceiveData;
        BlueToothService.RightBackOpenAPPFirstReceiveData = temp1;
        temp1=BlueToothService.rightfrontlownotice;
        BlueToothService.rightfrontlownotice=BlueToothService.rightbacklownotice;
        BlueToothService.rightbacklownotice=temp1;
        i=BlueToothService.rightfrontpressureplaysoundcount;
        BlueToothService.rightfrontpressureplaysoundcount=BlueToothService.rightbackpressureplaysoundcount;
        BlueToothService.rightbackpressureplaysoundcount=i;
        i=BlueToothService.rightfronttemperatureplaysoundcount;
        BlueToothService.rightfronttemperatureplaysoundcount=BlueToothService.rightbacktemperatureplaysoundcount;
        BlueToothService.rightbacktemperatureplaysoundcount=i;
    }

    /**
     * Same exchange as the left front / right front version, for left back and right back. Both
     * leak flags use the rear names, leftrearwheelleakworn and rightrearwheelleakworn.
     */
    void Leftbackandrightbackchangedata() {  //交换压力，温度，ID，报警提示等
        int i = 0;
        String pressuretemp = tv_mainpressureleftback.getText().toString();//交换压力数值
        String temperatruetemp = tv_maintemperatureleftback.getText().toString();   //交换温度数值
        tv_mainpressureleftback.setText(tv_mainpressurerightback.getText());
        tv_maintemperatureleftback.setText(tv_maintemperaturerightback.getText());
        tv_mainpressurerightback.setText(pressuretemp);
        tv_maintemperaturerightback.setText(temperatruetemp);
        int idtemp1 = dataSaveAndGet.GetintData("Tire", "LeftBackID"); //交换id
        int idtemp2 = dataSaveAndGet.GetintData("Tire", "RightBackID");
        dataSaveAndGet.SaveintData("Tire", "LeftBackID", idtemp2);
        dataSaveAndGet.SaveintData("Tire", "RightBackID", idtemp1);

        int curentpressurepsitemp1 = dataSaveAndGet.GetintData("Tire", "leftbackpresurepsivalue");//交换压力值
        float curentpressurebartemp1 = dataSaveAndGet.GetfloatData("Tire", "leftbackpresurebarvalue");
        int curenttemperaturetemp1 = dataSaveAndGet.GetintData("Tire", "leftbacktemperaturevalue");
        int curentpressurepsitemp2 = dataSaveAndGet.GetintData("Tire", "rightbackpresurepsivalue");
        float curentpressurebartemp2 = dataSaveAndGet.GetfloatData("Tire", "rightbackpresurebarvalue");
        int curenttemperaturetemp2 = dataSaveAndGet.GetintData("Tire", "rightbacktemperaturevalue");
        dataSaveAndGet.SaveintData("Tire", "leftbackpresurepsivalue", curentpressurepsitemp2);
        dataSaveAndGet.SavefloatData("Tire", "leftbackpresurebarvalue", curentpressurebartemp2);
        dataSaveAndGet.SaveintData("Tire", "leftbacktemperaturevalue", curenttemperaturetemp2);
        dataSaveAndGet.SaveintData("Tire", "rightbackpresurepsivalue", curentpressurepsitemp1);
        dataSaveAndGet.SavefloatData("Tire", "rightbackpresurebarvalue", curentpressurebartemp1);
        dataSaveAndGet.SaveintData("Tire", "rightbacktemperaturevalue", curenttemperaturetemp1);


        boolean worntemp1 = dataSaveAndGet.GetbooleanData("Tire", "leftbackwarn"); //报警参数
        boolean worntemp2 = dataSaveAndGet.GetbooleanData("Tire", "rightbackwarn");
        dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", worntemp2);
        dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", worntemp1);


        boolean temp1 = BlueToothService.leftbackhighpressureworn;
        boolean temp2 = BlueToothService.leftbacklowpressureworn;
        boolean temp3 = BlueToothService.leftbackhightemperatureworn;
        boolean temp4 = BlueToothService.leftbacklowvoltageworn;
        boolean temp5 = BlueToothService.leftrearwheelleakworn;
        BlueToothService.leftbackhighpressureworn = BlueToothService.rightbackhighpressureworn;
        BlueToothService.leftbacklowpressureworn = BlueToothService.rightbacklowpressureworn;
        BlueToothService.leftbackhightemperatureworn = BlueToothService.rightbackhightemperatureworn;
        BlueToothService.leftbacklowvoltageworn = BlueToothService.rightbacklowvoltageworn;
        BlueToothService.leftrearwheelleakworn = BlueToothService.rightrearwheelleakworn;
        BlueToothService.rightbackhighpressureworn = temp1;
        BlueToothService.rightbacklowpressureworn = temp2;
        BlueToothService.rightbackhightemperatureworn = temp3;
        BlueToothService.rightbacklowvoltageworn = temp4;
        BlueToothService.rightrearwheelleakworn = temp5;

        boolean isreset1 = dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset"); //复位标志
        boolean isreset2 = dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset");
        dataSaveAndGet.SavebooleanData("Tire", "LeftBackIsReset", isreset2);
        dataSaveAndGet.SavebooleanData("Tire", "RightBackIsReset", isreset1);

        temp1 = BlueToothService.LeftBackOpenAPPFirstReceiveData;    //第一次接收数据的标志位
        BlueToothService.LeftBackOpenAPPFirstReceiveData = BlueToothService.RightBackOpenAPPFirstReceiveData;
        BlueToothService.RightBackOpenAPPFirstReceiveData = temp1;
        temp1=BlueToothService.leftbacklownotice;
        BlueToothService.leftbacklownotice=BlueToothService.rightbacklownotice;
        BlueToothService.rightbacklownotice=temp1;
        i=BlueToothService.leftbackpressureplaysoundcount;
        BlueToothService.leftbackpressureplaysoundcount=BlueToothService.rightbackpressureplaysoundcount;
        BlueToothService.rightbackpressureplaysoundcount=i;
        i=BlueToothService.leftbacktemperatureplaysoundcount;
        BlueToothService.leftbacktemperatureplaysoundcount=BlueToothService.rightbacktemperatureplaysoundcount;
        BlueToothService.rightbacktemperatureplaysoundcount=i;
    }

    /**
     * Aims for ID 16 at left front, 32 at right front, 48 at left back and 64 at right back,
     * checked in that order. Each pass looks for the wanted ID at the other positions and swaps
     * all data with the first match; if no position holds it, that pass changes nothing. Example:
     * LF 32, RF 16, LB 48, RB 64. Pass one swaps LF and RF, giving LF 16 and RF 32, and the later
     * passes find their IDs already in place.
     */
    private void RestoreTiresettings() {    //在设置中恢复轮胎ID
        if (dataSaveAndGet.GetintData("Tire", "LeftFrontID") != 16) {    //如果左前ID不是16，则与ID为16的轮胎交换数值
            if (dataSaveAndGet.GetintData("Tire", "RightFrontID") == 16) {
                Leftfrontandrightfrontchangedata();
                displayleftfrontwarnlable();
                displayrightfrontwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "LeftBackID") == 16) {
                Leftfrontandleftbackchangedata();
                displayleftfrontwarnlable();
                displayleftbackwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "RightBackID") == 16) {
                Leftfrontandrightbackchangedata();
                displayleftfrontwarnlable();
                displayrightbackwarnlable();
            }
        }
        // A position fixed by an earlier pass holds a different ID, so later passes leave it alone
        // unless two positions share an ID.
        if (dataSaveAndGet.GetintData("Tire", "RightFrontID") != 32) {    //如果右前ID不是32，则与ID为32的轮胎交换数值
            if (dataSaveAndGet.GetintData("Tire", "LeftFrontID") == 32) {
                Leftfrontandrightfrontchangedata();
                displayleftfrontwarnlable();
                displayrightfrontwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "LeftBackID") == 32) {
                Rightfrontandleftbackchangedata();
                displayrightfrontwarnlable();
                displayleftbackwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "RightBackID") == 32) {
                Rightfrontandrightbackchangedata();
                displayrightfrontwarnlable();
                displayrightbackwarnlable();
            }
        }
        if (dataSaveAndGet.GetintData("Tire", "LeftBackID") != 48) {    //如果左后ID不是48，则与ID为48的轮胎交换数值
            if (dataSaveAndGet.GetintData("Tire", "LeftFrontID") == 48) {
                Leftfrontandleftbackchangedata();
                displayleftfrontwarnlable();
                displayleftbackwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "RightFrontID") == 48) {
                Rightfrontandleftbackchangedata();
                displayrightfrontwarnlable();
                displayleftbackwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "RightBackID") == 48) {
                Leftbackandrightbackchangedata();
                displayleftbackwarnlable();
                displayrightbackwarnlable();
            }
        }
        if (dataSaveAndGet.GetintData("Tire", "RightBackID") != 64) {    //如果右后ID不是64，则与ID为64的轮胎交换数值
            if (dataSaveAndGet.GetintData("Tire", "LeftFrontID") == 64) {
                Leftfrontandrightbackchangedata();
                displayleftfrontwarnlable();
                displayrightbackwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "RightFrontID") == 64) {
                Rightfrontandrightbackchangedata();
                displayrightfrontwarnlable();
                displayrightbackwarnlable();
            } else if (dataSaveAndGet.GetintData("Tire", "LeftBackID") == 64) {
                Leftbackandrightbackchangedata();
                displayleftbackwarnlable();
                displayrightbackwarnlable();
            }
        }        //以上是根据前后左右给四个ID重新排入合适的数值在正确的位置

        // Colors are re-evaluated only after all swaps, and only for tires not marked reset.
        if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {//恢复圆的颜色
            UILeftFrontIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
            UIRightFrontIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
            UILeftBackIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
            UIRightBackIsNormal();
        }
    }

    /**
     * Dispatches by view id. The reset button clears warnings through Restore, and the Bluetooth
     * icon opens Settings. Any other id does nothing.
     */
    public void ButtonOnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_mainreset://显示恢复按钮，点击叉号
                Restore();
                break;
            case R.id.bt_mainbluetooth:   //右上角的蓝牙图标
                Intent intent1 = new Intent(this, Settings.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * BlueToothService.Restorevalue runs first. Then all four circles are painted normal and all
     * texts white regardless of stored values, the reset button is hidden and the stored values
     * are redrawn. The next timer refresh recolors any tire whose IsReset flag is false from
     * thresholds again.
     */
    void Restore() //恢复压力温度等提示, 文字为白色
    {
        BlueToothService.Restorevalue(this);
        iv_mainleftfront.setImageResource(R.mipmap.circlenormal);
        iv_mainrightfront.setImageResource(R.mipmap.circlenormal);
        iv_mainleftback.setImageResource(R.mipmap.circlenormal);
        iv_mainrightback.setImageResource(R.mipmap.circlenormal);
        tv_mainpressureleftfront.setTextColor(Color.WHITE);
        tv_maintemperatureleftfront.setTextColor(Color.WHITE);
        tv_mainpressurerightfront.setTextColor(Color.WHITE);
        tv_maintemperaturerightfront.setTextColor(Color.WHITE);
        tv_mainpressureleftback.setTextColor(Color.WHITE);
        tv_maintemperatureleftback.setTextColor(Color.WHITE);
        tv_mainpressurerightback.setTextColor(Color.WHITE);
        tv_maintemperaturerightback.setTextColor(Color.WHITE);
        bt_mainreset.setVisibility(View.INVISIBLE);
        displaytirevalue();  //温度压力显示保存的数据
    }

    private void StartBlueToothService()   //开启服务
    {
        // The service is started, not just bound, so it keeps running after unbindService. The
        // stopService call in the device switch is what ends it, also when it was already running.
        ServiceIntent = new Intent(this, BlueToothService.class);
        // An already running service is left as is, so its state carries over; it is still bound
        // afterwards by service_init.
        if (!isWorked())  //如果没有开启服务
        {
            Log.d("long", "服务不存在,开始启动服务");
            startService(ServiceIntent);
        } else {
            Log.d("long", "服务已经存在");
        }
    }

    /**
     * Scans up to 150 running services for BlueToothService's full class name. The literal string
     * must change if that class is moved or renamed, or this always returns false.
     */
    public boolean isWorked() {
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(150);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals("com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starting comes first so the service outlives the bind; binding uses auto-create. The
     * connection arrives later in mServiceConnection, so the singleton's service can still be null
     * right after this returns. The device-switch thread also calls this.
     */
    private void service_init() {
        StartBlueToothService();
        Intent bindIntent = new Intent(this, BlueToothService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The action strings must exactly match those sent by the service and the settings screens. An
     * action missing here never reaches the receiver, even if onReceive has a branch for it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {  //广播处理器用到的值
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONNECTED");
        intentFilter.addAction("ToMainActivity");
        intentFilter.addAction("DISCONNECTED");
        intentFilter.addAction("AVAILABLE");
        intentFilter.addAction("FromSettingsUintChangeAction");
        intentFilter.addAction("FromSettingsValueChangeAction");
        intentFilter.addAction("FromadujsttiremodeValueChangeAction");
        intentFilter.addAction("Textdisplay");
        intentFilter.addAction("WenXinTishiDialog");
        return intentFilter;
    }

    //请求打开蓝牙的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Declining the enable-Bluetooth request of BlueToothServiceInit finishes the
            // activity, because nothing can be received without Bluetooth.
            case BlueToothDefine.REQUEST_ENABLE_BT:
                // The outcome is recorded on the singleton so other screens know whether Bluetooth
                // is on.
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(this, "Bluetooth has turned on ", Toast.LENGTH_SHORT).show();
                    mainapp.setBlueToothIsOn(true);
                } else { // 如果没有打开蓝牙，则不能通讯
                    mainapp.setBlueToothIsOn(false);
                    finish();
                }
                break;
            default:
                Log.e("nRFUART", "wrong request code");
                break;
        }
    }

    /**
     * Sends an in-app local broadcast with the string in "stringname". BlueToothConnect carries
     * the chosen address, while BlueToothDisConnect sends null.
     */
    private void broadcastUpdate(final String action, final String string) {
        final Intent intent = new Intent(action);
        intent.putExtra("stringname", string);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so the worker stops after at most one more message and no refresh touches
        // views of a destroyed activity beyond that.
        Threadrunning = false;     //关闭自定义计时器
        if (BlueToothEnable) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(UARTStatusChangeReceiver);
            } catch (Exception e) {
                Log.e("nRFUART", e.toString());
            }
        }
        // The current bind ends here, as after a rotation; after the exit dialog's unbind there is
        // none left.
        try {
            unbindService(mServiceConnection);
        } catch (Exception e) {
            Log.e("nRFUART", e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; a confirmation dialog asks first, and only "yes" unbinds and
        // finishes.
        new AlertDialog.Builder(this).setTitle(this.getString(R.string.popup_title)).setMessage(this.getString(R.string.popup_message))
                .setPositiveButton(this.getString(R.string.popup_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The service is unbound when the user confirms (onDestroy then finds
                        // no bind left). "No" closes the dialog and keeps the activity open.
                        unbindService(mServiceConnection);   //解除服务绑定
                        finish();
                        Log.d("long", "finish");
                    }
                }).setNegativeButton(this.getString(R.string.popup_no), null).show();
    }

    /**
     * Example for a portrait 1080 × 1920 screen at density 3: the status bar height comes from the
     * system dimension, or 75 px if that is missing. 1920 × 0.021875 = 42 px is passed to
     * Tool.px2dip with the density, and the circle size becomes 475. Landscape uses the width
     * instead. For any other orientation, basefont stays 14 and circleHeight keeps its previous
     * value.
     */
    void GetScreenData()      //获得屏幕长宽
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);   //得到屏幕长宽，以及DPI
        scale = dm.density;        //匹配不同像素比的屏幕，将得到的长宽自动乘以倍数
        screenwidth = dm.widthPixels;
        screenheight = dm.heightPixels;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            // The fallback is 25 × density, e.g. 75 px at density 3.
            statusBarHeight = (int) (25 * scale);  //得到状态栏高度
        }

        float basefont = 14;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏:
        {
            basefont = Tool.px2dip((float) (screenwidth * 0.021875), scale);  //按屏幕宽度算出字体大小
            circleHeight = GetlandscapeCircleHeight(screenwidth, screenheight, statusBarHeight);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏:
        {
            basefont = Tool.px2dip((float) (screenheight * 0.021875), scale);  //按屏幕高度算出字体大小
            circleHeight = GetProtraitCircleHeight(screenwidth, screenheight, statusBarHeight);
        }
        // Saved on the singleton so other screens reuse it. SetFont also reads it for the title
        // and bottom text.
        mainapp.setBasefont(basefont);   //把基数保存起来，在其它页面要用的
    }

    /**
     * Takes the smaller of a height-based size and width / 2.08. Example: 1080 × 1920 with a 63 px
     * status bar gives (1920 − 63) × 12.5 / 14 ≈ 1658.0, × 18 / 19 ≈ 1570.8, / 3.3 ≈ 476.0. The
     * width limit is 1080 / 2.08 ≈ 519.2, so the result is the int cast of the first value, 475.
     */
    int GetProtraitCircleHeight(int screenwidth, int screenheight, int statusBarHeight) {   //竖屏下计算圆的直径大小
        double temp1 = (screenheight - statusBarHeight) * 12.5 / 14;
        temp1 = temp1 * 18 / 19 / 3.3f;
        double temp2;
        temp2 = screenwidth / 2.080f;
        if (temp1 <= temp2)
            return (int) temp1;
        else
            return (int) temp2;
    }

    /**
     * Example: 1920 × 1080, 63 px status bar, density 3 gives (1080 − 63) × 13 / 14.2 ≈ 931.06,
     * minus 12 ≈ 919.06, then × 10 / 20.5 ≈ 448.3. The width limit is 1920 / 3 = 640, so the
     * result is 448.
     */
    int GetlandscapeCircleHeight(int screenwidth, int screenheight, int statusBarHeight) {   //横屏下计算圆的直径大小
        double temp1 = (screenheight - statusBarHeight) * 13.0f / 14.2f - 4.0f * scale;
        temp1 = temp1 * 10 / 20.5;
        double temp2;
        temp2 = screenwidth / 3.0f;
        if (temp1 <= temp2)
            return (int) temp1;
        else
            return (int) temp2;
    }

    private void hideVirtualButtons() {//隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Colors come from the static service flags, not from stored values. Pressure turns red on the
     * high or low pressure flag, and temperature on the high temperature flag. Low voltage and
     * leak flags do not affect colors here. The circle and the stored warn flag turn to warning if
     * any of those three flags is set.
     */
    void displayleftfrontwarnlable()   //左前压力温度数值根据颜色显示是否为预警
    {
        if (BlueToothService.leftfronthighpressureworn || BlueToothService.leftfrontlowpressureworn == true) {
            tv_mainpressureleftfront.setTextColor(Color.RED);
        } else {
            tv_mainpressureleftfront.setTextColor(Color.WHITE);
        }
        if (BlueToothService.leftfronthightemperatureworn == true) {//高温预警颜色显示
            tv_maintemperatureleftfront.setTextColor(Color.RED);
        } else {
            tv_maintemperatureleftfront.setTextColor(Color.WHITE);
        }

        if (BlueToothService.leftfronthighpressureworn == false && BlueToothService.leftfrontlowpressureworn == false && BlueToothService.leftfronthightemperatureworn == false) //默认为正常
        {
            iv_mainleftfront.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", false);
        } else {
            iv_mainleftfront.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", true);
            // timercount on the service is set to 0 only while the global worn flag is false;
            // otherwise it is left running.
            if(BlueToothService.worn==false)
            {
                BlueToothService.timercount=0;  //设置为不停地响一会儿
            }
        }
    }

    /**
     * Same rules as the left-front version, applied to the right-front views, flags and stored
     * warn key.
     */
    void displayrightfrontwarnlable()   //右前压力温度数值根据颜色显示是否为预警
    {
        if (BlueToothService.rightfronthighpressureworn || BlueToothService.rightfrontlowpressureworn == true) {
            tv_mainpressurerightfront.setTextColor(Color.RED);
        } else {
            tv_mainpressurerightfront.setTextColor(Color.WHITE);
        }
        if (BlueToothService.rightfronthightemperatureworn == true) {//高温预警颜色显示
            tv_maintemperaturerightfront.setTextColor(Color.RED);
        } else {
            tv_maintemperaturerightfront.setTextColor(Color.WHITE);
        }

        if (BlueToothService.rightfronthighpressureworn == false && BlueToothService.rightfrontlowpressureworn == false && BlueToothService.rightfronthightemperatureworn == false) //默认为正常
        {
            iv_mainrightfront.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", false);
        } else {
            iv_mainrightfront.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", true);
            if(BlueToothService.worn==false)
            {
                BlueToothService.timercount=0;  //设置为不停地响一会儿
            }
        }
    }

    /**
     * Same rules as the left-front version, applied to the left-back views, flags and stored warn
     * key.
     */
    void displayleftbackwarnlable()   //左后压力温度数值根据颜色显示是否为预警
    {
        if (BlueToothService.leftbackhighpressureworn || BlueToothService.leftbacklowpressureworn == true) {
            tv_mainpressureleftback.setTextColor(Color.RED);
        } else {
            tv_mainpressureleftback.setTextColor(Color.WHITE);
        }
        if (BlueToothService.leftbackhightemperatureworn == true) {//高温预警颜色显示
            tv_maintemperatureleftback.setTextColor(Color.RED);
        } else {
            tv_maintemperatureleftback.setTextColor(Color.WHITE);
        }

        if (BlueToothService.leftbackhighpressureworn == false && BlueToothService.leftbacklowpressureworn == false && BlueToothService.leftbackhightemperatureworn == false) //默认为正常
        {
            iv_mainleftback.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", false);
        } else {
            iv_mainleftback.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", true);
            if(BlueToothService.worn==false)
            {
                BlueToothService.timercount=0;  //设置为不停地响一会儿
            }
        }
    }

    /**
     * Same rules as the left-front version, applied to the right-back views, flags and stored warn
     * key.
     */
    void displayrightbackwarnlable()   //右后压力温度数值根据颜色显示是否为预警
    {
        if (BlueToothService.rightbackhighpressureworn || BlueToothService.rightbacklowpressureworn == true) {
            tv_mainpressurerightback.setTextColor(Color.RED);
        } else {
            tv_mainpressurerightback.setTextColor(Color.WHITE);
        }
        if (BlueToothService.rightbackhightemperatureworn == true) {//高温预警颜色显示
            tv_maintemperaturerightback.setTextColor(Color.RED);
        } else {
            tv_maintemperaturerightback.setTextColor(Color.WHITE);
        }

        if (BlueToothService.rightbackhighpressureworn == false && BlueToothService.rightbacklowpressureworn == false && BlueToothService.rightbackhightemperatureworn == false) //默认为正常
        {
            iv_mainrightback.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", false);
        } else {
            iv_mainrightback.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", true);
            if(BlueToothService.worn==false)
            {
                BlueToothService.timercount=0;  //设置为不停地响一会儿
            }
        }
    }

    /**
     * Colors from stored values against thresholds. Pressure is checked by the current unit: psi
     * from 26 up to HighPsi, bar from 1.8 up to HighBar. The comparisons are strict, so values at
     * the limits are normal: 1.8 bar passes, while 1.7 bar turns red. Temperature turns red only
     * above HighTemperature, with no low limit. The circle and the stored warn flag follow either
     * check.
     */
    void UILeftFrontIsNormal() {  //左前压力温度都正常时才显示正常颜色
        boolean errerresult = false;
        float Maxpressurebar = dataSaveAndGet.GetfloatData("Tire", "HighBar");
        float Minpressurebar = 1.8F;
        int Maxpressurepsi = dataSaveAndGet.GetintData("Tire", "HighPsi");
        int Minpressurepsi = 26;
        int Maxtemperature = dataSaveAndGet.GetintData("Tire", "HighTemperature");
        int temp;

        if (dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            temp = dataSaveAndGet.GetintData("Tire", "leftfrontpresurepsivalue");  //压力Psi值
            if (temp > Maxpressurepsi) {
                tv_mainpressureleftfront.setTextColor(Color.RED);
                errerresult = true;
            } else if (temp < Minpressurepsi) {
                tv_mainpressureleftfront.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressureleftfront.setTextColor(Color.WHITE);
            }
        } else {
            float tempbar = dataSaveAndGet.GetfloatData("Tire", "leftfrontpresurebarvalue");  //压力Bar值
            if (tempbar > Maxpressurebar) {
                tv_mainpressureleftfront.setTextColor(Color.RED);
                errerresult = true;
            } else if (tempbar < Minpressurebar) {
                tv_mainpressureleftfront.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressureleftfront.setTextColor(Color.WHITE);
            }
        }
        temp = dataSaveAndGet.GetintData("Tire", "leftfronttemperaturevalue"); //温度
        if (temp > Maxtemperature) {
            tv_maintemperatureleftfront.setTextColor(Color.RED);
            errerresult = true;
        } else {
            tv_maintemperatureleftfront.setTextColor(Color.WHITE);
        }

        if (errerresult) {//如果压力和温度一个不正常
            iv_mainleftfront.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", true);
        } else {
            iv_mainleftfront.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "leftfrontwarn", false);
        }
    }

    /**
     * Same threshold rules as UILeftFrontIsNormal, using the right-front keys, views and warn
     * flag.
     */
    void UIRightFrontIsNormal() //与左前一样
    {
        boolean errerresult = false;
        float Maxpressurebar = dataSaveAndGet.GetfloatData("Tire", "HighBar");
        float Minpressurebar = 1.8F;
        int Maxpressurepsi = dataSaveAndGet.GetintData("Tire", "HighPsi");
        int Minpressurepsi = 26;
        int Maxtemperature = dataSaveAndGet.GetintData("Tire", "HighTemperature");

        int temp = 0;
        if (dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            temp = dataSaveAndGet.GetintData("Tire", "rightfrontpresurepsivalue");  //压力Psi值
            if (temp > Maxpressurepsi) {
                tv_mainpressurerightfront.setTextColor(Color.RED);
                errerresult = true;
            } else if (temp < Minpressurepsi) {
                tv_mainpressurerightfront.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressurerightfront.setTextColor(Color.WHITE);
            }
        } else {
            float tempbar = dataSaveAndGet.GetfloatData("Tire", "rightfrontpresurebarvalue");  //压力Bar值
            if (tempbar > Maxpressurebar) {
                tv_mainpressurerightfront.setTextColor(Color.RED);
                errerresult = true;
            } else if (tempbar < Minpressurebar) {
                tv_mainpressurerightfront.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressurerightfront.setTextColor(Color.WHITE);
            }
        }
        temp = dataSaveAndGet.GetintData("Tire", "rightfronttemperaturevalue"); //温度
        if (temp > Maxtemperature) {
            tv_maintemperaturerightfront.setTextColor(Color.RED);
            errerresult = true;
        } else {
            tv_maintemperaturerightfront.setTextColor(Color.WHITE);
        }


        if (errerresult) {
            iv_mainrightfront.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", true);
        } else {
            iv_mainrightfront.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "rightfrontwarn", false);
        }
    }

    /**
     * Same threshold rules as UILeftFrontIsNormal, using the left-back keys, views and warn flag.
     */
    void UILeftBackIsNormal() //与左前一样
    {
        boolean errerresult = false;
        float Maxpressurebar = dataSaveAndGet.GetfloatData("Tire", "HighBar");
        float Minpressurebar = 1.8F;
        int Maxpressurepsi = dataSaveAndGet.GetintData("Tire", "HighPsi");
        int Minpressurepsi = 26;
        int Maxtemperature = dataSaveAndGet.GetintData("Tire", "HighTemperature");
        int temp = 0;

        if (dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            temp = dataSaveAndGet.GetintData("Tire", "leftbackpresurepsivalue");  //压力Psi值
            if (temp > Maxpressurepsi) {
                tv_mainpressureleftback.setTextColor(Color.RED);
                errerresult = true;
            } else if (temp < Minpressurepsi) {
                tv_mainpressureleftback.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressureleftback.setTextColor(Color.WHITE);
            }
        } else {
            float tempbar = dataSaveAndGet.GetfloatData("Tire", "leftbackpresurebarvalue");  //压力Bar值
            if (tempbar > Maxpressurebar) {
                tv_mainpressureleftback.setTextColor(Color.RED);
                errerresult = true;
            } else if (tempbar < Minpressurebar) {
                tv_mainpressureleftback.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressureleftback.setTextColor(Color.WHITE);
            }
        }

        temp = dataSaveAndGet.GetintData("Tire", "leftbacktemperaturevalue"); //温度
        if (temp > Maxtemperature) {
            tv_maintemperatureleftback.setTextColor(Color.RED);
            errerresult = true;
        } else {
            tv_maintemperatureleftback.setTextColor(Color.WHITE);
        }


        if (errerresult) {//如果压力和温度一个不正常
            iv_mainleftback.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", true);
        } else {
            iv_mainleftback.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "leftbackwarn", false);
        }
    }

    /**
     * Same threshold rules as UILeftFrontIsNormal, using the right-back keys, views and warn flag.
     */
    void UIRightBackIsNormal() //与左前一样
    {
        boolean errerresult = false;
        float Maxpressurebar = dataSaveAndGet.GetfloatData("Tire", "HighBar");
        float Minpressurebar = 1.8F;
        int Maxpressurepsi = dataSaveAndGet.GetintData("Tire", "HighPsi");
        int Minpressurepsi = 26;
        int Maxtemperature = dataSaveAndGet.GetintData("Tire", "HighTemperature");
        int temp = 0;

        if (dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            temp = dataSaveAndGet.GetintData("Tire", "rightbackpresurepsivalue");  //压力Psi值
            if (temp > Maxpressurepsi) {
                tv_mainpressurerightback.setTextColor(Color.RED);
                errerresult = true;
            } else if (temp < Minpressurepsi) {
                tv_mainpressurerightback.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressurerightback.setTextColor(Color.WHITE);
            }
        } else {
            float tempbar = dataSaveAndGet.GetfloatData("Tire", "rightbackpresurebarvalue");  //压力Bar值

            if (tempbar > Maxpressurebar) {
                tv_mainpressurerightback.setTextColor(Color.RED);
                errerresult = true;
            } else if (tempbar < Minpressurebar) {
                tv_mainpressurerightback.setTextColor(Color.RED);
                errerresult = true;
            } else {
                tv_mainpressurerightback.setTextColor(Color.WHITE);
            }
        }
        temp = dataSaveAndGet.GetintData("Tire", "rightbacktemperaturevalue"); //温度
        if (temp > Maxtemperature) {
            tv_maintemperaturerightback.setTextColor(Color.RED);
            errerresult = true;
        } else {
            tv_maintemperaturerightback.setTextColor(Color.WHITE);
        }

        if (errerresult) {//如果压力和温度一个不正常
            iv_mainrightback.setImageResource(R.mipmap.circlewarn);
            dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", true);
        } else {
            iv_mainrightback.setImageResource(R.mipmap.circlenormal);
            dataSaveAndGet.SavebooleanData("Tire", "rightbackwarn", false);
        }
    }

    /**
     * Each tick redraws all values and re-evaluates the tires not marked reset. Reset tires keep
     * whatever colors were set last, such as white after Restore or the flag-based colors.
     */
    void RefreshUI() {  //定时刷新UI
        displaytirevalue();
        if (!dataSaveAndGet.GetbooleanData("Tire", "LeftFrontIsReset")) {
            UILeftFrontIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "RightFrontIsReset")) {
            UIRightFrontIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "LeftBackIsReset")) {
            UILeftBackIsNormal();
        }
        if (!dataSaveAndGet.GetbooleanData("Tire", "RightBackIsReset")) {
            UIRightBackIsNormal();
        }
    }

    /**
     * The parameter is the per-circle text base in px, not the app base font. Pressure text gets
     * 1.1× and temperature 0.65× of it. The title and bottom text use the app base font through
     * setTextSize(float), which means scaled pixels. Box widths are 0.33 and 0.62 of the circle,
     * e.g. 156 and 294 px for 475. The layout params are changed in place and take effect at the
     * first layout.
     */
    void SetFont(float basefont) {   //设置各个字体的大小,依基数而定
        tv_maintittle.setTextSize(mainapp.getBasefont());
        tv_mainbottom.setTextSize(mainapp.getBasefont());
        tv_mainpressureleftfront.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 1.1F);
        tv_maintemperatureleftfront.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 0.65F);
        tv_mainpressurerightfront.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 1.1F);
        tv_maintemperaturerightfront.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 0.65F);
        tv_mainpressureleftback.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 1.1F);
        tv_maintemperatureleftback.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 0.65F);
        tv_mainpressurerightback.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 1.1F);
        tv_maintemperaturerightback.setTextSize(TypedValue.COMPLEX_UNIT_PX, basefont * 0.65F);

        lp = tv_maintemperatureleftfront.getLayoutParams();
        lp.width = (int) (circleHeight * 0.33F);
        lp = tv_maintemperaturerightfront.getLayoutParams();
        lp.width = (int) (circleHeight * 0.33F);
        lp = tv_maintemperatureleftback.getLayoutParams();
        lp.width = (int) (circleHeight * 0.33F);
        lp = tv_maintemperaturerightback.getLayoutParams();
        lp.width = (int) (circleHeight * 0.33F);  //把temperature的控件长框大小改变，不被占用
        lp = tv_mainpressureleftfront.getLayoutParams();
        lp.width = (int) (circleHeight * 0.62F);
        lp = tv_mainpressurerightfront.getLayoutParams();
        lp.width = (int) (circleHeight * 0.62F);
        lp = tv_mainpressureleftback.getLayoutParams();
        lp.width = (int) (circleHeight * 0.62F);
        lp = tv_mainpressurerightback.getLayoutParams();
        lp.width = (int) (circleHeight * 0.62F);         //将四个压力文字框大小改变，防止横屏时显示单位被挤掉

        // Landscape example at 1920 px width: the bottom text gets 864 px and the title 1920 × 7 /
        // 13 × 0.95 ≈ 982 px. In portrait at 1080 px, they get 810 and 972 px.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏:
        {
            lp = tv_mainbottom.getLayoutParams();
            lp.width = (int) (screenwidth * 0.45F);
            lp = tv_maintittle.getLayoutParams();
            lp.width = (int) (screenwidth * 7.0f / 13.0f * 0.95f);    //横屏时将底部字符串文本框和名称文本框的长度改变
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏:
        {
            lp = tv_mainbottom.getLayoutParams();
            lp.width = (int) (screenwidth * 0.75F);
            lp = tv_maintittle.getLayoutParams();
            lp.width = (int) (screenwidth * 0.90f);
        }
    }

    /**
     * Shown when the service broadcasts the low-pressure notice. Outside taps do not close it. Its
     * window is 90 % of screen width by 56 % of screen width, set after show(). Choosing no stores
     * IsNeedToTipLowPressure as true; choosing yes stores nothing here.
     */
    void OpenWenXinTipDialog() {      //低压提示对话框
        BackrgoundTipDialog mDialog = new BackrgoundTipDialog(MainActivity.this, getResources().getString(R.string.LowPressureNotice));
        mDialog.setCanceledOnTouchOutside(false);   //点击外部不消失，必须点“是”或“否”
        Window window = mDialog.getWindow();
        mDialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (screenwidth * 0.9f);
        params.height = (int) (screenwidth * 0.8f * 0.7f);
        params.x = 0;
        params.y = 0;
        mDialog.getWindow().setAttributes(params);
        mDialog.SetOnDialog2SelectResultBackListenter(new BackrgoundTipDialog.OnDialog2SelectResultBackListenter() {
            @Override
            public void OnSelectItemBack(boolean result) {
                if (result == false)       //点击“否”按钮
                {
                    dataSaveAndGet.SavebooleanData("Tire", "IsNeedToTipLowPressure", true);
                }
            }
        });
    }

    /**
     * Runs on the UI thread for each message from StartCount. Every message refreshes the display,
     * and every fifth also runs the swap check when the tire-adjust switch is on.
     */
    class myhandler extends Handler   //计时器循环
    {
        @Override
        public void handleMessage(Message msg) {
            count++;
            // Example: messages one to four only refresh. The fifth resets count to 0, runs the
            // swap check, then refreshes.
            if (count >= 5) {
                count = 0;
                if (dataSaveAndGet.GetbooleanData("Tire", "Adjusttiremodeswitchstate")) {  //获取开关状态，控制四轮ID替换
                    changewheel();

                }
            }
            RefreshUI();   //刷新UI
        }
    }
}

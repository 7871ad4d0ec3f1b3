/*
 * Shows the app's settings screen as two lists and saves each change under the "Tire" group of
 * DataSaveAndGet. The first list opens Bluetooth pairing and the pressure unit choice. The second
 * edits the pressure and temperature limits, restores defaults, toggles the voice alert and opens
 * the tire-mode and background screens. Each dialog callback writes the new value, refreshes the
 * adapters and sends a local broadcast so other screens can reload. A local receiver listens for
 * CONNECTED and DISCONNECTED and redraws the first list's connection status row.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothActivity;
import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothDefine;
import com.evdezo.tirepressuredetectioncar.BlueTooth.DataSaveAndGet;
import com.evdezo.tirepressuredetectioncar.MainActivity;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.Tool;
import com.evdezo.tirepressuredetectioncar.myaplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen activity; its own onClick only handles the back button, while list rows use the two
 * item-click listener fields.
 */
public class Settings extends Activity implements View.OnClickListener {


    /**
     * App-wide object read for the base font size and the Bluetooth connection state shown in the
     * first list.
     */
    public final myaplication mainapp = myaplication.getInstance();
    /**
     * Key-value store used for every setting here, all in group "Tire" under keys such as Uint,
     * HighBar, LowBar, HighPsi, LowPsi, HighTemperature, Voicealert and Adjusttiremodeswitchstate.
     */
    private DataSaveAndGet dataSaveAndGet = new DataSaveAndGet(this);
    /**
     * Row labels for the two adapters; mAdapterString2 is cleared and refilled in place on a unit
     * change, so mAdapter2 keeps seeing the same list instance.
     */
    private List<String> mAdapterString1, mAdapterString2;
    /**
     * Default display size in pixels, filled once in onCreate and used for dialog sizes and
     * portrait row heights.
     */
    private int screenwidth = 0,screenheight = 0;
    /**
     * Display density, used to subtract small dp-based margins from the row heights.
     */
    private float scale = 0;
    private TextView tv_settingstittle = null;
    private Button bt_settingsback = null;
    private TextView tv_settingslable1 = null;  //第一个listview 的标题
    private TextView tv_settingbottomtip = null;  //第二个listview 的标题
    private ListView lv_settings1 = null,lv_settings2 = null;
    private TextView tv_version = null;

    private Adapter1 mAdapter1;
    private Adapter2 mAdapter2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The translucent status and navigation flags are only set on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scale = dm.density;
        screenwidth = dm.widthPixels;
        screenheight = dm.heightPixels;
        // Registered before the adapters are created; LocalBroadcastManager delivers through the
        // main looper, so onReceive runs only after onCreate has set mAdapter1.
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothBroadcastReceiver, makeGattUpdateIntentFilter());

        tv_settingstittle = (TextView)findViewById(R.id.tv_settingstittle);
        tv_settingslable1 = (TextView)findViewById(R.id.tv_settingslable1);
        tv_settingbottomtip = (TextView)findViewById(R.id.tv_settingbottomtip);
        bt_settingsback = (Button)findViewById(R.id.bt_settingsback);
        lv_settings1 = (ListView)findViewById(R.id.lv_settings1); //第一个listview
        lv_settings2 = (ListView)findViewById(R.id.lv_settings2); //第2个listview
        tv_version = (TextView)findViewById(R.id.tv_version);

        bt_settingsback.setOnClickListener(this);



        // SetFont touches the views found above, so it must run after the findViewById calls.
        SetFont(mainapp.getBasefont());
        initlistview();

        //显示版本号
        tv_version.setText("V"+ MainActivity.getVersionName(this));


    }
    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.bt_settingsback:
                finish();
                break;
        }

    }



        /**
         * Builds both lists. The order of labels added here fixes the row positions that both
         * click listeners and both getView switches rely on, so reordering them breaks that
         * mapping.
         */
        void initlistview()
        {
            mAdapterString1 = new ArrayList<>();
            mAdapterString2 = new ArrayList<>();
        mAdapterString1.add(getResources().getString(R.string.BluetoothPairing));
        mAdapterString1.add(getResources().getString(R.string.PressureUnit));


            //第二个listview 注意要根据当前选用的公式来选择界面显示
        InitmAdapter2String(); //初始化数据

            mAdapter1 = new Adapter1(this, mAdapterString1);
            mAdapter2 = new Adapter2(this, mAdapterString2);
            lv_settings1.setAdapter(mAdapter1);
            lv_settings2.setAdapter(mAdapter2);
            lv_settings1.setOnItemClickListener(Lvsettings1ClickListener);
            lv_settings2.setOnItemClickListener(Lvsettings2ClickListener);


        }
    /**
     * The first two labels follow the stored unit: only the exact string "Psi" gives Psi labels,
     * and any other value, including an unset one, gives Bar labels. Exactly seven labels are
     * added, which matches the divisor 7 in Adapter2's landscape row height.
     */
    void InitmAdapter2String()  //第二个listview 初始化数据
    {
        mAdapterString2.clear();
        if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
            mAdapterString2.add(getResources().getString(R.string.HighPressurePsi));
            mAdapterString2.add(getResources().getString(R.string.LowPressurePsi));
        }
        else
        {
            mAdapterString2.add(getResources().getString(R.string.HighPressureBar));
            mAdapterString2.add(getResources().getString(R.string.LowPressureBar));
        }

        mAdapterString2.add(getResources().getString(R.string.HighTemperatureC));
        mAdapterString2.add(getResources().getString(R.string.UseDefaultValues));
        mAdapterString2.add(getResources().getString(R.string.Voicealert));
        mAdapterString2.add(getResources().getString(R.string.Adjusttiremode));
        mAdapterString2.add(getResources().getString(R.string.Background));
    }
        void OpenDialog4()  //压力单位选择对话框
        {
            // Unit picker; its callback converts the stored limits into the newly chosen unit.
            Dialog4 mDialog4 = new Dialog4(this);
            Window window = mDialog4.getWindow();
            mDialog4.show();
            WindowManager.LayoutParams params = window.getAttributes();

            // Width is 70% of the screen width and height keeps a 0.714 ratio of that. For
            // example, a 1080 px wide screen gives 756 by 539 px, and the window sits at offset
            // 0,0.
            params.width = (int) (screenwidth * 0.7f);
            params.height = (int) (screenwidth * 0.7f * 0.714f);
            params.x = 0;
            params.y = 0;
            mDialog4.getWindow().setAttributes(params);
            mDialog4.SetOnDialog4SelectResultBackListenter(new Dialog4.OnDialog4SelectResultBackListenter()
            {

                @Override
                public void OnSelectItemBack(int result) {
                // Result 1 asks for Bar and 2 for Psi; any other result is ignored.
                switch (result)
                {
                    default:
                        break;
                    case 1: //Bar
                        // Converts only when the current unit is Psi, so picking Bar while already
                        // in Bar, or while the unit is unset, returns without writing anything.
                        if (!dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi"))
                        {
                            return;
                        }
                        dataSaveAndGet.SaveStringData("Tire", "Uint","Bar");
                        // Psi limits are divided by 14.5 and passed through Tool.sishewuru1 before
                        // being stored as Bar floats; for example, 44 psi gives 3.034... before
                        // that call.
                        float maxvalue = dataSaveAndGet.GetintData("Tire", "HighPsi")/14.5f;
                        float minvalue = dataSaveAndGet.GetintData("Tire", "LowPsi")/14.5f;
                        maxvalue = Tool.sishewuru1(maxvalue);   //四舍五入 保留一位小数
                        minvalue = Tool.sishewuru1(minvalue);
                        dataSaveAndGet.SavefloatData("Tire","HighBar",maxvalue);
                        dataSaveAndGet.SavefloatData("Tire","LowBar",minvalue);
                        // Adapter1 redraws the unit text, the labels are rebuilt for Bar, then
                        // Adapter2 redraws, and the broadcast tells listeners the unit changed.
                        mAdapter1.notifyDataSetChanged();
                        InitmAdapter2String(); //初始化数据
                        mAdapter2.InitListData(mAdapterString2);
                        mAdapter2.notifyDataSetChanged();
                        broadcastUpdate("FromSettingsUintChangeAction","");
                        break;
                    case 2: //Psi
                        // Converts only when the current unit is Bar.
                        if (!dataSaveAndGet.GetStringData("Tire", "Uint").equals("Bar"))
                        {
                            return;
                        }
                        dataSaveAndGet.SaveStringData("Tire", "Uint","Psi");
                         // Bar limits are multiplied by 14.5, passed through Tool.sishewuru0 and
                         // then cast to int; for example, 3.0 bar gives 43.5 before that call, and
                         // the cast drops any fraction left.
                         maxvalue = dataSaveAndGet.GetfloatData("Tire", "HighBar")*14.5f;
                         minvalue = dataSaveAndGet.GetfloatData("Tire", "LowBar")*14.5f;
                        maxvalue = Tool.sishewuru0(maxvalue);   //四舍五入
                        minvalue = Tool.sishewuru0(minvalue);
                        dataSaveAndGet.SaveintData("Tire","HighPsi",(int)maxvalue);
                        dataSaveAndGet.SaveintData("Tire","LowPsi",(int)minvalue);
                        mAdapter1.notifyDataSetChanged();
                        InitmAdapter2String(); //初始化数据
                        mAdapter2.InitListData(mAdapterString2);
                        mAdapter2.notifyDataSetChanged();
                        broadcastUpdate("FromSettingsUintChangeAction","");
                        break;

                }
                }
        });
        }

        void OpenDialog3(String tip) //提示对话框
        {
            // Message-only dialog with no result listener, used to report a rejected value.
            Dialog3 mDialog3 = new Dialog3(this,tip);
            Window window = mDialog3.getWindow();
            mDialog3.show();
            WindowManager.LayoutParams params = window.getAttributes();

            params.width = (int) (screenwidth * 0.7f);
            params.height = (int) (screenwidth * 0.7f * 0.55f);
            params.x = 0;
            params.y = 0;
            mDialog3.getWindow().setAttributes(params);
        }

        void OpenDialog2(String tip) //选择对话框
        {
            // Yes/no confirmation; only a true result restores the defaults.
            Dialog2 mDialog2 = new Dialog2(this,tip);
            Window window = mDialog2.getWindow();
            mDialog2.show();
            WindowManager.LayoutParams params = window.getAttributes();

            params.width = (int) (screenwidth * 0.7f);
            params.height = (int) (screenwidth * 0.7f * 0.55f);
            params.x = 0;
            params.y = 0;
            mDialog2.getWindow().setAttributes(params);
            mDialog2.SetOnDialog2SelectResultBackListenter(new Dialog2.OnDialog2SelectResultBackListenter() {
                @Override
                public void OnSelectItemBack(boolean result) {
                    if(result)
                    {
                        //使用默认值
                        GetDefaultVlaue();
                        // Labels are not rebuilt here: GetDefaultVlaue keeps Psi as Psi and turns
                        // any other unit into Bar, which matches the labels InitmAdapter2String
                        // already chose.
                        mAdapter1.notifyDataSetChanged();
                        mAdapter2.notifyDataSetChanged();
                        broadcastUpdate("FromSettingsValueChangeAction","");
                    }
                }
            });
        }

        void OpenDialog1(int witch) //设置对话框
        {
            // Value editor; witch selects the setting: 1 HighBar, 2 LowBar, 3 HighPsi, 4 LowPsi, 5
            // HighTemperature.
            Dialog1 mDialog1 = new Dialog1(this,witch);
            Window window = mDialog1.getWindow();
            mDialog1.show();
            WindowManager.LayoutParams params = window.getAttributes();

            params.width = (int) (screenwidth * 0.7f);
            params.height = (int) (screenwidth * 0.7f * 0.55f);
            params.x = 0;
            params.y = 0;
            mDialog1.getWindow().setAttributes(params);
            mDialog1.SetOnDialog1SelectResultBackListenter(new Dialog1.OnDialog1SelectResultBackListenter() {
                @Override
                public void OnSelectItemBack(boolean result, int witch, float value) {
                    // A false result (dialog cancelled) saves, broadcasts and refreshes nothing.
                    if(result)
                    {
                        switch (witch)
                        {
                            default:
                                break;
                            case 1: //HighPressureBar
                                // Bar limits must lie in 0 to 8 inclusive; out-of-range values
                                // show a warning and are not stored.
                                if(value>8f||value<0f)
                                {
                                    OpenDialog3(getResources().getString(R.string.ExceededWarningBar));
                                    break;
                                }
                                dataSaveAndGet.SavefloatData("Tire", "HighBar",value);
                                break;
                            case 2: //LowPressureBar
                                if(value>8f||value<0f)
                                {
                                    OpenDialog3(getResources().getString(R.string.ExceededWarningBar));
                                    break;
                                }
                                dataSaveAndGet.SavefloatData("Tire", "LowBar",value);
                                break;
                            case 3: //HighPressurePsi
                                // Psi limits must lie in 0 to 116 inclusive.
                                if(value>116f||value<0f)
                                {
                                    OpenDialog3(getResources().getString(R.string.ExceededWarningPsi));
                                    break;
                                }
                                // The int cast truncates, so an entry of 35.7 is stored as 35.
                                dataSaveAndGet.SaveintData("Tire", "HighPsi",(int)value);
                                break;
                            case 4: //LowPressurePsi
                                if(value>116f||value<0f)
                                {
                                    OpenDialog3(getResources().getString(R.string.ExceededWarningPsi));
                                    break;
                                }
                                dataSaveAndGet.SaveintData("Tire", "LowPsi",(int)value);
                                break;
                            case 5: //HighTemperatureC
                                // Temperature must lie in 40 to 100 inclusive.
                                if(value>100f||value<40f)
                                {
                                    OpenDialog3(getResources().getString(R.string.ExceededWarningTemperature));
                                    break;
                                }
                                dataSaveAndGet.SaveintData("Tire", "HighTemperature",(int)value);
                                break;

                        }
                        // Runs after the switch for every witch, including rejected values and
                        // unknown codes, so a broadcast and a redraw happen even when nothing was
                        // saved.
                        broadcastUpdate("FromSettingsValueChangeAction","");
                        mAdapter2.notifyDataSetChanged();
                    }
                }
            });
        }
        //设置字体大小
    void SetFont(float basefont)
    {
        // Scales each header from the app base font; a base of 10 gives a title of 14, a back
        // button of 11.6, labels of 11 and a version line of 8.
        tv_settingstittle.setTextSize(1.4f*basefont);
        bt_settingsback.setTextSize(1.16f*basefont);
        tv_settingslable1.setTextSize(1.10f*basefont);
        tv_settingbottomtip.setTextSize(1.1f*basefont);
        tv_version.setTextSize(0.8f*basefont);
    }


    /**
     * Row 0 opens Bluetooth pairing and row 1 opens the unit picker; the positions match the label
     * order in initlistview.
     */
    private AdapterView.OnItemClickListener Lvsettings1ClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position)
            {
                case 0:  //蓝牙配对
                    Intent intent = new Intent(Settings.this, BlueToothActivity.class);
                    startActivity(intent);
                    break;
                case 1://压力单位
                    OpenDialog4();
                    break;
            }

        }
    };

    /**
     * Maps second-list rows to actions. Row 4 (voice alert) has no case because its own switch
     * handles taps, and case 5 is last in the switch so it needs no break.
     */
    private AdapterView.OnItemClickListener Lvsettings2ClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position)
            {
                default:
                    break;
                case 0:  //最大标准限制压力
                    // The pressure rows open the editor for the stored unit: Psi uses codes 3 and
                    // 4, anything else uses Bar codes 1 and 2.
                    if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
                        OpenDialog1(3);
                    }
                    else
                    {
                        OpenDialog1(1);
                    }

                    break;
                case 1://最低压力
                    if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
                        OpenDialog1(4);
                    }
                    else
                    {
                        OpenDialog1(2);
                    }
                    break;
                case 2:  //最高温度
                    OpenDialog1(5);
                    break;
                case 3: //使用默认值
                    OpenDialog2(getResources().getString(R.string.Tip1));
                    break;
                case 6: //设置背景
                    Intent backgroundsettingintent = new Intent(Settings.this, BackgroundSetting.class);
                    startActivity(backgroundsettingintent);
                    break;
                case 5:
                    Intent intent = new Intent(Settings.this, AdjustTireMode.class);
                    startActivity(intent);
            }

        }
    };
    ///////////////////////////////修改蓝牙状态,压力显示的状态////////////////////////////////////////

    private void broadcastUpdate(String action,String string) {
        // Sends an in-process local broadcast with the given action and a "stringname" extra;
        // every caller here passes an empty string.
        Intent intent = new Intent(action);
        intent.putExtra("stringname",string);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Redraws only the first list, whose row 0 reads the connection state from mainapp on each
     * bind.
     */
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("CONNECTED")) {

                  mAdapter1.notifyDataSetChanged();
            } else if (action.equals("DISCONNECTED")) {
                  mAdapter1.notifyDataSetChanged();
            }
        }
    };


    /**
     * Limits the receiver to the two plain action strings it checks.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONNECTED");
        intentFilter.addAction("DISCONNECTED");
        return intentFilter;
    }

    /**
     * Writes defaults in both units (3.0 bar and 44 psi high, 2.0 bar and 29 psi low, 68
     * temperature) so either unit reads consistent values, then keeps Psi as Psi and stores Bar
     * for any other unit value.
     */
    void GetDefaultVlaue()  //恢复默认值
    {

        dataSaveAndGet.SavefloatData("Tire", "HighBar",3.0f);
        dataSaveAndGet.SavefloatData("Tire", "LowBar",2.0f);
        dataSaveAndGet.SaveintData("Tire", "HighPsi",44);
        dataSaveAndGet.SaveintData("Tire", "LowPsi",29);
        dataSaveAndGet.SaveintData("Tire", "HighTemperature",68);
        if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi"))
        {
            dataSaveAndGet.SaveStringData("Tire", "Uint","Psi");
        }
        else
        {
            dataSaveAndGet.SaveStringData("Tire", "Uint","Bar");
        }

    }

/////////////////////////////第1个Listview的适配器//////////////////////////////////////////////////

class Adapter1 extends BaseAdapter {
    /**
     * Adapter for the two-row first list; each row shows a label plus a status text and never
     * shows the switch.
     */
    List<String> items = null;
    Context context = null;
    LayoutInflater inflater = null;
    ViewGroup.LayoutParams lp;

       /**
        * Keeps a reference to the caller's list; nothing is copied.
        */
       public Adapter1(Context context, List<String> itemnames) {
           this.context = context;
           inflater = LayoutInflater.from(context);
           items = itemnames;
       }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup vg;
            if (convertView != null) {
                vg = (ViewGroup) convertView;
            } else {
                vg = (ViewGroup) inflater.inflate(R.layout.settingsitem, null);
            }
            TextView tv_settingsitemname = (TextView) vg.findViewById(R.id.tv_settingsitemname);
            TextView tv_settingsbluetoothvalue = (TextView) vg.findViewById(R.id.tv_settingsbluetoothvalue);
            ImageView iv_settingsitemdoit = (ImageView) vg.findViewById(R.id.iv_settingsitemdoit);
            Switch sw_settingsitemswitch = (Switch) vg.findViewById(R.id.sw_settingsitemswitch);
            // The layout params object is changed in place, so the new height applies to this view
            // without calling setLayoutParams.
            lp = tv_settingsitemname.getLayoutParams();

            //设置当前listview的高度
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // In landscape, two rows share a dimension resource minus 2 dp of margins; with a
                // 300 px resource and density 2, each row is (300-4)/2 = 148 px.
                float listviewheight = getResources().getDimension(R.dimen.listview1height)-2*scale;
                lp.height = (int) (listviewheight / 2);
            }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait, height comes from screen height; for example, 1920 px at density 3
                // gives 1920*0.07857143-9 ≈ 141.9, cast to 141 px.
                lp.height = (int) (screenheight * 0.07857143f-3*scale);

            }
            // Rows in this list always show the arrow image and hide the switch.
            sw_settingsitemswitch.setVisibility(View.INVISIBLE);
            iv_settingsitemdoit.setVisibility(View.VISIBLE);
            tv_settingsitemname.setText(items.get(position));
       if(position == 0)
       {
           // Shows Connected only when the app state equals UART_PROFILE_CONNECTED; every other
           // state reads as Disconnected.
           if(mainapp.getMstate()== BlueToothDefine.UART_PROFILE_CONNECTED) {
               tv_settingsbluetoothvalue.setText(getResources().getString(R.string.Connected));
               tv_settingsbluetoothvalue.setTextColor(0xFF00B400);
           }
           else
           {
               tv_settingsbluetoothvalue.setText(getResources().getString(R.string.Disconnected));
               tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
           }
       }
       else if(position == 1) //压力单位
       {
           // Shows Psi only for an exact "Psi" value, and otherwise Bar, the same rule used for
           // the labels.
           if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
               tv_settingsbluetoothvalue.setText("Psi");
           }
           else
           {
               tv_settingsbluetoothvalue.setText("Bar");
           }
           tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
       }
            // Text size is read from mainapp on each bind, so a changed base font shows after the
            // next redraw.
            tv_settingsitemname.setTextSize(mainapp.getBasefont()*1.4f);
            tv_settingsbluetoothvalue.setTextSize(mainapp.getBasefont()*1.3f);
            return vg;
        }
    }
    ///////////////////////第2个Listview的适配器//////////////////////////
    class Adapter2 extends BaseAdapter {
        /**
         * Adapter for the seven-row second list; rows show the stored value, an On/Off text, a
         * switch or nothing, depending on position.
         */
        List<String> items = null;
        Context context = null;
        LayoutInflater inflater = null;
        ViewGroup.LayoutParams lp;

        public Adapter2(Context context, List<String> itemnames) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = itemnames;
        }
        /**
         * Replaces the backing list; the unit dialog passes mAdapterString2, the same instance the
         * constructor received.
         */
        public void InitListData(List<String> stringsdata)
        {
            items = stringsdata;
        }
        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup vg;
            if (convertView != null) {
                vg = (ViewGroup) convertView;
            } else {
                vg = (ViewGroup) inflater.inflate(R.layout.settingsitem, null);
            }
            TextView tv_settingsitemname = (TextView) vg.findViewById(R.id.tv_settingsitemname);
            TextView tv_settingsbluetoothvalue = (TextView) vg.findViewById(R.id.tv_settingsbluetoothvalue);
            ImageView iv_settingsitemdoit = (ImageView) vg.findViewById(R.id.iv_settingsitemdoit);
            Switch sw_settingsitemswitch = (Switch) vg.findViewById(R.id.sw_settingsitemswitch);
            lp = tv_settingsitemname.getLayoutParams();
            //设置当前listview的高度
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // In landscape, seven rows share a dimension resource minus 7 dp; with 700 px and
                // density 2, each row is (700-14)/7 = 98 px.
                float listviewheight = getResources().getDimension(R.dimen.listview2height)-7*scale;
                lp.height = (int) (listviewheight / 7);
            }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = (int) (screenheight * 0.07857143f-3*scale);

            }
            tv_settingsitemname.setText(items.get(position));
            // Positions follow the label order from InitmAdapter2String.
            switch (position)
            {
                case 0:
                    if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
                        // Psi limits are stored as ints and Bar limits as floats, so each row
                        // reads the key type that matches the current unit.
                        tv_settingsbluetoothvalue.setText(dataSaveAndGet.GetintData("Tire", "HighPsi") + "");
                    }
                    else
                    {
                        tv_settingsbluetoothvalue.setText(dataSaveAndGet.GetfloatData("Tire", "HighBar") + "");
                    }
                    sw_settingsitemswitch.setVisibility(View.INVISIBLE);
                    iv_settingsitemdoit.setVisibility(View.VISIBLE);
                    tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    break;
                case 1: //Low
                    if(dataSaveAndGet.GetStringData("Tire", "Uint").equals("Psi")) {
                        tv_settingsbluetoothvalue.setText(dataSaveAndGet.GetintData("Tire", "LowPsi") + "");
                    }
                    else
                    {
                        tv_settingsbluetoothvalue.setText(dataSaveAndGet.GetfloatData("Tire", "LowBar")+ "");
                    }
                    sw_settingsitemswitch.setVisibility(View.INVISIBLE);
                    iv_settingsitemdoit.setVisibility(View.VISIBLE);
                    tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    break;
                case 2://HighTemperatureC
                    tv_settingsbluetoothvalue.setText(dataSaveAndGet.GetintData("Tire", "HighTemperature") + "");
                    sw_settingsitemswitch.setVisibility(View.INVISIBLE);
                    iv_settingsitemdoit.setVisibility(View.VISIBLE);
                    tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    break;
                case 3://UseDefaultValues
                    tv_settingsbluetoothvalue.setText("");
                    sw_settingsitemswitch.setVisibility(View.INVISIBLE);
                    iv_settingsitemdoit.setVisibility(View.VISIBLE);
                    tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    break;
                case 4: //Voicealert
                    tv_settingsbluetoothvalue.setText("");
                    sw_settingsitemswitch.setVisibility(View.VISIBLE);
                    iv_settingsitemdoit.setVisibility(View.INVISIBLE);
                    // The switch shows the stored voice-alert flag on every bind.
                    if(dataSaveAndGet.GetbooleanData("Tire", "Voicealert")){
                        sw_settingsitemswitch.setChecked(true);
                    }
                    else
                    {
                        sw_settingsitemswitch.setChecked(false);
                    }
                    // A new listener is attached on each bind; a click has already toggled the
                    // switch, so isChecked gives the new state to store.
                    sw_settingsitemswitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(sw_settingsitemswitch.isChecked()) {
                                dataSaveAndGet.SavebooleanData("Tire", "Voicealert", true);
                            }
                            else
                            {
                                dataSaveAndGet.SavebooleanData("Tire", "Voicealert", false);
                            }
                        }
                    });
                    tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    break;
                case 5://AdjustTireMode
                    // Shows only the stored flag as On or Off; the mode itself is changed in
                    // AdjustTireMode.
                    if(dataSaveAndGet.GetbooleanData("Tire", "Adjusttiremodeswitchstate")) {
                        tv_settingsbluetoothvalue.setText(getResources().getString(R.string.On));
                        tv_settingsbluetoothvalue.setTextColor(0xFF00B400);
                    }
                    else
                    {
                        tv_settingsbluetoothvalue.setText(getResources().getString(R.string.Off));
                        tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    }

                    sw_settingsitemswitch.setVisibility(View.INVISIBLE);
                    iv_settingsitemdoit.setVisibility(View.VISIBLE);
                    break;
                case 6://背景
                    tv_settingsbluetoothvalue.setText("");
                    sw_settingsitemswitch.setVisibility(View.INVISIBLE);
                    iv_settingsitemdoit.setVisibility(View.VISIBLE);
                    tv_settingsbluetoothvalue.setTextColor(0xFFD6D6D6);
                    break;
            }

            tv_settingsitemname.setTextSize(mainapp.getBasefont()*1.4f);
            tv_settingsbluetoothvalue.setTextSize(mainapp.getBasefont()*1.3f);
            return vg;
        }
    }


    /**
     * Redraws the second list on return, for example from AdjustTireMode, so the On/Off text
     * matches the stored flag.
     */
    @Override
    protected void onResume() {

        mAdapter2.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is swallowed so that super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothBroadcastReceiver);
        }catch (Exception e){}
        super.onDestroy();
    }
}

/*
 * A settings screen that toggles the tire adjust mode and offers a restore action. The switch
 * state is saved as the boolean "Adjusttiremodeswitchstate" under "Tire" through DataSaveAndGet,
 * and the restore button is enabled only while that saved flag is true. Pressing restore opens a
 * Dialog2 confirmation sized from the screen width. Confirming sends the local broadcast
 * "FromadujsttiremodeValueChangeAction" for receivers in the same process. Text sizes are scaled
 * from the application's base font.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.BlueTooth.DataSaveAndGet;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class AdjustTireMode extends Activity implements View.OnClickListener {
    public final myaplication mainapp=myaplication.getInstance();
    /**
     * Built during field initialization with the activity itself as the argument, so it is ready
     * before onCreate runs.
     */
    private DataSaveAndGet dataSaveAndGet=new DataSaveAndGet(this);
    private Button bt_AdjustTireModeback=null;//返回按钮
    private TextView tv_AdjustTireModegtittle =null;//主标题
    private Switch sw_Adjusttiremodeswitch=null;//调校模式开关
    private TextView tv_Restoresettings =null;//恢复系数设置

    private TextView tv_AdjustTireMode1 =null;
    private Button bt_AdjustTireModeRestore=null;//恢复按钮
    /**
     * Filled in onCreate and read by OpenDialog2 to size the confirmation dialog.
     */
    private int screenwidth=0;
    private int screenheight=0;
    private float scale=0f;//Density. 显示屏的逻辑密度。 密度是相对于160dpi的显示屏，因此密度无量纲。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjusttiremode);
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the pixel width, pixel height and density of the default display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
         scale = dm.density;
         screenwidth=dm.widthPixels;
         screenheight=dm.heightPixels;
        // The translucent status and navigation flags exist from API 19 on, so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //为控制事件命名
        bt_AdjustTireModeback=(Button)findViewById(R.id.bt_AdjustTireModeback);
        tv_AdjustTireModegtittle =(TextView)findViewById(R.id.tv_AdjustTireModegtittle);
        sw_Adjusttiremodeswitch=(Switch)findViewById(R.id.sw_Adjusttiremodeswitch);
        tv_Restoresettings=(TextView)findViewById(R.id.tv_Restoresettings);
        tv_AdjustTireMode1=(TextView)findViewById(R.id.tv_AdjustTireMode1);
        bt_AdjustTireModeRestore=(Button)findViewById(R.id.bt_AdjustTireModeRestore);
        bt_AdjustTireModeback.setOnClickListener(this);
        sw_Adjusttiremodeswitch.setOnClickListener(this);
        bt_AdjustTireModeRestore.setOnClickListener(this);
        // Both lines read the same saved flag, so the switch and the restore button start in
        // matching states.
        sw_Adjusttiremodeswitch.setChecked(dataSaveAndGet.GetbooleanData("Tire","Adjusttiremodeswitchstate"));
        bt_AdjustTireModeRestore.setEnabled(dataSaveAndGet.GetbooleanData("Tire","Adjusttiremodeswitchstate"));
        SetFont(mainapp.getBasefont());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_AdjustTireModeback:
                this.finish();
                break;

            case R.id.sw_Adjusttiremodeswitch://普通模式和调校模式的切换
                // By the time a Switch's click listener runs, the switch has already toggled, so
                // isChecked() is the new state.
                dataSaveAndGet.SavebooleanData("Tire","Adjusttiremodeswitchstate",sw_Adjusttiremodeswitch.isChecked());
                // Reads back the value just stored rather than using isChecked(), so the button
                // follows the persisted flag.
                bt_AdjustTireModeRestore.setEnabled(dataSaveAndGet.GetbooleanData("Tire","Adjusttiremodeswitchstate"));
                break;

            case R.id.bt_AdjustTireModeRestore://恢复出厂设置按钮
                OpenDialog2(getResources().getString(R.string.Tip2));
                break;
            default:break;
        }
    }
    //弹出提示框
    void OpenDialog2(String tip){
        Dialog2 mDialog2=new Dialog2(AdjustTireMode.this,tip);
        Window window = mDialog2.getWindow();
        // The window attributes are read and overwritten after show(), which resizes the dialog
        // once it is visible.
        mDialog2.show();
        WindowManager.LayoutParams params = window.getAttributes();//定位到窗体大小和窗体位置
        // Both sizes come from the screen width. For example, a width of 1080 px gives a width of
        // 756 and a height of (int)(756*0.55) = 415.
        params.width = (int)(screenwidth*0.7f);
        params.height = (int)(screenwidth*0.7f*0.55f);
        params.x = 0; //设置x坐标
        params.y =0; //设置y坐标
        mDialog2.getWindow().setAttributes(params);
         //Dialog2点击事件
        mDialog2.SetOnDialog2SelectResultBackListenter(new Dialog2.OnDialog2SelectResultBackListenter() {
            @Override
            public void OnSelectItemBack(boolean result){
                if (result){
                broadcastUpdate("FromadujsttiremodeValueChangeAction");//发送改变系数的广播
                }
            }
        });
    }
    /**
     * 发广播
     */
    private void broadcastUpdate(String action) {
        // The intent carries only the action string and no extras, so receivers must react to the
        // action alone.
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //设置字体大小
    void SetFont(float basefont){
        // Each size is a fixed multiple of the base font. For example, a base of 15 gives a title
        // of 21 and labels of about 20.4.
        tv_AdjustTireModegtittle.setTextSize(basefont*1.4f);
        bt_AdjustTireModeback.setTextSize(basefont*1.16f);
        tv_AdjustTireMode1.setTextSize(basefont*1.357f);
        tv_Restoresettings.setTextSize(basefont*1.357f);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

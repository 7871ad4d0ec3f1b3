/*
 * A help and background screen that lists text items, four of which open the Instructions1 to
 * Instructions4 screens when tapped. Each of those four items turns magenta while pressed and
 * black on release. The enclosing ScrollView also resets all four to black on ACTION_UP. All touch
 * listeners return false, so the press still reaches the normal click handling that routes to
 * onClick. Font sizes are multiples of the application's base font.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class BackgroundSetting extends Activity implements View.OnClickListener {
    public final myaplication mainapp=myaplication.getInstance();
    private Button bt_back=null;//返回按钮
    private TextView tv_backtittle =null;//主标题
    private TextView tv_text1=null;//使用说明
    private TextView tv_text2=null;//说明书
    private TextView tv_text3=null;//电池检查安装说明
    private TextView tv_text4=null;//背景设置
    private TextView tv_text5=null;//背景1
    private TextView tv_text6=null;//背景2
    private ScrollView sv_backround=null;//背景scrollview
    private int screenwidth=0;
    private int screenheight=0;
    private float scale=0f;//Density. 显示屏的逻辑密度。 密度是相对于160dpi的显示屏，因此密度无量纲。

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgroundsetting);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scale = dm.density;
        screenwidth=dm.widthPixels;
        screenheight=dm.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //为控制事件命名
        bt_back=(Button)findViewById(R.id.bt_backgroundsettingback);
        tv_backtittle =(TextView)findViewById(R.id.tv_backgroundsettingtittle);
        tv_text1=(TextView)findViewById(R.id.tv_text1);
        tv_text2=(TextView)findViewById(R.id.tv_text2);
        tv_text3=(TextView)findViewById(R.id.tv_text3);
        tv_text4=(TextView)findViewById(R.id.tv_text4);
        tv_text5=(TextView)findViewById(R.id.tv_text5);
        tv_text6=(TextView)findViewById(R.id.tv_text6);
        sv_backround=(ScrollView)findViewById(R.id.sv_backround);
        bt_back.setOnClickListener(this);
        tv_text1.setOnClickListener(this);
        tv_text2.setOnClickListener(this);
        tv_text3.setOnClickListener(this);
        tv_text4.setOnClickListener(this);
        tv_text5.setOnClickListener(this);
        tv_text6.setOnClickListener(this);
      TextViewPress();
      SetFont(mainapp.getBasefont());
        // If the ScrollView takes over a drag, the pressed item gets ACTION_CANCEL instead of
        // ACTION_UP and would stay magenta. This listener resets every item's color when the
        // finger lifts over the scroll view.
        sv_backround.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    tv_text2.setTextColor(Color.BLACK);
                    tv_text3.setTextColor(Color.BLACK);
                    tv_text5.setTextColor(Color.BLACK);
                    tv_text6.setTextColor(Color.BLACK);
                }
                // Returning false lets the ScrollView keep handling the event, so scrolling still
                // works.
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        // tv_text1 and tv_text4 are registered as click targets but fall through to default, so
        // tapping them does nothing.
        switch (view.getId()){
            case R.id.bt_backgroundsettingback:
                this.finish();
                break;
            case R.id.tv_text2:
                // Each of the four items opens its own screen, and this activity stays on the back
                // stack underneath it.
                Intent Instructions1intent = new Intent(this,Instructions1.class);
                startActivity(Instructions1intent);
                break;
            case R.id.tv_text3:
                Intent Instructions2intent = new Intent(this,Instructions2.class);
                startActivity(Instructions2intent);
                break;
            case R.id.tv_text5:
                Intent Instructions3intent = new Intent(this,Instructions3.class);
                startActivity(Instructions3intent);
                break;
            case R.id.tv_text6:
                Intent Instructions4intent = new Intent(this,Instructions4.class);
                startActivity(Instructions4intent);
                break;
            default:break;
        }
    }
    /**
     * Adds pressed-state coloring to the four items that open other screens: MAGENTA on
     * ACTION_DOWN and BLACK on ACTION_UP. Each listener returns false, because returning true
     * would consume the event and onClick would never fire.
     */
    void TextViewPress(){

        tv_text2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    tv_text2.setTextColor(Color.BLACK);
                }
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    tv_text2.setTextColor(Color.MAGENTA);
                }
                return false;
            }
        });
        tv_text3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    tv_text3.setTextColor(Color.BLACK);
                }
                if(event.getAction()== MotionEvent.ACTION_DOWN){

                    tv_text3.setTextColor(Color.MAGENTA);
                }
                return false;
            }
        });
        tv_text5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    tv_text5.setTextColor(Color.BLACK);
                }
                if(event.getAction()== MotionEvent.ACTION_DOWN){

                    tv_text5.setTextColor(Color.MAGENTA);
                }
                return false;
            }
        });
        tv_text6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    tv_text6.setTextColor(Color.BLACK);
                }
                if(event.getAction()== MotionEvent.ACTION_DOWN){

                    tv_text6.setTextColor(Color.MAGENTA);
                }
                return false;
            }
        });
    }

    //设置字体大小
    void SetFont(float basefont){
        // The two heading texts (1.2) are larger than the four tappable items (1.0). With a base
        // of 15, that is 18 against 15.
        tv_backtittle.setTextSize(basefont*1.4f);
        bt_back.setTextSize(basefont*1.16f);
        tv_text1.setTextSize(basefont*1.2f);
        tv_text2.setTextSize(basefont*1.0f);
        tv_text3.setTextSize(basefont*1.0f);
        tv_text4.setTextSize(basefont*1.2f);
        tv_text5.setTextSize(basefont*1.0f);
        tv_text6.setTextSize(basefont*1.0f);
    }
}

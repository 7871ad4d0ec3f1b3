/*
 * Fourth help page. It shows a locale-dependent instruction image under a back bar whose label is
 * a shared title string after its first two characters are removed. onCreate loads the layout,
 * stores the display metrics, enables translucent system bars from KitKat on, binds the views,
 * then sets the title and image and attaches the back handler. Fonts scale from the app-wide base
 * size, and the back button closes the activity.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

import java.util.Locale;

public class Instructions4 extends Activity implements View.OnClickListener {

    public final myaplication mainapp = myaplication.getInstance();// 引用全局变量
    private Button bt_back = null;
    private TextView tv_backtittle = null;
    private ImageView iv_imageview = null;

    /**
     * Recorded from the default display during onCreate and zero before it.
     */
    private int screenwidth=0,screenheight=0;
    private float scale=0;//当前屏幕的密度

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions4);
        // 获取当前屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scale=dm.density;
        screenwidth=dm.widthPixels;
        screenheight=dm.heightPixels;


        // Older releases lack these translucency flags, so they are added only from KitKat upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置状态栏背景透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//设置导航栏背景透明
        }

        bt_back=(Button) findViewById(R.id.bt_instruction4back);
        tv_backtittle=(TextView) findViewById(R.id.tv_bt_instruction4backtittle);
        iv_imageview=(ImageView) findViewById(R.id.iv_instruction4);


        String tittle=getResources().getString(R.string.tittle2);
        // With two characters removed, an eight-character title shows six. A title under two
        // characters long would make substring throw.
        tittle=tittle.substring(2);
        tv_backtittle.setText(tittle);

        // Only the country part of the default locale is checked: CN and TW pick their own images,
        // and all others take the fallback.
        if(Locale.getDefault().getCountry().equals("CN")) {
            iv_imageview.setImageResource(R.mipmap.instructions4);
        }else if(Locale.getDefault().getCountry().equals("TW")) {
            iv_imageview.setImageResource(R.mipmap.instructions4tw);
        }else{
            iv_imageview.setImageResource(R.mipmap.instructions4es);
        }

        bt_back.setOnClickListener(this);

        SetFont(mainapp.getBasefont());

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_instruction4back:
                finish();
                break;
            default:break;
        }

    }

    /**
     * A base of 30 gives a title of 33 and a button of 34.8.
     */
    void SetFont(float basefont){
        tv_backtittle.setTextSize(basefont*1.1f);
        bt_back.setTextSize(basefont*1.16f);
    }
}

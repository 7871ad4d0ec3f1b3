/*
 * Shows a titleless dialog with a transparent background, a title, a tip text supplied by the
 * caller and one button that closes it. The tip constructor inflates the layout and binds the
 * three views. It then scales their text from the app-wide base font size and makes the button
 * dismiss the dialog.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class Dialog3 extends Dialog {
    myaplication mainapp = myaplication.getInstance();// 引用全局变量
    private TextView tv_dialog3tittle=null,tv_dialog3tip=null;
    private Button bt_dialog3ok=null;//获取控件

    public Dialog3(@NonNull Context context) {
        super(context);//实现必须的构造函数
    }

    /**
     * Builds the full content, and the given tip becomes the body text.
     */
    public Dialog3(@NonNull Context context, String tip) {
        super(context);//实现更复杂的构造函数
        init(tip);
    }

    void init(String tip){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.activity_dialog3,null);//设置显示的布局（代替指定布局）
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        this.setContentView(view);//供应指定布局（替代默认布局）
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        tv_dialog3tittle=(TextView) findViewById(R.id.tv_dialog3tittle);//从自定义布局中寻找控件
        tv_dialog3tip=(TextView) findViewById(R.id.tv_dialog3tip);
        bt_dialog3ok=(Button) findViewById(R.id.bt_dialog3ok);
        tv_dialog3tip.setText(tip);//设置不同的显示文字
        SetFont(mainapp.getBasefont());
        bt_dialog3ok.setOnClickListener(new View.OnClickListener() {//重定义点击事件
            @Override
            public void onClick(View v) {
                Dialog3.this.dismiss();//删除自身窗口
            }
        });

    }

    /**
     * Each size is a multiple of the shared base size, in sp. For example, a base of 20 gives a
     * title of 28, a tip of 22 and a button of 24.
     */
    void SetFont(float basefont){
        tv_dialog3tittle.setTextSize(basefont*1.4f);
        tv_dialog3tip.setTextSize(basefont*1.1f);
        bt_dialog3ok.setTextSize(basefont*1.2f);
    }
}

/*
 * Presents a titleless dialog with a title and three buttons, and reports the choice to a
 * registered listener as an integer code. The codes are 1 for the bar button, 2 for psi and 3 for
 * cancel. The constructor inflates the layout, binds the views, scales their text from the global
 * base font size and attaches the click handlers. The listener is read only when a button is
 * clicked, so it can be registered at any time before the user taps.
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

public class Dialog4 extends Dialog {
    myaplication mainapp = myaplication.getInstance();// 引用全局变量
    private TextView tv_dialog4tittle=null;
    private Button bt_dialog4bar=null,bt_dialog4psi=null,bt_dialog4cancel=null;//获取控件

    public Dialog4(@NonNull Context context) {
        super(context);//实现必须的构造函数
        init();
    }

    /**
     * Receives the chosen code, and the caller decides what 1, 2 or 3 means for its own settings.
     */
    public interface OnDialog4SelectResultBackListenter {
        void OnSelectItemBack(int item);
    }

    /**
     * Replaces any earlier listener, and passing null makes all three buttons do nothing.
     */
    void SetOnDialog4SelectResultBackListenter(OnDialog4SelectResultBackListenter listenter) {
        this.mListenter = listenter;
    }

    private OnDialog4SelectResultBackListenter mListenter;

    void init(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.activity_dialog4,null);//设置显示的布局（代替指定布局）
        // Requested before setContentView because the window refuses feature requests after
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        this.setContentView(view);//供应指定布局（替代默认布局）
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        tv_dialog4tittle=(TextView) findViewById(R.id.tv_dialog4tittle);//从自定义布局中寻找控件
        bt_dialog4bar=(Button) findViewById(R.id.bt_dialog4bar);
        bt_dialog4psi=(Button) findViewById(R.id.bt_dialog4psi);
        bt_dialog4cancel=(Button) findViewById(R.id.bt_dialog4cancel);
        SetFont(mainapp.getBasefont());
        bt_dialog4bar.setOnClickListener(new View.OnClickListener() {//重定义点击事件
            @Override
            public void onClick(View v) {
                //设置单位为Bar
                if(mListenter!=null){
                    mListenter.OnSelectItemBack(1);
                    Dialog4.this.dismiss();//删除自身窗口
                }
            }
        });
        bt_dialog4psi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置单位为Psi
                if(mListenter!=null){
                    // Code 2 stands for the psi button, and the dialog closes only after the
                    // listener has been told.
                    mListenter.OnSelectItemBack(2);
                    Dialog4.this.dismiss();//删除自身窗口
                }
            }
        });
        bt_dialog4cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if(mListenter!=null){
                    // Cancel still goes through the listener, with code 3, so the caller always
                    // learns how the dialog ended.
                    mListenter.OnSelectItemBack(3);
                    Dialog4.this.dismiss();//删除自身窗口
                }
            }
        });

    }

    /**
     * Each size is a multiple of the base size, so a base of 20 gives a title of 28 and buttons of
     * 24 each.
     */
    void SetFont(float basefont){
        tv_dialog4tittle.setTextSize(basefont*1.4f);
        bt_dialog4bar.setTextSize(basefont*1.2f);
        bt_dialog4psi.setTextSize(basefont*1.2f);
        bt_dialog4cancel.setTextSize(basefont*1.2f);

    }
}

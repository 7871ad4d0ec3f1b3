/*
 * Builds a title-less dialog with a transparent background from the activity_dialog2 layout and
 * shows the update title and tip strings. OK reports true to the registered listener and then
 * dismisses; Cancel only dismisses. With no listener set, tapping OK neither reports nor closes
 * the dialog. Text sizes scale with the app-wide base font.
 */
package com.evdezo.tirepressuredetectioncar.CheckUpdate;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class UpdateDialog extends Dialog{
    private Button bt_dialog2ok = null;
    private Button bt_dialog2cancel = null;
    private TextView tv_dialog2tittle = null;
    private TextView tv_dialog2tip = null;

    private Context context = null;
    private OnUpdateDialogSelectResultBackListenter mListenter;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is built during construction, so callers can size and show the dialog right
        // away.
        init();
    }

    /**
     * Instance initializers run before the constructor body, so this is already set when init()
     * calls SetFont.
     */
    myaplication mainapp = myaplication.getInstance();//全局变量

    /**
     * The flag is true only when OK is tapped; nothing calls it with false.
     */
    public interface OnUpdateDialogSelectResultBackListenter {
        public void OnSelectItemBack(boolean ok);
    }

    public void SetOnUpdateDialogSelectResultBackListenter(OnUpdateDialogSelectResultBackListenter listenter) {
        mListenter = listenter;
    }

    void init() {
        // 装载/res/layout/activity_dialog2.xml
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent. The no-title request below still comes before
        // setContentView, as the window requires.
        View dialogView = inflater.inflate(R.layout.activity_dialog2,null);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 自定义布局应用到Dialog中
        setContentView(dialogView);
        // 背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //初始化控件
        bt_dialog2ok = (Button) findViewById(R.id.bt_dialog2ok);
        // These lookups work only because setContentView has already run.
        bt_dialog2cancel = (Button) findViewById(R.id.bt_dialog2cancel);
        tv_dialog2tittle = (TextView) findViewById(R.id.tv_dialog2tittle);
        tv_dialog2tip = (TextView) findViewById(R.id.tv_dialog2tip);
        tv_dialog2tip.setText(context.getResources().getString(R.string.Updatetip));
        tv_dialog2tittle.setText(context.getResources().getString(R.string.Update));

        //修改字体
        SetFont(mainapp.getBasefont());
        //按钮响应
        bt_dialog2ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal sits inside the null check, so OK does nothing until a listener is
                // set.
                if (mListenter != null) {
                    mListenter.OnSelectItemBack(true);
                    UpdateDialog.this.dismiss();
                }
            }
        });
        bt_dialog2cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });
    }

    //修改字体
    void SetFont(float fontScale){
        // Sizes are multiples of the base scale, e.g. a scale of 10 gives buttons of 12, a title
        // of 14 and a tip of 11.
        bt_dialog2ok.setTextSize(1.2f*1f*fontScale);
        bt_dialog2cancel.setTextSize(1.2f*1f*fontScale);
        tv_dialog2tittle.setTextSize(1.4f*1f*fontScale);
        tv_dialog2tip.setTextSize(1.1f*1f*fontScale);
    }
}

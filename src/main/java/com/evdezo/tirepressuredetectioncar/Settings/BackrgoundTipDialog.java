/*
 * A confirmation dialog that shows a caller-supplied tip in an AutoSplitTextView under a title,
 * with OK and cancel buttons. The layout is inflated and wired in the constructor. A button press
 * reports true or false to the registered listener and then dismisses the dialog. If no listener
 * is set, neither button does anything, and the dialog stays open.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.AutoSplitTextView;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class BackrgoundTipDialog extends Dialog {
    /**
     * Stays null until SetOnDialog2SelectResultBackListenter is called, and both buttons check it
     * before acting.
     */
    private OnDialog2SelectResultBackListenter mListenter;
    myaplication mainapp=myaplication.getInstance();
    private Button bt_dialog2ok=null;//确定按钮
    private Button bt_dialog2cancel=null;//取消按钮
    private TextView tv_dialog2tittle=null;//主标题
    private TextView tv_dialog2tip=null;//提示语句
    private String tip="";
    public interface OnDialog2SelectResultBackListenter{//回调接口
         public void  OnSelectItemBack(boolean result);
    }

    public BackrgoundTipDialog(Context context, String tip) {
        super(context);
        this.tip=tip;
        // init runs inside the constructor, so the views exist and the tip is shown before the
        // caller calls show().
        init();
    }


    public void SetOnDialog2SelectResultBackListenter(OnDialog2SelectResultBackListenter listenter){
        this.mListenter=listenter;
    }
    void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_backrgoundtipdialog, null);
        // The framework requires requestWindowFeature before setContentView and throws otherwise,
        // so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // A transparent window background hides the default dialog frame, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //为控制事件命名
        bt_dialog2ok=(Button)findViewById(R.id.bt_dialog2ok);
        bt_dialog2cancel=(Button)findViewById(R.id.bt_dialog2cancel);
        tv_dialog2tittle=(TextView)findViewById(R.id.tv_dialog2tittle);
        // The view with this id must be an AutoSplitTextView, or the cast throws
        // ClassCastException. It is held as a plain TextView afterwards.
        tv_dialog2tip=(AutoSplitTextView)findViewById(R.id.tv_dialog2tip);
        tv_dialog2tip.setText(tip);//设置提示语句
        SetFont(mainapp.getBasefont());//设置显示内容的字体大小
        //确定按钮点击事件和监听器绑定
        bt_dialog2ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only inside this check, so without a listener the OK
                // press has no effect.
                if (mListenter!=null){
                    mListenter.OnSelectItemBack(true);
                    dismiss();
                }
            }
        });
        //取消按钮点击事件和监听器绑定
        bt_dialog2cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenter!=null){
                    mListenter.OnSelectItemBack(false);
                    dismiss();
                }
            }
        });
    }
    /**设置对话框字体大小*/
    void SetFont(float basefont){
        bt_dialog2ok.setTextSize(basefont*0.9f);
        bt_dialog2cancel.setTextSize(basefont*0.9f);
        tv_dialog2tittle.setTextSize(basefont*1.4f);
        tv_dialog2tip.setTextSize(basefont*1.0f);
    }

}

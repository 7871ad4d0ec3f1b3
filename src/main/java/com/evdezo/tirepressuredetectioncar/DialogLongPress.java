/*
 * Shows a confirmation dialog with no title bar and a transparent background, holding a
 * caller-supplied tip and OK and cancel buttons whose text is sized from the app's base font. The
 * constructor inflates the layout and wires the buttons at once, so the tip has to be passed in
 * then. A listener set later is read only when OK is clicked. OK reports true to the listener and
 * closes the dialog. Cancel just closes it, so the listener never receives false from this class.
 */
package com.evdezo.tirepressuredetectioncar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogLongPress extends Dialog {

    private OnDialog2SelectResultBackListenter mListenter; //监听接口

    public interface OnDialog2SelectResultBackListenter{
        public void OnSelectItemBack(boolean result);
    }


    myaplication mainapp=myaplication.getInstance();

    private Button bt_dialog2ok=null;
    private Button bt_dialog2cancel=null;
    private TextView tv_dialog2tittle=null;
    private TextView tv_dialog2tip=null;


    private String tip="";

    public DialogLongPress(Context context, String tip){
        super(context);
        this.tip=tip;
        init();
    }

    //设置监听的方法
    public void SetOnDialog2SelectResultBackListenter(DialogLongPress.OnDialog2SelectResultBackListenter r) {
        mListenter = r;
    }

    void init(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.activity_dialog2, null);
        // This has to run before setContentView, because Android refuses window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//透明背景

        bt_dialog2ok=(Button)findViewById(R.id.bt_dialog2ok);
        bt_dialog2cancel=(Button)findViewById(R.id.bt_dialog2cancel);
        tv_dialog2tittle=(TextView)findViewById(R.id.tv_dialog2tittle);
        tv_dialog2tip=(TextView)findViewById(R.id.tv_dialog2tip);

        tv_dialog2tip.setText(tip);

        // This runs after the findViewById calls because SetFont uses all four views.
        SetFont(mainapp.getBasefont());


        bt_dialog2ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the dialog stays open.
                if (mListenter != null) { //监听接口
                    mListenter.OnSelectItemBack( true);
                    DialogLongPress.this.dismiss();
                }
            }
        });

        bt_dialog2cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLongPress.this.dismiss();
            }
        });

    }

    /**
     * All sizes scale from one base value. With basefont 10, the buttons get 12, the title 14 and
     * the tip 10, in setTextSize's default unit of scaled pixels.
     */
    void SetFont(float basefont){
        bt_dialog2ok.setTextSize(1.2f*basefont);
        bt_dialog2cancel.setTextSize(1.2f*basefont);
        tv_dialog2tittle.setTextSize(1.4f*basefont);
        tv_dialog2tip.setTextSize(1f*basefont);
    }

}

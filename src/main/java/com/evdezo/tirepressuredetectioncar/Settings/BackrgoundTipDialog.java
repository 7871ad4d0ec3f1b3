package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.AutoSplitTextView;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

/**
 * Yes/no dialog on a transparent window. It shows the tip in an AutoSplitTextView and reports the
 * choice through the listener.
 */
public class BackrgoundTipDialog extends Dialog {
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
        init();
    }


    public void SetOnDialog2SelectResultBackListenter(OnDialog2SelectResultBackListenter listenter){
        this.mListenter=listenter;
    }
    void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_backrgoundtipdialog, null);
        // A window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //为控制事件命名
        bt_dialog2ok=(Button)findViewById(R.id.bt_dialog2ok);
        bt_dialog2cancel=(Button)findViewById(R.id.bt_dialog2cancel);
        tv_dialog2tittle=(TextView)findViewById(R.id.tv_dialog2tittle);
        // This cast only works while the layout declares tv_dialog2tip as an AutoSplitTextView.
        // Any other view type throws ClassCastException.
        tv_dialog2tip=(AutoSplitTextView)findViewById(R.id.tv_dialog2tip);
        tv_dialog2tip.setText(tip);//设置提示语句
        SetFont(mainapp.getBasefont());//设置显示内容的字体大小
        //确定按钮点击事件和监听器绑定
        bt_dialog2ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, OK neither reports nor closes the dialog.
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
                mListenter.OnSelectItemBack(false);
                dismiss();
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

/**实现自动换行或者添加\n符*/
private String autoSplitText(final TextView tv) {
    final String rawText = tv.getText().toString(); // 原始文本
    final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
    final float tvWidth = tv.getWidth() - tv.getPaddingLeft()
            - tv.getPaddingRight(); // 控件可用宽度

    // 将原始文本按行拆分
    String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
    StringBuilder sbNewText = new StringBuilder();
    for (String rawTextLine : rawTextLines) {
        if (tvPaint.measureText(rawTextLine) <= tvWidth) {
            // 如果整行宽度在控件可用宽度之内，就不处理了
            sbNewText.append(rawTextLine);
        } else {
            // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
            float lineWidth = 0;
            // When a character would overflow, a newline is added, the width is reset, and cnt is
            // stepped back so the same character starts the next line.
            for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                char ch = rawTextLine.charAt(cnt);
                lineWidth += tvPaint.measureText(String.valueOf(ch));
                if (lineWidth <= tvWidth) {
                    sbNewText.append(ch);
                } else {
                    sbNewText.append("\n");
                    lineWidth = 0;
                    --cnt;
                }
            }
        }
        // Every source line gets a trailing \n. The last one is removed below unless the raw text
        // itself ended in \n. For example, "ab\ncd" becomes "ab\ncd\n" and then "ab\ncd".
        sbNewText.append("\n");
    }

    // 把结尾多余的\n去掉
    if (!rawText.endsWith("\n")) {
        sbNewText.deleteCharAt(sbNewText.length() - 1);
    }

    return sbNewText.toString();
}
}

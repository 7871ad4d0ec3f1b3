/*
 * An input dialog for one of five tire limits, chosen by witch. The dialog reads the saved value
 * from the "Tire" data into an EditText and offers a decimal keyboard for the two bar limits. A
 * text watcher keeps at most one digit after the decimal point. On OK, the text is parsed as a
 * float and passed with witch to the listener, and the dialog writes nothing back itself. The
 * keyboard is requested to show as soon as the dialog window takes focus.
 */
package com.evdezo.tirepressuredetectioncar.Settings;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.BlueTooth.DataSaveAndGet;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

public class Dialog1 extends Dialog {
    private OnDialog1SelectResultBackListenter mListenter;
    myaplication mainapp=myaplication.getInstance();
    private DataSaveAndGet dataSaveAndGet=new DataSaveAndGet(getContext());
    private Button bt_dialog1ok=null;//确定按钮
    private Button bt_dialog1cancel=null;//取消按钮
    private EditText editText =null;//编辑和显示默认提示框
    private TextView tv_dialog1tittle =null;//主标题
    public interface OnDialog1SelectResultBackListenter{//回调接口
        public void  OnSelectItemBack(boolean result, int witch,float value);
    }
    /**
     * This constructor skips init, so no layout is inflated and no buttons are wired.
     */
    public Dialog1(Context context) {
        super(context);
    }

    public Dialog1(Context context, int witch) {
        super(context);
        this.init(witch);
    }
    /**
     * Package-private, so only classes in this package can register for the result.
     */
    void  SetOnDialog1SelectResultBackListenter(OnDialog1SelectResultBackListenter listenter){
        this.mListenter=listenter;
    }
    //初始化
    void init(final int  witch){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_dialog1, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        /**此处将背景设置为全透明*/
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //为控制事件命名
        bt_dialog1ok=(Button)findViewById(R.id.bt_dialog1ok);
        bt_dialog1cancel=(Button)findViewById(R.id.bt_dialog1cancel);
        editText =(EditText)findViewById(R.id.et_dialogeditText) ;
        tv_dialog1tittle=(TextView)findViewById(R.id.tv_dialog1tittle) ;
        SetFont(mainapp.getBasefont());//设置文本字体大小
        /**
         * witch=1 高压限制
         * witch=2 低压限制
         * witch=3 高压Psi限制
         * witch=4 低压Psi限制
         * witch=5 高温度限制
         */
        switch (witch) {
            // A witch outside 1 to 5 matches no case, which leaves the title and text as the
            // layout defines them and gives the integer keyboard.
            case 1:
                tv_dialog1tittle.setText(R.string.HighPressureBar);
                // The bar limits are stored as floats (2.5 shows as "2.5"), while the Psi and
                // temperature limits are ints (36 shows as "36").
                editText.setText(dataSaveAndGet.GetfloatData("Tire", "HighBar") + "");
                break;
            case 2:
                tv_dialog1tittle.setText(R.string.LowPressureBar);
                editText.setText(dataSaveAndGet.GetfloatData("Tire", "LowBar") + "");
                break;
            case 3:
                tv_dialog1tittle.setText(R.string.HighPressurePsi);
                editText.setText(dataSaveAndGet.GetintData("Tire", "HighPsi") + "");
                break;
            case 4:
                tv_dialog1tittle.setText(R.string.LowPressurePsi);
                editText.setText(dataSaveAndGet.GetintData("Tire", "LowPsi") + "");
                break;
            case 5:
                tv_dialog1tittle.setText(R.string.HighTemperatureC);
                editText.setText(dataSaveAndGet.GetintData("Tire", "HighTemperature") + "");
                break;
        }
        //控制软键盘的弹出
        showSoftInputFromWindow(editText );
      /**
       * 设置显示的键盘（是否带小数点）
       */
        if ((witch==1)||(witch==2)) {//bar的情况下，需要显示小数点
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        else{
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
       editText.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
                  // 小数点后只保留一位
                  String temp = s.toString();
                  // If there is no dot (-1) or the dot comes first (0), the method returns, so
                  // ".55" is left untrimmed.
                  int posDot = temp.indexOf(".");
                  if (posDot <= 0) return;
                  // Example: "2.35" has its dot at 1, and 4-1-1 = 2 > 1, so the character at index
                  // 3 is deleted, giving "2.3". The delete fires this watcher again, and pasted
                  // text like "2.345" is trimmed one character per pass until one decimal remains.
                  if (temp.length() - posDot - 1 > 1) {
                      s.delete(posDot + 2, posDot + 3);
                  }
          }
       });
        //确定按钮点击事件和监听器绑定
        bt_dialog1ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenter!=null){
                    float value;
                    try {
                        // An empty field or a lone "." throws NumberFormatException, while "2."
                        // parses to 2.0.
                        value= Float.parseFloat(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;  // An empty field or a lone "." stores nothing; the dialog stays open.
                    }
                    // The value is a float even for the integer limits, so a listener storing Psi
                    // or temperature has to convert it.
                    mListenter.OnSelectItemBack(true, witch,value);
                    dismiss();
                }
            }
        });
        //取消按钮点击事件和监听器绑定
        bt_dialog1cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Cancel closes the dialog only when a listener is registered and never calls it
              // back.
              if (mListenter!=null){
                  dismiss();
              }
            }
        });
    }

    /**进入到Activity自动弹出软键盘*/
    public void showSoftInputFromWindow(EditText ed){
       //设置可获得焦点
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
           //请求获得焦点
        ed.requestFocus();
        //调用系统输入法
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**设置对话框字体大小*/
    void SetFont(float basefont){
        // With a base of 15, the buttons are 18, the input 16.5 and the title 21.
        bt_dialog1ok.setTextSize(basefont*1.2f);
        bt_dialog1cancel.setTextSize(basefont*1.2f);
        editText.setTextSize(basefont*1.1f);
        tv_dialog1tittle.setTextSize(basefont*1.4f);
    }
}

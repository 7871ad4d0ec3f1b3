/*
 * Static helpers with no shared state: pixel-to-dip conversion, float rounding through a US-locale
 * formatter, mapping between unsigned 0..255 ints and signed bytes, and formatting the current
 * clock time.
 */
package com.evdezo.tirepressuredetectioncar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tool {

    public static int px2dip(
            float pxValue,
            float scale) {
        // Adding 0.5 before truncating rounds non-negative results to nearest, e.g. 45px at scale
        // 2 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }
    /*保留小数点后一位四舍五入*/
    public static float sishewuru1(float f){
        // String.valueOf gives the short decimal form, so 2.45f rounds half-up to 2.5.
        BigDecimal bg = new BigDecimal(String.valueOf(f));
        // Locale.US forces a dot separator so Float.parseFloat can read the output.
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        String s1 = df.format(bg);
        return Float.parseFloat(s1);
    }
    /*四舍五入保留整数*/
    public static float sishewuru0(float f){
        BigDecimal bg = new BigDecimal(String.valueOf(f));
        DecimalFormat df = new DecimalFormat("#0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        String s1 = df.format(bg);
        return Float.parseFloat(s1);
    }

    public static byte GetByte(int number)
    {
        byte temp;
        if (number < 128)
        {
            temp = (byte)number;
        }
        else
        {
            // For example, 200 becomes -56.
            temp = (byte)(number - 256);
        }
        return temp;
    }

    public static int GetInt(byte number)
    {
        int temp;
        if (number < 0)
        {
            // Inverse of GetByte, so -56 gives 200.
            temp = number+256;
        }
        else
        {
            temp = number;
        }
        return temp;
    }

    public static String GetCureentTime()
    {
        // Uses a 24-hour clock in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new java.util.Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}

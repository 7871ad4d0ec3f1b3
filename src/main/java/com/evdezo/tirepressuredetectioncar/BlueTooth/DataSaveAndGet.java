/*
 * Wraps SharedPreferences so each call opens the named private preferences file and reads, writes
 * or removes a single key. Writes go through commit(), which writes synchronously, and its success
 * flag is discarded. Reads fall back to 0, 0f, false or an empty string when the key is absent.
 * SaveData and SaveintData do the same thing, as do GetData and GetintData.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSaveAndGet {

    private Context context = null;

    /**
     * The context is held for the object's whole life and is used for every file lookup.
     */
    public DataSaveAndGet(Context mcontext){
        this.context = mcontext;
    }

    public void SaveData(String FileName,String key,int value){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key,value);
        // commit() blocks the calling thread until the value is written, and its boolean result is
        // ignored.
        editor.commit();
    }

    public  int GetData(String FileName, String key){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        // A missing key and a stored 0 both come back as 0, so callers cannot tell them apart.
        return sp.getInt(key, 0);
    }

    public  void SaveStringData(String FileName,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public  void SavefloatData(String FileName,String key,float value){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key,value);
        editor.commit();
    }

    public  void SaveintData(String FileName,String key,int value){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public  void SavebooleanData(String FileName,String key,boolean value){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public  float GetfloatData(String FileName, String key){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        // A missing key returns 0f.
        return sp.getFloat(key,0);
    }

    public  int GetintData(String FileName, String key){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public  boolean GetbooleanData(String FileName, String key){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public String GetStringData(String FileName, String key){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        // A missing key returns an empty string rather than null.
        return sp.getString(key,"");
    }

    public void RemoveData(String FileName,String key){
        SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only this key is removed; other keys in the same file stay.
        editor.remove(key);
        editor.commit();
    }
}

/*
 * Holds process-wide state: a static instance set in onCreate, the shared device lists, the
 * Bluetooth service reference, the connection state and several UI flags, all as plain fields with
 * getters and setters. Screens reach it through getInstance and share the same list objects, so
 * adapters built on those lists see changes made elsewhere. On creation it also registers a
 * receiver for the per-minute time tick.
 */
package com.evdezo.tirepressuredetectioncar;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothDefine;
import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService;

import java.util.ArrayList;
import java.util.List;

public class myaplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static myaplication instance;

	
    private float basefont;	
    /**
     * Starts at 21, matching UART_PROFILE_DISCONNECTED.
     */
    private int mstate=BlueToothDefine.UART_PROFILE_DISCONNECTED;//蓝牙连接状态，初始为未连接，value=21	
	/**
	 * Stays null until setmService is called; callers such as the Bluetooth activity dereference
	 * it without checking.
	 */
	private BlueToothService mService = null;//后台服务
	/**
	 * An ArrayList with no synchronization; it is meant to be changed on one thread at a time.
	 */
	private List<BluetoothDevice> DisconnectedDevices = new ArrayList<BluetoothDevice>();//存放原始发现的车胎，以及新发现的车胎	
	private List<BluetoothDevice> ConnectedDevice = new ArrayList<BluetoothDevice>();//存放已连接的车胎	
	private boolean IsInBluetoothActivity = false;//是否在蓝牙扫描界面	
	private boolean BlueToothIsOn=true;//蓝牙是否打开
    private boolean Isneedbackgroundtip=true;//是否要浅色的背景标题栏	
    private boolean Isphoneing=false;//是否正在接电话
    private boolean Isneedtonotice=false;//是否需要更新搜索到的车胎界面
    
    public boolean isneedtonotice() {
		return Isneedtonotice;
	}

	public void setIsneedtonotice(boolean isneedtonotice) {
		Isneedtonotice = isneedtonotice;
	}

	public boolean isphoneing() {
		return Isphoneing;
	}

	public void setIsphoneing(boolean isphoneing) {
		Isphoneing = isphoneing;
	}

	public boolean isneedbackgroundtip() {
		return Isneedbackgroundtip;
	}

	public void setIsneedbackgroundtip(boolean isneedbackgroundtip) {
		Isneedbackgroundtip = isneedbackgroundtip;
	}

	public boolean isBlueToothIsOn() {
		return BlueToothIsOn;
	}

	public void setBlueToothIsOn(boolean blueToothIsOn) {
		BlueToothIsOn = blueToothIsOn;
	}

	public boolean isInBluetoothActivity() {
		return IsInBluetoothActivity;
	}

	public void setInBluetoothActivity(boolean inBluetoothActivity) {
		IsInBluetoothActivity = inBluetoothActivity;
	}

	public BlueToothService getmService() {
		return mService;
	}

	public void setmService(BlueToothService mService) {
		this.mService = mService;
	}

	/**
	 * Replaces the list object itself, so adapters built on the old list keep showing the old one.
	 */
	public void setDisconnectedDevices(List<BluetoothDevice> disconnectedDevices) {
		DisconnectedDevices = disconnectedDevices;
	}

	public List<BluetoothDevice> getDisconnectedDevices() {
		return DisconnectedDevices;
	}

	public void setConnectedDevice(List<BluetoothDevice> connectedDevice) {
		ConnectedDevice = connectedDevice;
	}

	public List<BluetoothDevice> getConnectedDevice() {
		return ConnectedDevice;
	}


	/**
	 * Defaults to 0 until set, and every text size the Bluetooth screen derives from it is then 0.
	 */
	public float getBasefont() {
		return basefont;
	}

	public void setBasefont(float basefont) {
		this.basefont = basefont;
	}



	public int getMstate() {
		return mstate;
	}

	public void setMstate(int mstate) {
		this.mstate = mstate;
	}
    
	// 单例模式中获取唯一的MyApplication实例
	public static myaplication getInstance() {

		return instance;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Assigned first so getInstance works for anything created after this point.
		instance = this;

		// ACTION_TIME_TICK reaches only receivers registered at run time, never the manifest.
		registerReceiver(new BootBroadcastReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));

	}



}

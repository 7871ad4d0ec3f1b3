/*
 * Holds the shared constants of the Bluetooth code: connection-state codes, action strings used
 * for local broadcasts, GATT UUIDs for scanning and data exchange, and keys for intent extras and
 * stored settings. The activity, service and application compare these values by equality, so
 * changing a string changes which broadcasts and stored entries are matched.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import android.os.ParcelUuid;

import java.util.UUID;

public class BlueToothDefine {
		public static final String TAG = "nRFUART";//调试用
		/**
		 * UART_PROFILE_READY and STATE_OFF are both 10, so a code is meaningful only against
		 * constants of its own group.
		 */
		public static final int UART_PROFILE_READY = 10;//蓝牙连接所有服务都好的状态	
		public static final int UART_PROFILE_CONNECTED = 20;//蓝牙已经连接，但服务未找到
		/**
		 * Initial value of the application's mstate; the activity compares against it to decide
		 * whether to wait for auto-connect.
		 */
		public static final int UART_PROFILE_DISCONNECTED = 21;//蓝牙连接断开
		public static final int STATE_OFF = 10;//串口蓝牙关闭的状态
		public static final String DEVICE_DOES_NOT_SUPPORT_UART="NOT_SUPPORT_UART";//设备不支持串口服务
		public static final int REQUEST_SELECT_DEVICE = 1;//选择设备的请求码
		public static final int REQUEST_ENABLE_BT = 2;//开启蓝牙时发送的请求码
		public static final int REQUEST_SETTING=3;//连接设置时返回的请求码
		public final static String BlueToothDefaultName="SPY-TPMS";//蓝牙默认的设备名称
		
		public final static String BlueToothEnableTXNotification="BlueToothEnableTXNotification";//开启TX通知
		public final static String BlueToothConnect="BlueToothConnect";//蓝牙连接
		public final static String BlueToothDisConnect="BlueToothDisConnect";//蓝牙断开（前台主动断开蓝牙）
		public final static String BlueToothClose="BlueToothClose";//蓝牙关闭
		public final static String BlueToothWrite="BlueToothWrite";//蓝牙写操作
		
		/**
		 * These plain strings are the broadcast actions the activity's intent filter registers and
		 * onReceive compares.
		 */
		public final static String ACTION_GATT_CONNECTED = "CONNECTED";//蓝牙已连接
		public final static String ACTION_GATT_DISCONNECTED = "DISCONNECTED";//蓝牙断开
		public final static String ACTION_GATT_SERVICES_DISCOVERED = "DISCOVERED";//发现蓝牙服务			
		public final static String ACTION_DATA_AVAILABLE = "AVAILABLE";//查找到蓝牙服务，使其可用			
		public final static String ACTION_GATT_FINDDEVICE = "FINDDEVICE";//刷新蓝牙列表			
		public final static String EXTRA_DATA = "EXTRA_DATA";
		
		public final static String ACTION_BLUETOOTHACTIVITY_CONECTED="ACTION_BLUETOOTHACTIVITY_CONECTED";
		public final static String ACTION_BLUETOOTHACTIVITY_DISCONECTED="ACTION_BLUETOOTHACTIVITY_DISCONECTED";
		
	    /**
	     * A separate 0 to 2 scale, unrelated to the 10, 20 and 21 profile codes above.
	     */
	    public static final int STATE_DISCONNECTED = 0;//断开
	    public static final int STATE_CONNECTING = 1;//正在连接
	    public static final int STATE_CONNECTED = 2;//连接已经建立
	    
	    public final static UUID TX_POWER_LEVEL_UUID = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");

	    public final static UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	    public final static UUID FIRMWARE_REVISON_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	    public final static UUID DIS_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
		
	    public static final UUID TX_POWER_UUID = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
		public static final UUID RX_SERVICE_UUID1 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
		/**
		 * Holds the same UUID as DIS_UUID.
		 */
		public static final UUID RX_SERVICE_UUID2 = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
		public static final UUID TX_CHAR_UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
	    public static final UUID RX_CHAR_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
		
		//扫描的时候用到
	    public static final ParcelUuid P_UUID1=new ParcelUuid(BlueToothDefine.RX_SERVICE_UUID1);
	    /**
	     * Service UUIDs are wrapped as ParcelUuid for use in scanning.
	     */
	    public static final ParcelUuid P_UUID2=new ParcelUuid(BlueToothDefine.RX_SERVICE_UUID2);
		
		
	/**
	 * Action of the local broadcast that carries a chosen device address in the "stringname"
	 * extra.
	 */
	public static final String ToMainActivity = "ToMainActivity";//蓝牙过程中的广播事件（再对后台的蓝牙事件进行操作）
	/**
	 * Extra key for the connected-list position passed to the settings screen.
	 */
	public static final String WitchDevice = "WitchDevice";//Intent间的参数名
	public static final String Tire = "Tire";//要对数据存储的地方
	/**
	 * Read with Tire as the storage area; the activity treats an empty result as no stored
	 * auto-connect device.
	 */
	public static final String AutoConnectedDevice = "AutoConnectedDevice";//存储的自动连接的设备
	public static final String lastconnectdevice = "lastconnectdevice";//存储的上次连接的设备
}

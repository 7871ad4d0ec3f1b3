/*
 * Shows a Bluetooth screen with two lists: devices already connected and devices found by
 * scanning. Both lists live in the application object and are drawn by the two adapters. On create
 * it registers a local broadcast receiver for connect, disconnect and device-found actions, clears
 * the found list, and starts a scan through the shared service; a delayed task stops the scan
 * after 15 seconds. Tapping a found device sends its address in a ToMainActivity local broadcast.
 * The broadcast goes out at once, or, when an auto-connect device is stored and nothing is
 * connected, from a worker thread once the service's autoconnectcount reaches 10.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.myaplication;

import java.util.List;

public class BlueToothActivity extends Activity implements View.OnClickListener{

	/**
	 * Read when the activity object is built, so it depends on the application's onCreate having
	 * already set the static instance.
	 */
	public final myaplication mainapp = myaplication.getInstance();
	public int screenwidth=0,screenheight=0;	
	/**
	 * Built on the main thread with the activity, so both the scan-stop task and the 3-second tap
	 * reset run on the UI thread.
	 */
	private Handler mHandler= new Handler();//后台handler	
	/**
	 * Set true while a 15-second scan period runs and false when the stop task fires; the scan
	 * button and the disconnect handler start a new scan only when it is false.
	 */
	private boolean mScanning = true;//是否正在扫描	
	/**
	 * 15 * 1000 = 15000 ms, the delay before the scheduled stop task ends a scan period.
	 */
	private int SCAN_PERIOD = 15*1000;//扫描设备周期	
	/**
	 * Holds only the most recently scheduled stop task, which onDestroy removes from the handler.
	 */
	private Runnable mRunnable;//后台计时任务	
	private DataSaveAndGet dataSaveAndGet=new DataSaveAndGet(BlueToothActivity.this);
	private Button bt_bluetoothscan=null,bt_bluetoothback=null;
	private ListView lv_bluetoothconnected=null,lv_bluetoothdisconnected=null;	
	private TextView tv_bluetoothtittle=null,tv_bluetoothdisconnected=null,tv_bluetoothconnected=null;
	private DisconnectedDeviceAdapter mDisconnectedDeviceAdapter;//没有连接上实例化对象	
	private ConnectedDeviceAdapter mConnectedDeviceAdapter;//已经连接上实例化对象
	/**
	 * Volatile because the worker thread's polling loop reads it while onDestroy clears it on the
	 * main thread.
	 */
	private volatile boolean isalive=true;
	/**
	 * Set on a tap of a found device and cleared 3000 ms later by the handler, so further taps in
	 * that window are ignored.
	 */
	private boolean isconnectting=false;//是否正在发起连接
	
	   @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	   @Override
	   protected void onCreate(Bundle savedInstanceState) 
	   {
		   
	   
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.activity_bluetooth);
	       InitStatus();
	       // The restored flag does not last: populateList below runs ReLoadDevices, which sets it
	       // to true again.
	       RestoreOutState(savedInstanceState);
	       // Cleared again in onDestroy, so the flag is true only while this screen exists.
	       mainapp.setInBluetoothActivity(true);
	       DisplayMetrics dm = new DisplayMetrics();   
	       getWindowManager().getDefaultDisplay().getMetrics(dm); 
	       screenwidth=dm.widthPixels;
	       screenheight=dm.heightPixels;
	       bt_bluetoothscan=(Button)findViewById(R.id.bt_bluetoothscan);
	       bt_bluetoothback=(Button)findViewById(R.id.bt_bluetoothback);
	       lv_bluetoothconnected=(ListView)findViewById(R.id.lv_bluetoothconnected);
	       lv_bluetoothdisconnected=(ListView)findViewById(R.id.lv_bluetoothdisconnected);	
	       tv_bluetoothtittle=(TextView)findViewById(R.id.tv_bluetoothtittle);
	       tv_bluetoothdisconnected=(TextView)findViewById(R.id.tv_bluetoothdisconnected);
	       tv_bluetoothconnected=(TextView)findViewById(R.id.tv_bluetoothconnected);
	       
	       bt_bluetoothscan.setOnClickListener(BlueToothActivity.this);
	       bt_bluetoothback.setOnClickListener(BlueToothActivity.this);	       
	       // Must come after the findViewById calls, because SetFont sets sizes on those views.
	       SetFont(mainapp.getBasefont());//设置文字大小	   
		   // Paired with unregisterReceiver in onDestroy; the filter lists exactly the three
		   // actions that onReceive branches on.
		   LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothBroadcastReceiver, makeGattUpdateIntentFilter());
		   populateList();				

	   }
	
	
	// 设置透明状态栏和导航栏
	void InitStatus()
	{
		// Translucent status and navigation flags are applied only on API 19 (KitKat) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  }
	}
			
	// 程序状态恢复（屏幕旋转）
	void RestoreOutState(Bundle savedInstanceState)
	{
		// The bundle is null on a first launch, so the field keeps its initial value then.
		if (savedInstanceState != null)
		{
			// Restore value of members from saved state
			mScanning = savedInstanceState.getBoolean("mScanning", false);
			
		} 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in RestoreOutState.
		outState.putBoolean("mScanning", mScanning);	
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.bt_bluetoothback:
				finish();
				break;
			case R.id.bt_bluetoothscan:
				// Taps during a running scan period are ignored, so a second stop task is not
				// queued while one is pending.
				if(!mScanning)
				{				    
					ReLoadDevices();
				}
				break;
			default:
				break;
		}		
	}
	

	/**
	 * The row position indexes the connected list and is passed to the settings screen as the
	 * WitchDevice extra.
	 */
	private AdapterView.OnItemClickListener ConnectedDeviceClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			//ToSettingIntent
			Intent intent=new Intent(BlueToothActivity.this,BlueToothSettings.class);
			intent.putExtra(BlueToothDefine.WitchDevice, position);
			startActivity(intent);			
		}

	};	
	

	private AdapterView.OnItemClickListener DisconnectedDeviceClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{	
			if (!isconnectting)
			{
			    // 3秒内只能点击一次
				isconnectting=true;
				// Releases the tap lock after 3000 ms; for example, a second tap 1 s after the
				// first is dropped.
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						isconnectting=false;
					}						
				}, 3000);
			    // 已保存自动连接设备且当前未连接时，等待自动连接计数到10后再连接
				if (!dataSaveAndGet.GetStringData(BlueToothDefine.Tire, BlueToothDefine.AutoConnectedDevice).equals("")
						&&mainapp.getMstate()==BlueToothDefine.UART_PROFILE_DISCONNECTED)
				{
					// The device is taken at the tap, so a list cleared during the wait loses nothing.
					final String address=mainapp.getDisconnectedDevices().get(position).getAddress();
					// The wait runs on its own thread so the 10 ms polling never blocks the UI
					// thread.
					new Thread(new Runnable() 
	                {						
						@Override
						public void run() {
							// Polls every 10 ms with no timeout; the loop exits only on the count
							// or when onDestroy clears isalive.
							while (mainapp.getmService().autoconnectcount!=10&&isalive)
							{
								 try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									// An interrupt is only printed; the loop continues and checks
									// its condition again.
									e.printStackTrace();									
								}
							}
							// Sent from the worker thread after the loop ends, unless it ended
							// because the activity was destroyed.
							if (isalive)
							{
								broadcastUpdate(BlueToothDefine.ToMainActivity,address);
							}
							
						}						
	                }).start();	  
				}		
				else 
				{
				
					// No auto-connect wait applies here, so the service's delayed sound is
					// cancelled and the address is broadcast at once.
					mainapp.getmService().Canceldelayplaysound();
					// The position is read at the moment of the tap, against the current contents
					// of the shared found list.
					broadcastUpdate(BlueToothDefine.ToMainActivity,mainapp.getDisconnectedDevices().get(position).getAddress());
				}
			}
		}
	};	

		
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		// Both lists redraw because the adapters read the shared application lists, which are
		// filled and changed outside this class.
		if (action.equals(BlueToothDefine.ACTION_GATT_CONNECTED)) 
		{
	    	mConnectedDeviceAdapter.notifyDataSetChanged();
	    	mDisconnectedDeviceAdapter.notifyDataSetChanged();			
			
		} 
		else if (action.equals(BlueToothDefine.ACTION_GATT_DISCONNECTED)) 
		{
	    	mConnectedDeviceAdapter.notifyDataSetChanged();
	    	mDisconnectedDeviceAdapter.notifyDataSetChanged();
	    	
		    // 如果是没有扫描的状态
	    	if (!mScanning)
	    	{
		    	ReLoadDevices();		    		
	    	}		    	
		}
		else if (action.equals(BlueToothDefine.ACTION_GATT_FINDDEVICE)) 
		{
	    	// A newly found device affects only the found list, so only that adapter is refreshed.
	    	mDisconnectedDeviceAdapter.notifyDataSetChanged();
	    		   			
		}
	}
};	

	
    /**
      * 适配器
	  */
	class DisconnectedDeviceAdapter extends BaseAdapter
	{
		Context context;
		List<BluetoothDevice> devices;
		int layoutsource;
		LayoutInflater inflater;

		/**
		 * Keeps a reference to the application's list rather than a copy, so clearing that list in
		 * ReLoadDevices empties the view.
		 */
		public DisconnectedDeviceAdapter(Context context, List<BluetoothDevice> devices,int layoutsource) 
		{
			super();
			this.context = context;
			this.devices = devices;
			this.layoutsource=layoutsource;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() 
		{
			return devices.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			ViewGroup vg;
			// Recycled rows are reused; only a new row is inflated.
			if (convertView != null) 
			{
				vg = (ViewGroup) convertView;
			} 
			else 
			{
				vg = (ViewGroup) inflater.inflate(layoutsource, null);
			} 
			TextView tvname = (TextView) vg.findViewById(R.id.tv_bluetoothdisconnectedname);
			tvname.setText(devices.get(position).getName());
			// Text size is 1.357 times the base font; a base of 14 gives about 19.0.
			tvname.setTextSize(1.357f*mainapp.getBasefont());
			return vg;
		}
	}

	class ConnectedDeviceAdapter extends BaseAdapter
	{
		Context context;
		List<BluetoothDevice> devices;
		int layoutsource;
		LayoutInflater inflater;

		/**
		 * Wraps the application's connected list directly, so changes made elsewhere appear after
		 * notifyDataSetChanged.
		 */
		public ConnectedDeviceAdapter(Context context, List<BluetoothDevice> devices,int layoutsource) 
		{
			super();
			this.context = context;
			this.devices = devices;
			this.layoutsource=layoutsource;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() 
		{
			return devices.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			ViewGroup vg;
			if (convertView != null) 
			{
				vg = (ViewGroup) convertView;
			} 
			else 
			{
				vg = (ViewGroup) inflater.inflate(layoutsource, null);
			} 
			TextView tvname = (TextView) vg.findViewById(R.id.tv_bluetoothconnectedname);
			// A device with no name is shown as SPY-TPMS, the same text as BlueToothDefaultName.
			if (devices.get(position).getName()!=null)
	    	{		    		
		    	tvname.setText(devices.get(position).getName());
	    	}
	    	else
	    	{
	    		Log.d("long", "检测到新连接的设备为空");
	    		tvname.setText("SPY-TPMS");
	    	}

			tvname.setTextSize(1.357f*mainapp.getBasefont());
			return vg;
		}
	}
	

	private void populateList() 
	{		
		// The found list is emptied before it is bound; ReLoadDevices clears it again and starts
		// the first scan.
		mainapp.getDisconnectedDevices().clear();		
		mConnectedDeviceAdapter = new ConnectedDeviceAdapter(BlueToothActivity.this,mainapp.getConnectedDevice(),R.layout.connecteddevice_element);
		mDisconnectedDeviceAdapter = new DisconnectedDeviceAdapter(BlueToothActivity.this,mainapp.getDisconnectedDevices(),R.layout.disconnecteddevice_element);
		lv_bluetoothconnected.setAdapter(mConnectedDeviceAdapter);
		lv_bluetoothdisconnected.setAdapter(mDisconnectedDeviceAdapter);
		lv_bluetoothconnected.setOnItemClickListener(ConnectedDeviceClickListener);
		lv_bluetoothdisconnected.setOnItemClickListener(DisconnectedDeviceClickListener);
		ReLoadDevices();
	}
		
	/**
	 * Starts a scan only if the service is not already scanning; unlike ReLoadDevices, it
	 * schedules no stop task and leaves the list and flag unchanged.
	 */
	private void scanLeDevice() 
	{			
		// 扫描设备－－－－启动异步扫描
		if (!mainapp.getmService().IsScanningDevices())
		{
			mainapp.getmService().StartScanDevices();			
		}			
	}
	
	private void ReLoadDevices()
	{
		mRunnable = new Runnable() 
		{
			@Override
		    public void run()
			{
				mScanning = false;
				bt_bluetoothscan.setText(R.string.scan);
			    // When the period ends, the scan is stopped only if the service still reports that
			    // it is scanning.
			    if (mainapp.getmService().IsScanningDevices())
			    {
					mainapp.getmService().StopScanDevices();
			    }	
			}
		};
		mHandler.postDelayed(mRunnable, SCAN_PERIOD);		
		// Stale entries are removed and redrawn before new scan results arrive.
		mainapp.getDisconnectedDevices().clear();
		mDisconnectedDeviceAdapter.notifyDataSetChanged();			           	        
		mScanning = true;
		bt_bluetoothscan.setText(R.string.scanning);
	    // 扫描设备－－－－启动异步扫描
	  	if (!mainapp.getmService().IsScanningDevices())
	  	{
	  		// If the service is already scanning, the running scan continues, and the new
	  		// 15-second timer still stops it.
	  		mainapp.getmService().StartScanDevices();					
	    }	   
	}
	
	
	/**
	 * Runs only the 15-second flag and button-text cycle; it neither clears the list nor touches
	 * the scanner.
	 */
	private void ReLoadDevices2()
	{
		mRunnable = new Runnable() 
		{
			@Override
		    public void run()
			{
				mScanning = false;
				bt_bluetoothscan.setText(R.string.scan);
			}
		};
		mHandler.postDelayed(mRunnable, SCAN_PERIOD);
	    mScanning = true;
		bt_bluetoothscan.setText(R.string.scanning);
	}

		
	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The worker loop sees this within about 10 ms, exits, and then skips its broadcast.
		isalive=false;
		// Cancels the pending end-of-period task so it cannot touch this activity's button after
		// destruction.
		mHandler.removeCallbacks(mRunnable);
		mainapp.setInBluetoothActivity(false);
		// Any exception from unregistering is swallowed, so destruction still finishes.
		try
		{			
			LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothBroadcastReceiver);		    
		}
		catch (Exception ignore)
		{
			
		}
		Log.d("long", "BlueToothActivityonDestroy");
	}

	@Override
	protected void onPause() 
	{
		super.onPause();

	}
	
	/**
	 * The address travels in the "stringname" extra of a local broadcast whose action is the given
	 * string.
	 */
	private void broadcastUpdate(final String action,String string)//同时更新发送点击事件，用来连接设备
    {
    	final Intent intent = new Intent(action);
    	intent.putExtra("stringname", string);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
	
	private static IntentFilter makeGattUpdateIntentFilter()
    {
    	final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BlueToothDefine.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BlueToothDefine.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BlueToothDefine.ACTION_GATT_FINDDEVICE);
        return intentFilter;
    }

    class myhandler extends Handler 
    {
        @Override  
        public void handleMessage(Message msg)
        {   
        	if (msg.arg1==1)
        	{
        		
        	}
		}
    }
    
    /**
     * 设置文字大小
     */
	void SetFont(float basefont)
	{

	    // Sizes scale from the base font; a base of 14 gives a 19.6 title, 16.24 back button and
	    // 18.0 scan button.
	    tv_bluetoothtittle.setTextSize(1.4f*basefont);	    
	    tv_bluetoothconnected.setTextSize(basefont);
	    tv_bluetoothdisconnected.setTextSize(basefont);
	    bt_bluetoothback.setTextSize(1.16f*basefont);
		bt_bluetoothscan.setTextSize(1.286f*basefont);
	
	}
}

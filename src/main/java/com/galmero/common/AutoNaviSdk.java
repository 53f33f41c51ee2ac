/*
 * Connects a navigation app's broadcasts to the INaviSdk interface. init stores the context and
 * registers this receiver for BROADCAST_SEND. onReceive turns guide-info and app-state intents
 * into field updates and listener calls, and start and exit send command broadcasts on the RECV
 * action. status means 1 not running, 0 running, 2 navigating and 3 navigation ended; isAppRunning
 * and isNaviRunning are derived from it. init must run first, because context is null until then,
 * and destroy unregisters the receiver.
 */
package com.galmero.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class AutoNaviSdk extends BroadcastReceiver implements INaviSdk{
	public final static String BROADCAST_SEND = "AUTONAVI_STANDARD_BROADCAST_SEND";
	
	
	Context context;
	
	/**
	 * status starts at 1, so the app counts as not running until a state broadcast says otherwise.
	 */
	int status = 1;
	boolean resumed = false;
	boolean launched = false;
	boolean navi = false;
	Listener listener;
  Listener2 listener2;
	SpeedListener speedListener;
	
	@Override
	public void destroy() {
		context.unregisterReceiver(this);
	}
	
	@Override
	public void exit() {
		// launched is cleared at once, before any "exited" state broadcast arrives; status is left
		// for that broadcast to change.
		launched = false;
		// exit app
		
        Intent exit_map = new Intent();
        exit_map.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        exit_map.putExtra("KEY_TYPE", 10021);
		context.sendBroadcast(exit_map);
	}

	@Override
	public int getStatus() {
		return status;
	}
	
	@Override
	public void init(Context context) {
		this.context = context;
		context.registerReceiver(this, new IntentFilter(BROADCAST_SEND));
	}
	
	@Override
	public boolean isAppRunning() {
		return status != 1;
	}

	@Override
	public boolean isForeground() {
		return resumed;
	}
	
	@Override
	public boolean isNaviRunning() {
		return status == 2;
	}
	
	@Override
	public void onReceive(Context c, Intent intent) {
		if (BROADCAST_SEND.equals(intent.getAction())) {
			// Only these two KEY_TYPE values are handled. Any other value, including a missing
			// extra that reads as 0, is ignored.
			final int KEY_TYPE_NAVI_INFO = 10001;
			final int KEY_TYPE_GET_APPSTATE = 10019;
			
			int keyType = intent.getIntExtra("KEY_TYPE", 0);
			
			if (keyType == KEY_TYPE_NAVI_INFO) {
				// A missing numeric extra reads as 0 and a missing road name as null, and these
				// values reach the listeners unchanged.
				int iconType = intent.getIntExtra("ICON", 0);
				int speed = intent.getIntExtra("CUR_SPEED", 0);
				String roadName = intent.getStringExtra("NEXT_ROAD_NAME");
				int allLen = intent.getIntExtra("ROUTE_REMAIN_DIS", 0);
				int curRoadRemainDis = intent.getIntExtra("SEG_REMAIN_DIS", 0);
				int remainTime = intent.getIntExtra("ROUTE_REMAIN_TIME", 0);
				
				if (listener != null)
					listener.onGuideInfoChanged(this, iconType, roadName, 
							allLen, curRoadRemainDis, remainTime);

				if (speedListener != null) {
					speedListener.onSpeed(speed);
				}
			} else if (keyType == KEY_TYPE_GET_APPSTATE) {
				// A missing EXTRA_STATE reads as -1, which matches no case. Status and flags then
				// stay as they are, event stays 0, and only the log line runs.
				int state = intent.getIntExtra("EXTRA_STATE", -1);
				
        // event is the code for listener2: 1 started, 2 exited, 4 navi started, 8 navi exited,
        // 16 foreground, 32 background. It stays 0 for an unrecognized state, and then nothing is
        // sent.
        int event = 0;
        
        int oldStatus = status;
        
				// State 1 sets status 0, 2 sets status 1, 8 or 10 sets status 2, and 9 or 12 sets
				// status 3. States 3 and 4 only flip resumed and leave status as it is.
				switch (state) {
				case 1:
					status = 0;
					launched = true;
					event = 1;
					Log.d("MapSdk", "autonavi started");
					break;
				case 2:
					status = 1;
					launched = false;
					event = 2;
					Log.d("MapSdk", "autonavi exited");
					break;
				case 3:
					resumed = true;
          event = 16;
					Log.d("MapSdk", "autonavi foreground");
					break;
				case 4:
					resumed = false;
          event = 32;
					Log.d("MapSdk", "autonavi background");
					break;
				case 8:
				case 10:
					status = 2;
					navi = true;
          event = 4;
					Log.d("MapSdk", "autonavi navi started");
					break;
				case 9:
				case 12:
					status = 3;
					navi = false;
          event = 8;
					Log.d("MapSdk", "autonavi navi exited");
					break;
				}
        
        Log.d("MapSdk", "autonavi state changed:" + state);
				
				// onStatusChanged fires only on an actual change, while listener2 gets every
				// recognized event. For example, two state-8 broadcasts in a row notify listener
				// once, but listener2 gets event 4 twice.
				if (oldStatus != status) {
				  if (listener != null)
				    listener.onStatusChanged(this, status);
				}
        
         if (event != 0 && listener2 != null) {
          listener2.onEvent(this, event);
        }
			}
		}
	}
	
	@Override
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setSpeedListener(SpeedListener listener) {
		this.speedListener = listener;
	}

	@Override
	public void start() {
        Intent start_map=new Intent();
        start_map.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        start_map.putExtra("KEY_TYPE", 10034);
        start_map.putExtra("SOURCE_APP", "TAS APP");
		context.sendBroadcast(start_map);
	}
	
  @Override
  public void setListener2(Listener2 listener2) {
    this.listener2 = listener2;
  }
}

/*
 * Keeps one process-wide receiver that records screen on/off broadcasts, tells LocationProvider
 * when the screen comes on, and can wake the screen with a wake lock or lock it through device
 * administration. Callers get the object from getInstance, then call registerScreenOnOffListener
 * so that screenOff starts tracking broadcasts. destroy unregisters the receiver and drops the
 * singleton, so the next getInstance builds a fresh one.
 */
package com.dradenia.locus.utils;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.WindowManager;

import com.dradenia.locus.hardware.location.LocationProvider;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import app.context.AppContextHolder;

/**
 * Handler for screen state of device
 * 
 */
public class ScreenOnOffHandler extends BroadcastReceiver {

	private static final String TAG = ScreenOnOffHandler.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call; later calls ignore their context argument.
	 */
	private static ScreenOnOffHandler instance;
	
	public static ScreenOnOffHandler getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenOnOffHandler(context);
		}
		return instance;
	}
	
	public static void destroy() {
		if (instance != null) {
			try {
				// If the receiver was never registered, unregisterReceiver throws; the error is
				// only logged, so the instance is still cleared.
				AppContextHolder.getApp().unregisterReceiver(instance);
			} catch (Exception e) {
				Logger.logError(TAG, "destroy()", e);
			}
			instance = null;
		}
	}
	
	// screen component name
    private ComponentName adminComponent;

    // instance of DevicePolicyManager
    private DevicePolicyManager devicePolicyManager;
    
    // wake lock for turn screen on
    PowerManager.WakeLock wakeLock;

	private ScreenOnOffHandler(Context context) {
		// Names the admin receiver that lockScreen checks for active rights and asks the user to
		// enable.
		adminComponent = new ComponentName(context, DeviceAdminHandler.class);
    	devicePolicyManager = (DevicePolicyManager) context
    			.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}
	
	//
	//
	// REGISTER / UNREGISTER
	//
	//
	
	/**
	 * Register receiver for screen on/off
	 */
	public final void registerScreenOnOffListener() {
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	        filter.addAction(Intent.ACTION_SCREEN_OFF);
			// Registered on the application context, the same one destroy unregisters from, so it
			// is not tied to any activity.
			AppContextHolder.getApp().registerReceiver(this, filter);
        } catch (Exception e) {
        	Logger.logError(TAG, "registerScreenOnOffListener()", e);
        }
	}
	
	//
	//
	// LISTENER
	//
	//
	
	boolean screenOff = false;
	
    /**
     * screenOff stays false until the first SCREEN_OFF broadcast arrives after registration.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // set screen on status
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // screen was locked, update status
        	screenOff = true;
        	
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        	// screen was on, update location
        	LocationProvider.onScreenOn();
        	
        	// update status
        	screenOff = false;
        }
    }
    
    public final boolean isScreenOff() {
    	return screenOff;
    }
    
	//
	// ON / OFF
	//
    
    private void releaseWakeLock() {
    	// The field is cleared only when the lock was held; an unheld lock object is kept.
    	if (wakeLock != null && wakeLock.isHeld()) {
    		wakeLock.release();
    		wakeLock = null;
    	}
    }
    
    public final void turnScreenOn(Activity activity) {
    	// clear previous wakeLock (if any)
    	releaseWakeLock();
    	
    	if (activity != null) {
        	// These flags let the activity show above the lock screen and dismiss the keyguard.
        	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
    	            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    }
	    
		PowerManager pm = (PowerManager) AppContextHolder.getApp().getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it on
		// briefly after release. The lock has no timeout; here it is released only by a later
		// turnScreenOn or lockScreen.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | 
				PowerManager.ON_AFTER_RELEASE, "ScreenOnOffHandler - turnScreenOn");
		wakeLock.acquire();		
		
		// run helper thread
		Thread t = new Thread(new ItemClickListener(this));
   		t.start();  	
    }
    
    public final void lockScreen(Activity activity) {
    	// clear previous wakeLock (if any)
    	releaseWakeLock();
    	
    	// Without active admin rights the user is sent to the system screen to grant them, and the
    	// screen is not locked on that call. On that branch activity must not be null.
    	boolean active = devicePolicyManager.isAdminActive(adminComponent);
        if (active == false) {
        	Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            activity.startActivityForResult(intent, 12320);
        } else {
        	devicePolicyManager.lockNow();
        }
    }
    
    //
    // ACTIVITY RESPONSE
    //
    
    /**
     * Log result of request for device admin rights
     */
    public static void onDeviceAdminResult(CustomActivity activity, int resultCode) {
   		// Only logs the outcome; it does not lock the screen after rights are granted.
   		Logger.logDebug(TAG, "onDeviceAdminRespond(" + activity + ", " + resultCode + ")," +
   				" res:" + (resultCode == Activity.RESULT_OK));
    }
}

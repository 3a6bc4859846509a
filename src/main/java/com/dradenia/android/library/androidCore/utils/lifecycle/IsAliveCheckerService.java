package com.dradenia.android.library.androidCore.utils.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;

import org.greenrobot.eventbus.EventBus;

import events.VisibilityChangedEvent;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Simple service which is only used to control and recognize if application is still running in system.
 */
public final class IsAliveCheckerService extends Service {
    /**
     * Variable which holds information if service is alive or not.
     */
    public static volatile boolean isAlive = false;

	@Override
	public IBinder onBind(Intent intent) {
		// not in use
		return null;
	}

	@Override
	public void onCreate() {
		// isAlive is set only after super.onCreate() returns. The field is volatile, so other
		// threads see the change without locking.
		super.onCreate();

		// set service as alive
		isAlive = true;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY means the system will not recreate the service after killing it. In a
		// fresh process isAlive then starts as false until the service is started again.
		return Service.START_NOT_STICKY;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // when service is not in use any more, set internal variable, so
        // it won't be used
        isAlive = false;
    }

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);

		// just log
		LogCategory category = LogCategory.DEFAULT;
		if (category.minLevel.priority <= 5) {
			ILogger customLogger = Logger.customLogger;
			ILogger logger = customLogger == null ? LoggerDefault.INSTANCE : customLogger;
			String tag = Logger.getTag(category, null);
			Object visible = AppContextHolder.flagState.getValue();
			logger.warn(tag, "onTaskRemoved(" + rootIntent + "), visible: " + visible, null);
		}

		// if application is still marked as visible, reset the flag and notify listeners
		MutableStateFlow visibleState = AppContextHolder.flagState;
		if ((Boolean) visibleState.getValue()) {
            visibleState.setValue(Boolean.FALSE);
            EventBus.getDefault().post(new VisibilityChangedEvent());
        }

		// stop this service
		stopSelf();
    }
}

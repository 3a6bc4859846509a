/*
 * Stops any active route task, clears the shared reference so the task is not stopped twice, and
 * posts a ResetEvent.
 */
package app.auto.screens;

import androidx.car.app.model.OnClickListener;

import org.greenrobot.eventbus.EventBus;
import events.ResetEvent;
import app.location2.GpsLocationListener;
import navigation.AppHelpers;

/**
 * Click listener that stops the active route task.
 */
public final class ResetClickListener implements OnClickListener {

    @Override
    public void onClick() {
        GpsLocationListener task = AppHelpers.activeRouteTask;
        if (task != null) {
            task.stop();
            AppHelpers.activeRouteTask = null;
        }
        // The event is posted even when no task was running.
        EventBus.getDefault().post(new ResetEvent());
    }
}

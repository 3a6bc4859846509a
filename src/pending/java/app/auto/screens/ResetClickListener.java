package app.auto.screens;

import androidx.car.app.model.OnClickListener;

import org.greenrobot.eventbus.EventBus;
import events.ResetEvent;
import routing.RouteComputation;
import app.routing.RouteRecalculator;

/**
 * Click listener that stops the active route task.
 */
public final class ResetClickListener implements OnClickListener {

    @Override
    public void onClick() {
        // The task is stopped and its holder cleared before the event is sent.
        RouteComputation task = RouteRecalculator.activeComputation;
        if (task != null) {
            task.cancel();
            RouteRecalculator.activeComputation = null;
        }
        // The reset event is posted even when no route task was running.
        EventBus.getDefault().post(new ResetEvent());
    }
}

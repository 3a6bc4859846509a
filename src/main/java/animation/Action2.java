/*
 * Base for queued map actions that move through ActionState. start runs only from WAITING: it sets
 * RUNNING, stores the map content and calls the subclass onStart. finish records success or
 * failure, removes the action from the content's actionQueue under queueLock, and then asks the
 * content to process its queue.
 */
package animation;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.map.action.MapContent;

public abstract class Action2 {
    
    public ActionState state = ActionState.WAITING;
    public int startX;
    public int startY;
    public MapContent mapView;

    public final void finish(
      boolean success
    ) {
        state = success ? ActionState.FINISHED_SUCCESS : ActionState.FINISHED_FAILED;
        MapContent currentView = this.mapView;
        if (currentView != null) {
            synchronized (currentView.queueLock) {
                currentView.actionQueue.remove(this);
            }
            currentView.processActionQueue();
        }
    }

    public final void start(MapContent mapView) {
        if (this.state != ActionState.WAITING) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger instance = Logger.instance;
                ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
                String tag = Logger.buildTag(category, null);
                ActionState actionState = this.state;
                logger.warn(tag, "start(" + mapView + "), invalid action state: " + actionState, null);
            }
            return;
        }
        // State and mapView are set before onStart because onStart may call finish synchronously,
        // and finish needs mapView to leave the queue.
        this.state = ActionState.RUNNING; 
        this.mapView = mapView;

        onStart(mapView);
    }

    /**
    Perform the rest of the starting logic after the state and mapView have been updated.
     */
    public abstract void onStart(MapContent mapView);

    public abstract void cancel();
}

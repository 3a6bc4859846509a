/*
 * Switch case numbers for TaskState: RUNNING maps to 1, PAUSED to 2, every other state to 0.
 */
package app.dbsync;

import app.size.TaskState;

public abstract class TaskStateSwitchMap {
    public static final int[] $SwitchMap$app$size$TaskState;

    static {
        int[] map = new int[TaskState.values().length];
        // A constant missing at runtime raises NoSuchFieldError, which is caught so its entry
        // stays 0.
        try {
            map[TaskState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TaskState.PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$size$TaskState = map;
    }
}

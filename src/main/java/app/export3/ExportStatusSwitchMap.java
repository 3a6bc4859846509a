/*
 * Lookup table from TaskState ordinal to case numbers, 1 for PAUSED, 2 for FINISHED_FAILED, 0
 * otherwise; a missing constant is tolerated.
 */
package app.export3;

import app.size.TaskState;

public abstract class ExportStatusSwitchMap {
    public static final int[] $SwitchMap$app$taskstate$TaskState = new int[TaskState.values().length];

    static {
        try {
            $SwitchMap$app$taskstate$TaskState[TaskState.PAUSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$taskstate$TaskState[TaskState.FINISHED_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}

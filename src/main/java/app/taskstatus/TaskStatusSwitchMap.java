/*
 * Switch lookup indexed by TaskStatus ordinal: SKIPPED maps to case 1 and every other status stays
 * 0.
 */
package app.taskstatus;

public abstract class TaskStatusSwitchMap {
    public static final int[] $SwitchMap$app$taskstatus$TaskStatus;

    static {
        int[] is = new int[TaskStatus.values().length];
        try {
            // index of TaskStatus.SKIPPED
            is[3] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$taskstatus$TaskStatus = is;
    }
}

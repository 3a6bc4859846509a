package app.tasks

import androidx.lifecycle.LifecycleOwner

/**
 * Tasks that need their activity on screen, under the name TaskAction2 calls. The work is done by
 * [app.permissions.ActivityTasks.runWhenReady].
 */
object ActivityTasks {

    /** Runs [task] once [activity] is resumed (at once if it already is); dropped if it is destroyed first. */
    @JvmStatic
    fun runWithActivity(activity: LifecycleOwner, task: () -> Any?) =
        app.permissions.ActivityTasks.runWhenReady(activity, task)
}

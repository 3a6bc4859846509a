package app.tasks

import kotlinx.coroutines.CoroutineScope

/**
 * Progress and cancellation handle given to the item databases' folder loaders
 * (WaypointTable.loadFolder2, DbTracksProvider.displayFolderItems): the loader reports each
 * processed item with [increaseProgress] and stops once [scope] is no longer active.
 *
 * @param scope scope of the job that runs the loading; its cancellation stops the loader
 * @param onProgress receives the number of items processed since the previous call
 */
class ProgressTask(
    @JvmField val scope: CoroutineScope,
    private val onProgress: (Int) -> Unit
) {

    companion object {

        /**
         * Reports one more processed item to the task's progress listener.
         */
        @JvmStatic
        fun increaseProgress(task: ProgressTask) {
            task.onProgress(1)
        }
    }
}

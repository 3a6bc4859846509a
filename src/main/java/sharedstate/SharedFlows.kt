package sharedstate

import com.dradenia.locus.features.tasksQueue.tasks.Task
import kotlinx.coroutines.flow.Flow

/**
 * Flows that the app's start creates once for the whole process.
 */
object SharedFlows {

    /**
     * The tasks of the task queue: a copy of them at once and again after every change, while
     * collected (set by AppInitializer when the app starts).
     */
    lateinit var startupFlow: Flow<List<Task>>
}

package app.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One operation of the data layer taking [P] and giving [R]. Callers run it with `invoke(params)`,
 * which moves the work off the caller's thread (as SuspendTask.runSuspend does for its tasks);
 * subclasses write the work in [execute].
 */
abstract class UseCase<in P, out R> {

    abstract suspend fun execute(params: P): R

    suspend operator fun invoke(params: P): R = withContext(Dispatchers.IO) {
        execute(params)
    }
}

package app.camera

import kotlinx.coroutines.CoroutineScope

class ServiceCallJob(
    private val variant: Int,
    private val service: UseCaseRequestControl
) : suspend (CoroutineScope) -> Any? {

    /**
     * Runs one call on the service's request control: variant 0 fetches, 1 awaits a refresh, and
     * any other awaits a reload.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (variant) {
            0 -> service.getRequestControl().fetch()
            1 -> service.getRequestControl().refreshAsync().await()
            else -> service.getRequestControl().reloadAsync().await()
        }
    }
}

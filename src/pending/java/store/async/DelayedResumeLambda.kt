package store.async

import kotlinx.coroutines.CoroutineScope
import un0.e0_2

// Variant 0 waits for the owner's job; any other variant does the same with a 3000 ms limit.
class DelayedResumeLambda(
    private val owner: MapManagerViewModel,
    private val variant: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (variant) {
            0 -> {
                // Variant 0 returns Unit whatever e0_2.g yields, so callers never get a value from
                // the plain wait.
                e0_2.g(owner.job)
                Unit
            }

            else -> {
                val factory = DelayedResumeLambda(owner, 0)
                e0_2.C(3000L, factory)
            }
        }
    }
}

package app.container

import com.dradenia.kmp.logger.LogCategory.Companion.CORE
import com.dradenia.kmp.logger.cError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ContainerFlowTask {

    /**
     * Handle a failure of the container flow: log it and wait before the next retry.
     */
    suspend operator fun invoke(
        owner: FlowCollector<*>,
        e: Throwable,
        index: Long
    ): Boolean {
        cError(CORE, e) { "containerFlow" }

        // delay grows with number of failures, up to 60 times the base interval
        val refreshIntervalMillis = UpdateBuilder.refreshIntervalMillis
        // The shared sequence is incremented before use, so the first failure already waits one
        // interval. With a 1000 ms interval the wait grows 1 s, 2 s, 3 s… and stops at 60 s.
        val activeWaitingMs = Math.min(++UpdateBuilder.sequence, 60) * refreshIntervalMillis

        // wait before next attempt
        delay(activeWaitingMs)

        // continue
        return true
    }
}

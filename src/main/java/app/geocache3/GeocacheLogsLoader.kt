package app.geocache3

import app.error.ErrorInfo
import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.ResourceError
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import locus.api.objects.geocaching.GeocachingLog

/**
 * Coroutine body launched by [LoadStateHolder.refresh]: loads one page of logs of [holder] from
 * its source and publishes the result.
 *
 * The source ([LoadStateHolder.source]) is a `suspend (page: Int) -> BackupResult`: a
 * [BackupSuccess] holds the page's logs, a [BackupError] the problem. With [reset] the logs
 * loaded so far are dropped first (a reload from the first page); otherwise the page is appended
 * (the next page of the list). A page with no logs marks the source as finished. On success the
 * holder's live state becomes a success with the whole list, on a failure an error (the logs
 * already shown stay).
 *
 * @param completion unused; kept for the form LoadStateHolder builds it in
 */
class GeocacheLogsLoader(
    private val holder: LoadStateHolder,
    private val page: Int,
    private val reset: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        holder.loading = true
        try {
            @Suppress("UNCHECKED_CAST")
            val source = holder.source as suspend (Int) -> Any?
            val result = try {
                source(page)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault)
                        .error(Logger.buildTag(category, null), "load(${holder.key}, $page)", e)
                }
                BackupError(ErrorInfo(-1).also { it.message = e.message })
            }
            when (result) {
                is BackupSuccess -> {
                    @Suppress("UNCHECKED_CAST")
                    val logs = (result.value as? List<GeocachingLog>) ?: emptyList()
                    if (reset) {
                        holder.items.clear()
                    }
                    holder.items.addAll(logs)
                    holder.page = page
                    holder.finished = logs.isEmpty()
                    @Suppress("UNCHECKED_CAST")
                    val all = ArrayList(holder.items as List<GeocachingLog>)
                    holder.state.value = all
                    holder.liveState.setSuccess(all)
                }
                is BackupError -> holder.liveState.setState(ResourceError(result.error))
                else -> holder.liveState.setState(ResourceError(ErrorInfo(-1)))
            }
        } finally {
            holder.loading = false
        }
    }
}

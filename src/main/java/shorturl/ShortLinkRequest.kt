package shorturl

import app.resource.BackupResult

/**
 * Asks the link service for a short link to a long address, built as (kind).
 * - 1: the route planner's shared plan (SharePlanViewModel.requestShortUrl): the short link of
 *   the planner URL, as BackupSuccess(short link) or BackupError.
 *
 * No file of the project names the link service's address or request form, so kind 1 is not
 * written yet and throws.
 */
class ShortLinkRequest(@JvmField val kind: Int) {

    /** The short link of [url] (BackupSuccess with the link as String) or the failure (BackupError). */
    suspend fun execute(url: String): BackupResult {
        when (kind) {
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}

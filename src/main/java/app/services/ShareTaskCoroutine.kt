/*
 * Runs one background job for a ServiceViewModel, chosen by mode. Mode 0 fetches the tag list and
 * the service's stored metadata into the ViewModel and reports on tagEvents. Any other mode shares
 * the service if needed, then uploads the edited metadata, and reports on providerEvents. Each job
 * stops at the first BackupError and places that error on its event.
 */
package app.services

import app.account2.UserManager2.findCurrentUser
import app.account2.getIdToken2
import app.form.UiStateHolder
import app.imagecache.ImageCache
import app.imagecache.ImageLoader
import app.requests.GetTagsProcessor
import app.requests.SearchMetadataProcessor
import app.requests.ShareProcessor
import app.requests.UpdateMetadataProcessor
import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.ResourceError
import app.resource.ResourceSuccess
import search2.EnumValue
import search2.MetadataQuery
import search2.SearchOptions
import search2.ShareParams
import search2.Tag
import search2.UpdateMetadataParams

internal class ShareTaskCoroutine(
    val viewModel: ServiceViewModel,
    val mode: Int,
) {
    private companion object {
        /**
         * Any mode other than 0 runs submitShare.
         */
        const val MODE_LOAD = 0
    }

    suspend fun run() {
        when (mode) {
            MODE_LOAD -> loadTags()
            else -> submitShare()
        }
    }

    private suspend fun loadTags() {
        val event = viewModel.tagEvents

        // On failure the method returns before the metadata query, leaving viewModel.providers
        // unchanged.
        val tagResult = GetTagsProcessor().runInBackground(Unit)
        val tags = when (tagResult) {
            is BackupSuccess -> tagResult.data as Array<Tag>
            is BackupError -> {
                UiStateHolder.setError(event, tagResult.error)
                return
            }
        }

        // Every tag's icon is queued for download as soon as the list arrives.
        viewModel.providers = tags
        for (tag in tags) {
            (ImageLoader.get() as ImageCache).enqueueDownload(tag.iconUrl)
        }

        // The query needs both a provider and a signed-in user; the !! asserts both are present.
        val metaResult = SearchMetadataProcessor()
            .runInBackground(
                MetadataQuery(
                    serviceUrl = viewModel.provider!!.url,
                    authorization = "Bearer ${getIdToken2(findCurrentUser(true)!!, false)}",
                )
            )
        val options = when (metaResult) {
            is BackupSuccess -> metaResult.data as SearchOptions
            is BackupError -> {
                UiStateHolder.setError(event, metaResult.error)
                return
            }
        }

        // A filter id of 0 or more marks the service as already in the library, while -1 gives
        // false, so a later submit shares it first.
        viewModel.isLoaded = options.filter.id >= 0
        viewModel.tagSet = options.sort

        // Success is signalled only after isLoaded and tagSet are stored, so the success handler
        // reads both.
        event.setSuccess(Unit)
    }

    private suspend fun submitShare() {
        val event = viewModel.providerEvents

        // Share service first if it is not in library yet
        if (!viewModel.isLoaded) {
            // The provider type is matched to EnumValue by name; a name with no match falls back
            // to WMS.
            val type = EnumValue
                .entries
                .firstOrNull { it.name == viewModel.provider!!.type.name } ?: EnumValue.WMS
            val result = ShareProcessor().runInBackground(
                ShareParams(
                    type = type,
                    url = viewModel.provider!!.url,
                )
            )
            // A share failure skips the metadata update, and a successful share result is not
            // inspected.
            if (result is BackupError) {
                UiStateHolder.setError(event, result.error)
                return
            }
        }

        // Update service metadata
        val result = UpdateMetadataProcessor().runInBackground(
            UpdateMetadataParams(
                searchUrl = viewModel.provider!!.url,
                optionsSort = viewModel.tagSet,
                authorization = "Bearer ${getIdToken2(findCurrentUser(true)!!, false)}",
            )
        )
        // The final state goes to providerEvents; success there closes the dialog.
        when (result) {
            is BackupSuccess -> {
                event.setState(ResourceSuccess(null, Unit))
            }

            is BackupError -> {
                event.setState(ResourceError(result.error, null))
            }
        }
    }
}

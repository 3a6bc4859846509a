/*
 * Builds a web path for one photo of a bravalio from the saved arguments as soon as the view model
 * is created, then fetches that path through the repository on the view model's coroutine scope. A
 * successful result is converted by enableLocalFallback and handed to IconCompatParcelizer. A
 * failure calls RemoveTagErrorException.RemoteActionCompatParcelizer() and then
 * MediaBrowserCompatMediaItem().
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.shareBravaLioPhoto

import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.dbDataSync.R
import kotlinx.coroutines.launch
import o.RemoteCallResult
import o.RemoveTagErrorException
import o.enableLocalFallback
import androidx.lifecycle.ViewModel
import o.getTooltipText
import o.StringResolver
import javax.inject.Inject
import androidx.lifecycle.SavedStateHandle
import o.zzabo

class ShareBravaLioPhotoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: zzabo
) : ViewModel() {
    @JvmField
    val id: String = savedStateHandle.get<String>("id")!!
    @JvmField
    val bravalioId: Long = savedStateHandle.get<Long>("bravalio_id")!!

    init {
        val domain = StringResolver.getString(R.string.dds_uri_web)
        // Appends the segments "poi_img", the bravalio id and the photo id in that order, so
        // bravalioId 42 with id "abc" ends in /poi_img/42/abc.
        val path = getTooltipText.Companion.write(domain)
            .AudioAttributesImplApi21Parcelizer()
            .read("poi_img")
            .read(bravalioId.toString())
            .read(id).write().toString()

        // The fetch starts in init, so it runs once per view model instance and is cancelled when
        // viewModelScope is cleared.
        viewModelScope.launch {
            when (val response = repository.RemoteActionCompatParcelizer(path)) {
                is RemoteCallResult.Success -> {
                    IconCompatParcelizer(enableLocalFallback.AudioAttributesCompatParcelizer(response.value()))
                }
                is RemoteCallResult.Failure -> {
                    RemoveTagErrorException.RemoteActionCompatParcelizer()
                    MediaBrowserCompatMediaItem()
                }
            }
        }
    }
}

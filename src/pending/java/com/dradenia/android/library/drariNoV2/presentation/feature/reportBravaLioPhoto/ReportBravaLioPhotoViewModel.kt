/*
 * Loads a photo list for the device's default language when the view model is created, and sends a
 * report for the chosen photo. Each operation runs in a viewModelScope coroutine: it first sets
 * event to read, builds a request, passes it to an injected loader and branches on the two
 * CrsDatabase_Impl result types. Photos, the selected index and the title sit in state holders
 * that start as an empty list, 0 and "". reportPhoto reads their current values, so it relies on
 * the load having filled photos.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.reportBravaLioPhoto

import java.util.Locale
import o.BeginSignInRequestPasskeysRequestOptions
import o.ChecksumException
import o.CrsDatabase_Impl
import androidx.lifecycle.ViewModel
import o.PullItemsRequest
import o.appendDetours
import kotlin.collections.emptyList
import o.getAdChoicesInfo
import androidx.lifecycle.viewModelScope
import o.isAlive
import o.loadInterstitialAd
import o.loadNativeAd
import o.loadRewardedAd
import o.loadRtbNativeAdMapper
import javax.inject.Inject
import o.StringResolver
import kotlinx.coroutines.launch
import o.setUncaughtExceptionHandler

/**
 * ViewModel for reporting a photo of a BravaLio.
 *
 * Loads the photos for the current language when created and sends the report
 * for the currently selected photo together with the report id from the saved state.
 */
class ReportBravaLioPhotoViewModel @Inject constructor(
    private val savedStateHandle: appendDetours,
    private val interstitialLoader: loadRtbNativeAdMapper,
    private val rewardedLoader: getAdChoicesInfo
) : ViewModel() {

    // List of photos
    val photos: isAlive<List<loadNativeAd>> get() = photosState
    private val photosState = setUncaughtExceptionHandler
        .AudioAttributesCompatParcelizer(emptyList())

    // Index of the selected photo
    val photoIndex: isAlive<Int> get() = photoIndexState
    /**
     * Starts at 0, the first entry; reportPhoto uses it to index photos, so it must point into the
     * loaded list.
     */
    private val photoIndexState = setUncaughtExceptionHandler
        .AudioAttributesCompatParcelizer(0)

    // Text sent together with the report
    val photoTitle: isAlive<String> get() = photoTitleState
    /**
     * Starts empty and is passed unchanged as the last argument of the report request.
     */
    private val photoTitleState = setUncaughtExceptionHandler
        .AudioAttributesCompatParcelizer("")

    // Event Flow
    val event: isAlive<BeginSignInRequestPasskeysRequestOptions> get() = eventState
    private val eventState = setUncaughtExceptionHandler
        .AudioAttributesCompatParcelizer(BeginSignInRequestPasskeysRequestOptions.read)

    /**
     * Kotlin runs initializers in source order, so this block comes after the state fields and
     * they already exist when loadInterstitial touches them.
     */
    init {
        loadInterstitial()
    }

    private fun loadInterstitial() = this.viewModelScope.launch {
        // mark event
        event.RemoteActionCompatParcelizer(BeginSignInRequestPasskeysRequestOptions.read)
        // request photos for the current language
        val ad = loadInterstitialAd(
            Locale.getDefault().language
        )
        when (val result = interstitialLoader.write(ad)) {
            is CrsDatabase_Impl.IconCompatParcelizer -> {
                // The list is stored before event is set to write, so an observer reacting to the
                // event already sees the photos.
                photos.RemoteActionCompatParcelizer(result.write())
                event.RemoteActionCompatParcelizer(BeginSignInRequestPasskeysRequestOptions.write)
            }
            is CrsDatabase_Impl.AudioAttributesCompatParcelizer -> {
                // On this branch photos keep their previous value, which is the empty list on the
                // first load.
                PullItemsRequest.AudioAttributesCompatParcelizer(result.read())
                MediaBrowserCompatSearchResultReceiver()
            }
        }
    }

    /**
     * With three photos and photoIndex 2, the third photo's read() value is sent, together with
     * report_id from saved state, or "" when that key is absent.
     */
    fun reportPhoto() = this.viewModelScope.launch {
        // mark event
        event.RemoteActionCompatParcelizer(BeginSignInRequestPasskeysRequestOptions.read)
        // send report of the selected photo
        val ad = loadRewardedAd(
            ChecksumException
                .IconCompatParcelizer(false)
                ?.RatingCompat().orEmpty(),
            savedStateHandle
                .IconCompatParcelizer<String>("report_id").orEmpty(),
            photos.IconCompatParcelizer()[photoIndex.IconCompatParcelizer()].read(),
            photoTitle.IconCompatParcelizer()
        )
        when (val result = rewardedLoader.write(ad)) {
            is CrsDatabase_Impl.IconCompatParcelizer -> {
                // The process_successful resource is passed to PullItemsRequest.read, whereas the
                // other branch passes result.read() to
                // PullItemsRequest.AudioAttributesCompatParcelizer; both branches then call
                // MediaBrowserCompatSearchResultReceiver.
                val message = StringResolver.getString(com.dradenia.android.library.drariNoV2.R.string.process_successful)
                PullItemsRequest.read(message)
                MediaBrowserCompatSearchResultReceiver()
            }
            is CrsDatabase_Impl.AudioAttributesCompatParcelizer -> {
                PullItemsRequest.AudioAttributesCompatParcelizer(result.read())
                MediaBrowserCompatSearchResultReceiver()
            }
        }
    }
}

package com.dradenia.locus.basic.utils.ads

import android.content.Context
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import weltatra.android.locus.R
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Main class for handling core ads in the application.
 *
 * @param activity container activity
 * @param container container to display ads content
 */
internal class AdsCore(
    private val activity: ComponentActivity,
    private val container: LinearLayout
) : DefaultLifecycleObserver {

    companion object {

        /**
         * Is MobileAds SDK initialized?
         */
        private var mobileAdsInitialized = false
    }

    /**
     * After this registration, onResume() drives every loadAds() call.
     */
    init {
        // observe lifecycle of the container activity
        activity.lifecycle.addObserver(this)
    }

    /**
     * Ads test mode flag.
     */
    private val testMode = AdsConfig.get().isTestMode()
    /**
     * Ads status object.
     */
    private val adsStatus = AdsStatus()

    /**
     * Current ad view.
     */
    private var adView: AdView? = null

    /**
     * Timer used for delayed reload.
     */
    private var timer: Timer? = null

    /**
     * Callback called when ad is loaded successfully.
     */
    private fun onAdLoaded() {
        try {
            // View changes are posted to the main thread.
            Dispatcher.post(Dispatcher.MAIN, block = {
                // clear previous views
                container.removeAllViews()

                // add new ad view
                container.addView(adView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                // fade in container
                container.fadeIn()
            })
        } catch (e: Exception) {
            LogHelper.error(LOG_TAG, "onAdLoaded()", e)
        }
    }

    /**
     * Callback called when loading of new ad failed.
     */
    private fun onAdLoadFailed(adErrorCode: Int) {
        LogHelper.debug(LOG_TAG, "onAdLoadFailed($adErrorCode)")
        try {
            Dispatcher.post(Dispatcher.MAIN, block = {
                // re-show ad view
                showAdView()
                container.fadeIn()

                // ad failed to load, try to load again
                timer = Timer().also { timer ->
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Dispatcher.post(Dispatcher.MAIN, block = { loadAds() })
                        }
                    }, 60_000L)
                }
            })
        } catch (e: Exception) {
            LogHelper.error(LOG_TAG, "onAddLoadFailed($adErrorCode)", e)
        }
    }

    /**
     * Create ad size from current container width
     */
    private fun createAdSize(): AdSize {
        // Width is 0 until the container has been laid out.
        val adWidth = when (val width = container.width.toFloat()) {
            0f -> AdsDimens.DEFAULT_WIDTH
            else -> width
        }
        // Converts pixels to dp for the adaptive banner. For example, 1080 px at density 2.75
        // gives 392.7, which truncates to 392.
        val relWidth = (adWidth / AdsDimens.density()).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AppContext.get(), relWidth)
    }

    /**
     * Re-show current view with a size fitting the container.
     */
    private fun showAdView() {
        // define new size and ensure showing of ads
        Dispatcher.post(Dispatcher.MAIN, block = {
            // clear view
            container.removeAllViews()

            adsStatus.attach(container, createAdSize())
            container.fadeIn()
        })
    }

    /**
     * Init ad mob SDK.
     */
    private fun initMobileAds() {
        // The flag is shared by all instances, so the SDK is initialized once per process. It is
        // set before the call, so a failing initialize is not repeated.
        if (!mobileAdsInitialized) {
            mobileAdsInitialized = true
            MobileAds.initialize(AppContext.get())
        }
    }

    /**
     * Cancel timer.
     */
    private fun cancelTimer() {
        try {
            timer?.cancel()
            timer = null
        } catch (e: Exception) {
            LogHelper.error(LOG_TAG, "cancelTimer()", e)
        }
    }

    /**
     * Check if WebView cache is probably corrupt.
     */
    private fun isWebViewProbablyCorrupt(context: Context): Boolean {
        return try {
            // Opening the WebView cache database throws when it is unusable. Any exception counts
            // as corrupt, and the banner is then hidden without loading.
            context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null)?.close()
            false
        } catch (e: Exception) {
            LogHelper.warn(LOG_TAG, "isWebViewProbablyCorrupt()", e)
            true
        }
    }

    /**
     * Check if ads should be shown.
     */
    private fun shouldShowAds(): Boolean {
        val showAdsInit = !AdsConsent.consent().isAllowed()
        val daysSetting = ActConfig.getAdsFirstDaysDisable().toLong()
        LogHelper.debug(LOG_TAG, "showAds, firstDaysDisable: $daysSetting")
        // Ads stay off while fewer than daysSetting days have passed since lastShownTime(). For
        // example, 3 days is 259,200,000 ms.
        return when {
            (System.currentTimeMillis() - AdsPrefs.lastShownTime()) <
                    TimeUnit.DAYS.toMillis(daysSetting) -> false
            !showAdsInit -> false
            else -> true
        }
    }

    // creating part
    @MainThread
    private fun createAdView() {
        // If the ad view is not present yet, we will create a new one.
        // Otherwise use current ad view
        if (adView != null) {
            // The existing view is reused as is, and its ad size is not recomputed.
            return
        }

        // first we will ensure correct size of current status
        showAdView()

        // create adView itself
        adView = AdView(activity).apply {
            adUnitId = AdsStrings.getString(R.string.param_ad_mob_unit_key)
            setAdSize(createAdSize())
            adListener = object : AdListener() {
                override fun onAdOpened() {
                    LogHelper.debug(LOG_TAG, "onAdOpened()")
                }

                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    this@AdsCore.onAdLoaded()
                }

                override fun onAdFailedToLoad(ce: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    onAdLoadFailed(ce.code)
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    LogHelper.debug(LOG_TAG, "onAdClosed()")
                }
            }
        }
    }

    /**
     * Load ads to current container.
     */
    fun loadAds() {
        // Check if WebView cache is corrupt, closing banner and skipping any load logic.
        if (isWebViewProbablyCorrupt(activity)) {
            container.fadeOut()
            return
        }

        // Check if we should show ads.
        if (!shouldShowAds()) {
            container.fadeOut()
            return
        }

        // init MobileAds
        initMobileAds()

        // show container
        container.fadeIn()

        // Runs after layout so createAdSize() can read a measured container width. Before the
        // first layout the width is 0 and the default width would be used instead.
        container.runOnLayout {
            // If the ad view is not present or not attached yet, start loading a new ad
            val addNew = adView == null || container.indexOfChild(adView) == -1

            // create entire set
            createAdView()

            // cancel ads refresh timer
            cancelTimer()

            // start new loading
            if (addNew) {
                val request = AdRequest.Builder()

                if (testMode) {
                }

                // request new ad
                adView?.loadAd(request.build())
            }
        }
    }

    // LIFECYCLE PART
    override fun onResume(owner: LifecycleOwner) {
        loadAds()
    }

    override fun onDestroy(owner: LifecycleOwner) {

        // skip if ads are disabled and no ad view or timer is left to release
        if (!shouldShowAds() && adView == null && timer == null) {
            return
        }

        try {
            // destroy any ad loading timer
            cancelTimer()

            // destroy ad view
            adView?.destroy()
            // Cleared so the next loadAds() builds a fresh view and requests a new ad.
            adView = null
        } catch (e: Exception) {
            LogHelper.error(LOG_TAG, "onDestroy()", e)
        }
    }
}

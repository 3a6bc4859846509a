package com.dradenia.locus.basic.utils.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.doOnLayout
import app.context.AppContextHolder
import app.log.TaggedLogger
import app.remoteconfig.RemoteConfigValue
import app.settings.AppSettings
import com.google.android.gms.ads.AdSize
import o.AppVersion
import o.ViewUtils

// The names that AdsCore uses from its own package. The ads SDK itself is the stand-in in stubs/
// (com.google.android.gms.ads): it never fills a banner, so AdsCore takes its "no ad" path.

/** Tag of the banner-ads log lines. */
internal const val LOG_TAG = "AdsCore"

/** Logger of the banner-ads code (the app's kmp logger under [LOG_TAG]). */
internal val LogHelper = TaggedLogger(LOG_TAG)

/** The application context. */
internal object AppContext {

    fun get(): Context = AppContextHolder.app
}

/** Posts view work to a thread's looper. */
internal object Dispatcher {

    /** The main (UI) thread. */
    val MAIN: Looper
        get() = Looper.getMainLooper()

    /** Runs [block] on the [looper]'s thread, after the work already queued there. */
    fun post(looper: Looper, block: () -> Unit) {
        Handler(looper).post(block)
    }
}

/** Fades the view in (the app's view animation). */
internal fun View.fadeIn() = ViewUtils.fadeIn(this)

/** Fades the view out and then removes it from the layout. */
internal fun View.fadeOut() = ViewUtils.fadeOut(this, View.GONE)

/** Runs [block] once the view is laid out: at once when it already is, else after its next layout. */
internal inline fun View.runOnLayout(crossinline block: () -> Unit) = doOnLayout { block() }

/** Sizes that the banner is fitted to. */
internal object AdsDimens {

    /** The width, in pixels, that a banner gets while its container is not laid out: the screen's width. */
    val DEFAULT_WIDTH: Float
        get() = AppContext.get().resources.displayMetrics.widthPixels.toFloat()

    /** Pixels per dp of the screen. */
    fun density(): Float = AppContext.get().resources.displayMetrics.density
}

/** How the banner code runs in this build. */
internal class AdsConfig private constructor(private val testMode: Boolean) {

    /** Whether ads are requested in test mode: in a debuggable build. */
    fun isTestMode(): Boolean = testMode

    companion object {

        fun get(): AdsConfig = AdsConfig(AppVersion.isDebug())
    }
}

/**
 * The user's standing towards ads. [isAllowed] tells whether the user may go without them: "Ad-free"
 * comes with the paid app (MenuLocusPro's feature list), that is the Pro edition or the premium
 * licence. Locked while the billing has not confirmed the premium tier.
 */
internal class AdsConsent private constructor(private val adFree: Boolean) {

    fun isAllowed(): Boolean = adFree

    companion object {

        fun consent(): AdsConsent = AdsConsent(!AppVersion.isFree() || AppSettings.isPremiumActive())
    }
}

/** Remote settings of the banner ads. */
internal object ActConfig {

    /** Days after the installation during which no ads are shown. */
    private val adsFirstDaysDisable = RemoteConfigValue("ads_first_days_disable", 3L)

    fun getAdsFirstDaysDisable(): Int = adsFirstDaysDisable.integer
}

/** Stored times of the banner ads. */
internal object AdsPrefs {

    /**
     * The time (ms) from which the first days without ads are counted: when the app was first
     * installed on this device; 0 when the package manager does not know it.
     */
    fun lastShownTime(): Long {
        val context = AppContext.get()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            LogHelper.warn(LOG_TAG, "lastShownTime()", e)
            0L
        }
    }
}

/** The app's strings as the banner code reads them. */
internal object AdsStrings {

    fun getString(resId: Int): String = AppContext.get().getString(resId)
}

/**
 * What the ads container shows while no ad is in it: an empty space of the banner's size, so that the
 * panel keeps its height until an ad is added (or the container is hidden).
 */
internal class AdsStatus {

    fun attach(container: LinearLayout, size: AdSize) {
        val height = (size.height * container.resources.displayMetrics.density).toInt()
        container.addView(View(container.context), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
    }
}

/*
 * A list preference whose choices are the stored track-recording profiles. The four list getters
 * all read one cached list through getProfiles(false), so labels, summaries, values and icons line
 * up by index. drawPreference reloads that cache once it enters composition. onShow selects the
 * profile whose id is stored.
 */
package com.dradenia.locus.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import app.ui6.ContentHolder as ImageSource
import app.ui6.ResourceImage
import app.locus.util2.LocusUtils
import app.dialog.BaseDrawerActivity
import trackrecord.TrackRecordProfiles
import app.track5.RecordingController
import app.track5.TrackRecordProfile

class PrefTrackRecordLastProfile(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue
) {

    // cached profiles
    var profiles: ArrayList<TrackRecordProfile>? = null

    override fun getItems(): Array<AnnotatedText> {
        return getProfiles(false).map {
            AnnotatedText(it.name)
        }.toTypedArray()
    }

    override fun getItemSummaries(): Array<AnnotatedText> {
        return getProfiles(false).map {
            LocusUtils.getDataStore().getProfileTexts().getSummary(it)
        }.toTypedArray()
    }

    override fun getValues(): Array<String> {
        return getProfiles(false).map {
            // Each value is the profile id as a string, which onShow parses back to an Int.
            it.id.toString()
        }.toTypedArray()
    }

    override fun getItemIcons(): Array<ImageSource> {
        return getProfiles(false).map {
            val res = it.getIconRes()
            ResourceImage(res)
        }.toTypedArray<ImageSource>()
    }

    /**
     * Get currently stored profiles.
     */
    fun getProfiles(forceReload: Boolean): List<TrackRecordProfile> {
        // The cache is reused unless a reload is forced, and it is filled on first use even
        // without forceReload.
        if (!forceReload && profiles != null) {
            return profiles!!
        }
        // Replaces the cache. profiles is a public var, so code elsewhere may also set or clear
        // it.
        profiles = TrackRecordProfiles.loadAllProfiles()
        return profiles!!
    }

    /**
     * Draw preference item in Compose.
     * @param navController navigation controlling component
     */
    @Composable
    override fun drawPreference(navController: BaseDrawerActivity) {
        // reload profiles
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once each time this enters composition. The reload runs in
            // a coroutine, so super.drawPreference may first draw with the older cache.
            getProfiles(true)
        }

        // draw preference
        super.drawPreference(navController)
    }

    override fun onShow() {
        // The stored value is a profile id as written by getValues, e.g. "3" selects profile 3. A
        // non-numeric string throws NumberFormatException, and a non-String value throws
        // ClassCastException.
        RecordingController.selectProfileById((getCurrentValue() as String).toInt())
    }
}

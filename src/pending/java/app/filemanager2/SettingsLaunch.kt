package app.filemanager2

import android.content.Context
import app.locus.util2.LocusUtils
import app.maps.MapFeatures

/**
 * Opens the settings screen on the page [type] (the screen's "type" extra; 50 is the navigation
 * page that NoGoPlaceManager's invalid-router warning points to), through the data store's
 * settings provider, as CorruptedDatabaseClickListener opens its page.
 */
internal fun MapFeatures.openWithType(context: Context, type: Long) {
    LocusUtils.getDataStore().getSettings().launchSettings(context, type)
}

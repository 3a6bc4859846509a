package app.sound

import app.core5.GeocachingHelper
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.geocaching.actions.GcTrackableInfoFragment
import app.listing.ListItemParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity
import locus.api.objects.geoData.Point
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.account2.UserManager2
import app.premium.PremiumViewModel
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen

/*
 * The dialog and list-item members that ActionClickListener's cases call under their own names:
 * the dialog's title, its title action and show(size), and the list item's icon.
 */

/** The dialog's title ([DialogBuilder.title]), as the size and tag lists set it. */
internal var DialogBuilder.palette: AnnotatedText?
    get() = title
    set(value) {
        title = value
    }

/**
 * The icon button beside the dialog's title and what it runs ([DialogBuilder.setTitleAction]):
 * the help link of the size list.
 */
internal fun DialogBuilder.setSecondaryColor(iconRes: Int, action: (Any?) -> Any?) {
    setTitleAction(iconRes, action)
}

/** Creates and shows the dialog in the given size ([DialogBuilder.show]). */
internal fun DialogBuilder.show2(size: DialogSize) {
    show(size)
}

/**
 * The item's icon: a drawable resource id, Drawable or Bitmap, kept in [ListItemParams.extra],
 * which the list item view shows as its icon.
 */
internal var ListItemParams.drawable: Any?
    get() = extra
    set(value) {
        extra = value
    }

/** The trackable the info screen shows ([GcTrackableInfoFragment.trackable]). */
internal fun GcTrackableInfoFragment.getTrackable(): GcTrackableDto = trackable

/**
 * Opens the geocaching tools on the trackable with the given code ([GeocachingHelper.startToolsForTb]),
 * with the cache point when one is given and without the option to log it (the field-note screen
 * that calls this logs the trackable itself).
 */
internal fun GcToolsActivity.Companion.startToolsForTb(activity: BaseDrawerActivity, code: String, cachePoint: Point?) {
    GeocachingHelper.startToolsForTb(activity, code, cachePoint, 0)
}

/**
 * The export screen that hosts the export-type dialog ([DataExportTypeDialog.activity], set when
 * the dialog attaches; its type buttons are clicked only while it is attached).
 */
internal val app.dataexport.DataExportTypeDialog.act: com.dradenia.locus.basic.features.dataExport.DataExportActivity
    get() = activity!!

/** The export screen's current settings ([com.dradenia.locus.basic.features.dataExport.DataExportActivity.exportParams]). */
internal val com.dradenia.locus.basic.features.dataExport.DataExportActivity.exportSettings: export.ExportSettings
    get() = exportParams!!

/** The format chosen in the export settings ([export.ExportSettings.exportFormat]). */
internal val export.ExportSettings.format: app.export.ExportFormat
    get() = exportFormat

/**
 * The icon of a geocache's tag, loaded from its [search2.Tag.iconUrl] through the app's image
 * cache (memory, disk or network); null when it can't be loaded.
 */
internal suspend fun fetchGcTagIcon(tag: search2.Tag): android.graphics.drawable.Drawable? {
    val bitmap = app.imagecache.ImageCache.instance.prefetchSuspend(tag.iconUrl) ?: return null
    return android.graphics.drawable.BitmapDrawable(app.context.AppContextHolder.app.resources, bitmap)
}

/**
 * The close dialog after one of its rows was stopped and hidden ([app.dialog2.MainCloseDialog.updateButtons]):
 * while rows are left its buttons follow them, and once the last running process is stopped the
 * dialog closes.
 */
internal fun app.dialog2.MainCloseDialog.close() {
    updateButtons()
}

/**
 * The premium screen's view model: the same instance that the screen's `by viewModels()`
 * delegate holds (the activity's store, default key).
 */
internal val PremiumScreen.viewModel: PremiumViewModel
    get() = ViewModelProvider(this)[PremiumViewModel::class.java]

/** The user's active premium subscriptions, from the signed-in profile (none without one). */
internal val PremiumViewModel.activeSubs: List<ActiveSubscriptionParams>
    get() = UserManager2.getProfileStore()?.premiumSubscriptions?.toList().orEmpty()

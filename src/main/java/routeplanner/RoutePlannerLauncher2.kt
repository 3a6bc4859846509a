/*
 * Opens the route planner screen, or first asks before a stored plan is replaced. show logs the
 * call, then takes one of two ways. If the given track has two or more points and the cached plan
 * file is valid, it posts a question dialog and stops. Otherwise it records the folder id and
 * starts RoutePlannerActivity for a result, with the track and flags as extras. planToPointBundle
 * packs a point into a bundle, and showRoutePlannerWithDefaults forwards Java callers to show.
 */
package routeplanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import bundles.BundleUtils
import app.dialog.AppDialog
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import app.context.BrowserRegistry
import app.context.IntentHelper
import app.common.AppUtils
import app.files2.FileUtils
import app.track4.TrackUtils2
import java.io.File
import app.dispatch20.MultiActionListener as ClickAdapter
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import app.picker.StoragePaths
import app.ui4.DialogBuilder
import app.ui4.DialogType

object RoutePlannerLauncher2 {

    fun planToPointBundle(point: Point): Bundle {
        val bundle = Bundle()
        // The point is stored under the key planToPt, and whoever reads this bundle must use the
        // same key.
        BundleUtils.putMessageInBundle(bundle, "planToPt", point)
        return bundle
    }

    fun show(
        activity: Activity,
        track: Track? = null,
        recomputeSegments: Boolean = false,
        showAll: Boolean = false,
        folderId: Long? = null,
    ) {
        val category = LogCategories.routePlanner
        // Both debug logs run only when the category's level priority is 3 or less. The first
        // prints the whole track and the second only its id.
        if (category.level.priority <= 3) {
            val logger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.createTag(category, null),
                "show($activity, $track, $recomputeSegments, $showAll, false, $folderId)",
                null
            )
        }
        // an unsaved plan is still stored, ask before discarding it
        if ((track?.points?.size ?: 0) >= 2 &&
            FileUtils.isValidFile(File(AppUtils.getDirCache(StoragePaths.CACHE), "route_planner3.lb"))
        ) {
            // Example: a 2-point track with the cache file present lands here, while a 1-point
            // track or no track skips the question. This call's arguments go to HandlerUtils
            // together with 0, and that object is what the positive listener wraps with 22.
            val confirmed = HandlerUtils(activity, track, recomputeSegments, showAll, folderId, 0)
            val dlg = DialogBuilder(activity, DialogType.QUESTION, null)
            dlg.setMessage(R.string.rp_plan_exists_discard)
            val positiveListener = ClickAdapter(confirmed, 22)
            dlg.positiveTextRes = R.string.continu
            dlg.positiveListener = positiveListener
            dlg.negativeTextRes = R.string.cancel
            dlg.negativeListener = AppDialog.CLOSE
            DialogBuilder.postPositiveAction(dlg)
            // Returning here means neither the folder preference nor the activity start below
            // happens on this call.
            return
        }
        if (category.level.priority <= 3) {
            val logger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.createTag(category, null),
                "show($activity, ${track?.id}, $recomputeSegments, $showAll)",
                null
            )
        }
        if (folderId != null) {
            // The id is stored only when it is non-null, so a null id leaves the saved preference
            // untouched.
            PaidStorage.prim.putPref(folderId, "KEY_I_RP_LAST_FOLDER_ID")
        }
        val action = BrowserRegistry.helper
        val intent = Intent(activity, RoutePlannerActivity::class.java)
        // This uses the same two-point threshold as the discard check, so a track with 0 or 1
        // point is not put into the intent.
        if (track != null && track.points.size >= 2) {
            TrackUtils2.putTrackToIntent(intent, track)
        }
        intent.putExtra("recomputeSegments", recomputeSegments)
        intent.putExtra("showAll", showAll)
        // This launcher always sends false for navigation_mode.
        intent.putExtra("navigation_mode", false)
        // Request code 8 is what the calling activity receives in its activity-result callback.
        activity.startActivityForResult(intent, 8)
    }

    /**
     * [show] with recomputeSegments and showAll at their defaults (false): [track] to edit, or null
     * for a new plan, and [folderId] for the folder preference, or null to keep it. The callers pass
     * the compiled default-argument mask as [mask] (60 with a track, 30 with a folder id); the
     * arguments it marks as defaults already arrive as null, so it changes nothing here.
     */
    @JvmStatic
    @JvmOverloads
    fun showRoutePlannerWithDefaults(
        activity: Activity,
        track: Track?,
        folderId: Long?,
        @Suppress("UNUSED_PARAMETER") mask: Int = 0,
    ) {
        // recomputeSegments and showAll keep their false defaults. The discard question and the
        // logging in show still apply.
        show(activity, track, folderId = folderId)
    }
}

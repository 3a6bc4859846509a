package app.mapmanager

import android.app.Activity
import android.view.ViewGroup
import app.callbacks.ActionCallback
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.map.util.LocusUtils
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import weltatra.android.locus.R

/**
 * The map manager's hint on an unfinished offline-map download: inflates the hint [layoutId] into
 * [container] under [visibilityKey], names the first unfinished download ("Unfinished offline map
 * X exist") and runs [onContinue] from its "continue" button, as the map manager's other versions
 * do (MapManagerViewBasic, OfflineMapsFragment).
 */
internal fun ColoredHintView.Companion.createHint(
    layoutId: Int,
    container: ViewGroup,
    visibilityKey: String,
    onContinue: () -> Unit,
) {
    DeviceUtils.inflateColoredHintView(layoutId, container, visibilityKey) { hint ->
        val unfinished = LocusUtils.getUnfinishedDownloadConfigs()
        hint.setTextSec(ResourceUtils.getStringFormat(
            arrayOf<Any?>(unfinished?.firstOrNull()?.mapName), R.string.unfinished_offline_map_X_exist))
        hint.setButton(R.string.continu) { onContinue() }
    }
}

/** Continues the unfinished offline-map download (the hint's "continue" button). */
internal fun LocusUtils.Companion.resumeUnfinishedDownloads(activity: Activity) {
    ActionCallback.continueUnfinishedDownload(activity)
}

/*
 * Turns a track warning into a car app alert. On an IO coroutine it prefetches the warning's icon,
 * then builds an Alert titled with the warning's localization, with the icon, and with a subtitle
 * giving the formatted distance to the warning. If the icon cannot be loaded, it logs a warning,
 * clears the owner's active guide point and shows no alert. The finished alert goes to
 * owner.screen.alert from a launchAction block, after which the owner is invalidated.
 */
package app.auto.screens

import android.text.SpannableStringBuilder
import androidx.car.app.model.Alert
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarText
import androidx.core.graphics.drawable.IconCompat
import app.ads.appendImage
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.UnitsConfig
import app.form.launchAction
import app.form.launchIo
import app.imagecache.ImageCache
import app.track.TrackRangeStats
import app.track.Warning as Warning2
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R

/**
 * Loads the icon of the warning and shows the warning as an alert.
 *
 * @param scope scope for async calls
 * @param item distance stats and warning
 * @param owner screen owner
 * @param distance distance to the warning
 */
private fun refreshWarning(
    scope: CoroutineScope,
    item: Pair<TrackRangeStats, Warning2>,
    owner: AlertOwner,
    distance: Double
) {
    scope.launchIo {
        // download icon
        val bitmap = ImageCache.instance.prefetch(item.second.icon)
        // A missing bitmap ends the coroutine before any Alert is built, so a warning is shown
        // only together with its icon.
        if (bitmap == null) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 5) {
                val logger: ILogger = Logger.delegate ?: LoggerDefault
                logger.logW(
                    Logger.getTag(category, null),
                    "refreshWarning(), unable to load image for ${item.second}",
                    null
                )
            }
            owner.activeGuidePoint = null
            return@launchIo
        }

        // The alert id is derived from the warning id's hash, so the same warning always maps to
        // the same id; the last argument is the display duration in milliseconds.
        val builder = Alert.Builder(item.second.id.hashCode(), CarText.create(item.second.localization), 10000L)
        builder.setIcon(CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build())

        val text = SpannableStringBuilder()
        text.append(
            ResourceUtils.getStringFormat(
                arrayOf(FormatUtils.lengthUnits(UnitsConfig.current(), distance)),
                R.string.aau_alert_in_X
            )
        )
        // The extra range part is added only when the stats' first value exceeds 1.0, so a value
        // of 0.8 gives just the distance text, while 2.5 appends "( icon 2.5 formatted )".
        if (item.first.firstValue > 1.0) {
            text.append(" ( ")
            text.appendImage(R.drawable.ic_distance)
            text.append(FormatUtils.lengthUnits(UnitsConfig.current(), item.first.firstValue))
            text.append(" )")
        }
        builder.setSubtitle(CarText.create(text))

        builder.setCallback(ShowMessageEvent())

        val alert = builder.build()
        // Showing the alert and invalidating the owner happen inside launchAction, not in the IO
        // block where the bitmap was loaded.
        launchAction {
            owner.screen.alert(alert)
            owner.invalidate()
        }
    }
}

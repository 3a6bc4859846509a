package app.searchpager

import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.settings.values.PrefCheckForDuplicates
import d4.ColorFormat
import format.UnitsFormatter
import app.icons.SourceIcon
import app.icons.ChooseIconDialog
import weltatra.android.locus.R
import recent.loadRecentIcons
import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText as StyledText
import app.ui6.TextBuilder as StyledTextBuilder
import app.graphics.ThemeColors
import app.context.FormatUtils
import kotlin.math.min

/**
 * One function object whose behaviour is picked by kind, so the same class serves many call sites.
 * The kinds that the program builds stand here: 3, the summary of the duplicates check
 * (PrefCheckForDuplicates), 14, a sensor's label (SensorComposables), 16, a time range's values
 * (RecordingMode), and 29, an icon picked in the icon picker (SpinnerSelectionListener). The
 * other kinds are built by no site; their lines stand in SwitchLambda.kt
 * (SwitchLambdaUnbuiltCases), out of the build.
 */
class SwitchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            3 -> {
                val owner = target as PrefCheckForDuplicates

                val builder = arg as StyledTextBuilder

                // add elements according to settings
                val basicMode = owner.basicMode.ordinal
                // Only ordinals 1 and 2 add the point label; any other ordinal adds nothing. The
                // geocache check below follows the same rule.
                if (basicMode == 1 || basicMode == 2) {
                    StyledTextBuilder.appendSpan(
                        builder, R.string.point, arrayOf<StyledText>(), 0L, null, null, 508
                    )
                }

                val gcMode = owner.gcMode.ordinal
                if (gcMode == 1 || gcMode == 2) {
                    StyledTextBuilder.appendSpan(
                        builder, R.string.geocache, arrayOf<StyledText>(), 0L, null, null, 252
                    )
                }
            }

            14 -> {
                val owner = target as SensorInfo

                val builder = arg as StyledTextBuilder

                builder.append(StyledText(owner.type.title, arrayOf(), 0L, 252), "")
                StyledTextBuilder.appendText(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
                builder.append(StyledText(owner.getName(), arrayOf(), 0L, 252), "")
            }

            16 -> {
                val owner = target as TrackRecordProfile

                val builder = arg as StyledTextBuilder

                UnitsFormatter.appendValue(FormatUtils.lengthUnits, builder, owner.minStepDist.toDouble(), false, null, 28)

                // add delimiter
                StyledTextBuilder.appendText(
                    builder, " | ", null, ColorFormat.fromArgb(ThemeColors.secondaryText()), 0L, null, null, 506
                )

                // add time
                StyledTextBuilder.appendText(
                    builder, "${owner.minStepTime} s", null, 0L, 0L, null, null, 510
                )

                // add delimiter
                StyledTextBuilder.appendText(
                    builder, " | ", null, ColorFormat.fromArgb(ThemeColors.secondaryText()), 0L, null, null, 506
                )

                UnitsFormatter.appendValue(FormatUtils.lengthUnits, builder, owner.maxAccuracy.toDouble(), false, null, 28)
            }

            29 -> {
                val owner = target as ChooseIconDialog

                val item = arg as SourceIcon
                // The listener is notified before the recent list is stored, and the dialog is
                // closed last.
                owner.selectListener.onIconSelected(item)

                // store the icon as the most recent one of its set
                val setId = owner.iconSet.id
                val recent = loadRecentIcons(setId)
                // An earlier entry with the same name is removed, so the picked icon appears once
                // and first. Recent [a, b, c] with b picked becomes [b, a, c].
                val updated = ArrayList(recent.filter { it.name != item.name })
                updated.add(0, item)
                // At most 40 recent icons are kept.
                val limited = updated.subList(0, min(updated.size, 40))
                // The key combines a fixed prefix with the set id's hash, so each icon set keeps
                // its own list. Entries are stored as "pack|name".
                val pref = PrefString("PREF_RECENTLY_USED_ICON2_" + setId.hashCode().toLong(), "")
                val values = limited.map { "${it.pack}|${it.name}" }
                PrefString.saveList(pref, values)
                owner.dialog?.dismiss()
            }

            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}

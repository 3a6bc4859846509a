package app.searchpager

import app.context.ResourceUtils
import app.icons.ChooseIconDialog
import app.icons.ResultListener
import app.icons.SourceIcon
import app.sensor.SensorType
import app.ui6.AnnotatedText
import androidx.compose.ui.graphics.Color

// The members that SwitchLambda's kinds call, under the names they use, on the classes that its
// sites hand in.

// kind 14 (SensorComposables' sensor label, built with the SensorInfo itself)

/** The sensor type's title text. */
internal val SensorType.title: String
    get() = ResourceUtils.getStringRes(nameRes)

// kind 29 (ChooseIconDialog's pick handler, built by SpinnerSelectionListener)

/** The chooser's result listener, which gets the picked icon. Set before the dialog shows. */
internal val ChooseIconDialog.selectListener: ResultListener
    get() = iconPack!!

/** Hands [icon] to the chooser's caller, see [ResultListener.deliver]. */
internal fun ResultListener.onIconSelected(icon: SourceIcon) = deliver(icon)

/**
 * The history of recently picked icons that a chooser keeps: one for each selected-pack
 * preference ([ChooseIconDialog.selectedIconPref], always set when the chooser shows), named by
 * that preference's key.
 */
internal class RecentIconHistory(@JvmField val id: String)

/** The history of recently picked icons of this chooser. */
internal val ChooseIconDialog.iconSet: RecentIconHistory
    get() = RecentIconHistory(selectedIconPref!!.key)

/** The icon's name inside its pack. */
internal val SourceIcon.name: String
    get() = iconName

/** The name of the icon's pack. */
internal val SourceIcon.pack: String
    get() = source.name

/**
 * Styled plain [text] (kind 14's sensor label), in the form of the resource constructor of
 * [AnnotatedText] that takes its parts as one array: [parts] fill the text's format arguments, and
 * [color] (a packed Color value) is used unless bit 4 of [defaultsMask] marks it as defaulted.
 */
internal fun StyledText(text: String, parts: Array<AnnotatedText>, color: Long, defaultsMask: Int): AnnotatedText {
    val formatted = if (parts.isEmpty()) text else text.format(*parts.map { it.value.text }.toTypedArray())
    return AnnotatedText(
        formatted,
        null,
        if ((defaultsMask and 4) != 0) Color.Unspecified else Color(color.toULong())
    )
}

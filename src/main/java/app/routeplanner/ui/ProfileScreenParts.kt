package app.routeplanner.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.callback3.DirectionsSource
import app.compose.rememberPrefState
import app.compose3.Dialogs
import app.dispatch3.AbstractPreference
import app.form.ValidatedStateHolder
import app.lorlevik.LorleVikInitializer
import app.ui4.ElmeVioEvent
import app.ui6.AnnotatedText
import app.ui6.AvatarKt
import app.ui6.ComponentsKt
import app.ui6.ContentHolder
import app.ui6.ImageElement
import app.ui6.MessageSeverity
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.SpinnerGroup
import app.ui6.VerticalPosition
import app.ui6.spinner
import com.dradenia.locus.data.directions.sources.ComputeType
import components.Page
import components.ScrollablePage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import weltatra.android.locus.R

/*
 * The parts of the routing-profile screen (SetupDirectionsProfileFragment) that this version's
 * widgets draw: each takes the arguments in the form the screen passes them and hands them to the
 * project's own component.
 */

/**
 * Requests of [RoutePlannerViewModel] that only the screen's fragment can carry out (it owns the
 * activity); the fragment runs them from its events.
 */
enum class ProfileScreenEvent : ElmeVioEvent {
    /** Close the screen (RoutePlannerResetAction 0). */
    CLOSE,

    /** Open the user guide on custom routing profiles (RoutePlannerResetAction 5). */
    USER_GUIDE,

    /** Let the user choose another routing source (the navigation-source preference's chooser). */
    SELECT_SOURCE,
}

/**
 * The profile name being edited: a text flow whose [errorText] is the validation error the view
 * model stored for it (from its callers: the editor shows the name and its error, the view model
 * validates it on save).
 */
class ValidatedText(private val holder: ValidatedStateHolder) :
    @Suppress("UNCHECKED_CAST") MutableStateFlow<String> by (holder as MutableStateFlow<String>) {

    /** The current error of the name, null while it is valid. */
    @Suppress("UNCHECKED_CAST")
    val errorText: StateFlow<AnnotatedText?> = holder.stateFlow as StateFlow<AnnotatedText?>
}

// DIRECTIONS SOURCE, as the screen reads it

/** All types of the source, its default ones first, then the custom ones. */
fun DirectionsSource.getComputeTypes(): List<ComputeType> = allTypes.toList()

/**
 * Whether the source has built-in (internal) profiles the user may hide from the list. From its
 * callers: the menu entry is the LorleVik one ("lorlevik_profiles_internal"), so only LorleVik
 * routers offer it.
 */
fun DirectionsSource.hasInternalProfiles(): Boolean =
    this is LorleVikInitializer && allTypes.any { it.isInternal }

/**
 * Key of the stored flag whether [type] is shown in the list: the source's own boolean key per
 * type ([DirectionsSource.getPreferenceKey], "KEY_B_DIRECTIONS_SOURCE_<source>_<type>").
 */
fun DirectionsSource.getVisibilityKey(type: ComputeType): String = getPreferenceKey(type)

/** The source's icon (its settings provider image, as the source lists show it). */
fun DirectionsSource.getIcon(): ContentHolder = getSettingsProvider()

/** The source's title: its name (the header of its profile list, RoutePlannerContentLambda 0). */
fun DirectionsSource.getTitle(): AnnotatedText = AnnotatedText(getSourceName())

/** Title of the copyright dialog: the source's name. */
fun DirectionsSource.getCopyrightTitle(): AnnotatedText = getTitle()

/** Text of the copyright dialog: the source's attribution ([DirectionsSource.getOptions]). */
fun DirectionsSource.getCopyrightText(): AnnotatedText? = getOptions()

/**
 * Draws the parameters of [type] that the source offers ([DirectionsSource.isCompatible] is the
 * sources' parameter editor); true when it drew any.
 */
@Composable
fun DirectionsSource.drawParameters(type: ComputeType): Boolean = isCompatible(type)

// WIDGETS

/** The screen's tabs ([components.Page]s), showing the one at [selectedIndex]. */
@Composable
fun ContentScaffold(tabs: List<Page>, selectedIndex: Int) {
    ComponentsKt.AnimatedScreens(tabs, selectedIndex)
}

/**
 * One tab: [topContent] in its title row, [bottomContent] as its bottom bar and [content], which
 * scrolls with [scrollState]. From its callers: the content's last argument is the padding for an
 * empty state, the same inner padding as the content's.
 */
fun ScrollableScaffoldContent(
    scrollState: ScrollState,
    topContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit,
    content: @Composable (ScrollState, PaddingValues, PaddingValues) -> Unit,
): Page = ScrollablePage(topContent, bottomContent, scrollState) { state, padding -> content(state, padding, padding) }

/** Row with [text] and a switch showing [checked] (app.ui6.SwitchRow). */
@Composable
fun SwitchRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, text: AnnotatedText) {
    app.ui6.SwitchRow(checked, onCheckedChange, { Text(text.value, inlineContent = text.inlineContent) })
}

/** A one-time hint card ([ComponentsKt.messageBox]) shown while [visible]; its close button runs [onDismiss]. */
@Composable
fun HintCard(
    severity: MessageSeverity,
    visible: Boolean,
    onDismiss: () -> Unit,
    title: AnnotatedText? = null,
    text: AnnotatedText? = null,
    modifier: Modifier = Modifier,
) {
    if (visible) {
        ComponentsKt.messageBox(severity, true, onDismiss, title, text, false, null, 0f, modifier, currentComposer, 0, 0)
    }
}

/** Drop-down choice of one of [items] ([spinner] with one untitled group), each shown as [itemText] gives it. */
@Composable
fun <T> DropdownSelector(items: List<T>, selected: T, onSelect: (T) -> Unit, itemText: (T) -> AnnotatedText) {
    spinner(listOf(SpinnerGroup(null, items, false)), selected, onSelect, { itemText(it).value.text }, showLabel = false)
}

/**
 * Button showing [image] that runs [onClick]; with a [badge] the small badge image sits in its
 * corner (ComponentsKt.OverflowMenuWithTitle is the project's badged icon button).
 */
@Composable
fun ImageButton(image: ContentHolder, badge: ImageElement? = null, onClick: () -> Unit) {
    if (badge == null) {
        components.ImageButton(image, onClick)
    } else {
        ComponentsKt.OverflowMenuWithTitle(image, badge, null, onClick, true, null, currentComposer, 0, 0)
    }
}

/**
 * The icon of a profile, as the first commit's profile header draws it (ComputeTypeHeaderLambda):
 * the type's image as an avatar; a custom (not internal) profile gets the "manage account" badge
 * at its bottom.
 */
@Composable
fun ComputeTypeIcon(type: ComputeType) {
    val image = ResourceImage(type.imageRes)
    if (type.isInternal) {
        AvatarKt.AvatarImage(image, null, null, null, null, currentComposer, 0, 30)
    } else {
        AvatarKt.AvatarWithIcon(
            image, ImageElement(VerticalPosition.BOTTOM, ResourceImage(R.drawable.ic_account_manage)),
            null, null, null, currentComposer, 0, 28
        )
    }
}

/** Row of a list: [leading] icon, [title] and [trailing] content, [verticalPadding] above and below. */
@Composable
fun ListItem(
    leading: @Composable () -> Unit,
    title: @Composable () -> Unit,
    trailing: @Composable () -> Unit,
    verticalPadding: Dp,
    modifier: Modifier = Modifier,
) {
    listitem.ListItemRow(title = title, icon = leading, trailing = trailing, padding = verticalPadding, modifier = modifier)
}

/** The close bar at the bottom of a screen owned by [owner] (closes it; ComponentsKt.closeButton). */
@Composable
fun ScreenBottomBar(owner: Any) {
    ComponentsKt.closeButton(owner, null, true, null, currentComposer, 0, 0)
}

/**
 * A boolean preference as a Compose state: reading follows the stored value, writing stores it
 * ([rememberPrefState]).
 */
@Composable
fun rememberPreferenceState(pref: AbstractPreference): MutableState<Boolean> {
    val prefState = rememberPrefState(pref)
    return remember(prefState) {
        object : MutableState<Boolean> {
            override var value: Boolean
                get() = prefState.state.value
                set(newValue) {
                    prefState.set(newValue)
                }

            override fun component1(): Boolean = value

            override fun component2(): (Boolean) -> Unit = { value = it }
        }
    }
}

/**
 * Field of the profile name: [value], edits to [onValueChange], the [errorText] below it
 * (app.ui6.TextInput, labelled "name").
 */
@Composable
fun RichTextComponents.TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    errorText: AnnotatedText?,
    modifier: Modifier = Modifier,
) {
    app.ui6.TextInput(value, onValueChange, AnnotatedText(R.string.name), errorText, modifier = modifier)
}

// DIALOGS (app.compose3)

/** Asks to confirm; OK runs [onConfirm]; both buttons close through [onDismiss]. */
@Composable
fun ConfirmDialog(onDismiss: () -> Unit, title: AnnotatedText? = null, text: AnnotatedText? = null, onConfirm: () -> Unit) {
    app.compose3.ConfirmDialog(onDismiss, title, text, onConfirm)
}

/** Yes/no question; Yes runs [onConfirm]; both buttons close through [onDismiss]. */
@Composable
fun QuestionDialog(onDismiss: () -> Unit, title: AnnotatedText? = null, text: AnnotatedText? = null, onConfirm: () -> Unit) {
    app.compose3.QuestionDialog(onDismiss, title, text, onConfirm)
}

/** Information with a close button. */
@Composable
fun InfoDialog(onDismiss: () -> Unit, title: AnnotatedText?, text: AnnotatedText?) {
    app.compose3.InfoDialog(onDismiss, title, text)
}

/** Dialog with [icon] and [title] over the composable [content], and the [buttons] ([Dialogs.Dialog]). */
@Suppress("UNCHECKED_CAST")
@Composable
fun ContentDialog(
    onDismiss: () -> Unit,
    icon: ContentHolder,
    title: AnnotatedText,
    content: @Composable () -> Unit,
    buttons: @Composable () -> Unit,
) {
    // A composable lambda is, compiled, the Function2 (composer, changed) the dialog takes; mask:
    // theme colours (bits 7, 8) and no modifier (bit 9).
    Dialogs.Dialog(
        onDismiss, icon, title, null,
        (content as Any) as Function2<Composer, Int, *>, (buttons as Any) as Function2<Composer, Int, *>,
        false, 0L, 0L, null, currentComposer, 0, (1 shl 7) or (1 shl 8) or (1 shl 9)
    )
}

/**
 * Chooser of a profile's icon. From its callers (the editor's icon button hands the picked
 * drawable's name back): the icons of the routing types ([app.directions.ComputeTypeRegistry]
 * 0 to 13), each once; a tap hands the icon's resource name to [onPick].
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun ProfileIconDialog(onDismiss: () -> Unit, onPick: (String) -> Unit) {
    val icons = remember {
        (0..13).map { app.directions.ComputeTypeRegistry.createComputeType(it).image }.distinct()
    }
    ContentDialog(
        onDismiss,
        ResourceImage(R.drawable.ic_type_walking),
        AnnotatedText(R.string.choose_icon),
        content = {
            androidx.compose.foundation.layout.FlowRow {
                icons.forEach { name ->
                    components.ImageButton(ResourceImage(app.context.ResourceUtils.getDrawableId(name)), {
                        onPick(name)
                        onDismiss()
                    })
                }
            }
        },
        buttons = {
            components.BottomButtons(negativeText = AnnotatedText(R.string.close), onNegative = onDismiss)
        }
    )
}

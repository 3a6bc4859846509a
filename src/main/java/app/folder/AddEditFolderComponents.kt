package app.folder

import android.graphics.Color as AndroidColor
import android.os.Bundle
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.colorpicker.ColorPickerFragment
import app.form.FormFieldState
import app.geocaching2.GeocachingUtils
import app.icons.ResultListener
import app.options.DistanceUnit
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.HolderIcon
import app.ui6.ConfirmButton
import app.ui6.ContentHolder
import app.ui6.ItemListWithHeader
import app.ui6.SpinnerGroup
import app.ui6.spinner
import com.dradenia.android.library.dbData.domain.model.Folder
import flows.EditableState
import flows.update
import folders.FolderPicker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import locus.api.objects.styles.LineStyle
import map.overlay.LineStyleDrawable
import uiutils.findActivity
import weltatra.android.locus.R

/*
 * The screen parts of AddEditFolderFragment, under the names its first commit calls them, built
 * from this version's components (ItemListWithHeader, ConfirmButton, the folder picker, the icon
 * chooser, spinner, the colour picker and the line style drawable).
 */

/**
 * This version's [FolderEditModel] reads its folder (or creates the new one) in its constructor,
 * so the edit screen's content is ready as soon as the model exists.
 */
private val folderLoaded: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow()

/** Whether the edited folder is ready to show: see [folderLoaded]. */
val FolderEditModel.isLoaded: StateFlow<Boolean>
    get() = folderLoaded

/**
 * The edit screen: a top bar with [title], the [bottomBar] under the [content], which gets the
 * screen's [scrollState] and the padding the bars leave free.
 */
@Composable
fun AppScreen(
    title: @Composable () -> Unit,
    content: @Composable (ScrollState, PaddingValues) -> Unit,
    scrollState: ScrollState,
    bottomBar: (@Composable () -> Unit)? = null,
) {
    ItemListWithHeader(
        title = title,
        listState = scrollState,
        bottomBar = bottomBar,
        content = content,
    )
}

/** The screen's full-width "Save" button. */
@Composable
fun SaveButton(onClick: () -> Unit) {
    ConfirmButton(onClick = onClick, text = stringResource(R.string.save))
}

/**
 * The parent folder row: [title] over the [selected] parent's name; a click opens the library's
 * folder picker, without the edited [folder] and its subfolders and without folders deeper than
 * [maxDepth]. The picked folder goes to [onSelect].
 */
@Composable
fun ActionsSection(
    title: AnnotatedText,
    folder: Folder,
    selected: Folder,
    onSelect: (Folder) -> Unit,
    maxDepth: Int,
) {
    val context = LocalContext.current
    ListItem(
        headlineContent = { Text(title.value, inlineContent = title.inlineContent) },
        supportingContent = { Text(selected.nameForUi) },
        leadingContent = { HolderIcon(selected.image, null) },
        modifier = Modifier.clickable {
            val activity = findActivity(context, false) as? FragmentActivity ?: return@clickable
            // a new folder is not stored yet, so it has no subtree to leave out
            val excluded = if (folder.id > 0L) listOf(folder.id) else null
            FolderPicker.show(activity, selected, null, excluded, maxDepth, { picked ->
                onSelect(picked as Folder)
            }, 0)
        },
    )
}

/**
 * The icon and name row: the folder's [image] (a click on it runs [onIconClick]) beside the name
 * field bound to [nameField] (the model's title validator), titled [titleRes]. The name is editable only when [nameEditable]
 * (a top-level folder keeps its name). [nameModifier] goes to the name field (its focus
 * requester), [modifier] to the row.
 */
@Composable
fun ComposeSettingsRow(
    titleRes: Int,
    image: ContentHolder,
    onIconClick: () -> Unit,
    nameField: FormFieldState<*>,
    nameEditable: Boolean,
    nameModifier: Modifier,
    modifier: Modifier,
) {
    val text by nameField.textFlow.collectAsState()
    val error by nameField.errorFlow.collectAsState()
    Row(modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .size(48.dp)
                .clickable(onClick = onIconClick),
            contentAlignment = Alignment.Center,
        ) {
            HolderIcon(image, null, size = 40.dp)
        }
        OutlinedTextField(
            value = text,
            onValueChange = { nameField.onInputChanged(it) },
            modifier = nameModifier.weight(1f).padding(start = 16.dp),
            enabled = nameEditable,
            label = { Text(stringResource(titleRes)) },
            isError = error != null,
            supportingText = error?.let { { Text(it.value, inlineContent = it.inlineContent) } },
            singleLine = true,
        )
    }
}

/** The folder icon chooser of the edit screen. */
object IconPicker {

    /**
     * Opens the icon chooser (the point icon packs); the picked icon's name goes to [iconState].
     */
    fun show(fragment: Fragment, iconState: EditableState<SimpleIcon?>) {
        iconpicker.IconPicker.show(fragment.requireActivity(), null, ResultListener { icon ->
            iconState.update(icon.iconName)
        })
    }
}

/**
 * A settings row: the [icon], [title] over [content] (or [content] alone as the row's text), and
 * the optional [trailing] control at the end. The click handling comes with [modifier].
 */
@Composable
fun ComposeStyleSection(
    title: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
    icon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = title ?: content,
        supportingContent = if (title != null) content else null,
        leadingContent = icon,
        trailingContent = trailing,
        modifier = modifier,
    )
}

/**
 * Preview of the folder's line across the row: the [parent]'s line, labelled as the folder's,
 * when the folder uses its parent's style ([useParentStyle]; a top-level folder has none to use),
 * else its own [lineStyle].
 */
@Composable
fun LineStylePreview(useParentStyle: Boolean?, parent: Folder, lineStyle: LineStyle, isRootFolder: Boolean) {
    val inherited = useParentStyle == true && !isRootFolder
    val style = if (inherited) parent.styleLine else lineStyle
    val drawable = remember(style, inherited) { LineStyleDrawable(style, inherited) }
    Canvas(Modifier.fillMaxWidth().height(24.dp)) {
        drawIntoCanvas { canvas ->
            drawable.setBounds(0, 0, size.width.toInt(), size.height.toInt())
            drawable.draw(canvas.nativeCanvas)
        }
    }
}

/**
 * A choice of one of [options]: the [icon], the [title] and a drop-down showing [selected] as
 * [itemText] gives it; a pick goes to [onSelect]. [compact] puts the drop-down at the row's end
 * instead of under the title.
 */
@Composable
fun <T> SelectionSetting(
    options: List<T>,
    selected: T,
    onSelect: (T) -> Unit,
    itemText: (T) -> String,
    icon: (@Composable () -> Unit)? = null,
    title: AnnotatedText,
    compact: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val choice: @Composable () -> Unit = {
        spinner(listOf(SpinnerGroup(null, options, false)), selected, onSelect, itemText, false)
    }
    ListItem(
        headlineContent = { Text(title.value, inlineContent = title.inlineContent) },
        supportingContent = if (compact) null else choice,
        leadingContent = icon,
        trailingContent = if (compact) choice else null,
        modifier = modifier,
    )
}

/**
 * The circles drawn around the folder's points: the [radius] field (the model's radius
 * validator), its [units] (metres on the
 * ground or screen pixels) and the [color] swatch, which opens the colour picker. The screen shows
 * them while [showCircles] is on.
 */
@Composable
fun CircleSettings(
    radius: FormFieldState<*>,
    color: MutableStateFlow<Int>,
    showCircles: EditableState<Boolean?>,
    units: EditableState<DistanceUnit>,
) {
    // the fields take input only while circles are on (they stay visible while they fade out)
    val enabled = showCircles.state.value == true
    val context = LocalContext.current
    val text by radius.textFlow.collectAsState()
    val error by radius.errorFlow.collectAsState()
    val currentColor by color.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = text,
                onValueChange = { radius.onInputChanged(it) },
                modifier = Modifier.weight(1f),
                enabled = enabled,
                label = { Text(stringResource(R.string.radius)) },
                isError = error != null,
                supportingText = error?.let { { Text(it.value, inlineContent = it.inlineContent) } },
                singleLine = true,
            )
            Box(
                Modifier
                    .padding(start = 16.dp)
                    .size(40.dp)
                    .background(Color(currentColor), CircleShape)
                    .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                    .clickable(enabled = enabled) {
                        val activity = findActivity(context, false) as? FragmentActivity ?: return@clickable
                        pickColor(activity, color)
                    },
            )
        }
        val unitNames = mapOf(
            DistanceUnit.METRES to stringResource(R.string.metres),
            DistanceUnit.PIXELS to stringResource(R.string.pixels),
        )
        spinner(
            listOf(SpinnerGroup(null, listOf(DistanceUnit.METRES, DistanceUnit.PIXELS), false)),
            units.state.value,
            { units.update(it) },
            { unitNames.getValue(it) },
            false,
            Modifier.padding(top = 8.dp),
        )
    }
}

/** Request key of the circle colour's picker. */
private const val CIRCLE_COLOR_REQUEST = "AddEditFolderFragment.circleColor"

/**
 * Opens the colour picker on [color]'s value; a picked colour (the result's "color") goes back
 * into [color], a cancelled pick leaves it.
 */
private fun pickColor(activity: FragmentActivity, color: MutableStateFlow<Int>) {
    activity.supportFragmentManager.setFragmentResultListener(CIRCLE_COLOR_REQUEST, activity) { _, result: Bundle ->
        activity.supportFragmentManager.clearFragmentResultListener(CIRCLE_COLOR_REQUEST)
        if (result.containsKey("color")) {
            color.value = result.getInt("color", AndroidColor.BLACK)
        }
    }
    val picker = ColorPickerFragment()
    picker.arguments = Bundle().apply {
        putString("request_key", CIRCLE_COLOR_REQUEST)
        putInt("color", color.value)
    }
    GeocachingUtils.showDialogForClass(picker, activity)
}

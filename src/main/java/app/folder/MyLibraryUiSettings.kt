package app.folder

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.browse.ActionLevel
import app.browse.FolderPrefs
import app.browse.ViewSettings
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.wms.tiles.ActionFunction
import com.dradenia.android.library.dbData.domain.model.UiListStyle
import weltatra.android.locus.R

/**
 * Body of [SetMyLibraryUiFragment]: one selectable row for each view mode ([viewMode] is the
 * stored value of [FolderPrefs.lazyPref], 1 list or 2 grid), each list style (the current one is
 * [listItemSize]) and each action level (the current one is [displaySetup]). A click stores the
 * choice in the folder preferences and publishes it through [ViewSettings], so the library
 * screens and these rows follow it at once.
 */
@Composable
fun MyLibraryUiSettings(viewMode: Any?, displaySetup: ActionLevel, listItemSize: UiListStyle) {
    Column {
        for ((mode, icon) in listOf(1 to R.drawable.ic_list, 2 to R.drawable.ic_grid)) {
            SetMyLibraryUiFragment.SelectableRow(
                icon = ResourceImage(icon),
                title = AnnotatedText(if (mode == 1) "List" else "Grid"),
                selected = viewMode == mode,
                onClick = { FolderPrefs.lazyPref.setValueWithDefaults(mode) },
            )
        }
        for (style in UiListStyle.values()) {
            SetMyLibraryUiFragment.SelectableRow(
                icon = ResourceImage(if (style == UiListStyle.SLIM) R.drawable.ic_list_alt else R.drawable.ic_list),
                title = AnnotatedText(style.name),
                selected = style == listItemSize,
                onClick = {
                    ActionFunction(style, 17).invoke()
                    ViewSettings.listStyle.value = style
                },
            )
        }
        for (level in ActionLevel.values()) {
            SetMyLibraryUiFragment.SelectableRow(
                icon = ResourceImage(R.drawable.ic_folder),
                title = AnnotatedText(level.name),
                selected = level == displaySetup,
                onClick = {
                    ActionFunction(level, 16).invoke()
                    ViewSettings.logLevel.value = level
                },
            )
        }
    }
}

/*
 * Lets the user reorder the sections of the track screen by dragging. setupContent collects the
 * view model's flow, and SectionsContent turns each value into one draggable row per
 * GeocacheLogsScreen, keyed by its name. When a row is dragged onto another, moveSection rebuilds
 * the order of all entries, moves the dragged one and writes the names into the PrefListString
 * held by PrefsHolder.prefs. The rows change only when the view model's flow emits again, because
 * moveSection never touches the list shown.
 */
package app.dashboard.items

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import androidx.compose.material3.ListItem
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.ui6.ImageIcon
import com.dradenia.android.library.androidCore.settings.values.PrefListString
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import weltatra.android.locus.R
import app.dialog.BaseViewModelFragment
import sh.calvin.reorderable.ReorderableCollectionItemScope
import app.ui6.ItemListWithHeader
import theme.ThemeSelector
import app.ui4.AnalyticsParams

/**
 * Dedicated fragment for screen with sections of the track screen.
 */
class TrackScreenSectionsFragment : BaseViewModelFragment<MapViewModel>() {

    /**
     * Scoped to this fragment and built by the default factory, since no factory is passed.
     */
    val viewModel: MapViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Recomposes this content each time the flow emits a new value.
        val items = viewModel.flow.collectAsState()
        // The list state created here comes back to content together with the padding, and
        // SectionsContent uses that same state for the reorder state.
        ItemListWithHeader(
            title = { TopBarTitle() },
            navigationIcon = { NavigationBackButton(onBack) },
            listState = rememberLazyListState(),
            content = { listState, padding -> SectionsContent(listState, padding, items.value) }
        )
    }

    /**
     * Title of the screen.
     */
    @Composable
    fun TopBarTitle() {
        Text(stringResource(R.string.reorder_sections))
    }

    /**
     * Button that leaves the screen by [onBack].
     */
    @Composable
    fun NavigationBackButton(onBack: () -> Unit) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }

    /**
     * The sections in their current order (the list [sections] that the view model emits, in the
     * stored order); a section dragged onto another's place takes it, and the new order is stored.
     */
    @Composable
    fun SectionsContent(listState: LazyListState, padding: PaddingValues, sections: Any?) {
        // Anything other than a List, null included, gives an empty list and so no rows.
        @Suppress("UNCHECKED_CAST")
        val items = sections as? List<GeocacheLogsScreen> ?: emptyList()
        // The callback gets the keys of the dragged row and of the row it reached. Those keys are
        // the section names set below, so the String casts match them.
        val reorderState = rememberReorderableLazyListState(listState, padding) { from, to ->
            moveSection(from.key as String, to.key as String)
        }
        LazyColumn(state = listState, contentPadding = padding) {
            // Names serve as keys so that rows keep their identity across recomposition while
            // dragging. ReorderableItem must use the same key.
            items(items, key = { it.name }) { section ->
                ReorderableItem(reorderState, key = section.name) { isDragging ->
                    SectionItem(this, isDragging, section)
                }
            }
        }
    }

    /**
     * Name and icon of the section [data].
     */
    @Composable
    fun SectionTitle(data: GeocacheLogsScreen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ImageIcon(data.avatar)
            Spacer(Modifier.width(16.dp))
            Text(data.label.value)
        }
    }

    /**
     * Handle by which the row of [item] is dragged.
     */
    @Composable
    fun DragHandle(item: ReorderableCollectionItemScope) {
        // Through draggableHandle, only this icon starts a drag, not the whole row.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_drag_handle),
            contentDescription = null,
            modifier = with(item) { Modifier.draggableHandle() },
        )
    }

    /**
     * Store the order of the sections with the section named [fromName] moved to the place of the
     * section named [toName] (the sections after it shift by one).
     */
    private fun moveSection(fromName: String, toName: String) {
        // The order comes from every entry, sorted by ItemOrderComparator(1), not from the rows
        // shown.
        val ordered = ArrayList(GeocacheLogsScreen.entries.sortedWith(ItemOrderComparator(1)))
        val fromPosition = ordered.indexOfFirst { it.name == fromName }
        val toPosition = ordered.indexOfFirst { it.name == toName }
        // Unknown names or a drop onto the same place leave the stored order unchanged.
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) {
            return
        }
        // The removal runs first, so toPosition applies to the shortened list. With A,B,C,D,
        // moving 0 to 2 gives B,C,A,D, and moving 3 to 1 gives A,D,B,C.
        ordered.add(toPosition, ordered.removeAt(fromPosition))
        // Assigning the names stores the new order. The cast throws if the held value is not a
        // PrefListString.
        @Suppress("UNCHECKED_CAST")
        (PrefsHolder.prefs.value as PrefListString).value = ordered.map { it.name }
    }

    /**
     * isExpanded is the dragging flag from ReorderableItem. It animates the shadow from 0 to 12 dp
     * while the row is being dragged.
     */
    @Composable
    fun SectionItem(
        item: ReorderableCollectionItemScope,
        isExpanded: Boolean,
        data: GeocacheLogsScreen,
    ) {
        // animate shadow elevation
        val radius by animateDpAsState(if (isExpanded) 12.dp else 0.dp)

        // The background uses the current theme's background colour, rebuilt from its ULong value.
        ListItem(
            headlineContent = { SectionTitle(data) },
            trailingContent = { DragHandle(item) },
            modifier = Modifier
                .shadow(radius)
                .background(androidx.compose.ui.graphics.Color((ThemeSelector.primaryStyle.current as theme.ColorScheme).background.toULong()), RectangleShape)
        )
    }

    /**
     * Names the screen and class for analytics and leaves the other two fields null.
     */
    override fun getState() =
        AnalyticsParams("Track screen sections", "TrackScreenSectionsFragment", null, null)
}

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
import app.dialog.BaseViewModelFragment
import sh.calvin.reorderable.ReorderableCollectionItemScope as ScrollRequest
import app.layout.ItemListWithHeader
import theme.ThemeSelector
import app.ui4.AnalyticsParams

/**
 * Dedicated fragment for screen with sections of the track screen.
 */
class TrackScreenSectionsFragment : BaseViewModelFragment<MapViewModel>() {

    /**
     * This view model is scoped to this fragment.
     */
    val viewModel: MapViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Collected as state, so the list recomposes on every emission.
        val items = viewModel.flow.collectAsState()
        ItemListWithHeader(
            attributesFactory = { TopBarTitle(this) },
            navigationIcon = { NavigationBackButton(onBack) },
            pageState = rememberLazyListState(),
            itemFactory = { SectionsContent(this, items.value) }
        )
    }

    @Composable
    fun SectionItem(
        item: ScrollRequest,
        isExpanded: Boolean,
        data: GeocacheLogsScreen,
    ) {
        // animate shadow elevation
        val radius by animateDpAsState(if (isExpanded) 12.dp else 0.dp)

        ListItem(
            headlineContent = { SectionTitle(data) },
            trailingContent = { DragHandle(item) },
            modifier = Modifier
                .shadow(radius)
                .background(androidx.compose.ui.graphics.Color((ThemeSelector.primaryStyle.current as theme.ColorScheme).background.toULong()), RectangleShape)
        )
    }

    override fun getState() =
        AnalyticsParams("Track screen sections", "TrackScreenSectionsFragment", null, null)
}

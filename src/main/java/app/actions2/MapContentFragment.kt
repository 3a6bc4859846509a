/*
 * Builds a fragment-hosted Compose panel of map content. It lists the active base map with its
 * themes, followed by optional sections such as the overlay, item counts, live map filter and
 * temporary items. Rows read state from MapSettingsViewModel flows or from the layers LocusUtils
 * currently holds. Clicks lead to the view model, a registered action, a preference or a dialog.
 * Section visibility, theme expansion and hint flags are PrefBoolean settings read through
 * rememberPrefState, so changing one recomposes the panel. onStart asks the view model to refresh
 * its counts each time the fragment starts.
 */
package app.actions2

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams as ScreenInfo
import app.ui4.ViewUtils
import app.compose.observeAsState
import app.compose.rememberPrefState
import app.compose3.ConfirmDialog
import app.compose3.InfoDialog
import app.compose3.QuestionDialog
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.activity2.BaseActivity
import app.dialog.BaseViewModelFragment
import app.dialog.rememberIcon
import app.filter.FilterType
import app.filter.SearchFilters
import app.graphics.IconBuilder
import app.items.ItemInfo
import app.layouts.PanelHeight
import app.listing.EmptyListItem
import app.listing.ItemIcon
import app.listing.ItemSubtitle
import app.listing.ItemTitle
import app.listing.ListItemRow
import app.listing.itemInfoOf
import app.livemap.LiveMapManager
import app.logging.LogCategories
import app.map3.MapLayer
import app.map3.LocalMapLayer
import app.map3.OnlineMapLayer
import app.locus.util2.LocusUtils
import app.map.codec.OfflineSqliteMap
import app.mapscreen.MapHandleMode
import app.mapscreen.MapScreenPanels
import app.otherpois.OtherPoisSection
import app.mapoverlay.MapOverlayManager as MapOverlay
import app.panels.PanelManager
import app.locus.background.PaidStorage as PrefStorage
import app.sections.ItemsSection
import app.actions7.ActionRegistry2
import app.mapitems.MapItemCache as TempMapItems
import theme.AppTheme
import app.locus.lambda.MapThemes
import app.locus.lambda.StyleScope
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import app.ui6.ComponentsKt.Companion.IconButton as IconButtonItem
import app.ui6.ResourceImage
import app.ui6.InfoMessage
import app.ui6.ComponentsKt.Companion.ListDivider as ItemDivider
import app.ui6.MessageSeverity
import app.ui6.ScreenContainer
import ui.AppText as TextLabel
import app.ui6.VerticalItemDivider
import app.user.UserSettings
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.PageTreeUtils
import com.dradenia.locus.settings.SettingsPage
import app.fullscreen.ScreenPresentation
import weltatra.android.locus.R

class MapContentFragment : BaseViewModelFragment<MapSettingsViewModel>() {

    /**
     * createViewModel returns this same instance, so the base class and every composable here
     * share one view model scoped to this fragment.
     */
    private val viewModel: MapSettingsViewModel by viewModels()

    /**
     * Persisted flag that stays false until the hint in OtherPoisPanel is tapped; once it is true,
     * that hint is no longer rendered.
     */
    val drariNoDeprecationRead = PrefBoolean("KEY_B_LO_POINTS_V1_DEPRECATION_READ", false)

    override fun createViewModel(): MapSettingsViewModel = viewModel

    @Composable
    override fun setupContent(content: () -> Unit) {
        // The PrefBooleans are the shared ones of MapContentVisibility, which showVisibilitySettings sets too.
        // Each section below is shown only while its stored flag is true; the first six default to
        // shown, the temp-items row to hidden.
        val visibleOverlay = rememberPrefState(MapContentVisibility.overlay)
        val visibleActiveItems = rememberPrefState(MapContentVisibility.activeItems)
        val visibleCoordinateGrid = rememberPrefState(MapContentVisibility.coordinateGrid)
        val visibleGeotaggedPhotos = rememberPrefState(MapContentVisibility.geotaggedPhotos)
        val visibleGcLiveMap = rememberPrefState(MapContentVisibility.gcLiveMap)
        val visibleOsmNotes = rememberPrefState(MapContentVisibility.osmNotes)
        val visibleTempMapItems = rememberPrefState(MapContentVisibility.tempMapItems)
        val visibleSettingsScreen = rememberPrefState(MapContentVisibility.settingsScreen)
        val visibleSettingsPanels = rememberPrefState(MapContentVisibility.settingsPanels)
        val visibleSettingsAux = rememberPrefState(MapContentVisibility.settingsAux)
        // Sections are emitted in a fixed order. The base map row always comes first, then each
        // gated section in turn; expanded is fixed to false and rememberLazyListState keeps the
        // scroll position across recompositions.
        ScreenContainer(
            header = {
                Header()
            },
            listState = rememberLazyListState(),
            expanded = false,
            content = {
                ItemBaseMap()
                if (visibleOverlay.state.value) {
                    CurrentMapPanel()
                }
                if (visibleActiveItems.state.value) {
                    CountSummary()
                }
                if (visibleCoordinateGrid.state.value) {
                    ActionPanel()
                }
                if (visibleGeotaggedPhotos.state.value) {
                    // Passing true makes ListSection draw its leading divider, matching the other
                    // sections.
                    ListSection(true)
                }
                if (visibleGcLiveMap.state.value) {
                    FilterPanel()
                }
                if (visibleOsmNotes.state.value) {
                    SecondaryList()
                }
                if (visibleTempMapItems.state.value) {
                    // Passing true draws the divider above the temporary items row.
                    TempItemsRemoveDialog(true)
                }
            }
        )
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        // The panel opens at the default height.
        return PanelHeight.DEFAULT
    }

    @Composable
    fun Divider() {
        // Separator inset 72 dp from the start and 4 dp from the end; most sections call this
        // first so they are separated from the row above.
        ItemDivider(
            modifier = Modifier.padding(start = 72.dp, end = 4.dp)
        )
    }

    @Composable
    fun Header() {
        // Takes title, icon and click from registered action 10061. It adds a list button opening
        // the visibility settings, which write the prefs that gate the sections in setupContent.
        DataManagerItem(
            settingId = 10061L,
            trailing = {
                IconButtonItem(
                    icon = ResourceImage(R.drawable.ic_list),
                    modifier = Modifier.fillMaxHeight(),
                    onClick = {
                        viewModel.showVisibilitySettings(requireActivity() as BaseActivity)
                    }
                )
            }
        )
    }

    @Composable
    fun ItemBaseMap() {
        // prepare data
        val mapState = viewModel.userFlow.collectAsState()
        // The debug line records the collected value next to the layer LocusUtils holds as active;
        // MapItem takes its title from the former and its theme and source from the latter.
        val category = LogCategories.mapsUi
        if (category.b.a <= 3) {
            val logger: ILogger = Logger.a ?: LoggerDefault.a
            logger.b(
                Logger.a(category, null),
                "ItemBaseMap(), map: $mapState, mapContent: ${LocusUtils.getMapContent().getActiveLayer()}",
                null
            )
        }

        // display item
        val itemInfo = mapState.value?.let { itemInfoOf(it) }
        // A null state and a null itemInfoOf result both fall back to ListContent, an empty row
        // that also opens base map selection.
        if (itemInfo != null) {
            MapItem(itemInfo)
        } else {
            ListContent()
        }
    }

    @Composable
    fun MapItem(item: ItemInfo) {
        // Expansion of the themes list is persisted under its own key in PrefStorage.sec,
        // defaulting to collapsed, so it survives leaving the panel.
        val themesExpanded = rememberPrefState(
            PrefBoolean(
                R.string._empty, R.string._empty,
                "KEY_B_MAP_CONTENT_PANEL_BASE_MAP_THEMES_EXPANDED", false, PrefStorage.sec
            )
        )
        // Theme and source are looked up from the map LocusUtils currently holds, not from item.
        val map = LocusUtils.getMapContent().getActiveLayer()
        val theme = map?.let { MapThemes.createLayerListStyle(it, StyleScope.STYLE) }
        val source = (map as? OnlineMapLayer)?.provider?.description()
        val icon = item.icon

        // Trailing button choice: a resolved theme wins and toggles the themes list; otherwise a
        // non-blank provider description of an online layer opens the map source; otherwise no
        // button. End padding is 16 dp only in that last case and 4 dp when a button is present.
        // Example: an online layer with no style but a described provider gets the source button.
        ListItemRow(
            title = {
                ItemTitle(AnnotatedText(ViewUtils.toDisplayTextDefault(item.title).toString()))
            },
            subtitle = {
                theme?.let { ItemSubtitle(AnnotatedText(ViewUtils.toDisplayTextDefault(it.title).toString())) }
            },
            icon = if (icon != null) {
                { ItemIcon(icon) }
            } else null,
            trailing = if (theme != null) {
                {
                    IconButtonItem(
                        icon = ResourceImage(R.drawable.ic_arrow_simple_right),
                        modifier = Modifier.fillMaxHeight(),
                        onClick = { themesExpanded.set(!themesExpanded.state.value) }
                    )
                }
            } else if (StringUtils.hasText(source)) {
                {
                    IconButtonItem(
                        icon = ResourceImage(R.drawable.ic_arrow_simple_right),
                        modifier = Modifier.fillMaxHeight(),
                        onClick = { viewModel.openMapSource(source) }
                    )
                }
            } else null,
            endPadding = if (theme == null && !StringUtils.hasText(source)) 16.dp else 4.dp,
            modifier = Modifier.clickable {
                // Tapping the row itself starts base map selection through the view model.
                viewModel.selectBaseMap(requireActivity() as BaseActivity)
            }
        )

        // themes of the base map
        if (theme != null) {
            // The themes panel is only composed when a theme was resolved. AnimatedVisibility
            // shows or hides it as the persisted flag toggles, and MapThemesPanel still renders
            // nothing for non-local layers.
            Column {
                AnimatedVisibility(visible = themesExpanded.state.value) {
                    MapThemesPanel(map)
                }
            }
        }
    }

    @Composable
    fun DataManagerItem(
        settingId: Long,
        title: AnnotatedText? = null,
        subtitle: AnnotatedText? = null,
        trailing: (@Composable () -> Unit)? = null
    ) {
        // settingId must name a registered action, or the !! throws NullPointerException. The
        // action supplies the default title, the icon and the click handler.
        val item = ActionRegistry2.getAction(settingId)!!
        // An explicit title or subtitle overrides the action's own; the subtitle line is omitted
        // entirely when none is given.
        ListItemRow(
            title = {
                ItemTitle(title ?: AnnotatedText(item.getTitle().toString()))
            },
            subtitle = if (subtitle != null) {
                { ItemSubtitle(subtitle) }
            } else null,
            icon = {
                ItemIcon(item.buildIcon())
            },
            trailing = trailing,
            endPadding = 4.dp,
            modifier = Modifier.clickable {
                // Clicks are dispatched with MAP_CONTENT_PANEL as the source and null for the
                // other two arguments.
                item.dispatchClick(requireActivity() as BaseActivity, null, app.actions5.ActionSource.MAP_CONTENT_PANEL, null)
            }
        )
    }

    /**
     * Labels a registered action by where its page sits in the settings tree. The last page of the
     * path found for pageId becomes the title, and the remaining pages, joined with " > ", become
     * the subtitle. Example: a path of Settings, Maps, Offline gives title Offline and subtitle
     * Settings > Maps. A single-page path gives an empty subtitle; an empty path makes last()
     * throw NoSuchElementException.
     */
    @Composable
    fun DataManagerPathItem(
        pageId: Long,
        pages: Array<SettingsPage>,
        settingId: Long
    ) {
        // create root path
        val path = PageTreeUtils.findPagePath(pageId, pages)
        // create content
        DataManagerItem(
            settingId = settingId,
            title = AnnotatedText(path.last().title.toString()),
            subtitle = AnnotatedText(path.dropLast(1).joinToString(" > ") {
                it.title
            })
        )
    }

    @Composable
    fun ListSection(included: Boolean) {
        // The flag controls only the leading divider; the section itself always renders.
        if (included) {
            Divider()
        }
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = viewModel.listItems
        )
    }

    /**
     * Label row whose end shows a progress spinner while isProcessing is true. Otherwise it shows
     * the selected/maximum count when titlePref is set, for example 3 / 10. With neither, only the
     * label appears.
     */
    @Composable
    fun DataManagerTile(
        selectedSize: Int,
        maxSize: Int,
        isProcessing: MutableState<Boolean>,
        titlePref: PrefBoolean,
    ) {
        val isVisible = rememberPrefState(titlePref)
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextLabel(
                text = AnnotatedText(R.string.data_manager),
                modifier = Modifier.weight(1f)
            )
            if (isProcessing.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            } else if (isVisible.state.value) {
                TextLabel(
                    text = AnnotatedText("$selectedSize / $maxSize"),
                    style = AppTheme.LocalTypography.current.bodySmall,
                    modifier = Modifier.padding(end = 12.dp)
                )
            }
        }
    }

    /**
     * Toggle-and-clear control bound to titlePref. While the pref is false, a tinted off icon is
     * shown and tapping it sets the pref to true. While the pref is true, a clear button is shown:
     * a long press sets the pref back to false, and a tap asks for confirmation before onClick
     * runs.
     */
    @Composable
    fun HideAllButton(
        stringRes: Int,
        onClick: () -> Unit,
        isExpanded: MutableState<Boolean>,
        titlePref: PrefBoolean,
    ) {
        // Confirmation visibility is local remembered state, reset on dismiss and lost when this
        // composable leaves composition.
        val isConfirmShown = remember { mutableStateOf(false) }
        val isVisible = rememberPrefState(titlePref)
        VerticalItemDivider()
        if (!isVisible.state.value) {
            val bitmap = IconBuilder().apply {
                iconRes = R.drawable.ic_data_manager_data_off
                tint = AppTheme.LocalColors.current.textSecondary.toArgb()
            }.build()
            IconButtonItem(
                icon = BitmapImage(bitmap),
                modifier = Modifier.fillMaxHeight(),
                onClick = { isVisible.set(true) }
            )
        } else {
            // Clear is enabled only for a positive stringRes while isExpanded is false; for
            // example, stringRes 0 disables it.
            IconButtonItem(
                icon = rememberIcon(R.drawable.ic_clear),
                enabled = stringRes > 0 && !isExpanded.value,
                onLongClick = { isVisible.set(false) },
                modifier = Modifier.fillMaxHeight(),
                onClick = { isConfirmShown.value = true }
            )
        }
        if (isConfirmShown.value) {
            // onConfirm only forwards to onClick and does not itself reset isConfirmShown; only
            // onDismissRequest clears it here.
            ConfirmDialog(
                onDismissRequest = { isConfirmShown.value = false },
                title = AnnotatedText(R.string.hide_all),
                text = AnnotatedText(R.string.data_manager_hide_all_visible),
                onConfirm = { onClick() }
            )
        }
    }

    @Composable
    fun FilterPanel() {
        // Collected with false as the initial value, so the filter name stays hidden until the
        // flow emits true.
        val isLiveMapEnabled = LiveMapManager.get().enabledFlow.collectAsState(false)
        Divider()
        // A filter name is shown only when three checks pass: the manager reports enabled at this
        // moment, the collected flow is also true, and the LIVE_MAP filter exists with a non-blank
        // name. If any check fails, the subtitle is left out.
        val filterName = (if (LiveMapManager.get().isEnabled())
            SearchFilters.findFilter(FilterType.LIVE_MAP)?.filterName
        else null).takeIf { isLiveMapEnabled.value && StringUtils.hasText(it) }
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = viewModel.liveMapItems,
            subtitle = if (filterName != null) {
                { ItemSubtitle(AnnotatedText(filterName)) }
            } else null
        )
    }

    @Composable
    fun ActionPanel() {
        Divider()
        // The route cache renders its own content with the activity; this panel contributes only
        // the divider above it.
        viewModel.routeCache.Content(requireActivity() as BaseActivity)
    }

    @Composable
    fun OtherPoisPanel(items: OtherPoisSection) {
        // Dialog visibility is kept apart from the hint flag, so tapping the hint hides it
        // permanently while the dialog stays open until dismissed.
        val showDrariNoDialog = remember { mutableStateOf(false) }
        val isHintRead = rememberPrefState(drariNoDeprecationRead)
        Divider()
        // The summary subtitle is supplied only in expert mode; otherwise the section shows none.
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = items,
            subtitle = if (UserSettings.get().isExpertMode()) {
                { items.Summary() }
            } else null
        )
        if (!isHintRead.state.value) {
            InfoMessage(
                severity = MessageSeverity.INFO,
                text = AnnotatedText(R.string.other_pois_hint_panel),
                icon = ResourceImage(R.drawable.ic_arrow_simple_right),
                cornerRadius = 4.dp,
                modifier = Modifier
                    .clickable {
                        // A tap does both things: it opens the dialog and persists the hint as
                        // read.
                        showDrariNoDialog.value = true
                        isHintRead.set(true)
                    }
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            )
        }
        if (showDrariNoDialog.value) {
            DrariNoHeader(onSettingsShow = { showDrariNoDialog.value = false })
        }
    }

    @Composable
    fun ExtraItemsPanel() {
        Divider()
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = viewModel.extraItems
        )
    }

    @Composable
    fun ListContent() {
        // Placeholder for when no base map item could be built; tapping it starts base map
        // selection, as MapItem's row does.
        EmptyListItem(
            title = AnnotatedText(R.string.nothing_to_display),
            subtitle = AnnotatedText(R.string.base_map),
            icon = ResourceImage(R.drawable.ic_map),
            modifier = Modifier.clickable {
                viewModel.selectBaseMap(requireActivity() as BaseActivity)
            }
        )
    }

    override fun getState(): ScreenInfo {
        // Identifies this screen by a display name and a class name; the other two fields are
        // null.
        return ScreenInfo("Map content panel", "MapContentFragment", null, null)
    }

    @Composable
    fun CurrentMapPanel() {
        // Overlay enablement comes from a preference and the overlay layer from a flow; both are
        // observed, so a change to either recomposes the title and themes.
        val isOverlayEnabled = observeAsState(MapOverlay.prefOverlayEnabled)
        val overlayMap = MapOverlay.currentOverlay.collectAsState()
        val item = viewModel.currentMapItem.item
        // Title and icon default to the section's own item. With the overlay enabled, the title
        // becomes the overlay item's title, or the no_selected_map string when the overlay is null
        // or yields no item info. The icon changes only if the overlay item has one.
        var title = item.title.toString()
        var icon = item.icon
        if (isOverlayEnabled.value) {
            val itemInfo = overlayMap.value?.let { itemInfoOf(it) }
            if (itemInfo != null) {
                title = ViewUtils.toDisplayTextDefault(itemInfo.title).toString()
                itemInfo.icon?.let { icon = it }
            } else {
                title = ResourceUtils.getString(R.string.no_selected_map)
            }
        }
        Divider()
        // When the overlay is enabled, the subtitle slot holds a map icon instead of text.
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = viewModel.currentMapItem,
            title = { ItemTitle(AnnotatedText(title)) },
            subtitle = if (isOverlayEnabled.value) {
                { ItemIcon(ResourceImage(R.drawable.ic_map)) }
            } else null,
            icon = icon
        )

        // themes are not displayed when both layers are vector maps
        val overlayLayer = LocusUtils.getMapContent().mapLayers[2]
        // Returns early only when two conditions hold: the layer at index 2 of the current map
        // content and the collected overlay are both LocalMapLayer, and both are backed by
        // OfflineSqliteMap. In every other case MapThemesPanel runs and does its own null and
        // local-layer checks.
        val overlay = overlayMap.value
        if (overlayLayer is LocalMapLayer && overlay is LocalMapLayer
            && overlayLayer.source is OfflineSqliteMap && overlay.source is OfflineSqliteMap
        ) {
            return
        }
        MapThemesPanel(overlay)
    }

    @Composable
    fun ItemListSection() {
        Divider()
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = viewModel.itemList,
        )
    }

    @Composable
    fun CountSummary() {
        // Only the second value of each count pair enters the trailing total. For example, library
        // (5, 12) and map items (3, 4) show 16.
        val itemsAll = viewModel.myLibraryCounts.collectAsState() as androidx.compose.runtime.State<app.values.Pair2<Int, Int>>
        val itemsFiltered = viewModel.mapItemCounts.collectAsState() as androidx.compose.runtime.State<app.values.Pair2<Int, Int>>
        val totalCount = itemsAll.value.second + itemsFiltered.value.second
        ListItemRow(
            title = {
                ItemTitle(AnnotatedText(R.string.data_manager))
            },
            icon = {
                ItemIcon(ResourceImage(R.drawable.ic_list))
            },
            trailing = {
                TextLabel(
                    text = AnnotatedText("$totalCount"),
                    modifier = Modifier.padding(end = 12.dp)
                )
            },
            endPadding = 4.dp,
            modifier = Modifier.clickable {
                // Tapping the row opens the data manager through the view model.
                viewModel.openDataManager(requireActivity() as BaseActivity)
            }
        )
    }

    @Composable
    fun MapsSection() {
        Divider()
        // Registered action 10311 supplies title, icon and click, with no trailing control.
        DataManagerItem(settingId = 10311L)
    }

    @Composable
    fun SecondaryList() {
        Divider()
        ItemsSection(
            context = requireActivity() as BaseActivity,
            section = viewModel.secondaryItems,
        )
    }

    @Composable
    fun PathPanel(pages: Array<SettingsPage>) {
        // Fixed page and action ids, which DataManagerPathItem turns into a row labelled by its
        // settings path.
        DataManagerPathItem(
            pageId = 12L,
            pages = pages,
            settingId = 10704L
        )
    }

    @Composable
    fun CollapsiblePathPanel(
        pages: Array<SettingsPage>,
        isExpanded: Boolean
    ) {
        // isExpanded decides only the leading divider, as in AlternatePathPanel; the row always
        // renders.
        if (isExpanded) {
            Divider()
        }
        DataManagerPathItem(
            pageId = 13L,
            pages = pages,
            settingId = 10702L
        )
    }

    @Composable
    fun AlternatePathPanel(
        pages: Array<SettingsPage>,
        isExpanded: Boolean
    ) {
        if (isExpanded) {
            Divider()
        }
        DataManagerPathItem(
            pageId = 23L,
            pages = pages,
            settingId = 10703L
        )
    }

    @Composable
    fun TempItemsRemoveDialog(startWatching: Boolean) {
        // The count is read once on first composition and refreshed only after a confirmed
        // removal. Items added elsewhere therefore do not change it until this composable is
        // recreated.
        val tempItemsCount = remember { mutableIntStateOf(TempMapItems.countAllItems()) }
        val showDialog = remember { mutableStateOf(false) }
        if (startWatching) {
            Divider()
        }
        // The clear button is enabled only while the remembered count is above zero.
        ListItemRow(
            title = {
                ItemTitle(AnnotatedText(R.string.temp_map_items))
            },
            icon = {
                ItemIcon(ResourceImage(R.drawable.ic_map))
            },
            trailing = {
                IconButtonItem(
                    icon = ResourceImage(R.drawable.ic_clear),
                    enabled = tempItemsCount.intValue > 0,
                    modifier = Modifier.fillMaxHeight(),
                    onClick = { showDialog.value = true }
                )
            },
            endPadding = 4.dp
        )
        if (showDialog.value) {
            // Confirm removes all temporary map items and then stores a fresh count, so the clear
            // button's enabled state follows the result.
            QuestionDialog(
                onDismissRequest = { showDialog.value = false },
                title = AnnotatedText(R.string.temp_map_items_remove_question),
                text = AnnotatedText(R.string.temp_map_items_remove_question_desc),
                onConfirm = {
                    TempMapItems.removeAllItems()
                    tempItemsCount.intValue = TempMapItems.countAllItems()
                },
                isConfirm = false
            )
        }
    }

    @Composable
    fun DrariNoHeader(onSettingsShow: () -> Unit) {
        // Shows the same hint text as the panel message; dismissing calls onSettingsShow, which
        // OtherPoisPanel uses to hide the dialog.
        InfoDialog(
            onDismissRequest = onSettingsShow,
            title = AnnotatedText(R.string.drarino_v1_title),
            text = AnnotatedText(R.string.other_pois_hint_panel)
        )
    }

    override fun onResume() {
        super.onResume()
        // make sure the view model is created
        createViewModel()
    }

    @Composable
    fun MapThemesPanel(map: MapLayer?) {
        // Draws nothing in three cases: a null layer, a layer that is not LocalMapLayer, or a
        // layer whose layer-list style cannot be created.
        if (map == null) {
            return
        }
        val mapFile = (map as? LocalMapLayer)?.source ?: return
        val style = MapThemes.createLayerListStyle(map, StyleScope.STYLE) ?: return
        Divider()
        // Tapping the row opens the theme chooser for this layer. The legend button appears only
        // for OfflineSqliteMap sources and opens that layer's legend instead.
        ListItemRow(
            title = {
                ItemTitle(AnnotatedText(ViewUtils.toDisplayTextDefault(style.title).toString()))
            },
            subtitle = {
                ItemSubtitle(AnnotatedText(R.string.base_map))
            },
            icon = {
                ItemIcon(style.icon)
            },
            trailing = if (mapFile is OfflineSqliteMap) {
                {
                    IconButtonItem(
                        icon = ResourceImage(R.drawable.ic_map_legend),
                        modifier = Modifier.fillMaxHeight(),
                        onClick = { viewModel.showMapLegend(map) }
                    )
                }
            } else null,
            endPadding = 4.dp,
            modifier = Modifier.clickable {
                viewModel.showMapThemes(map)
            }
        )
    }

    @Composable
    fun MapLegendPanel(
        map: MapLayer,
        mapTitle: String,
        renderActions: Boolean,
    ) {
        // The legend button comes first, if LegendSection finds one, then a map items button only
        // when renderActions is true; each follows its own vertical divider.
        LegendSection(mapTitle)
        if (renderActions) {
            VerticalItemDivider()
            IconButtonItem(
                icon = ResourceImage(R.drawable.ic_list),
                modifier = Modifier.fillMaxHeight(),
                onClick = { viewModel.showMapItems(map) }
            )
        }
    }

    @Composable
    fun LegendSection(mapTitle: String) {
        // Looks up the theme by map title, passing false as the second argument; the button
        // appears only when a theme is found and its legendUri has text.
        val themeFile = MapThemes.getTheme2(mapTitle, false)
        if (themeFile != null && StringUtils.hasText(themeFile.legendUri)) {
            VerticalItemDivider()
            IconButtonItem(
                icon = ResourceImage(R.drawable.ic_map_legend),
                modifier = Modifier.fillMaxHeight(),
                onClick = { MapThemes.showThemeLegend2(themeFile) }
            )
        }
    }

    /**
     * Open map with given mode
     */
    fun openMapWithMode(map: MapLayer, withGps: Boolean, editMode: MapHandleMode) {
        // Closes the map content panel before opening the map. The mode's enum name is passed
        // under KEY_S_EXTRA_HANDLE_MODE in the bundle handed to MapThemes.openMap.
        PanelManager.closePanel(MapScreenPanels.MAP_CONTENT)
        val bundle = Bundle()
        bundle.putString("KEY_S_EXTRA_HANDLE_MODE", editMode.name)
        MapThemes.openMap(requireActivity() as BaseActivity, bundle, map)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the counts that CountSummary collects are requested again each
        // time the fragment becomes visible.
        viewModel.refreshCounts()
    }
}

/*
 * Shows a user's public profile: a header with the user's identity, three statistics and a sort
 * menu, above a paged grid of their photos. setupContent reads the view model's userState and
 * draws a progress indicator, an error screen, or ProfileHeader once it is Success. ProfileHeader
 * measures the header's height into shared state and passes it to ProfilePhotos, which pads the
 * grid so the photos start below the header. The header also fades out as the grid scrolls. Sort
 * choices go into sortTypeState, and each emission of that state scrolls the grid back to item 0;
 * photo taps and load counts are reported to the view model.
 */
package app.ui.compose

import app.ads.AdaptableLazyVerticalGrid
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import app.fullscreen.ScreenPresentation
import app.ui4.AnalyticsParams
import insets.safeInsetsPadding as appInsetsPadding
import app.ui4.appInsetsSize
import kotlin.math.max
import theme.LocalAppColors
import theme.LocalAppTypography
import weltatra.android.locus.R
import app.topbar.rememberAppTopBarState as rememberTopBarBehavior
import app.ui6.ActionMenu
import app.ui6.AppIcon
import components.ScreenScaffold as ContentScaffold
import app.ui6.EmptyStateLayout
import iconspecs.IconSpec
import app.ui6.OptionalSubItem
import app.ui6.ScreenContent
import components.StyledText
import app.ui6.AnnotatedText as UiText
import app.geocaching2.SetupComposable
import stateflow.collectAsMutableState
import units.dpToPx
import zc.isExpandedWidth
import zc.pxToDp
import com.dradenia.android.library.loMedia.domain.model.dto.SortType as UserPhotoSortEnum

class PublicProfileFragment : HiltFragment<UserProfileViewModel>() {

    // screen identification
    override fun getState() = AnalyticsParams("Public profile", "PublicProfileFragment", null, null)

    /**
     * One view model instance backs the whole screen: createViewModel hands the same object to the
     * base class, and every composable below reads from and reports to it.
     */
    val viewModel: UserProfileViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Reading the value during composition makes the screen recompose each time userState
        // changes, so the branch shown always follows the latest state.
        val state = viewModel.userState.collectAsState().value
        when (state) {
            is DefaultState -> {
                // default state
                ContentScaffold(
                    topBar = { App.InfoAction(infoUrl = WWW.HELP_USER_PROFILE) },
                    content = { CircularProgressIndicator() }
                )
            }

            is Success -> {
                // everything succeeded
                ProfileHeader(state.userIdentity, state.userMetadata)
            }

            is Error -> {
                // something went wrong
                ContentScaffold(
                    topBar = { App.InfoAction(infoUrl = WWW.HELP_USER_PROFILE) },
                    content = {
                        ResultScreen(
                            state = state.resultInfo,
                            titleText = R.string.user_no_data_error_title
                        )
                    }
                )
            }
        }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation = rememberTopBarBehavior()

    /**
     * Gets the whole loaded list plus its own index rather than a single photo; a tap reports only
     * the index to onPhotoSelected, and the selected index comes from photoState.
     */
    @Composable
    fun PhotoItem(photos: List<*>, photosCount: Int?, index: Int, selectedIndex: Int) {
        CompositionLocalProvider(LocalContentColor provides LocalAppColors.current.onSurface) {
            PhotoCard(
                photos = photos,
                photosCount = photosCount,
                index = index,
                selectedIndex = selectedIndex,
                onClick = { viewModel.onPhotoSelected(index) }
            )
        }
    }

    @Composable
    fun ProfilePhotos(
        gridState: LazyGridState,
        screenTotalHeightPx: Int,
        photosCount: Int?
    ) {
        // setup list of items
        val lazyPag = viewModel
            .photoFlow
            .collectAsState()
            .value
            .collectAsLazyPagingItems()
        // Kept as a State object so its value is read inside each grid item, and only those items
        // are redrawn when the selection changes.
        val photoState = viewModel.photoState.collectAsState()

        // first page is still loading
        if (lazyPag.itemCount == 0
            && lazyPag.loadState.refresh is LoadState.Loading
            && screenTotalHeightPx > 0
        ) {
            // Pushed down by the measured header height plus 16 dp so the loading placeholder
            // appears below the header instead of behind it.
            EmptyStateLayout(
                modifier = Modifier
                    .appInsetsPadding(WindowInsetsSides.Top)
                    .padding(top = (pxToDp(screenTotalHeightPx) + 16f).dp)
            )
            // Returning here skips both the grid and the LaunchedEffect, so onPhotosLoaded is not
            // called while the first page loads.
            return
        }

        // everything is loaded and user has no photos
        if (lazyPag.itemCount == 0
            && lazyPag.loadState.append is LoadState.NotLoading
            && lazyPag.loadState.append.endOfPaginationReached
            && screenTotalHeightPx > 0
        ) {
            // Reached only when paging reports the end of the data with nothing loaded. Both early
            // branches also need a measured header (height above 0), so before measurement the
            // code falls through to the grid.
            ScreenContent(
                icons = painterResource(R.drawable.ill_empty),
                titleText = UiText(R.string.user_no_photos_info),
                descriptionText = UiText(R.string.user_no_photos_desc),
                modifier = Modifier
                    .padding(top = pxToDp(screenTotalHeightPx).dp)
            )
            return
        }

        // The modifier adds 56 dp of top padding, and contentPadding adds max(56, header − 56) +
        // 2. A 200 dp header gives 56 + 144 + 2 = 202 dp, so photos start 2 dp below it. An
        // unmeasured header (0) gives 56 + 56 + 2 = 114 dp.
        AdaptableLazyVerticalGrid(
            gridCells = GridCells.Adaptive(128.dp), // from the compiled cell: photos 128 dp high, so cells at least 128 dp wide
            // modifier for whole box
            modifier = Modifier
                .appInsetsPadding(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                .padding(top = 56.dp),
            state = gridState,
            contentPadding = PaddingValues(
                top = (max(56f, pxToDp(screenTotalHeightPx) - 56f) + 2f).dp,
                bottom = (appInsetsSize(WindowInsetsSides.Bottom) + 2f).dp
            ),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The item count follows what paging has loaded so far, so the grid grows as more
            // pages arrive.
            items(count = lazyPag.itemCount) { index ->
                // reading the item through the paging accessor lets paging load further pages
                lazyPag[index]
                // The full loaded list is passed on every call; PhotoCard receives the index
                // separately.
                PhotoItem(
                    photos = lazyPag.itemSnapshotList.items,
                    photosCount = photosCount,
                    index = index,
                    selectedIndex = photoState.value
                )
            }
        }

        // react on every change of loaded items
        LaunchedEffect(lazyPag.itemSnapshotList) {
            // Keyed on the snapshot list, so the effect restarts each time a page loads. It
            // reports the loaded count against the total from the metadata, which may be null.
            viewModel.onPhotosLoaded(lazyPag.itemCount, photosCount)
        }
    }

    @Composable
    fun ProfileHeader(userIdentity: UserIdentity, userMetadata: UserMetadata?) {
        val gridState: LazyGridState = rememberLazyGridState()
        // Stays 0 until the header is laid out; ProfilePhotos treats 0 as "not measured yet".
        val screenTotalHeight = remember { mutableIntStateOf(0) }
        // The top bar height in pixels, subtracted so the header is fully faded when only the
        // bar's height of it is left to scroll.
        val toolbarHeightPx = dpToPx(56f)
        // part of the header already scrolled away
        val collapseFraction = remember {
            // Recomputed when the grid scroll or the measured height changes. Example: a 600 px
            // header with a 168 px bar gives a range of 432; a 216 px offset on the first item
            // gives 0.5, so alpha is 0.5. Past the first item, or with no range (as before
            // measurement), the fraction is 1 and the header is invisible.
            derivedStateOf {
                val scrollRange = screenTotalHeight.intValue - toolbarHeightPx
                if (gridState.firstVisibleItemIndex > 0 || scrollRange <= 0f) {
                    1f
                } else {
                    (gridState.firstVisibleItemScrollOffset / scrollRange).coerceIn(0f, 1f)
                }
            }
        }

        // The header sits in the top bar slot and the grid in the content slot. The grid's
        // padding, not the layout, keeps the photos clear of the header.
        ContentScaffold(
            topBar = {
                Column(
                    modifier = Modifier
                        .graphicsLayer { alpha = 1f - collapseFraction.value }
                        .onGloballyPositioned {
                            // Each layout pass writes the header's pixel height, which feeds both
                            // the fade and the grid padding.
                            screenTotalHeight.intValue = it.size.height
                        }
                ) {
                    // icon, name and credit
                    UserPhotoHeaderWithName(
                        userIdentity = userIdentity,
                        modifier = Modifier,
                        activatedMap = true
                    )
                    // metadata
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        StatsRow(userMetadata)
                        SortMenu()
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            content = {
                ProfilePhotos(
                    gridState = gridState,
                    screenTotalHeightPx = screenTotalHeight.intValue,
                    photosCount = userMetadata?.allImagesCount
                )
            }
        )
        // Each value collected from sortTypeState scrolls the grid to the top, so a newly sorted
        // list is not shown from the old scroll position.
        viewModel.SetupComposable(
            logCoroutine = {
                // always scroll back to the top when the sort type changes
                viewModel.sortTypeState.collect {
                    gridState.scrollToItem(0)
                }
            }
        )
    }

    @Composable
    fun SortMenu() {
        // Each menu item's click assigns a SortType to this state; the menu holds no selection of
        // its own.
        val sortState = collectAsMutableState(viewModel.sortTypeState)
        val items = arrayListOf<OptionalSubItem>()
        items.add(
            OptionalSubItem(
                title = UiText(R.string.photos_sort_last_added),
                onClick = { sortState.value = UserPhotoSortEnum.LAST_ADDED }
            )
        )
        items.add(
            OptionalSubItem(
                title = UiText(R.string.photos_sort_top_rated),
                onClick = { sortState.value = UserPhotoSortEnum.TOP_RATED }
            )
        )
        // only if feature is enabled add additional items
        if (viewModel.isEnabledUserPhotosFeature) {
            // These two options are added only when isEnabledUserPhotosFeature is true; otherwise
            // the menu offers just last added and top rated.
            items.add(
                OptionalSubItem(
                    title = UiText(R.string.photos_sort_most_likes),
                    onClick = { sortState.value = UserPhotoSortEnum.MOST_LIKED }
                )
            )
            items.add(
                OptionalSubItem(
                    title = UiText(R.string.photos_sort_most_views),
                    onClick = { sortState.value = UserPhotoSortEnum.MOST_VIEWED }
                )
            )
        }
        // The list is rebuilt on every recomposition, so a change to the feature flag shows up the
        // next time the menu recomposes.
        ActionMenu(
            icon = IconSpec(R.drawable.ic_sort),
            items = items
        )
    }

    /**
     * Each value is turned into a string only when present, so missing metadata or a missing field
     * leaves that stat as a spinner.
     */
    @Composable
    fun RowScope.StatsRow(userMetadata: UserMetadata?) {
        StatItem(
            theTitle = R.string.num_of_photos,
            theValue = userMetadata?.allImagesCount?.toString(),
            theIcon = R.drawable.ic_images
        )
        StatItem(
            theTitle = R.string.num_of_likes,
            theValue = userMetadata?.allLikesSum?.toString(),
            theIcon = R.drawable.ic_symbol_heart
        )
        StatItem(
            theTitle = R.string.num_of_views,
            theValue = userMetadata?.allViewsSum?.toString(),
            theIcon = R.drawable.ic_visibility
        )
    }

    @Composable
    fun RowScope.StatItem(
        @StringRes theTitle: Int,
        theValue: String?,
        @DrawableRes theIcon: Int
    ) {
        // horizontal arrangement
        val isTwoRow = !isExpandedWidth(LocalWindowInfo.current)
        val rowScope = this
        Column(
            modifier = Modifier
                .composed {
                    // RowScope.weight can only be called with the row as receiver, so the outer
                    // scope is captured and applied inside composed. In narrow windows the three
                    // stats share the width left beside the sort menu equally.
                    if (isTwoRow) with(rowScope) { this@composed.weight(1f) } else this
                }
                .composed {
                    // In wide windows each stat takes only the width its content needs instead of
                    // a share of the row.
                    if (!isTwoRow) wrapContentWidth() else this
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // texts
            StyledText(
                text = UiText(theTitle),
                style = LocalAppTypography.current.bodySmall,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a value, an icon and the bold value are shown.
                theValue?.let {
                    AppIcon(painter = painterResource(theIcon))
                    StyledText(
                        text = UiText(theValue),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                } ?: run {
                    // With no value yet, a 24 dp spinner with 4 dp padding takes the place of the
                    // icon and value, keeping the row's shape while the data loads.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp)
                            .padding(4.dp),
                        color = LocalAppColors.current.primary,
                        strokeWidth = 2.dp
                    )
                }
            }
        }
    }
}

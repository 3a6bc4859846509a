/*
 * Shows a geocache's logs in two tabs, both fed by the view model that createViewModel returns.
 * setupContent collects that view model's flows and renders two tabs: the first shows the merged
 * logs list with a toolbar refresh button, and the second shows userLogsSource, which loads more
 * pages as the user scrolls. Rows come from RenderLogItem, which decides highlighting and keeps
 * the expanded flag, and from RenderLogRow, which builds the text, icon and attachments. Tapping a
 * row stores it as the selected log, which opens an action dialog. Load states reach
 * notifyIfFailed whenever they change and also drive the spinners and retry buttons.
 */
package app.geocache3

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.attachments.AttachmentType
import app.net2.HtmlUtils
import app.icons.LogIcons
import geometry.LocationUtils
import app.resource.ResourceLoading
import app.resource.ResourceError
import app.toast.ToastBuilder
import app.toast.MessageType
import app.toast.ToastDuration
import app.ui.actions.DialogAction
import ui.AppButton
import app.ui6.ComponentsKt.Companion.IconButton as AppIconButton
import app.ui.components.AppToolbar
import app.ui6.ButtonStyle
import app.ui.components.EmptyScreen
import app.ui6.ResourceImage
import androidx.compose.material3.CircularProgressIndicator as LoadingIndicator
import app.ui.components.LoadingScreen
import app.ui.components.TabPage
import app.ui.components.TabbedScreen
import app.ui6.AnnotatedText
import app.ui.dialogs.AppDialog
import app.ui.dialogs.DialogActionList
import app.ui.dialogs.DialogCloseButton
import app.dialog.rememberIcon
import app.ui.images.rememberIllustration
import app.ui.lazy.ScrollbarLazyColumn
import app.listing.ItemIcon
import app.ui.list.ListRow
import app.ui.list.LogContent
import app.ui.list.LogHeader
import app.ui.screen.rememberScreenState
import app.theme.LocalAppColors
import app.context.IntentHelper
import app.context.ResourceUtils
import o.ClipboardHelper2
import o.ClipboardHelper2.openUrl
import app.geocache.WaypointUtils
import com.dradenia.android.library.attachments.data.BaseAttachment
import app.fullscreen.ScreenPresentation
import locus.api.objects.extra.Location
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.geocaching.GeocachingLog
import weltatra.android.locus.R
import java.net.URLEncoder

/**
 * Every composable here calls createViewModel() itself rather than taking the view model as a
 * parameter, so they all read and write the same fragment-scoped instance.
 */
class GeocachingLogsFragment : HiltFragment<PresentationEvent>() {

    /**
     * The viewModels delegate creates the instance lazily on first access and then returns that
     * same instance.
     */
    val viewModelLazy = viewModels<PresentationEvent>()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // Each collectAsState subscribes to one flow and recomposes setupContent on every
        // emission; all five read the one instance behind viewModelLazy.
        val isRefreshing by createViewModel().isRefreshing.collectAsState()
        val selectedTab by createViewModel().selectedTab.collectAsState()
        val logs by createViewModel().logs.collectAsState()
        val allLogsState by createViewModel().allLogsSource.liveState.collectAsState()
        val userLogsState by createViewModel().userLogsSource.liveState.collectAsState()
        // first download is still running
        val isFirstLoading = !isRefreshing && allLogsState is ResourceLoading

        // null means no dialog is shown; plain remember keeps the selection across recompositions
        // but not across a configuration change.
        var selectedLog by remember { mutableStateOf<GeocachingLog?>(null) }
        // Remembered so every row gets the same lambda instance rather than a new one on each
        // recomposition.
        val onLogSelected: (GeocachingLog) -> Unit = remember { { log -> selectedLog = log } }

        // Keyed on the state object, so notifyIfFailed runs once per new state value rather than
        // on every recomposition.
        LaunchedEffect(allLogsState) {
            allLogsState.notifyIfFailed()
        }
        LaunchedEffect(userLogsState) {
            userLogsState.notifyIfFailed()
        }

        val allLogsListState = rememberLazyListState()
        val userLogsListState = rememberLazyListState()
        // The empty-state refresh button appears only after loading has settled with nothing to
        // show. For example, not refreshing, zero logs and allLogsState no longer ResourceLoading
        // gives the button; any of those otherwise gives null.
        val emptyActions: (@Composable () -> Unit)? =
            if (!isRefreshing && logs.isEmpty() && !isFirstLoading) {
                { RenderRefreshButton(isLoading = false) }
            } else {
                null
            }
        // Page 0 renders the view model's merged logs list, while page 1 pages through
        // userLogsSource with pageIndex 1, no own-log highlighting and the "no logs" text.
        val pages = listOf(
            TabPage(
                actions = emptyActions,
                listState = allLogsListState,
                content = { listState, contentPadding, innerPadding ->
                    RenderLogList(
                        logs,
                        listState,
                        contentPadding,
                        innerPadding,
                        isFirstLoading || isRefreshing,
                        onLogSelected,
                        onClose,
                    )
                },
            ),
            TabPage(
                listState = userLogsListState,
                content = { listState, contentPadding, innerPadding ->
                    RenderLogSource(
                        createViewModel().userLogsSource,
                        1,
                        listState,
                        contentPadding,
                        innerPadding,
                        false,
                        AnnotatedText(R.string.cache_has_no_logs),
                        onLogSelected,
                        onClose,
                    )
                },
            ),
        )
        // The selected page comes from the view model's selectedTab flow, and tab clicks go back
        // through selectTab, so the view model owns the current tab.
        TabbedScreen(
            topBar = {
                AppToolbar(
                    onNavigationClick = onClose,
                    actions = {
                        if (selectedTab == 0) {
                            // Only the first tab has a toolbar refresh action, showing a spinner
                            // instead of the icon while isRefreshing is true.
                            RenderRefreshButton(isRefreshing)
                        }
                    },
                )
            },
            pages = pages,
            selectedPage = selectedTab,
            onPageSelected = { createViewModel().selectTab(it) },
        )

        // Composed after TabbedScreen so the dialog sits on top; dismissing clears selectedLog,
        // which removes it on the next recomposition.
        selectedLog?.let { log ->
            RenderLogDialog(log, remember { { selectedLog = null } })
        }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberScreenState()
    }

    @Composable
    fun RenderLogDialog(log: GeocachingLog, onDismiss: () -> Unit) {
        // Both the profile action and the message action pass log.d to openUserProfile, with the
        // section strings "profile" and "email". The clipboard action copies log.X, and the map
        // action calls showOnMap without closing the screen.
        val actions = buildList {
            add(DialogAction(R.string.show_user_profile, R.drawable.ic_contact) { openUserProfile("profile", log.d) })
            add(DialogAction(R.string.send_message, R.drawable.ic_email) { openUserProfile("email", log.d) })
            add(DialogAction(R.string.clipboard, R.drawable.ic_clipboard) { context: Context -> ClipboardHelper2.copy(context, log.X) })
            add(DialogAction(R.string.show_on_map, R.drawable.ic_map) { createViewModel().showOnMap(log) })
        }
        // The same onDismiss is handed to the action list and the close button, so choosing an
        // action or closing both clear selectedLog.
        AppDialog(
            onDismissRequest = onDismiss,
            title = AnnotatedText(log.d),
            content = { DialogActionList(actions, onDismiss) },
            buttons = { DialogCloseButton(onDismiss) },
        )
    }

    @Composable
    fun RenderLogItem(
        log: GeocachingLog,
        highlightOwn: Boolean,
        onLogClick: (GeocachingLog) -> Unit,
        onClose: () -> Unit,
    ) {
        // rememberSaveable keyed by the log key keeps each row's expanded flag across
        // configuration changes. If the key changes, the flag resets to collapsed.
        var expanded by rememberSaveable(LogSupport.logKey(log)) { mutableStateOf(false) }
        // Highlighting needs both the caller's flag and a match between the current user and the
        // log author as checked by WaypointUtils.
        val isHighlighted = highlightOwn && WaypointUtils.containsLogAuthor(createViewModel().currentUser, log)
        // Unlike the dialog's map action, the row's map button calls onClose right after
        // showOnMap, so this screen closes.
        RenderLogRow(
            log,
            isHighlighted,
            expanded,
            onToggle = { expanded = !expanded },
            onClick = { onLogClick(log) },
            onShowOnMap = {
                createViewModel().showOnMap(log)
                onClose()
            },
        )
    }

    @Composable
    fun RenderLogRow(
        log: GeocachingLog,
        isHighlighted: Boolean,
        expanded: Boolean,
        onToggle: () -> Unit,
        onClick: () -> Unit,
        onShowOnMap: () -> Unit,
    ) {
        // Color.Unspecified lets the subtitle Text fall back to its default color.
        val highlightColor = if (isHighlighted) {
            LocalAppColors.current.highlight
        } else {
            Color.Unspecified
        }
        // The Location built from log.E0 and log.Z is validated only when either value changes;
        // the result decides whether LogContent gets a working map action.
        val hasLocation = remember(log.E0, log.Z) { LocationUtils.isValid(Location(log.E0, log.Z)) }
        // One PHOTO attachment is built per entry of log.Y, copying image.b, image.d and image.c
        // positionally and image.a as the title.
        val attachments = ArrayList<BaseAttachment>()
        for (image in log.Y) {
            attachments.add(
                BaseAttachment(
                    image.b,
                    image.d,
                    image.c,
                    type = AttachmentType.PHOTO,
                    title = image.a,
                )
            )
        }
        // The order ends up opposite to log.Y; entries [A, B, C] are handed to LogContent as [C,
        // B, A].
        attachments.reverse()
        // log.X goes through HtmlUtils.clean before HTML parsing, and the parsed text is
        // recomputed only when log.X changes.
        val text = remember(log.X) { AnnotatedText(AnnotatedString.fromHtml(HtmlUtils.clean(log.X))) }
        val icon = remember(log.b) { ResourceImage(LogIcons.getIcon(log.b)) }
        // Plain remember keyed by the log key, unlike expanded, so the attachments toggle resets
        // on a configuration change; LogContent receives the MutableState itself to flip it.
        val showAttachments = remember(LogSupport.logKey(log)) { mutableStateOf(false) }
        ListRow(
            title = { LogHeader(log) },
            subtitle = { Text(text = log.d, color = highlightColor) },
            content = {
                LogContent(expanded, text, showAttachments, onToggle, hasLocation, onShowOnMap, attachments)
            },
            icon = { ItemIcon(icon) },
            modifier = Modifier.clickable(onClick = { onClick() }),
        )
    }

    /**
     * An error takes priority over loading; when neither flag is set nothing is drawn, which
     * leaves the footer slot empty.
     */
    @Composable
    fun RenderRetryState(
        isLoading: Boolean,
        isError: Boolean,
        onClick: () -> Unit
    ) {
        if (isError) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                AppButton(
                    type = ButtonStyle.OUTLINED,
                    text = AnnotatedText(R.string.retry),
                    onClick = { onClick() },
                )
            }
        } else if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator(modifier = Modifier.size(24.dp))
            }
        }
    }

    /**
     * Three outcomes: a full-screen loader while empty and loading, the list when logs exist, and
     * an empty screen otherwise.
     */
    @Composable
    fun RenderLogList(
        logs: List<GeocachingLog>,
        listState: LazyListState,
        contentPadding: PaddingValues,
        innerPadding: PaddingValues,
        isLoading: Boolean,
        onLogClick: (GeocachingLog) -> Unit,
        onClose: () -> Unit,
    ) {
        if (logs.isEmpty() && isLoading) {
            LoadingScreen(
                text = AnnotatedText(R.string.downloading),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            )
        } else if (logs.isNotEmpty()) {
            // logs of the current user are listed first
            val ownLogsCount = logs.takeWhile {
                WaypointUtils.containsLogAuthor(createViewModel().currentUser, it)
            }.size
            ScrollbarLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
            ) {
                // Keys keep each row's remembered state attached to its log when the list changes;
                // Compose requires keys in one lazy list to be unique, so two logs with the same
                // key would fail.
                itemsIndexed(logs, key = { _, log -> LogSupport.logKey(log) }) { index, log ->
                    RenderLogItem(log, index < ownLogsCount, onLogClick, onClose)
                }
                // The spinner footer is shown only while logs are already displayed and a load is
                // still running.
                if (isLoading) {
                    item {
                        RenderRetryState(isLoading = true, isError = false, onClick = {})
                    }
                }
            }
        } else {
            EmptyScreen(
                image = rememberIllustration(R.drawable.ill_empty),
                text = AnnotatedText(R.string.cache_has_no_logs),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            )
        }
    }

    /**
     * Renders one paged source: source.state supplies the logs and source.liveState the load
     * status, and reaching the footer asks the view model for the next page of pageIndex.
     */
    @Composable
    fun RenderLogSource(
        source: LoadStateHolder,
        pageIndex: Int,
        listState: LazyListState,
        contentPadding: PaddingValues,
        innerPadding: PaddingValues,
        highlightOwn: Boolean,
        emptyText: AnnotatedText,
        onLogClick: (GeocachingLog) -> Unit,
        onClose: () -> Unit,
    ) {
        val logs by source.state.collectAsState()
        val state by source.liveState.collectAsState()
        // true once the end of the list is visible
        val shouldLoadMore by remember {
            derivedStateOf {
                val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                // The trailing footer item counts toward totalItemsCount, so this turns true when
                // the footer scrolls into view. For example, 20 logs plus the footer make 21
                // items, and loading starts once index 20 is visible. For an empty list it is -1
                // >= -1, so it is true as soon as the state is neither Loading nor Error. Reading
                // `state` here makes it a dependency, so it stays false while a load runs and after
                // a failed load until a retry.
                state !is ResourceLoading && state !is ResourceError &&
                    lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 1
            }
        }
        // Keyed on the derived boolean, so each false-to-true change triggers one loadNextPage,
        // and staying true across recompositions does not repeat it.
        LaunchedEffect(shouldLoadMore) {
            if (shouldLoadMore) {
                createViewModel().loadNextPage(pageIndex)
            }
        }

        if (logs.isEmpty() && state is ResourceLoading) {
            LoadingScreen(
                text = AnnotatedText(R.string.downloading),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            )
        } else if (logs.isEmpty()) {
            // With an empty list the retry button appears only on error and calls
            // source.refresh(0, true) directly, while the footer's retry goes through the view
            // model.
            EmptyScreen(
                image = rememberIllustration(R.drawable.ill_empty),
                text = emptyText,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                action = if (state is ResourceError) {
                    {
                        AppButton(
                            type = ButtonStyle.OUTLINED,
                            text = AnnotatedText(R.string.retry),
                            onClick = { source.refresh(0, true) },
                        )
                    }
                } else {
                    null
                },
            )
        } else {
            ScrollbarLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
            ) {
                items(logs, key = { LogSupport.logKey(it) }) { log ->
                    RenderLogItem(log, highlightOwn, onLogClick, onClose)
                }
                // The footer is always added, even when it draws nothing, because shouldLoadMore
                // counts it in totalItemsCount to detect the end of the list.
                item {
                    RenderRetryState(
                        isLoading = state is ResourceLoading,
                        isError = state is ResourceError,
                        onClick = { createViewModel().loadNextPage(pageIndex) },
                    )
                }
            }
        }
    }

    /**
     * The spinner sits in a box with the minimum interactive size, so it takes at least the
     * touch-target footprint of the icon button it stands in for.
     */
    @Composable
    fun RenderRefreshButton(isLoading: Boolean) {
        if (isLoading) {
            Box(
                modifier = Modifier.minimumInteractiveComponentSize(),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator(modifier = Modifier.size(20.dp))
            }
        } else {
            AppIconButton(
                icon = rememberIcon(R.drawable.ic_refresh),
                onClick = { createViewModel().refresh() },
            )
        }
    }

    /**
     * Returns the same lazily created instance on every call; the first call must come while the
     * fragment is attached, as the viewModels delegate requires.
     */
    override fun createViewModel(): PresentationEvent {
        return viewModelLazy.value
    }

    /**
     * A page is opened only when userName is non-empty, point.H0 is non-null and its i1 equals 1.
     * The name is URL-encoded as UTF-8, so "a b" becomes "a+b". Every other case falls through to
     * a warning toast.
     */
    fun openUserProfile(section: String, userName: String) {
        if (userName.isNotEmpty()) {
            val data: GeocachingData? = createViewModel().point.H0
            if (data != null && data.i1 == 1) {
                IntentHelper.viewUri(
                    requireContext(),
                    "http://www.geocaching.com/$section/?u=${URLEncoder.encode(userName, "UTF-8")}",
                )
                // Returning here skips the warning toast below.
                return
            }
        }
        // Reached for an empty name, missing H0 data or any other i1 value.
        val message: String =
            ResourceUtils.getStringRes(R.string.unable_to_display_users_profile)
        val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
        toast.text = message
        toast.show(0L)
    }

    /**
     * Returns fixed analytics labels for this screen, with the last two parameters set to null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC logs", "GcLogsFragment", null, null)
    }
}

package app.library.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cache.CacheFiles
import app.compose.ToggleState
import app.compose.contentWidth
import app.locus.rootdir.RootDirHelper
import app.points.pointsDatabase
import app.tracks.tracksDatabase
import app.ui6.AnnotatedText
import app.ui6.ButtonStyle
import app.ui6.TextBuilder
import app.web.ManualPage
import com.dradenia.locus.settings.LocusSettings
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.AppButton
import ui.AppText
import weltatra.android.locus.R

/*
 * The parts of the start screen's root-directory page and out-of-memory page
 * ([StartScreenContent] kinds 0 and 1). Their actions are the start screen's own
 * ([StartScreenActionLambda]): 3 moves to the next page, 4 opens the system's "All files access"
 * settings, 6 closes the page as the toolbar does, 7 switches the exit log off and moves on,
 * 8 opens the crash report of the out-of-memory end.
 */

/** Title bar of a start-screen page: its [title] and a close icon that runs [onClose]. */
@Composable
private fun StartPageTitleBar(title: AnnotatedText, onClose: (() -> Unit)?) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            title.value,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.headlineSmall,
            inlineContent = title.inlineContent
        )
        if (onClose != null) {
            IconButton(onClick = onClose) {
                Icon(painterResource(R.drawable.ic_cross_2), contentDescription = null)
            }
        }
    }
}

/** Title of the root-directory page (the internal root of Android 11 and later). */
@Composable
fun RootDirPageTitle(screen: StartScreen) {
    StartPageTitleBar(AnnotatedText(R.string.page_info_root_a11_title)) {
        StartScreenActionLambda(screen, 0).invoke()
    }
}

/**
 * Buttons of the root-directory page: Continue keeps the current root and moves on, Grant
 * permission opens the system's "All files access" settings for this app (the page's view model
 * hears of the result and moves on, see [ScreenEffect] kind 0).
 */
@Composable
fun RootDirPageButtons(screen: StartScreen) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
        AppButton(ButtonStyle.OUTLINED, text = AnnotatedText(R.string.continu)) {
            StartScreenActionLambda(screen, 3).invoke()
        }
        AppButton(ButtonStyle.FILLED, text = AnnotatedText(R.string.grant_permission)) {
            StartScreenActionLambda(screen, 4).invoke()
        }
    }
}

/** Content of the root-directory page: why the app asks for access to its internal root. */
@Composable
fun ColumnScope.RootDirPageContent() {
    AppText(AnnotatedText(R.string.page_info_root_a11_desc), modifier = Modifier.contentWidth())
}

/** Title of the out-of-memory page; its close icon leaves the page as the toolbar does. */
@Composable
fun OomPageTitle(screen: StartScreen) {
    StartPageTitleBar(AnnotatedText(R.string.page_oom_title)) {
        StartScreenActionLambda(screen, 6).invoke()
    }
}

/** Buttons of the out-of-memory page: Continue switches the exit log off and moves on. */
@Composable
fun OomPageButtons(screen: StartScreen) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        AppButton(ButtonStyle.FILLED, text = AnnotatedText(R.string.continu)) {
            StartScreenActionLambda(screen, 7).invoke()
        }
    }
}

/** Opens the crash report of the out-of-memory end, so that the user can send it. */
fun uploadOomReport(screen: StartScreen) {
    StartScreenActionLambda(screen, 8).invoke()
}

/**
 * Reads again what the out-of-memory solutions show: the number of stored points and tracks and
 * whether cached files are left (read off the main thread). From its callers: [optimizeData] and
 * [syncState] follow their settings by themselves, so they are only handed over.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun refreshOomSolutions(
    pointsCount: MutableIntState,
    tracksCount: MutableIntState,
    optimizeData: State<Boolean>,
    syncState: ToggleState,
    hasCachedFiles: MutableState<Boolean>
) {
    val points = withContext(Dispatchers.IO) { pointsDatabase().info.summary.count }
    val tracks = withContext(Dispatchers.IO) { tracksDatabase().info.summary.count }
    val cached = withContext(Dispatchers.IO) { CacheFiles.list().isNotEmpty() }
    pointsCount.intValue = points
    tracksCount.intValue = tracks
    hasCachedFiles.value = cached
}

/** Solution row: what the database holds, as the numbers of stored points and tracks. */
@Composable
fun DatabaseSolution(pointsCount: MutableIntState, tracksCount: MutableIntState) {
    Column(Modifier.fillMaxWidth().padding(start = 56.dp, end = 16.dp)) {
        Text(
            "${stringResource(R.string.points)}: ${pointsCount.intValue}, " +
                "${stringResource(R.string.tracks)}: ${tracksCount.intValue}",
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Solution row: data optimisation or the data sync is on; Disable switches the sync off
 * ([syncState]) and the optimisation with it.
 */
@Composable
fun SyncSolution(syncState: ToggleState) {
    Row(Modifier.fillMaxWidth().padding(end = 8.dp), horizontalArrangement = Arrangement.End) {
        AppButton(ButtonStyle.TEXT, text = AnnotatedText(R.string.disable)) {
            syncState.enabled.value = false
            // from its caller: the row shows while either setting is on, so Disable switches both
            // off (the row would otherwise stay with a button that does nothing)
            LocusSettings.optimizeData.pref.setValue(false)
        }
    }
}

/** Solution row: cached files are left; Clear cache deletes them and hides the row. */
@Composable
fun CacheSolution(hasCachedFiles: MutableState<Boolean>) {
    Row(Modifier.fillMaxWidth().padding(end = 8.dp), horizontalArrangement = Arrangement.End) {
        AppButton(ButtonStyle.TEXT, text = AnnotatedText(R.string.clear_cache)) {
            CacheFiles.clear()
            hasCachedFiles.value = CacheFiles.list().isNotEmpty()
        }
    }
}

/** The app may ask for "All files access": its manifest declares MANAGE_EXTERNAL_STORAGE. */
fun RootDirHelper.isPermissionDefined(): Boolean = hasAllFilesAccess()

/** "All files access" is granted, so the app reaches its whole storage ("StorageManager"). */
fun RootDirHelper.isStorageManagerEnabled(): Boolean = hasFullStorageAccess()

/**
 * The reason text of the out-of-memory page with a link to this manual page ("this article"),
 * appended to [builder].
 */
fun ManualPage.toText(builder: TextBuilder) {
    val link = TextBuilder()
    TextBuilder.appendStyled(
        link, app.context.ResourceUtils.getStringRes(R.string.this_article), url,
        0L, 0L, null, "", 4 or 8 or 16 or 128 or 256
    )
    builder.append(AnnotatedText(R.string.page_oom_reason_X, arrayOf(link.text)), "")
}

package app.library.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remoteconfig.FetchState
import app.remoteconfig.RemoteConfigStore
import app.ui.startup.StartupPageMode
import app.ui.startup.StartupViewModel
import app.ui6.AnnotatedText
import app.ui6.LoadingView
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ui.AppText
import weltatra.android.locus.R

/*
 * What the loading pages of the start screen (LoadingContent) use.
 */

/**
 * Waits for the remote configuration: [isDone] turns true once its fetch has settled (fetched
 * and activated, failed, or not available), as RemoteConfigRefresh reports it in
 * [RemoteConfigStore.stateFlow].
 */
class RemoteConfigViewModel : ViewModel() {

    val isDone: StateFlow<Boolean> = RemoteConfigStore.stateFlow
        .map { isSettled(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, isSettled(RemoteConfigStore.stateFlow.value))

    private fun isSettled(state: FetchState): Boolean =
        state == FetchState.ACTIVE_FETCH_OK || state == FetchState.ACTIVE_FETCH_FAIL || state == FetchState.UNAVAILABLE
}

/** Body of the page that waits for the remote configuration: the loading indicator. */
@Composable
fun LoadingPageContent() {
    LoadingView(modifier = Modifier.fillMaxSize(), text = AnnotatedText(R.string.loading))
}

/** Title of the loading page in the common page layout: "Initializing". */
@Composable
fun LoadingPageTitle(screen: StartScreen) {
    AppText(AnnotatedText(R.string.initializing), style = MaterialTheme.typography.headlineSmall)
}

/** What decides how the pages of [this] screen are laid out: the screen's start-up view model. */
val StartScreen.pageController: StartupViewModel
    get() = viewModel

/**
 * How [page] is laid out: as it prefers, and an ADAPTIVE page like the nearest page before it
 * that is laid out DEFAULT or FULLSCREEN (FULLSCREEN when there is none).
 */
fun StartupViewModel.getPageMode(page: LoadingContent): StartupPageMode {
    val mode = page.preferredMode()
    return if (mode == StartupPageMode.ADAPTIVE) findPreviousKind(page) else mode
}

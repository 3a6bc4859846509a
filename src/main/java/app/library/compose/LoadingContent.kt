/*
 * Shows a startup loading page that, for kind 0, watches a RemoteConfigViewModel isDone flag and,
 * otherwise, a StartupViewModel progress resource, asking the start screen view model for the next
 * page once either finishes. Layout follows the page mode that the screen's page controller
 * resolves: fullscreen gets a top bar with padded content, and other modes get a titled
 * PageLayout. Bar colors, the preferred mode and whether the page is required also depend on kind,
 * falling back to the StartupLoadingPage behavior.
 */
package app.library.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.PageTopBar
import app.context.ResourceUtils
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.DialogSize
import app.ui4.AnalyticsParams
import app.ui4.SystemBarsColors
import app.ui.common.defaultSystemBarsColors
import app.ui4.ViewHelper.insetsPadding
import app.ui4.ViewHelper.dialogPadding
import app.ui6.AnnotatedText
import ui.ErrorView
import app.ui6.LoadingView
import app.ui.components.PageLayout
import app.ui.components.ProgressContent
import app.form.UiStateHolder
import app.ui.startup.StartupLoadingPage
import app.ui.startup.StartupPageMode
import app.ui.startup.StartupViewModel
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import weltatra.android.locus.R

/**
 * Loading page; [kind] 0 waits for the remote configuration, otherwise shows the loading progress.
 */
class LoadingContent(config: AnalyticsParams, val kind: Int) : StartupLoadingPage("LOADING", config) {
    /**
     * ContentInner writes each progress value it renders into this holder on every recomposition.
     */
    val progressHolder = UiStateHolder()

    @Composable
    override fun Content(screen: StartScreen) {
        when (kind) {
            0 -> {
                val viewModel: RemoteConfigViewModel = viewModel()
                val isDone = viewModel.isDone.collectAsState()
                // Keyed on isDone, so the effect relaunches whenever the flag changes; the inner
                // check ignores the run with false and advances only once the flag is true.
                LaunchedEffect(isDone.value) {
                    if (isDone.value) {
                        screen.viewModel.showNextPage2()
                    }
                }
                PageLayout {
                    LoadingPageContent()
                }
            }
            else -> {
                val viewModel: StartupViewModel = viewModel()
                val progress = viewModel.progress.collectAsState()
                if (screen.pageController.getPageMode(this) == StartupPageMode.FULLSCREEN) {
                    PageTopBar(false) {}
                    ContentInner(viewModel, Modifier.fillMaxSize().insetsPadding().dialogPadding(DialogSize.NORMAL))
                } else {
                    PageLayout({ LoadingPageTitle(screen) }) {
                        ContentInner(viewModel, Modifier)
                    }
                }
                // The key is a Boolean, so successive ResourceLoading values keep it false and
                // start nothing new; the effect relaunches only when progress enters or leaves
                // ResourceSuccess.
                LaunchedEffect(progress.value is ResourceSuccess) {
                    if (progress.value is ResourceSuccess) {
                        screen.viewModel.showNextPage2()
                    }
                }
            }
        }
    }

    override fun systemBarsColors(screen: StartScreen): SystemBarsColors {
        return when (kind) {
            // Only kind 1 sets its own colors; in fullscreen every color argument is transparent
            // and each Boolean argument is the negated isDarkMode resource.
            1 -> {
                if (screen.pageController.getPageMode(this) == StartupPageMode.FULLSCREEN) {
                    val color = Color.Transparent
                    SystemBarsColors(
                        color.toArgb(),
                        !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false),
                        color.toArgb(),
                        color.toArgb(),
                        !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false),
                        color.toArgb(),
                        !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)
                    )
                } else {
                    defaultSystemBarsColors()
                }
            }
            else -> super.systemBarsColors(screen)
        }
    }

    /**
     * Kind 1 prefers ADAPTIVE; the mode actually applied is read back from the page controller in
     * Content and systemBarsColors.
     */
    override fun preferredMode(): StartupPageMode {
        return when (kind) {
            1 -> StartupPageMode.ADAPTIVE
            else -> super.preferredMode()
        }
    }

    /**
     * Kind 0 is required only while the remote_config_force_fetch_activate boolean resource reads
     * true; every other kind is always required.
     */
    override fun isRequired(isNewInstall: Boolean, isUpdate: Boolean): Boolean {
        return when (kind) {
            0 -> ResourceUtils.getBooleanRes(R.bool.remote_config_force_fetch_activate, true)
            else -> true
        }
    }

    /**
     * Maps the progress resource to a view: loading goes to ProgressContent, success to a
     * LoadingView fixed at 100, error to ErrorView, and anything else draws nothing. Content
     * collects the same flow separately to decide when to advance.
     */
    @Composable
    fun ContentInner(viewModel: StartupViewModel, modifier: Modifier) {
        val progress = viewModel.progress.collectAsState()
        progressHolder.setState(progress.value)
        logD("ContentInner(), progress: ${progress.value}", LogCategory.CORE)
        when (val value = progress.value) {
            is ResourceLoading -> ProgressContent(value, modifier = modifier)
            is ResourceSuccess -> LoadingView(text = AnnotatedText(R.string.loading), progress = 100, modifier = modifier)
            is ResourceError -> ErrorView(value.error, modifier)
            else -> {}
        }
    }
}

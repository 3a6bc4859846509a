package app.ui.startup

import androidx.compose.runtime.Composable
import app.ui.common.defaultSystemBarsColors
import app.ui4.AnalyticsParams
import app.ui4.SystemBarsColors
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen

/**
 * One page of the start screen ([StartupViewModel.pages]): the screen shows the current page's
 * [Content], colours the system bars as the page asks and lays it out in its preferred mode; a page
 * goes into the list only when it is required for this start.
 *
 * @param id the page's name (e.g. "LOADING")
 * @param analyticsParams what the start screen reports as its state while the page is shown
 */
abstract class StartupPage(val id: String, val analyticsParams: AnalyticsParams) {

    /** Content of the page on [screen]. */
    @Composable
    abstract fun Content(screen: StartScreen)

    /** Colours of the system bars while the page is shown: the app's default ones. */
    open fun systemBarsColors(screen: StartScreen): SystemBarsColors = defaultSystemBarsColors()

    /** How the page wants to be laid out: in the common page layout unless the page says else. */
    open fun preferredMode(): StartupPageMode = StartupPageMode.DEFAULT

    /**
     * Whether the page is shown on this start ([isNewInstall]: no version ran before, [isUpdate]:
     * an older version ran last). A page that has no condition is shown on every start.
     */
    open fun isRequired(isNewInstall: Boolean, isUpdate: Boolean): Boolean = true

    /** Kind of the page as the start-up view model compares pages: its preferred mode. */
    fun pageKind(): StartupPageMode = preferredMode()

    override fun toString(): String = "StartupPage($id)"
}

/** A page that waits for a part of the start (the remote configuration, the loading of data). */
typealias StartupLoadingPage = StartupPage

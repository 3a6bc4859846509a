/*
 * Shows an info screen as a scrollable row of icon tabs above a horizontal pager, with one page
 * for each entry in an array built once per composition. setupContent builds the pages and picks
 * the start page from the fragment arguments. It shares one pager state between Tabs and the
 * pager, so tapping a tab animates the pager and swiping moves the tab highlight.
 */
package app.about2

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.viewModels
import app.context.ResourceUtils
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.ui6.ActionItemList
import app.ui6.AnnotatedText
import app.ui6.ImageIcon
import app.ui6.ResourceImage
import app.ui6.RichText
import app.ui6.TabsRow
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.fullscreen.ScreenPresentation
import kotlinx.coroutines.launch
import weltatra.android.locus.R

class InfoManagerFragment : BaseViewModelFragment<EmailCredentials>() {
    /**
     * The viewModels delegate creates the instance lazily, scoped to this fragment, and
     * createViewModel hands that same instance to the base class.
     */
    val viewModel: EmailCredentials by viewModels()
    override fun createViewModel() = viewModel
    override fun getState(): AnalyticsParams
        = AnalyticsParams("Info manager", "InfoManagerFragment")

    @Composable override fun setupContent(onClose: () -> Unit) {
        // remember keeps the array across recompositions, so the app name and the thanks flag are
        // read only once.
        val screens = remember {
            // If the lookup throws, the error is logged and the tab title falls back to "App", so
            // the screen still opens.
            val appName = try {
                ResourceUtils.getString(R.string._app_name)
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                // 6 is the error priority
                if (category.minLevel.priority <= 6) {
                    (Logger.instance ?: LoggerDefault).logError(Logger.createTag(category, null), "appName", e)
                }
                "App"
            }
            // Page ids stay fixed while positions shift after filterNotNull drops a hidden thanks
            // page. For example, the libraries page keeps id 3 but sits at index 2.
            arrayOf(
                Page(0, ResourceImage(R.drawable.ic_filter), AnnotatedText(appName)) { AboutAppPage() },
                Page(1, ResourceImage(R.drawable.ic_points), AnnotatedText(R.string.release_notes)) { ReleaseNotesPage() },
                // thanks page is shown only when enabled in resources
                if (ResourceUtils.getBooleanRes(R.bool.param_info_manager_thanks_visible, true)) Page(2,
                    ResourceImage(R.drawable.ic_tracks), AnnotatedText(R.string.thanks_to)) { ThanksPage() } else null,
                Page(3, ResourceImage(R.drawable.ic_tracks), AnnotatedText(R.string.libraries)) { LibrariesPage() })
                .filterNotNull().toTypedArray()
        }
        // page requested by the "EXTRA_TAB" argument, first page otherwise
        val startScreen = screens.indexOfFirst { it.pageId == arguments?.getInt("EXTRA_TAB", 0) }
        // A missing or unmatched EXTRA_TAB id makes indexOfFirst return -1, which the fallback
        // turns into index 0. With the thanks page hidden, EXTRA_TAB 3 opens index 2.
        val pagerState = rememberPagerState(initialPage = if (startScreen >= 0) startScreen else 0) { screens.size }
        // The pager composes only the page index it is asked for and calls that page's content
        // lambda.
        ActionItemList(header = { Tabs(screens, pagerState) },
            footer = { HorizontalPager(state = pagerState) { pager ->
                screens[pager].content()
            } })
    }

    /**
     * The toolbar has no back button.
     */
    @Composable override fun createDefaults(): ScreenPresentation = rememberToolbar(showBack = false)

    @Composable fun Tabs(screens: Array<Page>, pagerState: PagerState) {
        // Click animations run in this scope and are cancelled when Tabs leaves composition.
        val scope = rememberCoroutineScope()
        // The selected tab follows currentPage, so a swipe also updates the highlight.
        TabsRow(selectedTabIndex = pagerState.currentPage, tabs = {
            screens.forEachIndexed { index, page ->
                Tab(
                    icon = { ImageIcon(page.image) },
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    text = { RichText(text = page.title) }) }
        }, scrollable = true)
    }
}

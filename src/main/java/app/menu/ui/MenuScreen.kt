package app.menu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.TopBar
import components.ScreenScaffold
import weltatra.android.locus.R

/**
 * The co-apps screen: the co-app actions of [AppsMenu] (the direct-API and useful co-apps, under
 * their headers) in a list. From its callers: MenuLambda 0 fills the list from this screen's
 * [viewModel], and a click on a row (MenuLambda 1) runs the row's action from the screen's activity
 * with ActionSource.MENU_CO_APPS; the app info dashboard's "co-apps" row (ItemClickAction 13)
 * shows it.
 */
class MenuScreen : BaseViewModelFragment<AppsMenu>() {

    @JvmField
    val viewModel: Lazy<AppsMenu> = viewModels()

    override fun createViewModel(): AppsMenu = viewModel.value

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun setupContent(onClose: () -> Unit) {
        ScreenScaffold({ TopBar(AnnotatedText(R.string.co_apps), onNavigateUp = { dismiss() }) }) {
            LazyColumn(Modifier.fillMaxWidth(), content = MenuLambda(this@MenuScreen, 0) as LazyListScope.() -> Unit)
        }
    }

    // from its siblings (AddonsFragment, AppInfoDashboardFragment): the screen's name and class
    override fun getState(): AnalyticsParams = AnalyticsParams("Co-apps", "MenuScreen", null, null)
}

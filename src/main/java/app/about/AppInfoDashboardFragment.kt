/*
 * Builds a fixed list of rows once, when the fragment is constructed, and renders it inside a
 * scaffold whose top bar receives this fragment. The init block adds rows in display order:
 * optional rate-prompt rows, then a help section, then an optional more-functions section, then a
 * follow section. Each link row appears only when its URL is not blank. setupContent only reads
 * the list, so changes to the rows belong in init.
 */
package app.about

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.fullscreen.ScreenPresentation
import app.ui.common.CommonUtils
import app.ui.common.header
import app.ui6.AnnotatedText
import components.ScreenScaffold
import app.input.DispatchingFunction
import app.list.ListItemParams
import weltatra.android.locus.R
import prefs.AppFeatures
import app.context.AppPrefs
import app.context.ResourceUtils
import prompts.ComposeLambda
import app.rateus.RateUsManager
import app.rateus.RateUsTrigger
import app.store.items.ItemRegistry
import app.about.HelpLinkBuilder
import screen.ScreenDefaults
import urls.ContentHolderUrls

class AppInfoDashboardFragment : BaseViewModelFragment<InfoViewModel>() {

    /**
     * Created lazily by the viewModels delegate, and createViewModel hands this same instance to
     * the base class.
     */
    private val viewModel: InfoViewModel by viewModels()

    override fun createViewModel(): InfoViewModel = viewModel

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this must stay above
     * init; if it were declared below, init would add to a list that does not exist yet.
     */
    @JvmField
    val items: ArrayList<ListItemParams> = ArrayList()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        ScreenScaffold({ AppInfoTopBar(this@AppInfoDashboardFragment) }) {
            AppInfoItems(items)
        }
    }

    override fun createDefaults(composer: Composer): ScreenPresentation =
        ScreenDefaults.create(composer, -283487068, null, 3, false)

    // PARENT FRAGMENT ============================================================================

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "App info dashboard",
        "AppInfoDashboardFragment", null, null
    )

    init {
        // Example: with the resource flag true and trigger MANUAL, the prompt rows appear. With
        // the flag false, they appear only if the basic item reports available, and that alone is
        // also enough.
        val showRateUs = (ResourceUtils.getBooleanRes(R.bool.param_version_from_google_play, true)
                && RateUsManager.resolveTrigger() == RateUsTrigger.MANUAL)
                || ItemRegistry.getBasicItem().isAvailable()
        // The two checks add the prompt text row and then its action row, so either both appear or
        // neither does.
        if (showRateUs) {
            items.add(ListItemParams(-9223372036854775807L, ComposeLambda(AnnotatedText(R.string.do_you_like_Locus), 5)))
        }
        if (showRateUs) {
            items.add(ListItemParams(0L, DispatchingFunction(15)))
        }
        items.add(CommonUtils.header(R.string.app_info_need_help))
        items.add(ListItemParams(0L, DispatchingFunction(16)))
        // takeUnless turns a blank URL into null, so let is skipped and no row is added; the same
        // pattern guards each link row below.
        ContentHolderUrls.helpUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, HelpLinkBuilder(it, 14))) }
        ContentHolderUrls.supportUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, HelpLinkBuilder(it, 15))) }
        items.add(ListItemParams(0L, InfoItemBuilder(this, 1)))
        if (AppFeatures.moreFunctionsEnabled.value) {
            items.add(CommonUtils.header(R.string.app_info_more_functions))
            items.add(ListItemParams(0L, DispatchingFunction(17)))
            items.add(ListItemParams(0L, DispatchingFunction(18)))
        }
        items.add(CommonUtils.header(R.string.follow_us))
        ContentHolderUrls.firstFollowUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, SocialLinkBuilder(it, this, 0))) }
        ContentHolderUrls.secondFollowUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, SocialLinkBuilder(it, this, 1))) }
        ContentHolderUrls.thirdFollowUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, SocialLinkBuilder(it, this, 2))) }
        ContentHolderUrls.fourthFollowUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, SocialLinkBuilder(it, this, 3))) }
        ContentHolderUrls.fifthFollowUrl.get().takeUnless { it.isBlank() }
            ?.let { items.add(ListItemParams(0L, SocialLinkBuilder(it, this, 4))) }
    }
}

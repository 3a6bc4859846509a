/*
 * Builds the main menu sheet: a Compose header that shows the current account and notification
 * state, a three-column grid of configurable actions that can be reordered by dragging, a column
 * of fixed list rows, and a title followed by rank badges. createContentView inflates the layout
 * and fills all of these parts. configureDialog sets the sheet's peek height from the same
 * row-count preference that sizes the grid, so the two stay in step when that preference changes.
 * ComposeContent supplies the header, and addMenuItem builds each list row and wires its
 * listeners.
 */
package app.actions2

import android.os.Bundle
import app.actions2.MainMenuSlots
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.account2.UserManager2
import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import app.activity2.BaseActivity
import app.bottomsheet.SheetDialog
import app.compose.MenuHeaderItem
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dragsort.MainMenuFragmentHelper
import app.listtouch.manageByTouch3
import main.menu.MainMenuSettings
import app.menumodel.MainMenuViewModel
import app.prefs.AppPrefs
import app.actions2.MainMenuBadges as RankBadges
import app.ads.appendImage as appendDrawable
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.bottomsheet.BottomSheetBehaviorWrapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import weltatra.android.locus.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * Main menu for more efficient navigation between main features/screens.
 */
class MainMenuFragment : InjectedFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View {

        // inflate main view
        val v = inflater.inflate(
            R.layout.menu_main,
            null
        ) as ScrollViewEx

        // configure main ComposeView
        val composeView: ComposeView = v.findViewById(R.id.menu_header)
        composeView.setContent {
            ComposeContent()
        }

        // prepare data
        val menuItems = AppPrefs.mainMenuItems.value.getValueAsInt() * 3 - 1
        val data = ArrayList<ActionItem>()
        for (i in 0 until menuItems) {
            // get base ID
            val ids = MainMenuSettings.panelIds
            // A slot with no entry in panelIds is logged at debug priority and yields null. The
            // elvis operator applies to the whole if expression, so both such a slot and an ID
            // that getAction cannot resolve fall back to action 10065. The !! throws
            // NullPointerException if 10065 cannot be resolved either.
            val ai = if (i >= 0 && i < ids.size) {
                ActionRegistry2.getAction(ids[i])
            } else {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    val logger = Logger.logger ?: LoggerDefault
                    logger.logD(
                        Logger.createTag(category, null),
                        "getAction($i), invalid index, size: ${MainMenuSettings.panelIds.size}",
                        null
                    )
                }
                null
            } ?: ActionRegistry2.getAction(10065L)!!
            data.add(ai)
        }

        // the last item is always the same fixed action
        data.add(ActionRegistry2.getAction(10701L)!!)

        // The grid scrolls with the enclosing ScrollViewEx rather than by itself. The touch helper
        // gets the same data list the adapter shows, along with menuItems. The four direction
        // flags are distinct bits, so adding them equals OR-ing them and allows dragging in every
        // direction.
        v.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = MainMenuAdapter(
                context = requireActivity() as BaseActivity,
                items = data
            )
            isNestedScrollingEnabled = false

            // configure touch gestures
            manageByTouch3(
                adapter as MainMenuAdapter,
                MainMenuFragmentHelper(
                    data,
                    this@MainMenuFragment,
                    menuItems,
                    2
                ),
                ItemTouchHelper.UP +
                    ItemTouchHelper.DOWN +
                    ItemTouchHelper.START +
                    ItemTouchHelper.END,
                true
            )
        }

        // configure items
        val layout = v.findViewById<LinearLayout>(R.id.linear_layout_inner)

        // add my premium item
        addMenuItem(layout, 16L).apply {
            // check if user is premium
            if (!RankBadges.PREMIUM.isActive()) {
                // add go premium flavor
                setupTextPrim(TextPrimSetup(2))
            }
        }

        // add locus shop item
        if (!MainMenuSlots.O(menuItems, 10026L)) {
            // The shop row is added only when MainMenuSlots.O returns false for menuItems and
            // action 10026. The settings row below uses the same test with action 10052.
            addMenuItem(layout, 12L)
        }

        // add support item
        addMenuItem(layout, 14L)

        // add settings item
        if (!MainMenuSlots.O(menuItems, 10052L)) {
            addMenuItem(layout, 13L)
        }

        // construct main title text
        val textTitle = SpannableStringBuilder()
        textTitle.append(ResourceUtils.getString(R.string._app_name))
        (RankBadges.PROGRAMMER.takeIf { it.isActive() })?.apply {
            // Each active badge is appended after six spaces as a gap. A user with both PROGRAMMER
            // and NORMAL active gets two drawables after the app name.
            textTitle.append("      ")
            textTitle.appendDrawable(getDrawable())
        }
        (RankBadges.NORMAL.takeIf { it.isActive() })?.apply {
            textTitle.append("      ")
            textTitle.appendDrawable(getDrawable())
        }
        v.findViewById<TextView>(R.id.text_view_title).text = textTitle

        return v
    }

    /**
     * The peek height is the grid row height times the row count, plus fixed extras of 76dp and
     * 30dp. For example, with 3 rows it is 3 * grid_line_height_96 + 106dp.
     */
    override fun configureDialog(
        d: SheetDialog,
        adView: BottomSheetBehaviorWrapper,
    ) {
        // count required height
        val requiredHeight = ResourceUtils.getDimenPixels(R.dimen.grid_line_height_96) *
            AppPrefs.mainMenuItems.value.getValueAsInt() +
            DisplayUtils.getDpPixels(76.0f).toInt() +
            DisplayUtils.getDpPixels(30.0f).toInt()

        (getBehaviorWrapper().b as BottomSheetBehavior<*>).setPeekHeight(requiredHeight)
    }

    @Composable
    fun ComposeContent() {
        // This throws IllegalStateException with the given message when no ViewModelStoreOwner is
        // present. The owner scopes the MainMenuViewModel that Koin supplies.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel = koinViewModel<MainMenuViewModel>(viewModelStoreOwner = viewModelStoreOwner)
        // collectAsState makes the header recompose whenever either notification flow emits. Both
        // values are passed on to MainMenuHeaderActions.
        val notificationsStatus by viewModel.notificationsStatus.collectAsState()
        val notificationsCount by viewModel.notificationsCount.collectAsState()

        val account = UserManager2.findCurrentUser(true)

        // name shown below the title, if any
        val titleText = account?.displayName?.takeIf { it.isNotBlank() }
        // A null or blank displayName gives a null subtitle, so MenuHeaderItem receives no
        // subtitle slot at all rather than an empty one.
        val subtitle: (@Composable () -> Unit)? = if (titleText == null) {
            null
        } else {
            { MainMenuHeaderSubtitle(titleText) }
        }

        // The title and icon receive the account, which may be null when no current user is found.
        // The whole header is clickable.
        MenuHeaderItem(
            title = { MainMenuHeaderTitle(account, this@MainMenuFragment) },
            subtitle = subtitle,
            icon = { MainMenuHeaderIcon(account, this@MainMenuFragment) },
            actions = {
                MainMenuHeaderActions(
                    viewModel,
                    this@MainMenuFragment,
                    notificationsCount,
                    notificationsStatus
                )
            },
            elevation = 4.dp,
            modifier = Modifier.clickable { onMainMenuHeaderClick(this@MainMenuFragment) },
        )
    }

    /**
     * Add menu item with specific ID.
     */
    fun addMenuItem(layout: LinearLayout, index: Long): ListItemView {
        // configure item and add it
        return ListItemView(requireContext()).apply {
            // The row is returned after it has been added to layout, so callers such as the
            // premium row can still change it. One index picks the text, the icon and both
            // listeners. An index other than 12 to 16 gets empty text and the var_empty icon.
            displayMode = 1

            // configure text
            this.textPrim = when (index) {
                14L -> "${ResourceUtils.getStringRes(R.string.support)} / ${ResourceUtils.getStringRes(R.string.about_app)}"
                15L -> ResourceUtils.getString(R.string.file_manager_app_data_transfer)
                12L -> ResourceUtils.getString(R.string.locus_shop)
                // Premium state is read once, when the row is built, so this label reflects the
                // state at that moment.
                16L -> {
                    when (RankBadges.PREMIUM.isActive()) {
                        true -> ResourceUtils.getString(R.string.my_premium)
                        false -> ResourceUtils.getString(R.string.subs_promo_go)
                    }
                }

                13L -> ResourceUtils.getString(R.string.settings)
                else -> ""
            }
            // configure icon
            setIcon(when (index) {
                14L -> R.drawable.ic_launcher_simple
                15L -> R.drawable.ic_warning
                12L -> R.drawable.ic_store
                16L -> R.drawable.ic_premium
                13L -> R.drawable.ic_settings
                else -> R.drawable.var_empty
            })

            // onClick listeners
            setOnClickListener(MainMenuClickListener(this@MainMenuFragment, index))
            // Both listeners receive the same index that chose this row's text and icon.
            setOnLongClickListener(MapLongClickListener(this@MainMenuFragment, index))

        }.also {
            layout.addView(it)
        }
    }

    /**
     * Reports this screen to analytics under a fixed name and class label, with no extra
     * parameters.
     */
    override fun getState(): AnalyticsParams? {
        return AnalyticsParams("Main menu", "MenuMainFragment", null, null)
    }
}

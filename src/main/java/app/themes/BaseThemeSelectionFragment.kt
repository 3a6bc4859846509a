package app.themes

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.dispatch8.DispatchRunnable
import app.flow.FlowUtils
import app.listing.ListItemParams
import app.locus.lambda.ItemLabel
import app.locus.lambda.MapTheme
import app.locus.lambda.MapThemes
import app.popup.PopupListAdapter
import app.resource.ResourceSuccess
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.LoadingSwitcher
import app.storeitems.TopBarMode
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import weltatra.android.locus.R

/**
 * Dialog of a map theme preference [P]: first the list of internal and external themes, and for a
 * theme with style layers ([S]) the layer and overlay choices. [settingsPref] remembers which of
 * the two views is open. The theme lists come from [ThemeRefresher]; [ThemeEventHandler] 0 and 1
 * follow its pending-operation and theme-list states.
 */
abstract class BaseThemeSelectionFragment<S, P : PrefCustom> : PrefDialogFragment<P>(),
    CompoundButton.OnCheckedChangeListener {

    /** Main-looper handler of [delayedCheck]. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Stores the overlay choices of the shown layer (DispatchRunnable 9: [clearInnerView] on
     * [innerView]). Posted 500 ms after the last change, so a burst of toggles stores once.
     */
    @JvmField
    val delayedCheck: Runnable = DispatchRunnable(this, 9)

    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var innerView: ViewGroup
    lateinit var topAppBar: TopAppBarView
    private lateinit var themeModel: ThemeRefresher

    /** The theme preference this dialog edits; subclasses set it when they are created. */
    var theme: P? = null

    /**
     * True while the theme list waits for the themes to load; [ThemeEventHandler] 1 shows the
     * list once they have.
     */
    @JvmField
    var pendingRefresh = false

    /** Id of the theme in use (as [ItemLabel] parses it). */
    abstract fun getTitle(): String

    /** Line shown under the theme in use in the theme list. */
    abstract fun getThemeSubtitle(): String

    /** True while the layer view is open rather than the theme list. */
    abstract val settingsPref: PrefBoolean

    abstract fun getInternalThemes(): List<MapTheme>

    abstract fun getExternalThemes(): List<MapTheme>

    /** Shows the view that fits the current state: the layers of the theme or the theme list. */
    abstract fun observeModel()

    /** Applies [mapTheme]; [closeBehavior] says what the dialog does once it is applied. */
    abstract fun applyTheme(mapTheme: MapTheme, closeBehavior: ThemeCloseBehavior)

    /** Stores the choices made in [view], the content of the layer view. */
    abstract fun clearInnerView(view: View)

    /** The layer and overlay choices for [profile]. */
    abstract fun createOverlaysView(profile: S): View

    /** The theme preference in use: [theme], else the dialog's own preference. */
    fun currentTheme(): P = theme ?: requireFactory()

    fun getPreference(): P = currentTheme()

    fun getModel(): ThemeRefresher = themeModel

    override fun buildDialog(savedInstanceState: Bundle?, factory: PrefCustom): AppDialog {
        val builder = DialogBuilder(requireContext(), true)
        builder.setFullContent(createContentView())
        builder.setFullHeight(true)
        return builder.create()
    }

    private fun createContentView(): View {
        val screen = ContainerBuilder(requireContext(), null).apply {
            topBarMode = TopBarMode.BASE
            loadingEnabled = true
            innerType = InnerViewType.FRAME_LAYOUT
        }.build(0)
        topAppBar = screen.topAppBar
        topAppBar.setIconBack()
        loadingSwitcher = screen.loadingSwitcher
        innerView = screen.content as ViewGroup
        themeModel = ViewModelProvider(this).get(ThemeRefresher::class.java)

        val onPending = ThemeEventHandler(this, 0)
        FlowUtils.observe(themeModel.pendingThemes, this) { onPending.invoke(it) }
        val onThemes = ThemeEventHandler(this, 1)
        FlowUtils.observe(themeModel.themes, this) { onThemes.invoke(it) }

        observeModel()
        return screen.root
    }

    /**
     * Lists the internal themes, then the external ones under their own header; the theme in use
     * is checked. Until the themes are loaded only the loading view shows.
     */
    fun showThemeSelection() {
        topAppBar.setTitle(R.string.map_vector_theme)
        if (themeModel.themes.value !is ResourceSuccess) {
            pendingRefresh = true
            loadingSwitcher.showLoadingDefault(false)
            return
        }
        pendingRefresh = false

        val inUse = ItemLabel(ThemeEventHandler(this, 2))
        val items = ArrayList<ListItemParams>()
        items.add(header(R.string.themes_internal))
        getInternalThemes().forEach { items.add(themeItem(it, inUse)) }
        val external = getExternalThemes()
        if (external.isNotEmpty()) {
            items.add(header(R.string.themes_external))
            external.forEach { items.add(themeItem(it, inUse)) }
        }

        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = PopupListAdapter(items, this, requireContext())
        innerView.removeAllViews()
        innerView.addView(list)
        settingsPref.setValueWithDefaults(false)
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun header(titleRes: Int): ListItemParams {
        // The reserved id marks the item as a sub-header.
        val item = ListItemParams(Long.MIN_VALUE + 1)
        item.title = ResourceUtils.getStringRes(titleRes)
        return item
    }

    private fun themeItem(mapTheme: MapTheme, inUse: ItemLabel): ListItemParams {
        val item = ListItemParams(mapTheme.hashCode().toLong())
        item.title = mapTheme.getLocalizedTitle()
        item.extra = mapTheme.icon
        item.payload = mapTheme
        item.selectable = true
        item.checked = mapTheme.item == inUse.item && mapTheme.xmlFileName == inUse.xmlFileName
        if (item.checked) {
            item.subtitle = getThemeSubtitle()
        }
        return item
    }

    /** Shows the layer and overlay choices of [profile] under [title]. */
    fun showOverlays(title: String, profile: S) {
        topAppBar.setTitle(title)
        val scroll = ScrollView(requireContext())
        scroll.addView(createOverlaysView(profile))
        innerView.removeAllViews()
        innerView.addView(scroll)
        settingsPref.setValueWithDefaults(true)
        loadingSwitcher.postLoadingVisibility(false)
    }

    /** After a theme with layers was applied: its layers are shown to choose from. */
    fun offerLayers(themeId: String, layers: S) {
        val title = MapThemes.getTheme2(themeId, false)?.title
            ?: ResourceUtils.getStringRes(R.string.map_vector_theme)
        showOverlays(title, layers)
    }

    /** Leaves the dialog once a theme is applied (ThemeBackAction 1). */
    fun close() {
        ThemeBackAction(this, 1).invoke()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        handler.removeCallbacks(delayedCheck)
        handler.postDelayed(delayedCheck, 500L)
    }

    override fun handleBackPress(): Boolean {
        if (!::loadingSwitcher.isInitialized) {
            return false
        }
        // Back first leaves the loading view, then the layer view (storing its choices).
        if (loadingSwitcher.isLoading) {
            loadingSwitcher.postLoadingVisibility(false)
            return true
        }
        if (settingsPref.value) {
            clearInnerView(innerView)
            showThemeSelection()
            return true
        }
        return false
    }
}

/*
 * Builds an abstract dialog that shows map themes in two groups, opens a menu for each theme, and
 * swaps one scroll area between that list and a detail view supplied by a subclass.
 * createContentView builds the container, toolbar and loading switcher, gets the view model,
 * registers observers on its pendingFetch and themesFetch results, then calls refreshContent.
 * showThemeList either waits for themesFetch to succeed, setting loadPending so the themesFetch
 * observer calls it again, or fills innerView with a button panel; showContent puts a detail view
 * there instead. loadingSubject records which of the two is shown, and onBackPressed reads it to
 * go from detail back to the list. Checkbox changes are debounced through a main-thread handler
 * that calls showView half a second after the last change.
 */
package com.dradenia.locus.maps.sources.styles.gui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.ActionBarHelper
import app.BooleanSubject
import app.ButtonPanel
import app.activity2.ListItem as ButtonDef
import app.ConfirmDialog
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import app.DialogFactory
import o.FetchResult
import app.IconBuilder
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.LogCategory
import app.LogLevel
import o.Logger
import app.MapsForgeThemes
import app.MapsForgeThemesViewModel
import app.NumberFormatter
import app.Scheduler
import app.Size
import app.TextHelper
import app.graphics.ThemeColors
import o.StringResolver
import o.ViewUtils
import o.show
import com.dradenia.android.library.core.gui.CoreDialog
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.android.library.core.settings.values.PrefDialogUi
import com.dradenia.locus.core.R

abstract class MapsForgeThemesBaseDialog<T, V: DialogFactory> : PrefDialogUi<V>(),
        CompoundButton.OnCheckedChangeListener {

    // handler for update scheduling
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in scheduleUpdate can cancel an earlier post
     * of it before posting it again.
     */
    private val updateTask = Runnable {
        showView(innerView)
    }

    // main UI and components
    protected lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var content: ContentView
    private lateinit var toolbarEx: ActionBarHelper
    private lateinit var innerView: ScrollViewEx

    // model for data management
    lateinit var model: MapsForgeThemesViewModel

    // flag if load is pending
    private var loadPending = false

    /**
     * Create dialog
     */
    @Suppress("ClickableViewAccessibility", "InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = CoreDialog.AlertDialogBuilder(activity, true).apply {
            setContentView(createContentView(), true)
        }
        return builder.create(true)
    }

    override fun createDialogContent(savedInstanceState: Bundle?, factory: V): CoreDialog {
        // The cast throws ClassCastException if builder.create does not return a CoreDialog.
        return onCreateDialog(savedInstanceState) as CoreDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return createContentView()
    }

    /**
     * onCreateDialog and onCreateView both call this. Each call builds a new container, reassigns
     * the lateinit fields, and registers two more observers with this as lifecycle owner. It also
     * calls refreshContent before returning content.root.
     */
    private fun createContentView(): View {
        // initialize and setup view
        content = ContentGenerator(requireContext(), null).apply({
            topBarMode = app.storeitems.TopBarMode.BASE
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.SCROLL_VIEW
        }).build(0)
        // The !! calls throw if the built container has no toolbar or loading switcher, and the
        // cast throws if the inner view is not a ScrollViewEx.
        toolbarEx = content.toolbar!!
        toolbarEx.setup()
        loadingSwitcher = content.loadingSwitcher!!
        innerView = content.content as ScrollViewEx
        // ViewModelProvider(this) returns the same view model instance for this owner on every
        // call, so the model outlives repeated view creation.
        model = ViewModelProvider(this).get(MapsForgeThemesViewModel::class.java)

        // observers
        model.pendingFetch.observe(this) {
            // A Success with non-blank text shows that text as a success message and hides the
            // loading state after 2000 ms. A Success with blank text calls refreshContent instead.
            // Error shows its reason, or empty text if the reason is null. Loading shows the
            // default loading state.
            if (it is FetchResult.Success) {
                // check if all is correct
                if (it.value.isNotBlank()) {
                    loadingSwitcher.showSuccess(AnnotatedText(it.value))
                    Scheduler.post(2000L) {
                        loadingSwitcher.postLoadingVisibility(false)
                    }
                } else {
                    refreshContent()
                }
            } else if (it is FetchResult.Error) {
                loadingSwitcher.showWarning(AnnotatedText((it.reason ?: "").toString()))
            } else if (it is FetchResult.Loading) {
                loadingSwitcher.showLoadingDefault(true)
            }
        }
        // Acts only while loadPending is set, so showThemeList runs again once themes arrive after
        // an earlier call found them not ready.
        model.themesFetch.observe(this) {
            // check if all is set up
            if (it is FetchResult.Success && loadPending) {
                // show theme list
                showThemeList()
            }
        }

        // initialize list
        refreshContent()

        return content.root
    }

    /**
     * The title is set before the readiness check, so it is already visible while the list is
     * still loading.
     */
    protected fun showThemeList() {
        // prepare title
        toolbarEx.title = StringResolver.getS(R.string.map_vector_theme)

        // show list
        if (model.themesFetch.result !is FetchResult.Success) {
            // Marks the list as awaited. The themesFetch observer calls this method again when a
            // Success result arrives.
            loadPending = true
            loadingSwitcher.showLoadingDefault(false)
            return
        }
        // innerView is hidden while its children are replaced. Nothing here shows it again;
        // showView(innerView) is called from onBackPressed and from the debounced update.
        ViewUtils.setVisible(innerView, false)
        innerView.removeAllViews()
        innerView.addView(createThemeSelectionView())
        // False means the list is showing. onBackPressed reads this to decide whether a detail
        // view can be closed.
        loadingSubject.value = false
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Checks run in order. A visible loading state is dismissed first; otherwise an open detail
     * view returns to the list; otherwise it returns false. Example: with a detail view open while
     * loading, the first press hides loading, the second shows the list, and the third returns
     * false.
     */
    override fun onBackPressed(): Boolean {
        // try to back from loading
        if (loadingSwitcher.isLoading) {
            loadingSwitcher.postLoadingVisibility(false)
            return true
        }

        // check if we can remove detail
        if (loadingSubject.value) {
            showView(innerView)
            showThemeList()
            return true
        }
        return false
    }

    /**
     * Set to true by showContent and to false by showThemeList.
     */
    abstract val loadingSubject: BooleanSubject
    abstract fun showView(view: View)
    abstract val internalThemes: List<MapsForgeThemes.Theme>
    abstract val externalThemes: List<MapsForgeThemes.Theme>
    abstract val selectedThemeId: String
    abstract fun createViewFor(item: T): View
    abstract fun refreshContent()
    abstract fun onThemeClicked(v: View, t: MapsForgeThemes.Theme)

    /**
     * Both theme lists are logged only when the MAPS_CORE category's level priority is at or below
     * DEBUG.
     */
    private fun createThemeSelectionView(): View {
        val inThemes = internalThemes
        val exThemes = externalThemes
        val category = LogCategory.MAPS_CORE
        val tag = Logger.getTag(-1)
        if (category.level.priority <= LogLevel.DEBUG.priority) {
            Logger.logD(category.tag + tag,
                    "getThemeSelectionView(),\ninThemes: ${inThemes.joinToString()}," +
                            "\nexThemes: ${exThemes.joinToString()}",
                    arrayOf<Any>(), null)
        }

        // create view
        val panel = object : ButtonPanel(
                context,
                StringResolver.getDimension(R.dimen.grid_line_height_96), 2, false) {

            // Builds a flat list: a header entry, then each internal theme, then a second header
            // and the external themes only if there are any. Both headers use id -Long.MAX_VALUE
            // and theme ids come from hashCode. Example: two internal themes and no external ones
            // give three entries.
            override fun buildButtons(): MutableList<ButtonDef> {
                return ArrayList<ButtonDef>().apply {
                    // add title
                    add(ButtonDef(-Long.MAX_VALUE, StringResolver.getS(R.string.themes_internal)))

                    // add all regular items
                    addAll(inThemes.map { ButtonDef(it.hashCode().toLong(), it.name) })

                    // add external themes if any
                    if (exThemes.isNotEmpty()) {
                        add(ButtonDef(-Long.MAX_VALUE, StringResolver.getS(R.string.themes_external)))
                        addAll(exThemes.map { ButtonDef(it.hashCode().toLong(), it.name) })
                    }
                }
            }

            override fun onButtonsChanged(defs: List<ButtonDef>) {

            }

            // isInUse compares the name produced by a MapsForgeThemes.Builder, given
            // selectedThemeId, with this theme's name.
            override fun createButtonView(def: ButtonDef, llCont: LinearLayout): View {
                val theme = findTheme(def)
                val isInUse = MapsForgeThemes.Builder({
                    setSelectedId(selectedThemeId)
                }).build(true).contentEquals(theme.name)
                return createItemView(llCont, theme.title, theme.subtitle).apply {
                    // show legend icon if theme has a description
                    if (theme.description.takeIf { TextHelper.hasText(it) } != null) {
                        icon.setImageBitmap(IconBuilder(R.drawable.ic_map_legend) {
                            tint = ThemeColors.accent()
                        }.build(Size.IMAGE16))
                        icon.show()
                    }

                    // mark theme that is in use
                    if (isInUse) {
                        setTitle(NumberFormatter.format(count))
                    }

                    // A click on the item view goes to the subclass through onThemeClicked. This
                    // is separate from the popup menu in onButtonClicked.
                    setOnClickListener { onThemeClicked(it, theme) }
                }
            }

            // Matches def.text against theme names, internal list first, so a name present in both
            // lists resolves to the internal theme. Throws NullPointerException when no theme has
            // that name.
            private fun findTheme(def: ButtonDef): MapsForgeThemes.Theme {
                return inThemes.firstOrNull { it.name == def.text } ?:
                    exThemes.firstOrNull { it.name == def.text }!!
            }

            // The legend item is always added but is enabled only when the description has text.
            // Validate and delete are added only for DIRECTORY and ZIP_FILE themes.
            override fun onButtonClicked(btn: View, def: ButtonDef) {
                val theme = findTheme(def)
                val context = activity!!
                PopupMenuEx(context, btn).apply {
                    // legend
                    addItem(
                            1363L, StringResolver.getS(R.string.legend),
                            R.drawable.ic_map_legend).setEnabled(TextHelper.hasText(theme.description))
                    when (theme.type) {
                        MapsForgeThemes.ThemeType.DIRECTORY,
                        MapsForgeThemes.ThemeType.ZIP_FILE -> {
                            // validate
                            addItem(
                                    1357L,
                                    StringResolver.getS(R.string.map_theme_validate),
                                    R.drawable.ic_synchronize)
                            // delete
                            addItem(
                                    1330L, StringResolver.getS(R.string.delete),
                                    R.drawable.ic_delete)
                        }
                        else -> {}
                    }
                    // Ids are matched against those passed to addItem above. The handler returns
                    // true for every id.
                    setOnItemClick { lip ->
                        when (lip.id) {
                            1363L -> {
                                MapsForgeThemes.showLegend(theme)
                            }

                            1357L -> {
                                model.validate(theme)
                            }

                            1330L -> {
                                // model.delete runs only from the confirm dialog's action
                                // listener, not directly from the menu item.
                                ConfirmDialog(this@MapsForgeThemesBaseDialog.context!!,
                                        ConfirmDialog.ButtonKind.DELETE)
                                        .setTitle(theme.title)
                                        .setOnActionListener(object : CoreDialog.ActionMenuListener {
                                            override fun onActionSelected(
                                                    dialog: CoreDialog?, view: View?, which: Int): Boolean {
                                                model.delete(theme)
                                                return true
                                            }
                                        }).show()
                            }
                        }
                        true
                    }
                }.showBottomSheet()
            }
        }.apply {
            // The panel itself is not scrollable because it is placed inside innerView, which is a
            // ScrollViewEx.
            scrollable = false
            setPadding(0)
            setSpacing(0)
        }

        return panel.layout
    }

    /**
     * item is only passed to createViewFor. The title comes from the theme found for
     * selectedThemeId, and !! throws if no theme is found.
     */
    protected fun showContent(item: T) {
        val theme = MapsForgeThemes.findTheme(selectedThemeId)!!
        toolbarEx.title = theme.title
        ViewUtils.setVisible(innerView, false)
        innerView.removeAllViews()
        innerView.addView(createViewFor(item))
        loadingSubject.value = true
        loadingSwitcher.postLoadingVisibility(false)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        scheduleUpdate()
    }

    /**
     * Debounce: each call cancels any pending updateTask and posts it again 500 ms later. Example:
     * three toggles within 500 ms produce one showView, 500 ms after the last toggle.
     */
    protected fun scheduleUpdate() {
        handler.removeCallbacks(updateTask)
        handler.postDelayed(updateTask, 500L)
    }
}

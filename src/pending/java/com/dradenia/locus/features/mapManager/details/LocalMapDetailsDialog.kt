/*
 * Shows details of one or more locally stored maps, either as a standalone dialog or as an inline
 * view whose display style comes from the fragment arguments. onAttach loads the maps from the
 * path arguments. createInlineView then builds a ContainerView whose first page is either a
 * clickable list of maps, a detail page for a single map, or an empty view. Tapping a list entry
 * adds or replaces the second page with that map's details and animates to it, and back presses
 * animate back to the list. The isListShown flag tracks which page is visible and decides both the
 * back behaviour and the detail title.
 */
package com.dradenia.locus.features.mapManager.details

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.app.Dialog
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import common.AppContext
import o.MaterialDialog.BackPressedListener
import common.ClassLookup
import common.ContainerView
import o.MaterialDialog
import common.CountFormatter
import common.CountryCodes
import common.DetailPanel
import common.DetailPanelState
import o.DialogShower
import common.ExtendedInfoConfig
import common.FileValidator
import common.FlagIcons
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.dialog.BaseDrawerActivity as LocusActivity
import o.Logger
import common.MapGroup
import common.MapItem
import common.MapPreferences
import common.MapProviderCatalog
import common.MapWithAddresses
import common.MapWithLanguage
import common.MapWithMetadata
import common.MapWithWeb
import common.NumberFormatter
import o.ShTitleView
import o.ListItemSpinnerAdapter
import strings.StringUtils as StringChecks
import o.StringResolver
import common.ViewAnimatorUtils
import common.ViewUtils3
import o.hide
import common.toIconDrawable

/**
 * Dialog fragment holding at most two pages in a ContainerView: the list or first page at index 0,
 * and an optional detail page at index 1 that is replaced on each new selection.
 */
class LocalMapDetailsDialog : DialogFragmentEx() {

    /**
     * True while page 0 is visible; onBackPressed only consumes the back press when this is false.
     */
    private var isListShown = false
    /**
     * Shared title used by the list page and as the prefix of the detail title; it comes from the
     * single map or from the first loaded map of the list, and stays empty when nothing loads.
     */
    private var title: CharSequence? = ""
    /**
     * Map loaded from the single-path argument; it stays null if that argument is missing or
     * FileValidator.loadMap gives null.
     */
    private var singleMap: MapItem? = null
    /**
     * Maps loaded from the multi-path argument; paths that fail to load are dropped, so this can
     * be an empty list but is only null when the argument is absent.
     */
    private var mapList: List<MapItem>? = null

    /**
     * Host activity cast in onAttach; any other context type makes the cast throw.
     */
    private lateinit var act: LocusActivity
    /**
     * Page switcher created in createInlineView; showDetail and onBackPressed use it, so they rely
     * on the view having been built first.
     */
    private lateinit var container: ContainerView

    /**
     * Reads both possible arguments; if both are present, mapList's first name overwrites the
     * title taken from the single map.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        act = ctx as LocusActivity

        // show list of items first
        isListShown = true

        // get path to map
        arguments?.also { bundle ->
            bundle.getString(KEY_PATH)?.also { path ->
                singleMap = FileValidator.loadMap(path)
                // An empty string is used instead of null so the title can be concatenated later
                // without printing "null".
                title = singleMap?.getName() ?: ""
            }
        }
        // mapNotNull keeps only the maps that loaded, so for paths [a, b, c] where b fails,
        // mapList holds the maps for a and c and the title comes from a.
        arguments?.also { bundle ->
            bundle.getStringArray(KEY_PATHS)?.also { paths ->
                mapList = paths.mapNotNull { path ->
                    FileValidator.loadMap(path)
                }
                // The non-null assertion holds because mapList was assigned on the line before;
                // firstOrNull covers the case where every path failed to load.
                title = mapList!!.firstOrNull()?.getName() ?: ""
            }
        }

        // check if something could be shown
        if (singleMap == null && mapList == null) {
            // The error is only logged and the fragment continues; createPage then falls through
            // to the empty view.
            Logger.e(Exception(), "Invalid parameters")
        }
    }

    /**
     * Show detail page for given map.
     */
    private fun showDetail(map: MapItem) {
        // The flag is cleared before createPage runs, so the new detail page's overview builds the
        // "title > name" form.
        isListShown = false

        // save current page scroll
        val currentPageHeight = container.getChildAt(0).scrollY

        // remove old detail page, if is necessary
        if (container.childCount > 1) {
            // Keeps the container at two children at most, so the detail page is always found at
            // index 1.
            container.removeViewAt(1)
        }

        // prepare new "next page" view
        val page = createPage(map, null)
        // The -1 and -2 are the layout parameter constants for match-parent width and wrap-content
        // height.
        container.addView(page, -1, -2)
        val index = 1

        // start animation to new page
        val scrollY = currentPageHeight
        // Scrolling is deferred to the first global layout, because a freshly added view has no
        // measured content to scroll yet.
        val vto: ViewTreeObserver = container.getChildAt(index).viewTreeObserver
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so it acts only once and not on every later
                // layout pass.
                container.getChildAt(index).viewTreeObserver.removeOnGlobalLayoutListener(this)
                container.getChildAt(index).scrollTo(0, scrollY)
            }
        }
        vto.addOnGlobalLayoutListener(listener)

        // start animation
        container.displayedChild = index
    }

    /**
     * Returns true when it handled the back press by switching from the detail page back to the
     * list, and false otherwise, leaving the default handling to close the dialog or view.
     */
    override fun onBackPressed(): Boolean {
        return when {
            // Also true on a single-map detail page shown as page 0, so back on that page is never
            // consumed here.
            isListShown -> {
                // main is displayed
                false
            }
            else -> {
                // detail is displayed - return to list
                val index = 0
                // Takes the scroll offset of the detail page at index 1 and applies it to page 0
                // after its next layout, using the same one-shot listener as showDetail.
                val currentPageHeight = container.getChildAt(1).scrollY
                val scrollY = currentPageHeight
                val vto: ViewTreeObserver = container.getChildAt(index).viewTreeObserver
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        container.getChildAt(index).viewTreeObserver.removeOnGlobalLayoutListener(this)
                        container.getChildAt(index).scrollTo(0, scrollY)
                    }
                }
                vto.addOnGlobalLayoutListener(listener)

                // start animation
                container.displayedChild = index
                // The detail page is not removed here; the next showDetail call replaces it.
                isListShown = true
                true
            }
        }
    }

    /**
     * In INLINE mode a bare Dialog is returned, because the content is supplied through
     * onCreateView instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (displayStyle == DialogFragmentEx.DisplayStyle.INLINE) {
            return Dialog(requireActivity())
        }

        // create main dialog builder
        val builder = MaterialDialog.AlertDialogBuilder(requireContext(), true).apply {
            setTitle(StringResolver.getString(R.string.personal_maps))
            // createInlineView builds the container here, which sets the lateinit field before any
            // page switching can happen.
            setView(createInlineView())
            // Routes the builder's back events into onBackPressed, so a back press on the detail
            // page returns to the list instead of dismissing the dialog.
            setOnBackPressedListener(object : BackPressedListener {
                // simulate back press handler
                override fun onBackPressed(): Boolean {
                    return this@LocalMapDetailsDialog.onBackPressed()
                }
            })
        }

        // create dialog view
        return builder.create(true)
    }

    /**
     * Supplies content only in INLINE mode; for the dialog style it returns null because
     * onCreateDialog already set the view on the builder.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = when (displayStyle) {
        DialogFragmentEx.DisplayStyle.INLINE -> createInlineView()
        else -> null
    }

    /**
     * Create main view for inline mode.
     */
    private fun createInlineView(): View {
        // prepare main content container
        container = ContainerView(getActivity())
        // Animations are set up before the first page is added, so later displayedChild changes
        // use them.
        ViewAnimatorUtils.setupPageAnimations(container)

        // add first page
        container.addView(createPage(singleMap, mapList), -1, -2)

        // build UI
        return container
    }

    /**
     * @param map Active map.
     * @return `true` if map exists on defined path.
     */
    private fun hasFile(map: MapItem?): Boolean {
        // Gives false when the map is null, when it has no file, or when that file is missing on
        // disk.
        return map?.getFile()?.exists()
            ?: false
    }

    /**
     * Chooses the first or next page. A map whose file exists wins over the list. A group with
     * more than one member becomes a list page, and a group with exactly one member shows that
     * member's detail. Any other existing map shows its own detail. Otherwise a non-empty list
     * gives a list page, and anything else gives the empty view.
     */
    private fun createPage(
            map: MapItem?,
            maps: List<MapItem>?
        ): View {

        val hasFile = hasFile(map)
        // A null or empty list counts as having no maps, so it falls through to the empty view.
        val hasMaps = maps?.isNotEmpty() ?: false
        return when {
            hasFile -> when {
                // For example, a group holding three maps gives a list of three entries, while a
                // group holding one map opens that map's detail directly.
                map is MapGroup -> when {
                    // group represents more maps inside
                    map.getMaps().size > 1 -> createMapsPage(map.getMaps())

                    // group represents only one map - use map instead
                    else -> createDetailPage(map.getMaps()[0])
                }
                else -> createDetailPage(map!!)
            }
            // The assertion holds because hasMaps is only true for a non-null list.
            hasMaps -> createMapsPage(maps!!)
            else -> DetailPanel.createEmptyView(act)
        }
    }

    /**
     * Create view to show information about list of [maps].
     */
    private fun createMapsPage(maps: List<MapItem>):View {
        // Anonymous DetailPanel whose overridden hooks fill the header, overview and info
        // sections; createView then assembles them for the activity.
        return object : DetailPanel() {
            /**
             * The list page has no header content, so both the title and the table are hidden.
             */
            override fun fillHeaderTable(lhTitle: ShTitleView, table: TableLayout) {
                // hide unnecessary views
                lhTitle.visibility = View.GONE
                table.visibility = View.GONE
            }

            override fun setupOverview(
                shOverview: ShTitleView,
                overview: DetailPanelState
            ) {
                // display icon
                shOverview.visibility = View.GONE
                // The icon comes from the provider catalog by a fixed type, not from any of the
                // listed maps.
                overview.setIcon(
                    MapProviderCatalog.getTypeIcon(1)
                )

                // set title
                overview.setTitle(title)
            }

            /**
             * Builds one vertical list of ListItemView rows, one per map in the given order, and
             * places it as a labelled block in the info table.
             */
            override fun fillInfoTable(shTitle: ShTitleView, table: TableLayout) {
                // insert label
                shTitle.setText(StringResolver.getString(R.string.basic_info))
                shTitle.setDrawLine(true)

                // insert list
                val mapListView = LinearLayout(getActivity()).also {
                    it.orientation = LinearLayout.VERTICAL
                }
                // Each row captures its own map, so a click opens the detail page for exactly that
                // entry.
                maps.forEach { map ->
                    // prepare item
                    val item = ListItem(0L).also { i ->
                        i.setTitle(map.getName())
                        // The flag lookup uses the map name; when it finds no flag, the map's own
                        // icon resource is used.
                        val flag = FlagIcons.getFlagIcon(map.getName())
                        when (flag) {
                            null -> i.setIcon(map.getIconRes())
                            else -> i.setIcon(flag)
                        }
                    }

                    // add item view into list
                    mapListView.addView(
                        ListItemView(act).also {
                            it.setupFromItem(item)
                            // showDetail swaps in the detail page at index 1 and animates to it.
                            it.setOnClickListener {
                                showDetail(map)
                            }
                        }
                    )
                }
                // The whole list is added as one labelled block, not as separate table rows.
                DetailPanel.addBlockView(
                    act,
                    table,
                    StringResolver.getString(R.string.maps),
                    mapListView
                )
            }
        }.createView(act)
    }

    /**
     * Create view to show detail about particular [map].
     */
    private fun createDetailPage(map: MapItem):View {
        // Only maps of type MapWithWeb provide vector info and only MapWithLanguage maps provide
        // map info; vectorInfo is checked first wherever both are present.
        val vectorInfo = (map as? MapWithWeb)?.getVectorInfo()
        val mi = (map as? MapWithLanguage)?.getMapInfo()
        return object : DetailPanel() {
            // Builds the icon and title of the detail page's overview.
            override fun setupOverview(shOverview: ShTitleView, overview: DetailPanelState) {
                // display icon
                shOverview.hide()
                val desc = map.getIcon()
                overview.setIcon(
                        when {
                            // An icon id of 10 or less clears the icon; higher ids show the map's
                            // icon descriptor.
                            desc.getIconId() <= 10 -> null
                            else -> desc
                        }
                )

                // set title
                when {
                    // When opened from the list, the title is a breadcrumb, for example "Europe"
                    // and "Germany" give "Europe > Germany"; when the detail is page 0, only the
                    // map name is shown.
                    isListShown == false -> overview.setTitle(title.toString() + " > " + map.getName())
                    else -> overview.setTitle(map.getName())
                }
            }

            // The header holds only the language selector; it is hidden when neither info source
            // lists languages.
            override fun fillHeaderTable(lhTitle: ShTitleView, table: TableLayout) {
                // language information
                val languageId = when {
                    // vectorInfo's language list is used even if mi also has one.
                    vectorInfo != null -> vectorInfo.languages
                    mi != null -> mi.languages
                    else -> null
                }

                // display language only if there are some
                if (StringChecks.hasText(languageId)) {
                    lhTitle.setText(StringResolver.getString(R.string.pref_map_vector_language))
                    lhTitle.setDrawLine(false)
                    // The assertion relies on hasText having returned true for a non-null value.
                    addLanguageSpinner(table, languageId!!)
                } else {
                    // Both the title and the table are hidden, so no empty header section is left
                    // visible.
                    lhTitle.hide()
                    table.hide()
                }
            }

            // Maps with neither info source show zoom levels and size; all others show dates,
            // links and size.
            override fun fillInfoTable(shTitle: ShTitleView, table: TableLayout) {
                // insertAdditional info label
                shTitle.setText(R.string.info)
                shTitle.setDrawLine(false)

                // fill layout by details
                if (vectorInfo == null && mi == null) {
                    // Zoom rows are only built for maps that have neither vectorInfo nor mi.
                    addZoomsAndSize(table)
                } else  {
                    addDatesAndLinks(table)
                }
            }

            // Adds the zoom list, the stored size and, for maps with metadata, version and image
            // format rows.
            private fun addZoomsAndSize(layout: TableLayout) {
                // add zooms
                var zooms = ""
                // Builds a comma-separated list in iteration order, for example zooms 10, 12 and
                // 14 give "10, 12, 14"; no zoom levels give an empty row value.
                for (z in map.getZoomLevels()) {
                    if (zooms.isNotBlank()) {
                        zooms += ", "
                    }
                    zooms += z.getZoom()
                }
                DetailPanel.addRow(act, layout, StringResolver.getString(R.string.zooms), zooms)

                // add store size
                val sizeSum = map.getTotalSize()
                // A total size of -1 means the size is unknown, so no size row is added.
                if (sizeSum != -1L) {
                    DetailPanel.addRow(act, layout, StringResolver.getString(R.string.size),
                        NumberFormatter.formatFileSize(sizeSum, 0))
                }

                // add additional metadata
                if (map is MapWithMetadata) {
                    val m = map as MapWithMetadata
                    // The values are read straight from the metadata map by key; absent keys pass
                    // null to addRow.
                    DetailPanel.addRow(act, layout, StringResolver.getString(R.string.version), m.getMetadata()["version"])
                    DetailPanel.addRow(act, layout, StringResolver.getString(R.string.images), m.getMetadata()["format"])
                }
            }

            // Adds the content date, optional projection and creator rows, a legend button, the
            // combined size and, for MapWithAddresses maps, address and point counts.
            private fun addDatesAndLinks(layout: TableLayout) {
                // content date
                when {
                    // Date, projection and creator come from vectorInfo when it exists, otherwise
                    // from mi.
                    vectorInfo != null -> {
                        DetailPanel.addRow(
                            act,
                            layout,
                            StringResolver.getString(R.string.date),
                            NumberFormatter.formatDate(vectorInfo.date)
                        )

                        // settings instance is resolved by reflection
                        val holder = (ClassLookup.find(4, 23, '\uc669') as Class<*>).getField("\u03b9").get(null)
                        // The configuration object is obtained at runtime by reflection: a class
                        // is found through ClassLookup, a static field is read, and a no-argument
                        // method is invoked on that field's value.
                        val config = try {
                            (ClassLookup.find(4, 23, '\uc669') as Class<*>).getMethod("\u0399")
                                .invoke(holder) as ExtendedInfoConfig
                        } catch (e: Throwable) {
                            // Reflective invocation wraps exceptions thrown by the target, so the
                            // cause is rethrown to surface the original error, and the throwable
                            // itself is rethrown when there is no cause.
                            throw e.cause ?: e
                        }

                        // projection
                        if (config.isEnabled()) {
                            // Projection and creator rows appear only when the extended info
                            // configuration is enabled.
                            DetailPanel.addRow(act, layout, StringResolver.getString(R.string.map_projection), vectorInfo.projection)
                            DetailPanel.addRow(act, layout, StringResolver.getString(R.string.created_by), vectorInfo.createdBy)
                        }
                    }
                    // This branch repeats the vectorInfo branch using mi's date, projection and
                    // creator.
                    mi != null -> {
                        DetailPanel.addRow(
                            act,
                            layout,
                            StringResolver.getString(R.string.date),
                            NumberFormatter.formatDate(mi.date)
                        )

                        // settings instance is resolved by reflection
                        val holder = (ClassLookup.find(4, 23, '\uc669') as Class<*>).getField("\u03b9").get(null)
                        val config = try {
                            (ClassLookup.find(4, 23, '\uc669') as Class<*>).getMethod("\u0399")
                                .invoke(holder) as ExtendedInfoConfig
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }

                        // projection
                        if (config.isEnabled()) {
                            DetailPanel.addRow(act, layout, StringResolver.getString(R.string.map_projection), mi.projection)
                            DetailPanel.addRow(act, layout, StringResolver.getString(R.string.created_by), mi.createdBy)
                        }
                    }
                    else -> DetailPanel.addRow(
                        act,
                        layout,
                        StringResolver.getString(R.string.date),
                        NumberFormatter.formatDate(map.getFile().lastModified())
                    )
                }

                // legend
                if (map is MapWithWeb && (map as MapWithWeb).hasLegendPage()) {
                    // The button is created only for web maps that report a legend page, and it is
                    // added with wrap-content width.
                    val b = View.inflate(act, R.layout.view_button_outlined, null) as Button
                    b.text = StringResolver.getString(R.string.web_page)
                    b.setOnClickListener {
                        // Clicking goes through the app navigation with a fixed page id,
                        // independent of which map is shown.
                        AppContext.getInstance().getNavigation()
                            .openPage(act, 101)
                    }
                    DetailPanel.addLabeledView(
                        act,
                        layout,
                        StringResolver.getString(R.string.legend),
                        b,
                        -2
                    )
                }

                // size
                val mawa = map as? MapWithAddresses
                // The shown size adds the map file and, when the map has an address database, that
                // database file, for example 100 MB plus 20 MB gives 120 MB.
                var size = map.getFile().length()
                if (mawa != null && mawa.hasAddressDb()) {
                    val gdb = mawa.getAddressDbFile()
                    // The assertion assumes that hasAddressDb being true guarantees a database
                    // file.
                    size += gdb!!.length()
                }
                DetailPanel.addRow(act, layout, StringResolver.getString(R.string.size),
                    NumberFormatter.formatFileSize(size, 0))

                // count of addresses and locations
                if (mawa != null) {
                    // Addresses and points are both shown for any MapWithAddresses map, even when
                    // it has no address database.
                    DetailPanel.addRow(act, layout, StringResolver.getString(R.string.addresses),
                        CountFormatter.formatNumber(mawa.getAddressCount()))
                    DetailPanel.addRow(act, layout, StringResolver.getString(R.string.drarino),
                        CountFormatter.formatNumber(mawa.getPointCount()))
                }
            }

            // Joins metadata description and legend, the map description and the legend text into
            // one selectable text view; returns null, so no section appears, when all of them are
            // empty.
            override fun createDescriptionView(shTitle: ShTitleView): View? {
                val textBuffer = StringBuilder()

                // map description from its metadata (might not exist)
                if (map is MapWithMetadata) {
                    // Metadata description and legend are appended one after the other with no
                    // separator between them.
                    val md = (map as MapWithMetadata).getMetadata()["description"]
                    if (!md.isNullOrEmpty()) {
                        textBuffer.append(md)
                    }
                    val leg = (map as MapWithMetadata).getMetadata()["legend"]
                    if (!leg.isNullOrEmpty()) {
                        textBuffer.append(leg)
                    }
                }

                // map description
                if (StringChecks.hasText(map.getDescription())) {
                    // A blank line separates blocks only when something came before, so a
                    // description "A" and a legend "B" give "A", a blank line, then "B", with no
                    // leading blank lines.
                    if (textBuffer.isNotEmpty()) {
                        textBuffer.append("\n\n")
                    }
                    textBuffer.append(map.getDescription())
                }

                // map legend
                var map_legend = map.getLegendText()
                // The legend is added only when it has text, using the same separator rule as the
                // description.
                if (StringChecks.hasText(map_legend)) {
                    if (textBuffer.isNotEmpty()){
                        textBuffer.append("\n\n")
                    }
                    textBuffer.append(map_legend.toString())
                }

                // do not show anything if there are no data
                if (textBuffer.toString().isEmpty()) {
                    // Returning null lets the panel skip the description section and its title.
                    return null
                }
                // The separator line is drawn only when there is content below it.
                shTitle.setDrawLine(true)

                // create text view
                return ViewUtils3.createTextView(act,
                    textBuffer.toString(), isSelectable = true)
            }

            // Builds a spinner with "local language" first, then one item for each listed code
            // except "zxx", and preselects the item matching the stored preference for this map.
            private fun addLanguageSpinner(layout: TableLayout, value: String) {
                // Splits on commas and drops trailing empty parts, so "en,de," gives ["en", "de"];
                // empty parts in the middle are kept.
                val languages = value.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The stored choice is read per map; null or unmatched values leave the default
                // item selected.
                val langSel = MapPreferences.getLanguage(map)
                val items: MutableList<ListItem> = mutableListOf()
                // Index 0 is the local-language item, so it stays selected when no listed code
                // matches.
                var selIdx = 0

                // add default (local language)
                addLanguageItem(items, "", langSel)

                // add other languages
                for (i in languages.indices) {
                    // addLanguageItem returns true only for the code matching langSel, so the
                    // index is that of the item just added; for "en,zxx,de" with stored "de", the
                    // items are local, en and de, and the index is 2.
                    if (addLanguageItem(items, languages[i], langSel)) {
                        selIdx = items.size - 1
                    }
                }

                // create adapter
                val adapter = ListItemSpinnerAdapter(act, items)

                // create spinner
                val spinner = View.inflate(act, R.layout.view_simple_spinner, null) as Spinner
                spinner.adapter = adapter
                // The selection is set from the stored preference before the listener is attached.
                spinner.setSelection(selIdx)
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        // Stores the item's code, which is an empty string for the local-language
                        // item, as the map's language preference.
                        val lang = items[position].getData().toString()
                        MapPreferences.setLanguage(map, lang)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                // add to layout
                DetailPanel.addFullWidthView(act, layout, spinner)
            }

            // Appends one spinner item for a language code and reports whether that code matches
            // the current selection, ignoring case.
            private fun addLanguageItem(
                items: MutableList<ListItem>,
                code: String,
                langSel: String?
            ): Boolean {
                // The item is created before the "zxx" check, but it is only added to the list
                // when the code passes that check.
                val i = ListItem(0L)

                // skip no linguistic content
                if (code.equals("zxx", ignoreCase = true)) {
                    // No item is added for "zxx", so it can never become the selected index.
                    return false
                }

                // fill icon
                when {
                    StringChecks.hasText(code) -> {
                        // A known code gets its country name and flag; an unknown code shows the
                        // raw code with an empty icon.
                        val sa = CountryCodes.findByCode(code)
                        if (sa != null) {
                            // fill country name
                            i.setTitle(sa.name)

                            // fill flag icon
                            val flag: Bitmap = FlagIcons.getFlagIcon(sa.flagCode)
                            // The flag is looked up by the country's flag code, not by the
                            // language code itself.
                            i.setIcon(flag.toIconDrawable())
                        } else {
                            // backup solution without full country structure
                            val fallback = {
                                i.setTitle(code)
                                i.setIcon(R.drawable.var_empty_48)
                            }
                            // The fallback sets the raw code as the title and the empty icon.
                            fallback()
                        }
                    }
                    else -> {
                        // An empty code stands for the map's local language and gets a localized
                        // label.
                        val country = StringResolver.getString(R.string.local_language)
                        i.setTitle(country)
                        i.setIcon(R.drawable.var_empty_48)
                    }
                }

                // set ISO locale
                i.setData(code)
                // The code is stored as item data before the item is added, so the spinner
                // listener can read it back on selection.
                items.add(i)

                // return actual selection state
                return code.equals(langSel, ignoreCase = true)
            }
        }.createView(act)
    }

    /**
     * Argument keys and entry points: show opens a dialog for one path, while the newInstance
     * variants create INLINE fragments for one path or for several paths.
     */
    companion object {
        private const val KEY_PATH = "path"
        private const val KEY_PATHS = "paths"

        /**
         * No display style argument is set here, so onCreateDialog takes the MaterialDialog
         * branch.
         */
        fun show(act: LocusActivity, filepath: String) {
            val dialog = LocalMapDetailsDialog().apply {
                arguments = Bundle().apply { putString(KEY_PATH, filepath) }
            }
            // The dialog is shown under a fixed tag.
            DialogShower.showDialog(dialog, act, "DIALOG_TAG_LOCAL_MAP_DETAIL")
        }

        /**
         * Marks the fragment INLINE so that onCreateView supplies the content and onCreateDialog
         * returns a bare Dialog.
         */
        fun newInstance(path: String): LocalMapDetailsDialog {
            return LocalMapDetailsDialog().apply {
                arguments = Bundle().apply {
                    putString("KEY_DISPLAY_STYLE", DialogFragmentEx.DisplayStyle.INLINE.name)
                    putString(KEY_PATH, path)
                }
            }
        }

        /**
         * Null entries in the array are passed on as they are; paths that fail to load are dropped
         * later by mapNotNull in onAttach.
         */
        fun newInstance(paths: Array<String?>): LocalMapDetailsDialog {
            return LocalMapDetailsDialog().apply {
                arguments = Bundle().apply {
                    putString("KEY_DISPLAY_STYLE", DialogFragmentEx.DisplayStyle.INLINE.name)
                    putStringArray(KEY_PATHS, paths)
                }
            }
        }
    }
}

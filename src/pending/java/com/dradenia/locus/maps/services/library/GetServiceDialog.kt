/*
 * Shows a searchable catalogue of web map services, in a fullscreen dialog on phones and the
 * default style on tablets, and lets the user add a service from that list or enter a server URL
 * by hand. LibraryViewModel holds the search state; its LiveData for the tag, the results and the
 * service details drive updateTagChips, onSearchResultsChanged and showDetailsState. Results are
 * copied into the items list that backs the RecyclerView adapter, and LoadingSwitcher switches
 * between the list and its empty, warning and loading states. Manual entry opens MapChooserDialog
 * with a request code, and the answer comes back through EventBus to onEvent. Every add path ends
 * in addWsService, which starts the add and then dismisses this dialog.
 */
package com.dradenia.locus.maps.services.library

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import com.dradenia.locus.features.mapManager.details.WsMapDetailsDialog
import com.dradenia.locus.maps.services.Type
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import o.ActivityProvider
import o.AppEvents
import o.Availability
import o.BaseAdapterSimple
import o.ClipboardState
import o.ConfirmDialog
import com.dradenia.android.library.core.gui.CoreActivity
import o.MaterialDialog
import o.DeviceUtils
import o.FetchResult
import o.IconFactory
import o.Icons
import o.KeyboardUtils
import o.LibraryViewModel
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import o.MapChooserDialog
import o.MapProviderInfo
import o.RatingIcons
import o.RecyclerBuilder
import o.ReflectionUtils
import o.SearchTag
import o.SearchViewGroup
import app.ui4.NoOpTextWatcher as SimpleTextWatcher
import o.TagChipGroup
import o.TagUtils
import o.TextViewUtils
import o.ThemeColors
import o.Toaster
import o.StringResolver
import o.WsServiceLauncher
import o.WsServiceType
import o.WslService
import o.hide
import o.setVisible
import o.show

class GetServiceDialog : DialogFragmentEx() {

    // DIALOG SETTINGS

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        // Chosen per device, and onCreateDialog reads it back through getDisplayStyle() to decide
        // whether the MaterialDialog is built fullscreen.
        return if (DeviceUtils.isTablet()) {
            DialogFragmentEx.DisplayStyle.DEFAULT
        } else {
            DialogFragmentEx.DisplayStyle.FULLSCREEN
        }
    }

    // ATTRIBUTES

    private lateinit var viewModel: LibraryViewModel

    /**
     * All views are lateinit and set in onCreateDialog, so every method that touches them must run
     * after the dialog has been created.
     */
    private lateinit var groupSearchViews: SearchViewGroup
    private lateinit var etInput: EditText
    private lateinit var ibFilter: ImageButton
    private lateinit var chgTags: TagChipGroup
    private lateinit var rvItems: RecyclerView
    private lateinit var fabAddService: FloatingActionButton
    private lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * The adapter is built over this list in createAdapter. onSearchResultsChanged clears and
     * refills it in place, then calls notifyDataSetChanged.
     */
    private val items = mutableListOf<ListItem>()

    // METHODS

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Registered here and unregistered in onDestroy, so onEvent can receive activity results
        // for the whole lifetime of the fragment.
        EventBus.getDefault().register(this)

        // prepare view model
        val provider = ViewModelProvider(this).get(LibraryViewModel::class.java)
        viewModel = provider

        // setup observes
        viewModel.searchTag.observe(this, Observer {
            updateTagChips(it)
        })
        viewModel.searchResults.observeThis(this) {
            onSearchResultsChanged(it)
        }
        viewModel.details.observeThis(this) {
            showDetailsState(it)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstance: Bundle?): Dialog {
        // Inflated with no parent because the view is handed to MaterialDialog as its custom
        // content.
        val contentView = LayoutInflater.from(context).inflate(R.layout.wsl_search_dialog, null)

        // setup views
        this.groupSearchViews = contentView.findViewById(R.id.group_search_views)
        this.etInput = contentView.findViewById(R.id.edit_text_input)
        this.ibFilter = contentView.findViewById(R.id.ib_filter)
        this.chgTags = contentView.findViewById(R.id.chip_group_tags)
        this.rvItems = contentView.findViewById(R.id.recycler_view_content)
        this.fabAddService = contentView.findViewById(R.id.fab_add_ws)

        // The adapter must exist before LoadingSwitcher wraps rvItems by its id.
        setupRecyclerView()
        this.loadingSwitcher = LoadingSwitcher(rvItems.id, contentView)

        // Must run last, because it renders the current tag and results right away, and that
        // rendering needs loadingSwitcher and the adapter to be set.
        setupListeners()

        // create dialog
        return MaterialDialog.Builder(requireContext(), true)
            .setTitle(R.string.wsl_service, R.drawable.ic_add)
            .setCustomView(contentView)
            .setFullScreen(getDisplayStyle() == DialogFragmentEx.DisplayStyle.FULLSCREEN)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onAttach, so no events reach this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun setupListeners() {
        // Every keystroke sends the trimmed text to the view model. For example, typing "  wms "
        // sets the search text to "wms".
        etInput.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.setSearchText(s.toString().trim())
            }
        })

        // on filter button click
        ibFilter.setOnClickListener {
            // get visible tags
            val searchTags = viewModel.searchTags
            // The current tag, if any, is passed as a one-element array so the picker shows it as
            // selected. With no tag, null is passed.
            val tag = viewModel.searchTag.value?.let { arrayOf(it) }
            TagUtils.showTagPicker(requireContext(), searchTags, tag)
        }
        // Renders the state that already exists, because the observers only fire on later changes.
        updateTagChips(viewModel.searchTag.value)

        // fill visible itemList
        onSearchResultsChanged(viewModel.searchResults.value)

        // FAB
        fabAddService.setOnClickListener {
            showAddManuallyMenu()
        }
    }

    private fun updateTagChips(tag: SearchTag?) {
        // At most one chip is shown. A null tag passes an empty array, which leaves the group with
        // no tags.
        TagUtils.setTags(chgTags, if (tag != null) arrayOf(tag) else arrayOf(), gravityCenter = true)
    }

    private fun onSearchResultsChanged(result: FetchResult<List<WslService>>?) {
        Logger.log("onContentChanged($result), added: $isAdded")
        // Observers can fire while the fragment is detached, and then there are no views to
        // update.
        if (!isAdded) {
            return
        }

        // by default hide search views
        groupSearchViews.hide()

        // state dependent on default content
        when(result) {
            is FetchResult.Success -> {
                TextViewUtils.disable(etInput)
                ibFilter.isEnabled = true

                // An empty success shows the "found nothing" message and leaves the old items in
                // the list behind it.
                if (result.get().isNotEmpty()) {
                    // fill content
                    items.clear()
                    // toListItems may put a "recommended" header in front of the mapped services.
                    items.addAll(result.get().toListItems())

                    (rvItems.adapter as BaseAdapterSimple).notifyDataSetChanged()

                    // show content
                    loadingSwitcher.postLoadingVisibility(false)
                } else {
                    // This is an empty result, so the "found nothing" text is shown in place of
                    // the list.
                    loadingSwitcher.showEmpty(AnnotatedText(StringResolver.getS(R.string.wls_search_found_nothing)))
                }
            }

            is FetchResult.Error -> {
                // An error keeps the filter usable but shows the failure reason as a warning. A
                // null reason becomes an empty text.
                TextViewUtils.disable(etInput)
                ibFilter.isEnabled = true

                loadingSwitcher.showWarning(AnnotatedText((result.reason ?: "").toString()))
            }

            is FetchResult.Loading -> {
                // Only the Loading state enables the text input. Every other state disables it.
                TextViewUtils.enable(etInput)
                ibFilter.isEnabled = true
            }

            is FetchResult.Pending -> {
                // Before any search has run, the filter is also disabled and the "no search
                // results" text is shown.
                TextViewUtils.disable(etInput)
                ibFilter.isEnabled = false

                // show search description
                loadingSwitcher.showEmpty(AnnotatedText(StringResolver.getS(R.string.no_search_results)))
            }

            else -> {}
        }
    }

    private fun showDetailsState(result: FetchResult<MapProviderInfo>) {
        // The search views are shown again for any details state, including Pending.
        groupSearchViews.show()

        // state dependent on default content
        when(result) {
            is FetchResult.Pending -> {}

            is FetchResult.Success -> {
                // The details open in their own dialog, and the list is shown again below them.
                WsMapDetailsDialog.show(activity as CoreActivity, result.get())
                loadingSwitcher.postLoadingVisibility(false)
            }

            is FetchResult.Error -> {
                loadingSwitcher.showWarning(AnnotatedText((result.reason ?: "").toString()))
                // After a MEDIUM delay the warning is replaced by re-rendering whatever search
                // result the view model holds at that time.
                loadingSwitcher.scheduleDelayed(app.toast.ToastDuration.MEDIUM) {
                    onSearchResultsChanged(viewModel.searchResults.value)
                }
            }

            is FetchResult.Loading -> {
                // While details load, the loading indicator covers the list.
                loadingSwitcher.showLoadingDefault(true)
            }
        }
    }

    private fun setupRecyclerView() {
        RecyclerBuilder(requireContext()) {
            adapter = createAdapter()

            // setup recycler view
            layoutManager()
            divider()
            // Rows are laid out with a divider, and a click on any row goes to onItemClicked.
            hasFixedSize = true

            // set click action
            itemClickListener = object : BaseAdapterSimple.OnItemClickListener {
                override fun onItemClick(adapter: BaseAdapterSimple, item: ListItem, position: Int) {
                    onItemClicked(item)
                }
            }

            // content callbacks
            actionCallbacks = object : BaseAdapterSimple.ItemActionCallbacks {
                // Only WMS and WMTS rows get the overflow menu. WFS and any other type have none.
                override fun isMenuAllowed(item: ListItem): Boolean {
                    val s = item.payload as WslService
                    if(s.type == WsServiceType.WMS || s.type == WsServiceType.WMTS)
                    return true
                    else return false
                }
                override fun showItemMenu(item: ListItem, view: View) {
                    val menu = PopupMenuEx(requireContext(), view)
                    // "Info" loads the details through the view model, and the result arrives in
                    // showDetailsState.
                    menu.addItem(0, R.string.info, R.drawable.ic_info) {
                        viewModel.loadServiceDetails(item.payload as WslService)
                        return@addItem true
                    }
                    // "Add" follows the same path as tapping the row.
                    menu.addItem(1, R.string.add, R.drawable.ic_add) {
                        onItemClicked(item)
                        return@addItem true
                    }
                    menu.showPopup()
                }
            }
        }.build(rvItems)
    }

    private fun onItemClicked(item: ListItem) {
        val service = item.payload as WslService
        // check if item is already present in user's WS services
        if (TagUtils.isAdded(service)) {
            // A service already present in the user's list is not added again. A toast naming it
            // is shown instead.
            val msg = StringResolver.getS(R.string.item_X_already_exist, item.nameForUI)
            Toaster.show(msg)
            return
        }
        // hide keyboard, ask user to add service
        KeyboardUtils.hideKeyboard(etInput)
        // The keyboard is hidden first so it does not cover the confirmation dialog.
        ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.QUESTION) {
            // set message
            val msg = StringResolver.getS(R.string.wsl_add_X_service, item.nameForUI)
            setMessage(msg)
            setPositiveAction { _, _, _ ->
                when (service.type) {
                    // The catalogue type is mapped to the add type. Catalogue entries carry no
                    // credentials, so user and password are empty strings, and any other type adds
                    // nothing.
                    WsServiceType.WMS -> {
                        addWsService(Type.WMS, service.url, "", "")
                    }
                    WsServiceType.WMTS -> {
                        addWsService(Type.WMTS, service.url, "", "")
                    }
                    WsServiceType.WFS -> {
                        addWsService(Type.WFS, service.url, "", "")
                    }
                    else -> {}
                }
                // Returning true here does not depend on whether a service was added.
                true
            }
        }.show()
    }

    /**
     * Each row has a bottom extra view that shows the service's availability, rating and tags.
     */
    private fun createAdapter() = object : BaseAdapterSimple(requireContext(), items) {
        override fun onInit(view: ListItemView) = view.run {
            // Up to four lines are allowed so that long descriptions can wrap.
            displayMode = 1
            setMultiline(true, maxLines = 4)
            bottomExtra = inflate(R.layout.wsl_adapter_service_extra, false)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindItem(view: ListItemView, item: ListItem, position: Int) {
            val service = item.payload as WslService
            val layout = view.layout

            // show availability
            val color = when (service.availability) {
                // The availability icon is tinted with a theme color: green, orange or red.
                Availability.GREEN -> ThemeColors.uiGreen()
                Availability.ORANGE -> ThemeColors.uiOrange()
                Availability.RED -> ThemeColors.uiRed()
            }

            IconFactory.create(R.drawable.ic_info_circle)
                .tint(color)
                .icon(Icons.SMALL)
                .into(layout, R.id.image_view_availability)
            // A rating of 0 or less hides all three rating views. Views are reused between rows,
            // so hiding them here is what clears a previous row's rating.
            val hasRating = service.rating > 0
            val tvRating = layout.findViewById<TextView>(R.id.text_view_rating)
            val ivRating = layout.findViewById<ImageView>(R.id.image_view_rating)
            val tvRatingCount = layout.findViewById<TextView>(R.id.text_view_rating_count)
            if(service.rating > 0){
                // The star icon comes from ratingValue, while the count in brackets comes from
                // rating. For example, a rating of 12 shows "(12)".
                ivRating.setImageResource(RatingIcons.getResource(service.ratingValue.toFloat()))
                tvRatingCount.text = "(" + service.rating.toString() + ")"
            }
            tvRating.setVisible(hasRating)
            ivRating.setVisible(hasRating)
            tvRatingCount.setVisible(hasRating)
            // Fills the tag text and the chip group of this row with the service's tags.
            TagUtils.fillFlow(
                layout.findViewById(R.id.text_view_tags),
                layout.findViewById(R.id.chip_group_tags),
                service.tags
            )
        }
    }

    /**
     * Each service becomes a row keyed by its id, with the service itself as the payload. Services
     * already in the user's list are shown as checked.
     */
    private fun List<WslService>.toListItems(): List<ListItem> {
        val list = this.map { service ->
            ListItem(service.id) {
                setIconRes(service.type.iconRes)
                setTitle(service.name)
                setDescription(service.subtitle)
                setPayload(service)
                if (TagUtils.isAdded(service)) {
                    setChecked()
                }
            }
        }.toMutableList()

        // add recommended label while there is no active search
        if (list.isNotEmpty() && etInput.text.toString().trim().count() < 3) {
            // The header is added only when there are results and the trimmed input is shorter
            // than 3 characters. For example, "ab" gets the header, while "abc" does not.
            list.add(0, ListItem.header(R.string.store_content_recommended))
        }
        return list
    }

    /**
     * The password is left out of the log line.
     */
    private fun addWsService(type: Type?, url: String?, user: String?, pass: String?) {
        Logger.log("callAddNewWsService($type, $url, $user, <...>)")
        // Uses the current activity from ActivityProvider. If there is none, the !! throws before
        // dismiss is reached.
        WsServiceLauncher.addService(ActivityProvider.getActivity()!!, type, url, user, pass)
        dismiss()
    }

    /**
     * Helping method to show dialog with selection what to add. Currently only WMS, WMTS
     * and WFS could be added manually based on user's input.
     */
    private fun showAddManuallyMenu() {
        // prepare list of items
        val items = mutableListOf<ListItem>()
        // Each entry is offered only when its boolean resource enables it. The ids 11, 12 and 13
        // are matched again in the list listener below.
        if (StringResolver.getBoolean(R.bool.param_map_ws_support_wms)) {
            items += ListItem(11) {
                setTitle(R.string.add_ws_manually)
                setDescription(StringResolver.getS(R.string.add_ws_X_manually_desc, Type.WMS.title))
                setIconRes(R.drawable.ic_wms)
            }
        }
        if (StringResolver.getBoolean(R.bool.param_map_ws_support_wmts)) {
            items += ListItem(12) {
                setTitle(R.string.add_ws_manually)
                setDescription(StringResolver.getS(R.string.add_ws_X_manually_desc, Type.WMTS.title))
                setIconRes(R.drawable.ic_wmts)
            }
        }

        // resolve state object that decides whether WFS may be offered
        val stateClass = ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>
        // The class is loaded at runtime and its static field is read with a null receiver. The
        // method called on that field then yields the ClipboardState.
        val clipboardItem = stateClass.getField("ι").get(null)
        val clipboardState = try {
            stateClass.getMethod("ı").invoke(clipboardItem) as ClipboardState
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions in InvocationTargetException. Rethrowing the cause
            // surfaces the original exception, and the Throwable itself is rethrown when there is
            // no cause.
            throw e.cause ?: e
        }
        // WFS is offered only when this state is active and the WFS resource flag is set.
        if (clipboardState.isActive()) {
            if (StringResolver.getBoolean(R.bool.param_map_ws_support_wfs)) {
                items += ListItem(13) {
                    setTitle(R.string.add_ws_manually)
                    setDescription(StringResolver.getS(R.string.add_ws_X_manually_desc, Type.WFS.title))
                    setIconRes(R.drawable.ic_wfs)
                }
            }
        }

        // show dialog
        val builder = MaterialDialog.Builder(requireContext(), true)
        // The chooser list uses the same title text as each of its entries.
        builder.setTitle(R.string.add_ws_manually, R.drawable.ic_add)
        MaterialDialog.showList(builder, items, object : MaterialDialog.ListItemListener {
            override fun onListItemSelected(item: ListItem): Boolean {
                // Each id opens a URL chooser with its own request code. onEvent later matches
                // that code to the service type.
                if (item.id == 11L) {
                    MapChooserDialog.showDialog(requireContext(), MapChooserDialog.Builder(ITEM_TYPE_WMS).apply {
                        setTitle(StringResolver.getS(R.string.add_ws_manually))
                        setIcon(R.drawable.ic_add)
                        setGravity(Gravity.CENTER)
                        setPrefix("https://")
                        setHint(StringResolver.getS(R.string.set_url_to_wms_server))
                        setKey("KEY_S_MAP_WMS_CHOOSER_ADD_NEW_MAP")
                        setEnabled(true)
                    })
                } else if (item.id == 12L) {
                    MapChooserDialog.showDialog(requireContext(), MapChooserDialog.Builder(ITEM_TYPE_WMTS).apply {
                        setTitle(StringResolver.getS(R.string.add_ws_manually))
                        setIcon(R.drawable.ic_add)
                        setGravity(Gravity.CENTER)
                        setPrefix("https://")
                        setHint(StringResolver.getS(R.string.set_url_to_wmts_server))
                        setKey("KEY_S_MAP_WMTS_CHOOSER_ADD_NEW_MAP")
                        setEnabled(true)
                    })
                } else if (item.id == 13L) {
                    MapChooserDialog.showDialog(requireContext(), MapChooserDialog.Builder(ITEM_TYPE_WFS).apply {
                        setTitle(StringResolver.getS(R.string.add_ws_manually))
                        setIcon(R.drawable.ic_add)
                        setGravity(Gravity.CENTER)
                        setPrefix("https://")
                        setHint(StringResolver.getS(R.string.set_url_to_wms_server))
                        setKey("KEY_S_MAP_WFS_CHOOSER_ADD_NEW_MAP")
                        setEnabled(true)
                    })
                }
                // Returns true for every selection, including an id that matched no branch.
                return true
            }
        })
    }

    /**
     * Call when activity result from map choose is returned.
     * @param event event that was loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        // Delivered on the main thread. Only the three request codes from the companion are
        // handled, and only for RESULT_OK, so a cancelled chooser adds nothing.
        if (event.requestCode == ITEM_TYPE_WMS) {
            if (event.resultCode == Activity.RESULT_OK) {
                // The URL comes from MapChooserDialog. The optional "name" and "pass" extras
                // default to empty strings when they are absent.
                val value = MapChooserDialog.getResult(event.resultCode, event.data)
                val type = Type.WMS
                var name =""
                var pass =""
                if (event.data != null && event.data?.getStringExtra("name") != null) {
                    name = event.data?.getStringExtra("name")!!
                }
                if (event.data?.getStringExtra("pass") != null) {
                    pass  = event.data?.getStringExtra("pass")!!
                }
                // Adding also dismisses this dialog.
                addWsService(type, value, name, pass)
            }
        } else if (event.requestCode == ITEM_TYPE_WMTS) {
            if (event.resultCode == Activity.RESULT_OK) {
                val value = MapChooserDialog.getResult(event.resultCode, event.data)
                val type = Type.WMTS
                var name =""
                var pass =""
                if (event.data != null && event.data?.getStringExtra("name") != null) {
                    name = event.data?.getStringExtra("name")!!
                }
                if (event.data?.getStringExtra("pass") != null) {
                    pass  = event.data?.getStringExtra("pass")!!
                }
                addWsService(type, value, name, pass)
            }
        } else if (event.requestCode == ITEM_TYPE_WFS) {
            if (event.resultCode == Activity.RESULT_OK) {
                val value = MapChooserDialog.getResult(event.resultCode, event.data)
                val type = Type.WFS
                var name =""
                var pass =""
                if (event.data != null && event.data?.getStringExtra("name") != null) {
                    name = event.data?.getStringExtra("name")!!
                }
                if (event.data?.getStringExtra("pass") != null) {
                    pass  = event.data?.getStringExtra("pass")!!
                }
                addWsService(type, value, name, pass)
            }
        }
    }

    companion object {
        /**
         * Request codes passed to MapChooserDialog.Builder and compared in onEvent. They must stay
         * distinct from each other.
         */
        private const val ITEM_TYPE_WFS = 12032
        private const val ITEM_TYPE_WMS = 12033
        private const val ITEM_TYPE_WMTS = 12034
    }
}

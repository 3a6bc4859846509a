/*
 * Shows a dialog for finding web services, with a search field, a tag filter and a list of
 * matching providers fed by TagsViewModel. onAttach creates the view model and subscribes to its
 * selection, provider and service-info flows, so createDialog2 can read their current values when
 * it builds the views. onContentChanged3 turns each provider-search state into list rows or into
 * loading, empty or error views. A plain click on a row goes through addService, which asks for
 * confirmation and then calls callAddNewWsService. A long click loads the service's details and
 * opens them in a detail dialog.
 */
package app.services

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.actions.WsMapDetailFragment
import app.chips.ChipsHelper
import app.compass.calibration.DeviceUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.activity2.BaseActivity
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.flow.FlowUtils
import app.listadapter.ItemListAdapter
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.listing.divider
import app.listing.iconUrl
import app.listing.linearLayout
import app.listing.notifyItemsChanged
import app.listing.onItemClick
import app.listing.onItemLongClick
import app.ui4.setDefaultStyle
import app.ui4.setLoadingIndicator
import app.ui4.setPositiveButton
import app.locus.intents.IntentApiHelper
import app.services.ServiceProviders
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.search2.ProviderInfo
import app.storeitems.LoadingSwitcher
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import dialogs.DialogHelper as DialogUtils
import app.ui4.AnalyticsParams
import app.ui4.DialogType
import app.ui4.DialogBuilder as MessageDialog
import app.ui4.TextChangeHandler
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.locus.util2.LocusUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import com.google.android.material.chip.ChipGroup
import weltatra.android.locus.R

/** Display dialog to search for a new service. */
class ServiceSearchFragment : BaseDialogFragment2() {
    /**
     * Set in onAttach, which runs before createDialog2 reads its selection and provider values.
     */
    lateinit var viewModel: TagsViewModel
    /**
     * Shown on every provider-search state and hidden on every service-info event.
     */
    lateinit var groupSearchViews: Group
    lateinit var etInput: EditText
    lateinit var ibFilter: ImageButton
    lateinit var chgTags: ChipGroup
    /**
     * Built in createDialog2 around the list's view id and used in place of the list for empty,
     * error, progress and success states.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var rvItems: RecyclerView

    /** Simple container for all list items */
    val items = ArrayList<Any>()

    /**
     * Needs viewModel to be set by onAttach, because it reads selection and providerEvents
     * directly.
     */
    override fun createDialog2(bundle: Bundle?): Dialog {
        val view: View =
            LayoutInflater.from(this.context).inflate(R.layout.wsl_search_dialog, null)
        this.groupSearchViews = view.findViewById(R.id.group_search_views)
        this.etInput = view.findViewById(R.id.edit_text_input)
        this.ibFilter = view.findViewById(R.id.ib_filter)
        this.chgTags = view.findViewById(R.id.chip_group_tags)
        this.rvItems = view.findViewById(R.id.recycler_view_content)

        // configure recycler view content
        ListBuilder(this.requireContext()) { builder ->
            (builder as ListBuilder).adapter = ItemListAdapter(this.requireContext(), this.items, 2)
            builder.linearLayout()
            builder.divider()
            builder.fixedSize = true
            // A plain click adds the tapped service (action 1), and a long click loads its details
            // (action 0).
            builder.onItemClick = { item -> ServiceInfoObserver(this, item, 1).invoke(item) }
            builder.onItemLongClick = { item -> ServiceInfoObserver(this, item, 0).invoke(item) }
        }.configure(this.rvItems)
        val t: Int = this.rvItems.id
        this.loadingSwitcher = LoadingSwitcher(t, view)

        // setup listeners
        this.etInput.addTextChangedListener(TextChangeHandler(this, 1))
        this.ibFilter.setOnClickListener { TagsDialog.show(this) }

        // default tag from filter
        val tag = this.viewModel.selection.value
        // A selected tag is passed as a one-element array, and no selection passes an empty array.
        ChipsHelper.updateChips(this.chgTags, if (tag != null) arrayOf(tag) else arrayOf(), true)

        // display current status
        this.onContentChanged3(this.viewModel.providerEvents.value)

        val a1 = DialogBuilder(this.requireContext(), true)
        a1.setTitle(R.string.wsl_service, R.drawable.ic_add)
        a1.setCustomView(view)
        // The dialog is built in full-screen form only when the display style is FULLSCREEN.
        return a1.create(this.displayStyle == DisplayMode.FULLSCREEN)
    }

    override fun getDisplayStyleDefault(): DisplayMode {
        // Tablets get the default dialog style, and other devices get full screen.
        return if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) DisplayMode.DEFAULT else DisplayMode.FULLSCREEN
    }

    /**
     * Reached from a plain click on a row, and the row's payload must be a ProviderInfo.
     */
    fun addService(t: ListItemParams) {
        val info = t.payload as ProviderInfo

        // check if service already exist
        if (ServiceProviders.create(info.type).findProvider(info.code) != null) {
            // When a provider with this type and code already exists, a short info toast names the
            // row's title and nothing is added.
            val text = ResourceUtils.getStringFormat(
                arrayOf<Any?>(ViewUtils.toDisplayTextDefault(t.title)),
                R.string.item_X_already_exist
            )
            val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
            toast.text = text
            toast.show(0L)
            return
        }

        // ask for user confirmation
        ViewUtils.hideKeyboard(this.etInput)
        // On confirmation, adds the service by its type and code, then closes this dialog.
        val dialog = MessageDialog(this.requireContext(), DialogType.QUESTION) { builder ->
            (builder as MessageDialog).setDefaultStyle(t)
            builder.setMessage(R.string.new_map_found_m)
            builder.setPositiveButton(R.string.next) {
                callAddNewWsService(this, info.type, info.code)
            }
        }
        // This only shows the question, and the service is added only if the user taps the
        // positive button.
        MessageDialog.show(dialog)
    }

    /**
     * Applies one provider-search state to the views. It runs once with the current value when the
     * dialog is built and again on each later emission.
     */
    fun onContentChanged3(fileitem: FileItem) {
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "onContentChanged(" + fileitem + "), added: " + this.isAdded,
                null
            )
        }

        // check if we are still visible for user
        if (!this.isAdded) {
            return
        }
        // The search views are shown again here because the service-info observer hides them.
        IntentApiHelper.showViewWithCallback(this.groupSearchViews, null)
        when (fileitem) {
            is ResourceSuccess -> {
                ViewHelper.setLoadingIndicator(this.etInput, false)
                this.ibFilter.isEnabled = true
                // This is an unchecked cast, so a success state must carry a collection of
                // ProviderInfo.
                val services = fileitem.item as Collection<ProviderInfo>
                if (services.isEmpty()) {
                    // An empty result returns before items is cleared, so the old rows stay in the
                    // list while the empty message is shown.
                    this.loadingSwitcher.showEmpty(AnnotatedText(R.string.wls_search_found_nothing))
                    return
                }
                this.items.clear()
                val collection2 = services.toMutableList().map { g ->
                    val t = ListItemParams(g.serviceId)
                    t.iconUrl = g.type.name
                    t.title = g.name
                    t.subtitle = g.description
                    t.payload = g
                    // The same existence lookup that addService uses to refuse duplicates resets
                    // the summary of rows for services that already exist.
                    if (ServiceProviders.create(g.type).findProvider(g.code) != null) {
                        t.resetSummary()
                    }
                    t
                }
                val arrayList = ArrayList<Any>(collection2)

                // without a search text, mark the list as recommended content
                if (!arrayList.isEmpty()) {
                    // With fewer than 3 characters after trimming, for example "ab" or "  a ", a
                    // recommended-content text row is inserted at index 0, ahead of the services.
                    if (this.etInput.text.toString().trim().length < 3) {
                        arrayList.add(0, DeviceUtils.textMessage(R.string.store_content_recommended))
                    }
                }
                this.items.addAll(arrayList)
                (this.rvItems.adapter!! as ListItemAdapter).notifyItemsChanged()
                // Clears the loading view only after the adapter has been told that items changed.
                this.loadingSwitcher.postLoadingVisibility(false)
            }

            is ResourceError -> {
                ViewHelper.setLoadingIndicator(this.etInput, false)
                this.ibFilter.isEnabled = true
                // On an error the filter stays enabled, and the switcher shows the error's info.
                this.loadingSwitcher.showResult(fileitem.info)
            }

            is ResourceLoading -> {
                ViewHelper.setLoadingIndicator(this.etInput, true)
                // While searching, the input shows its loading indicator and the filter stays
                // usable.
                this.ibFilter.isEnabled = true
            }

            is IdleState -> {
                ViewHelper.setLoadingIndicator(this.etInput, false)
                // The idle state is the only one that disables the filter button, and it shows the
                // no-results message.
                this.ibFilter.isEnabled = false
                this.loadingSwitcher.showEmpty(AnnotatedText(R.string.no_search_results))
            }
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Get services", "GetServiceFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModelProvider is scoped to this fragment, so the view model lasts as long as the
        // dialog fragment.
        this.viewModel = ViewModelProvider(this)[TagsViewModel::class]
        FlowUtils.observe(this.viewModel.selection, this) { tag ->
            ChipsHelper.updateChips(this.chgTags, if (tag != null) arrayOf(tag) else arrayOf(), true)
        }
        FlowUtils.observe(this.viewModel.providerEvents, this) { value ->
            this.onContentChanged3(value)
        }
        // Service-info events drive the long-click detail flow. Every state first hides the search
        // views, which onContentChanged3 shows again on the next provider state.
        FlowUtils.observe(this.viewModel.serviceInfoEvents, this) { result ->
            IntentApiHelper.hideViewWithCallback(this.groupSearchViews, null)
            when (result) {
                is IdleState -> {
                }

                is ResourceSuccess -> {
                    // display detail of the loaded service
                    val activity = this.requireActivity() as BaseActivity
                    // The loaded item must be a ProviderSimple, and it is passed to the detail
                    // dialog in the bundle under the key "service".
                    val service = result.item as ProviderSimple
                    val dialog = WsMapDetailFragment()
                    val args = Bundle()
                    LocusUtils.putToBundle(args, "service", service)
                    dialog.arguments = args
                    DialogUtils.showDialog(activity, dialog, "DIALOG_TAG_WS_MAP_DETAIL")
                    this.loadingSwitcher.postLoadingVisibility(false)
                }

                is ResourceError -> {
                    this.loadingSwitcher.showResult(result.info)
                    // The error stays visible for the MEDIUM toast duration before the switcher's
                    // loading view is hidden.
                    this.loadingSwitcher.scheduleDelayed(ToastDuration.MEDIUM) {
                        this.loadingSwitcher.postLoadingVisibility(false)
                    }
                }

                is ResourceLoading -> {
                    // Loading is shown from the moment ServiceInfoObserver sets it, before the IO
                    // load finishes.
                    this.loadingSwitcher.showLoadingDefault(true)
                }
            }
        }
    }

    /**
     * Holds the add step separately so the confirmation callback can reach it with only the
     * fragment, type and code.
     */
    companion object {
        /** Add new web services as an external source with provided parameters. */
        @JvmStatic
        fun callAddNewWsService(
            owner: ServiceSearchFragment,
            wsLink: Type,
            serviceCode: String
        ) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault).logD(
                    Logger.getTag(category, null),
                    "callAddNewWsService(" + wsLink + ", " + serviceCode + ", " + "" + ", <...>)",
                    null
                )
            }
            // Starts adding the map from the current activity, passing the type and code plus two
            // empty strings.
            MapManagerActivity.startAddNewMap(
                AppContextHolder.currentActivity,
                wsLink,
                serviceCode,
                "",
                ""
            )
            // This search dialog closes right after the map manager is started.
            owner.closeDialog(false, false)
        }
    }
}

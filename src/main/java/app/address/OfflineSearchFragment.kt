/*
 * Shows an offline address search screen in which a text field drives a staged search through
 * SearchViewModel, and results, empty states and warnings appear in a RecyclerView behind a
 * LoadingSwitcher. Views are bound in onCreateView and the view model is fetched in onViewCreated.
 * From then on, collected flows toggle the loading indicator and hand the offline map list to
 * showOfflineData. Each edit lands in afterTextChanged, which searches houses, streets or cities
 * depending on what is already selected. The rest wires the fragment into Hilt by hand, creating
 * its context wrapper and component lazily.
 */
package app.address

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import base.CustomActivity
import app.dialog.LifecycleFragment
import binding.ViewHolder
import dagger.hilt.internal.Preconditions
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import app.form.CoroutineLaunchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R
import app.ui4.ViewUtils
import app.ui4.AnalyticsParams
import strings.StringUtils
import app.ui6.ResourceImage
import app.ui6.AnnotatedText as UiText
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

open class OfflineSearchFragment : LifecycleFragment(), TextWatcher, GeneratedComponentManager<Any> {

    /**
     * Stays null until onViewCreated, and every use below dereferences it with !!, so text
     * callbacks and clicks must not arrive before the view exists.
     */
    @JvmField
    var viewModel: SearchViewModel? = null
    var progressBinding: ViewHolder? = null

    lateinit var inputLayout: InputTextLayout
    lateinit var stateView: LoadingSwitcher
    lateinit var recyclerView: RecyclerView

    lateinit var subHeader: SubHeader
    lateinit var attributionView: TextView

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.search_offline_fragment,
            container,
            false
        )

        progressBinding = ViewHolder(18, view)
        subHeader = view.findViewById(R.id.subheader_title)
        inputLayout = view.findViewById(R.id.input_text_layout_search)

        inputLayout.getEditText().addTextChangedListener(this)
        inputLayout.getEditText().imeOptions = EditorInfo.IME_ACTION_DONE
        // The Done action only hides the keyboard and consumes the event; any other action returns
        // false so default handling still runs.
        inputLayout.getEditText().setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                ViewUtils.hideKeyboardFromActivity(requireActivity())
                true
            } else false
        }

        stateView = LoadingSwitcher(R.id.recycler_view_data_container, view)
        recyclerView = view.findViewById(R.id.recycler_view_data_container)
        attributionView = view.findViewById(R.id.text_view_attribution)

        attributionView.text =
            Html.fromHtml("\u00a9 OpenStreetMap contributors & Demo Crew")

        return view
    }

    /**
     * A null list shows a warning and an empty list shows an illustration. Otherwise a new adapter
     * is built from the items and attached, with originator passed to the adapter and handler
     * receiving clicks.
     */
    fun showResults(
        list: List<*>?,
        query: String?,
        originator: Int,
        handler: ItemClickListener
    ) {
        if (list != null) {
            if (list.size == 0) {
                // Queries longer than two characters get the no-results text, and shorter or null
                // ones get the no-input text; for example "ab" shows no-input while "abc" shows no
                // results.
                if (query != null && query.length > 2)
                    stateView.showIllustration(
                        R.drawable.ill_empty,
                        UiText(""),
                        UiText(R.string.search_address_offline_no_results, arrayOf())
                    )
                else
                    stateView.showIllustration(
                        R.drawable.ill_empty,
                        UiText(""),
                        UiText(R.string.search_address_offline_no_input, arrayOf())
                    )
            } else {
                ListBuilder(requireContext()) { builder ->
                    (builder as ListBuilder).createAdapter(list, originator)
                    builder.clickListener = handler
                }.attachTo(recyclerView)
                stateView.postLoadingVisibility(false)
            }
        } else {
            stateView.showWarning(
                UiText(
                    R.string.unexpected_problem,
                    arrayOf()
                )
            )
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * Content rejected by StringUtils.isValid is shown as an empty string; the second setText
     * argument is true only when the activity's launch state is not marked restored.
     */
    fun setInputTextAndHint(content: String, hint: String) {
        val text = if (!StringUtils.isValid(content)) "" else content
        inputLayout.setText(
            text,
            !(requireActivity() as CustomActivity).launchState.restored
        )
        inputLayout.setHint(hint)
    }

    /**
     * Does nothing unless getActiveOfflineDb2(false) returns a database. A selected street narrows
     * the query to its houses, otherwise a selected city narrows it to its streets, and otherwise
     * cities are searched.
     */
    override fun afterTextChanged(s: Editable) {
        val currentLevel =
            AddressLevel.CITY
        val vm = viewModel!!
        val query = s.toString()
        if (vm.getActiveOfflineDb2(false) != null) {

            val street = vm.selectedStreet
            if (street != null) {
                vm.searchForHouse2(query, street)
                return
            }
            val city = vm.selectedCity
            if (city != null) {
                vm.searchForStreet2(query, city)
                return
            }

            val category = LogCategory.f
            if (category.b.a <= 3) {
                val logger = Logger.a
                (logger ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "searchForCities($query)",
                    null
                )
            }
            vm.query = query
            val trimmed = query.trim()
            // When cancelSearchAndCheckLength accepts the trimmed text, a new job runs
            // searchCities on Dispatchers.IO and is kept in searchJob; otherwise cached cities are
            // emptied and searching is turned off.
            if (vm.cancelSearchAndCheckLength(2, trimmed)) {

                vm.searchJob =
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        vm.searchCities(trimmed)
                    }

                // Incrementing version makes each update a new value, so StateFlow collectors are
                // notified even when level and searching are unchanged.
                vm.state.update {
                    it.copy(
                        level = currentLevel,
                        searching = true,
                    ).copy(version = it.version + 1)
                }
            } else {
                vm.cities.clear()

                vm.state.update {
                    it.copy(
                        level = currentLevel,
                        searching = false,
                    ).copy(version = it.version + 1)
                }
            }
        }
    }

    /**
     * Hides the progress layout and search field, closes the keyboard and clears the field before
     * either branch runs.
     */
    fun showOfflineData(maps: ArrayList<*>) {
        progressBinding!!.layout.visibility = View.GONE
        inputLayout.visibility = View.GONE

        ViewUtils.hideKeyboardFromActivity(requireActivity())

        inputLayout.setText("")

        // With no maps, the illustration embeds the download icon in its description, and the
        // floating action button starts downloadOfflineData for the activity.
        if (maps.isEmpty()) {
            subHeader.visibility = View.GONE
            attributionView.visibility = View.GONE
            stateView.showIllustration(
                R.drawable.ill_empty,
                UiText(R.string.nothing_here_yet, arrayOf()),
                UiText(
                    R.string.search_address_offline_no_database_desc, arrayOf(
                        UiText(ResourceImage(R.drawable.ic_download))
                    )
                )
            )

            stateView.setFabAction(R.drawable.ic_download) {
                viewModel!!.downloadOfflineData(requireActivity())
            }
        } else {
            subHeader.visibility = View.GONE
            // A click passes maps[position] to selectOfflineMap, which relies on the shown list
            // keeping the same order as maps.
            showResults(
                maps,
                "",
                1,
                object : ItemClickListener {
                    override fun onItemClick(
                        adapter: ListItemAdapter?,
                        item: ListItemParams,
                        position: Int
                    ) {
                        viewModel!!.selectOfflineMap(maps[position])
                    }
                }
            )
            attributionView.visibility = View.VISIBLE
            stateView.postLoadingVisibility(false)
        }
    }

    /**
     * Returns true when stateView had a pending cancel; otherwise it returns the result of
     * clearSelection, so calling this may change the selection.
     */
    override fun isEnabled(): Boolean {
        if (stateView.cancelPending()) return true
        else return viewModel!!.clearSelection()
    }

    override fun getState(): AnalyticsParams? = null

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(bundle)
        return baseLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                baseLayoutInflater,
                this
            )
        )
    }

    /**
     * Builds the wrapped context only once; contextAvailable records the Hilt getContext fix flag
     * read from the base context at that moment.
     */
    fun ensureInjected() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val lock = Any()
    var injected = false
    var componentContext: ContextWrapper? = null
    var contextAvailable = false

    /**
     * Double-checked locking on lock with a volatile field builds the FragmentComponentManager at
     * most once even when threads race.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null only while the base context is null and contextAvailable is false; otherwise it
     * ensures the wrapper exists and returns it instead of the base context.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !contextAvailable) {
            null
        } else {
            ensureInjected()
            componentContext
        }
    }

    /**
     * Both onAttach overloads set injected, so the cast to OfflineSearchFragmentInjector runs once
     * per instance and throws if the component does not implement it; onAttachLoaded runs on every
     * attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureInjected()
        if (!injected) {
            injected = true
            // the generated component has to act as this fragment's injector
            generatedComponent() as OfflineSearchFragmentInjector
        }
        onAttachLoaded()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails when a later attach comes from a different activity than the one the existing
        // wrapper was built on.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext!!) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureInjected()
        if (!injected) {
            injected = true
            // the generated component has to act as this fragment's injector
            generatedComponent() as OfflineSearchFragmentInjector
        }
    }

    /**
     * The view model is scoped to the fragment, while both collectors are tied to
     * viewLifecycleOwner and stop with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel =
            ViewModelProvider(this)[SearchViewModel::class]

        CoroutineLaunchers.launchWithLifecycle(
            viewModel!!.state,
            viewLifecycleOwner,
        ) { current ->
            stateView.postLoadingVisibility((current as app.address.ScreenState).searching)
        }

        CoroutineLaunchers.launchWithLifecycle(
            viewModel!!.statusFlow,
            viewLifecycleOwner,
        ) { maps ->
            showOfflineData(maps as ArrayList<*>)
        }
    }
}

/*
 * Quick map switch screen. onCreateView builds a container with a top bar, a loading switcher and
 * a list, and fills the lateinit view fields. onAttach gets the AltitudeStateHolder view model,
 * and onViewCreated sends its state to CalvoFenStateHandler type 0 with the view lifecycle owner.
 * onPause stores the list scroll position in the companion so the next successful load can restore
 * it.
 */
package app.calvofen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.ScrollState
import app.dialog.LifecycleFragment
import app.dispatch4.ComposeSwitchLambda
import app.dispatch4.MultiLambda
import app.locus.intents.IntentApiHelper
import app.jobs.SourceActionFunction
import app.ui4.AnalyticsParams
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import weltatra.android.locus.R
import app.form.launchWithLifecycle
import androidx.lifecycle.ViewModelProvider as ViewModelLookup

/**
 * Screen for quickly switching the map.
 */
class CalvoFenSwitchFragment : LifecycleFragment() {
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var list: RecyclerView

    companion object {
        /**
         * Belongs to the companion, so it is shared by all instances and outlives any single
         * fragment.
         */
        var sharedMap: ScrollState? = null
    }

    /**
     * True while the fragment is added and has its view (so [list] and [loadingSwitcher] exist);
     * a loading result that arrives later is dropped.
     */
    fun isViewReady(): Boolean = isAdded && view != null

    public override fun getState(): AnalyticsParams =
        AnalyticsParams("Quick map switch", "CalvoFenSwitchFragment", null, null)

    public override fun onResume() {
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()

        val view: RecyclerView = list
        if (IntentApiHelper.isVisible(view)) {
            // A new position is saved only while the list is visible. Otherwise the earlier saved
            // position stays.
            val j: ScrollState = ScrollState("")
            j.saveFromView(list)
            sharedMap = j
        }
    }

    lateinit var model: AltitudeStateHolder

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        val viewModelStore = this.viewModelStore

        val viewModelStoreOwner = defaultViewModelProviderFactory
        val savedStateOwner = defaultViewModelCreationExtras
        // The key uses the androidx default-key prefix plus the class name, so it matches the key
        // ViewModelProvider.get(class) would use and returns the same instance.
        val provider = ViewModelLookup(viewModelStore, viewModelStoreOwner, savedStateOwner)

        val d = AltitudeStateHolder::class

        val s = d.qualifiedName
        if (s != null) {
            val viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + s, d)
            model = viewModel as AltitudeStateHolder
        } else {
            // Local and anonymous classes have no qualified name. In that case `model` stays
            // unset.
            util.ThrowHelpers.illegalArgument("Local and anonymous classes can not be ViewModels")
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val c_ = model
        val a_ = viewLifecycleOwner
        // `model` must already be set, which onAttach does before this runs.
        c_.state.launchWithLifecycle(a_, CalvoFenStateHandler (this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val activity = requireActivity()
        val container = ContainerBuilder(activity, SourceActionFunction(27))
            .build(0)
        val topBar: TopAppBarView = container.topBar as TopAppBarView
        topBar.setIconBack()
        topBar.setTitle(R.string.quick_map_switch)
        // Clicking this item runs MultiLambda type 4 with this fragment and the top bar.
        topBar.addItem(0, R.string.map_manager, R.drawable.ic_map, 2, onClick = { MultiLambda(4, this, topBar).invoke() })
        loadingSwitcher = container.loadingSwitcher as LoadingSwitcher
        list = container.list as RecyclerView
        IntentApiHelper.addInsetsListener(list, ComposeSwitchLambda(3, 0.toByte()))
        return container.root as ViewGroup
    }
}

/*
 * A store screen for routes with its own analytics name. When p0 runs, it makes sure the
 * AppContext view model exists in this fragment's ViewModelStore before its view is built by
 * AddMapsBackAction.
 */
package app.store2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewmodel.CreationExtras
import app.store.ui2.StoreScreenFragment
import app.ui4.AnalyticsParams
import app.viewmodel.ViewModelResolver
import util.ThrowHelpers

class StoreRoutesFragment : StoreScreenFragment() {

    override fun getState() = AnalyticsParams(
        screenName = "Store routes",
        screenClass = "StoreRoutesFragment"
    )

    override fun p0(context: Context) {
        super.p0(context)

        val vmStore = viewModelStore
        val factory = defaultViewModelProviderFactory
        val extras = defaultViewModelCreationExtras
        val resolver = ViewModelResolver(vmStore, factory, extras)
        val modelClass = AppContext::class
        val qualifiedName = modelClass.qualifiedName
        if (qualifiedName != null) {
            // The key copies the default form that ViewModelProvider uses, so the same instance is
            // shared with other lookups of this class; the returned model is not kept.
            resolver.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName")
            return
        }
        // Reached only for classes without a qualified name, such as local or anonymous classes.
        ThrowHelpers.illegalArgument("Local and anonymous classes can not be ViewModels")
    }

    override fun s0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole view comes from the AddMapsBackAction built around this fragment.
        return AddMapsBackAction(this, inflater, container).view as View
    }
}

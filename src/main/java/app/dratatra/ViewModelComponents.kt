package app.dratatra

import app.di.AppComponentImpl
import app.di.ProviderSwitch
import app.drarino.remote.PoiRepository
import bridemex.BrideMexFragment
import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity
import component.AppComponent
import dagger.hilt.EntryPoints
import javax.inject.Provider

/*
 * The component plumbing that FragmentViewModelFactory reads (what Hilt generates for an injected
 * activity or fragment; no annotation processing runs here): an activity's view-model factory
 * leads to the app component, whose providers build the view models' dependencies.
 */

/** The components that an activity's view models are built from. */
internal class ViewModelComponent(@JvmField val appComponent: Any)

/** An activity's view-model factory: it builds from [component]. */
internal class ActivityViewModelFactory(@JvmField val component: ViewModelComponent)

/** The link handler's view-model factory, on the process's app component. */
internal val LinkUrlHandlerActivity.viewModelFactory: ActivityViewModelFactory
    get() = ActivityViewModelFactory(
        ViewModelComponent(EntryPoints.get(applicationContext, AppComponent::class.java))
    )

/** The singleton component of the app component is the app component itself. */
internal val AppComponentImpl.singletonComponent: AppComponentImpl
    get() = self

/**
 * Provider of the link handler's data source: the component's DrariNo repository (provider switch
 * entry 4, on the component's one offline API holder and online client).
 */
internal val AppComponentImpl.linkDataSourceProvider: Provider<PoiRepository>
    get() = Provider { ProviderSwitch(this, 4, 0).get() as PoiRepository }

/**
 * The dependency injected into the fragment when it is attached (onAttach); reading it before
 * then fails, as the fragment's view model may be created only after the injection.
 */
internal val BrideMexFragment.viewModelAssistedFactory
    get() = checkNotNull(dependency) { "BrideMexFragment: dependency not injected yet" }

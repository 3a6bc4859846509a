package app.util7

// Library internals that R8 had merged into AppUtils.kt (Hilt's DefaultViewModelFactories; the app's
// fragments call the library's own getFragmentFactory and nothing calls these); lines unchanged.

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder as ComponentBuilder
import dagger.hilt.EntryPoints as EntryPointLookup
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint as ActivityFactoryEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint as FragmentFactoryEntryPoint
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory as KeyedViewModelFactory
import java.util.Objects
import di.ActivityComponentImpl
import di.FragmentComponentImpl
import keys.KeySet

object AppUtilsLibraryCopies {

        @JvmStatic
        fun getActivityFactory(activity: ComponentActivity, delegateFactory: ViewModelProvider.Factory?): KeyedViewModelFactory {
            val dependencies = (EntryPointLookup.get(activity, ActivityFactoryEntryPoint::class.java) as ActivityComponentImpl)
                .factoryDependencies()
            return KeyedViewModelFactory(
                dependencies.keySet as KeySet,
                Objects.requireNonNull(delegateFactory),
                dependencies.componentBuilder as ComponentBuilder
            )
        }

        @JvmStatic
        fun getFragmentFactory(fragment: Fragment, delegateFactory: ViewModelProvider.Factory?): KeyedViewModelFactory {
            val dependencies = (EntryPointLookup.get(fragment, FragmentFactoryEntryPoint::class.java) as FragmentComponentImpl)
                .activityComponent.factoryDependencies()
            return KeyedViewModelFactory(
                dependencies.keySet as KeySet,
                Objects.requireNonNull(delegateFactory),
                dependencies.componentBuilder as ComponentBuilder
            )
        }
}

package wf0

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Fragment's `createViewModelLazy` (the body of `by viewModels()`) for the compiled fragments. */
object FragmentViewModels {

    /**
     * The view model of [viewModelClass] for [fragment], created on first read in the store that
     * [storeProducer] gives, with [extrasProducer]'s creation extras and [factoryProducer]'s factory.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<*>,
        storeProducer: Function0<*>,
        extrasProducer: Function0<*>,
        factoryProducer: Function0<*>,
    ): Lazy<Any?> = fragment.createViewModelLazy(
        viewModelClass as KClass<ViewModel>,
        { storeProducer.invoke() as ViewModelStore },
        { extrasProducer.invoke() as CreationExtras },
        { factoryProducer.invoke() as ViewModelProvider.Factory },
    )
}

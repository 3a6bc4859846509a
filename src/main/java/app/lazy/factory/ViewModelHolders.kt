package app.lazy.factory

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.lazy.ViewModelHolder
import kotlin.reflect.KClass

/** Fragment view-model delegates (`by viewModels()`) built from their producers. */
object ViewModelHolders {

    /**
     * The view model of [viewModelClass] for [fragment], created on first use in the store that
     * [storeProducer] gives, with [extrasProducer]'s creation extras and [factoryProducer]'s factory.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun create(
        fragment: Fragment,
        viewModelClass: KClass<*>,
        storeProducer: () -> Any?,
        extrasProducer: () -> Any?,
        factoryProducer: () -> Any?,
    ): ViewModelHolder = ViewModelHolder(
        fragment.createViewModelLazy(
            viewModelClass as KClass<ViewModel>,
            { storeProducer() as ViewModelStore },
            { extrasProducer() as CreationExtras },
            { factoryProducer() as ViewModelProvider.Factory },
        )
    )
}

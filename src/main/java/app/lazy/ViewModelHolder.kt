package app.lazy

import androidx.lifecycle.ViewModel

/** A fragment's lazily created view model; [getValue] creates it on first use. */
class ViewModelHolder(private val lazy: Lazy<ViewModel>) {

    fun getValue(): ViewModel = lazy.value

    fun isInitialized(): Boolean = lazy.isInitialized()
}

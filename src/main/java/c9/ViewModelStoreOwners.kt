package c9

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/** The current view-model store owner in the compiled form (the composer passed by hand). */
object ViewModelStoreOwners {

    /** LocalViewModelStoreOwner.current on [composer]: null when none is provided. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun current(composer: Composer): ViewModelStoreOwner? {
        var owner: ViewModelStoreOwner? = null
        val body: @Composable () -> Unit = { owner = LocalViewModelStoreOwner.current }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
        return owner
    }
}

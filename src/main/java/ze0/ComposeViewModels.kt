package ze0

import androidx.compose.runtime.Composer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** The compose view-model lookup in the compiled form (the composer passed by hand). */
object ComposeViewModels {

    /**
     * The view model of [modelClass] stored under [key] in [owner]'s store, built by [factory]
     * with [extras] when the store has none yet (the lookup of lifecycle-viewmodel-compose's
     * viewModel(modelClass, owner, key, factory, extras)).
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun <VM : ViewModel> viewModel(
        modelClass: KClass<VM>,
        owner: ViewModelStoreOwner,
        key: String?,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras,
        composer: Composer,
        changed: Int,
    ): VM {
        val provider = if (factory != null) {
            ViewModelProvider(owner.viewModelStore, factory, extras)
        } else {
            ViewModelProvider(owner)
        }
        return if (key != null) provider[key, modelClass.java] else provider[modelClass.java]
    }
}

package app.descriptors2

import app.descriptors.ModuleDescriptor
import app.storage.LazyValue
import app.storage.StorageManager

/**
 * Holds the lazily created scope of the owner module.
 */
class ModuleScopes(
    /** Descriptor of module for which are these scopes. */
    val moduleDescriptor: ModuleDescriptor,
    storage: StorageManager,
    val innerScope: (ModuleDescriptor) -> Any?
) {

    /** Scope of the owner module, created on first use. */
    private val scopeForOwnerModule by LazyValue(storage) {
        // innerScope gets this module's descriptor; it runs on first access through the storage's
        // LazyValue.
        innerScope(moduleDescriptor)
    }

    companion object
}

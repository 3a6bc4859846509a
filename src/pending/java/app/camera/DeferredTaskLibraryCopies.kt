package app.camera

// Cases of DeferredTask that R8 merged in from library code (androidx.activity's result registry: launching a request and delivering its result)
// and that nothing in the program builds; kept out of the build.

import androidx.activity.result.ActivityResultRegistry as ActivityRegistry
import app.camera7.CameraDispatcher
import app.config.ConfigEntry
import app.dispatch16.ValueWrapper
import androidx.activity.result.ActivityResultRegistry as ResultRegistry

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, target: Any?, index: Int, argument: Any?): Any? {
        when (caseIndex) {
            0 -> {
                (target as CameraDispatcher).dispatch(
                    AuthActivity2.buildRequest(argument as ConfigEntry),
                    index,
                )
            }
            1 -> {
                // deliver a result for the request code [index], or keep it until a callback exists
                val registry: ResultRegistry = target as ActivityRegistry
                val value = (argument as ValueWrapper).value
                // A request code with no registered key is ignored.
                val key = registry.keyByRequestCode[index]
                if (key != null) {
                    val holder = registry.callbacks[key]
                    val callback = holder?.callback
                    // With no callback yet, the value moves from pendingResults to parsedResults
                    // for later delivery.
                    if (callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedResults.put(key, value)
                    } else {
                        // Delivered only while the key is still in launchedKeys; the removal
                        // limits delivery to once per launch.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(value)
                        }
                    }
                }
            }
        }
        return Unit
}

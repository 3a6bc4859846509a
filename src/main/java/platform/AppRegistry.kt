package platform

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's registry of shared components: one instance per component class, created with the
 * class's no-argument constructor on first request.
 */
class AppRegistry private constructor() {

    private val components = ConcurrentHashMap<Class<*>, Any>()

    fun getComponent(type: Class<*>): Any =
        components.getOrPut(type) { type.getDeclaredConstructor().newInstance() }

    companion object {

        private val default = AppRegistry()

        @JvmStatic
        fun getDefault(): AppRegistry = default
    }
}

/*
 * Wraps a camera2 OutputConfiguration, adding surfaces only on API 26 and above and only reporting
 * the call on older levels, and hands the raw configuration back through unwrap.
 */
package app.camera4

import android.hardware.camera2.params.OutputConfiguration
import android.os.Build
import android.view.Surface
import app.config.StateValue2
import app.io.ApiCompat
import app.log.Log2
import kotlin.reflect.KClass

/**
 * Wraps an [OutputConfiguration].
 * Provides API-level-safe access to surface addition on API 26+.
 */
class OutputConfigWrapper(val configuration: OutputConfiguration) : StateValue2 {
    /**
     * Read once at construction, so surfaces added later through addSurface do not change it.
     */
    val surface: Surface? = configuration.surface

    fun addSurface(surface: Surface) {
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.addSurface(configuration, surface)
        } else {
            Log2.report("addSurface is not supported on API ${Build.VERSION.SDK_INT} (requires API 26)")
        }
    }

    override fun toString(): String {
        return this.configuration.toString()
    }

    override fun unwrap(klass: KClass<*>): Any? {
        // Only the exact OutputConfiguration class matches; any other class gives null.
        return if (klass == OutputConfiguration::class) configuration else null
    }
}

/*
 * Tracks two u_2 objects for camera option updates under writeLock, while readLock guards only
 * building a config from optionsStore. updateOptions creates a new one. With a RequestControl it
 * becomes latestFuture, and its hashCode is sent as the "Camera2CameraControl.tag" value along
 * with the config. Without a RequestControl it replaces staleFuture instead. resetOptions later
 * compares the tag it reads back with latestFuture.
 */
package app.camera9

import app.camera.CameraConfigImpl
import app.camera.RequestControl
import app.camera.StoreViewModel
import app.camera4.CameraCallback
import app.camera7.TagBundle
import app.config.CameraEventListener
import app.config.ConfigReader
import app.errors.CodedException
import app.util13.AppUtils
import un0.u_2
import java.util.Collections

class CameraControlOptions : CameraEventListener {
    val readLock = Any()
    @JvmField
    val writeLock = Any()

    var optionsStore = CameraConfigImpl(0)

    @JvmField
    var latestFuture: u_2? = null
    @JvmField
    var staleFuture: u_2? = null

    override fun resetOptions(config: ConfigReader?, timeout: Long, callback: CameraCallback?) {
        synchronized(writeLock) {
            latestFuture?.let { future ->
                val result = config?.readOption(StoreViewModel.tagBundleKey, TagBundle.empty)
                val bundle = result as TagBundle
                val value = bundle.tags["Camera2CameraControl.tag"]
                // The match uses hashCode, so only a config tagged by the current latestFuture
                // clears both fields. A tag from an older request leaves them untouched.
                if (value == future.hashCode()) {
                    future.K(null)
                    latestFuture = null
                    staleFuture?.let {
                        it.K(null)
                        staleFuture = null
                    }
                }
            }
        }
    }

    /**
     * The config is built under readLock before writeLock is taken, so this method never holds
     * both locks at once. A replaced staleFuture, or a replaced latestFuture when cancelPrevious
     * is set, gets Y with a CodedException of code 10. Without cancelPrevious, the old
     * latestFuture is passed to AppUtils.bindCompletion together with the new one.
     */
    fun updateOptions(requestControl: RequestControl?, cancelPrevious: Boolean): u_2 {
        val settings = u_2()
        val config = synchronized(readLock) {
            optionsStore.buildConfig()
        }
        synchronized(writeLock) {
            if (requestControl == null) {
                staleFuture?.Y(CodedException("Camera2CameraControl was updated with new options.", 10))
                staleFuture = settings
            } else {
                latestFuture?.let {
                    if (cancelPrevious) {
                        it.Y(CodedException("Camera2CameraControl was updated with new options.", 10))
                    } else {
                        AppUtils.bindCompletion(settings, it)
                    }
                }
                latestFuture = settings
                val tags = Collections.singletonMap("Camera2CameraControl.tag", settings.hashCode())
                requestControl.updateConfig(config, tags)
            }
        }
        return settings
    }
}

package app.camera10

import app.builder.ConfigBuilder
import app.callback.ConfigCallback
import app.camera7.CameraSettings
import app.camera7.ConfigSource
import app.support.SupportConfig

object CameraConfigHolder {

    @Volatile
    lateinit var all: CameraSettings

    init {
        // Registration runs once, when this object is first accessed.
        ConfigSource.instance.registry.register(SupportConfig.create(), ConfigCallback(ConfigBuilder(5), 23))
    }
}

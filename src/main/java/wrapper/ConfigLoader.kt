package wrapper

import app.flags2.MeasurementFlag

/**
 * Bundled configuration resources of the routing (the JSON configs under "config/" and the
 * profile ".brf" files), read the way RouteUtils.loadParamsConfig reads its params config.
 */
object ConfigLoader {

    /**
     * Decodes the JSON resource [path] into an instance of [clazz]; [loader] is the class loader to
     * read it with, or null for the loader of [clazz].
     */
    @JvmStatic
    fun load(path: String, clazz: Class<*>, loader: ClassLoader?): Any? =
        MeasurementFlag.loadResourceObject(path, clazz, loader)

    /**
     * The text of the resource [path], read as UTF-8.
     */
    @JvmStatic
    fun readText(path: String): String = MeasurementFlag.readResourceText(path)
}

package iconloader

/** The icon loader of the process. */
object IconLoaders {

    private val loader: IconLoaderImpl by lazy { IconLoaderImpl() }

    @JvmStatic
    fun get(): IconLoaderImpl = loader
}

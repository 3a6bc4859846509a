package app.cache

/**
 * Lazy initializers, the one to run selected by [id] (merged lambda class). The only site,
 * SensorsManagerConstants, builds case 6 for its `sensorsCache`, which nothing in the program
 * reads; no file shows what that value is, so the case is not written.
 */
class CacheConfig(@JvmField val id: Int) : () -> Any? {

    override fun invoke(): Any? = throw IllegalStateException("case $id not written")
}

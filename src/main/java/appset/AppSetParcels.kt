package appset

/**
 * Parcel helpers of the App Set service calls: [marker] is the class loader that parcelables of
 * its replies are read with.
 */
object AppSetParcels {

    @JvmField
    val marker: ClassLoader? = AppSetParcels::class.java.classLoader
}

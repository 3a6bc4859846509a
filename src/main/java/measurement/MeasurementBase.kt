package measurement

/**
 * Supplies the current value of one measurement flag.
 */
interface MeasurementBase {

    fun zza(): Any?
}

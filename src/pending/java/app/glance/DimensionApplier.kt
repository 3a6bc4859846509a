package app.glance

import d4.s0_2

/**
 * Applies one component of an offset of [source] to a layer.
 *
 * [kind] selects the branch:
 *  - 0: the y component of the current offset, through `x`
 *  - 1: the x component of the current offset, through `w`
 *  - 2: the y component of the [DimensionSource.placemarkHandler] offset, through `x`
 *  - otherwise: the x component of the [DimensionSource.placemarkHandler] offset, through `w`
 */
class DimensionApplier(
    val source: DimensionSource,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(sheet: Any?) {
        // The cast throws when the sheet is not an s0_2. Every kind above 2 takes the placemark x
        // branch.
        val sheetImpl = sheet as s0_2
        when (kind) {
            0 -> sheetImpl.x(c4.b_2.f(source.currentOffset()))
            1 -> sheetImpl.w(c4.b_2.e(source.currentOffset()))
            // The placemark handler's value must be a c4.b_2, or this cast throws.
            2 -> sheetImpl.x(c4.b_2.f((source.placemarkHandler.e() as c4.b_2).a))
            else -> sheetImpl.w(c4.b_2.e((source.placemarkHandler.e() as c4.b_2).a))
        }
    }
}

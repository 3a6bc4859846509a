@file:JvmName("GlanceSizes")

package app.browse

import androidx.compose.ui.unit.DpSize

/**
 * The size that Glance's LocalSize gives (a [DpSize], boxed when a Java caller consumes it) as
 * its packed Long: the width's float bits in the high half, the height's in the low half, as
 * DpSize packs them itself.
 */
fun packedSize(size: Any?): Long {
    val dpSize = size as DpSize
    return (dpSize.width.value.toRawBits().toLong() shl 32) or
        (dpSize.height.value.toRawBits().toLong() and 0xFFFFFFFFL)
}

@file:JvmName("DrawScopeSizes")

package app.ui6

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * The size of [scope] packed the way the Java painters read sizes: the width's float bits in the
 * high 32 bits and the height's in the low 32 bits (Java cannot call DrawScope.getSize, whose JVM
 * name is mangled for the Size value class).
 */
fun packedSize(scope: DrawScope): Long {
    val size = scope.size
    return (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xffffffffL)
}

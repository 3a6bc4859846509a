package w3

import androidx.compose.ui.Alignment

/**
 * Compose UI's 2D alignments (Alignment.Companion) under the short names the compiled layouts use,
 * in Compose's declaration order: a TopStart, d CenterStart, e Center.
 */
object b_2 {

    @JvmField
    val a: Alignment = Alignment.TopStart

    @JvmField
    val d: Alignment = Alignment.CenterStart

    @JvmField
    val e: Alignment = Alignment.Center
}

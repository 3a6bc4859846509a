package q30

import android.graphics.Paint

/**
 * Objects shared by the icon drawing helpers under the name that they use (`q30.n_2.m_2`,
 * `q30.n_2.s`, `q30.n_2.r`): one paint and the two working arrays of the icon anchor computation.
 * Like the paint, the arrays are reused by every call on the UI thread.
 */
object n_2 {

    /** The shared paint, smoothed, created on first use. */
    @JvmField
    val m_2: Lazy<Paint> = lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG) }

    /** The anchor of an icon in pixels of its unscaled image (x, y). */
    @JvmField
    val s: DoubleArray = DoubleArray(2)

    /** The anchor scaled to the drawn size (x, y). */
    @JvmField
    val r: FloatArray = FloatArray(2)
}

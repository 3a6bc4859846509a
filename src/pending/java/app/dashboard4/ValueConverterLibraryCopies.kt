package app.dashboard4

import app.geometry2.b_2
import app.geometry2.e_2
import app.units2.j_2
import kotlin.math.roundToLong
import app.units2.f_2
import app.units2.g_2
import v1.c_2
import v1.h_2
import androidx.compose.animation.core.AnimationVector1D as k_2
import androidx.compose.animation.core.AnimationVector2D as l_2
import v1.x0_2

/**
 * Library code that the first commit holds as kinds 16 to 28 (and the last branch) of
 * [ValueConverter]: Compose animation's vector converters (Float, Int, Dp, DpOffset, Size, Offset,
 * IntOffset to and from AnimationVector) and a media player's position callback. Nothing in the
 * program builds a converter of these kinds; they stay here, out of the build, with their lines
 * unchanged.
 */
internal class ValueConverterLibraryCopies(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            16 -> {
                p1 as h_2?
                return Unit
            }

            17 -> {
                p1 as x0_2
                // f is read before and after the callback, and the follow-up runs only if the
                // callback changed it.
                val f = p1.f
                p1.Y?.d(p1, c_2.j, p1.X)
                val f2 = p1.f
                if (f != f2) {
                    val routePlayer = p1.J0
                    if (routePlayer != null) {
                        // If routePlayer.a exceeds the new value, C4 runs. Otherwise g takes the
                        // new value, and h is recomputed when b is null, e.g. e.a(0)=0.25 and
                        // f=1000 give h=750.
                        if (routePlayer.a > f2) {
                            p1.C4()
                        } else {
                            routePlayer.g = f2
                            if (routePlayer.b == null) routePlayer.h =
                                ((1.0 - routePlayer.e.a(0)) * p1.f).roundToLong()
                        }
                    } else if (f2 != 0L) {
                        // Without a route player, G4 runs only when the new value is nonzero.
                        p1.G4()
                    }
                }
                return Unit
            }

            18 -> return k_2(p1 as Float)
            19 -> return k_2((p1 as Int).toFloat())
            20 -> return (p1 as k_2).value.toInt()
            21 -> return k_2((p1 as f_2).a)
            22 -> return f_2((p1 as k_2).value)
            23 -> {
                p1 as g_2
                // Unpacks two floats from one Long, with the high 32 bits as the first and the low
                // 32 bits as the second. For example, 0x3F800000_40000000 gives (1.0, 2.0).
                return l_2(
                    Float.fromBits((p1.a shr 32).toInt()),
                    Float.fromBits((p1.a and 4294967295L).toInt())
                )
            }

            24 -> {
                p1 as l_2
                // This is the inverse of kind 23. The mask stops the low int's sign extension from
                // overwriting the high half.
                return g_2(
                    java.lang.Float.floatToRawIntBits(p1.v1).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(p1.v2)
                        .toLong() and 4294967295L)
                )
            }

            25 -> {
                // This uses the same bit layout as kind 23, applied to e_2.
                p1 as e_2
                return l_2(
                    Float.fromBits((p1.a shr 32).toInt()),
                    Float.fromBits((p1.a and 4294967295L).toInt())
                )
            }

            26 -> {
                p1 as l_2
                return e_2(
                    java.lang.Float.floatToRawIntBits(p1.v1).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(p1.v2)
                        .toLong() and 4294967295L)
                )
            }

            27 -> {
                // This uses the same bit layout as kind 23, applied to b_2.
                p1 as b_2
                return l_2(
                    Float.fromBits((p1.a shr 32).toInt()),
                    Float.fromBits((p1.a and 4294967295L).toInt())
                )
            }

            28 -> {
                p1 as l_2
                return b_2(
                    java.lang.Float.floatToRawIntBits(p1.v1).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(p1.v2)
                        .toLong() and 4294967295L)
                )
            }

            else -> {
                // Unlike the float kinds, each half is read as a signed Int and converted
                // numerically, so 0xFFFFFFFF_00000005 gives (-1.0, 5.0).
                p1 as j_2
                return l_2(
                    (p1.a shr 32).toInt().toFloat(),
                    (p1.a and 4294967295L).toInt().toFloat()
                )
            }
        }
    }
}

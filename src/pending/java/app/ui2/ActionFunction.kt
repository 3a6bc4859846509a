package app.ui2

import android.graphics.Color
import android.graphics.drawable.Drawable

import addons.ComposeWrapper

import app.colorpicker.ColorSwatchesContent

import app.dialog.DialogBuilder

import app.list.ListItemParams

import app.manual.ManualLinks

import app.overlay.TrackLabelLayer

import app.popup.PopupMenuHelper

import app.ui6.AnnotatedText
import app.ui6.DrawableImage

import androidx.compose.runtime.MutableState
import g3.k1_2
import g3.n_2
import g3.q_2
import g3.y_2

import app.coroutines.layout.p1
import app.coroutines.layout.q0_2
import app.coroutines.layout.w1_2

import s1.e0_2

import androidx.compose.ui.layout.Placeable as l1_2

import app.coroutine3.y1_2

import locus.api.objects.extra.Location

/**
 * Shared function body of several actions; [opcode] selects the action that runs.
 */
class ActionFunction : (Any?) -> Any? {

    /**
     * Fixed by the constructor, so one instance always runs the same branch of invoke.
     */
    val opcode: Int
    val intArg: Int
    val first: Any?
    val second: Any?

    constructor(intArg: Int, start: Location, end: Location) {
        opcode = 7
        this.intArg = intArg
        first = start
        second = end
    }

    /**
     * The two generic constructors differ only in where intArg sits, and overload resolution picks
     * one by the argument order.
     */
    constructor(first: Any?, intArg: Int, second: Any?, opcode: Int) {
        this.opcode = opcode
        this.first = first
        this.intArg = intArg
        this.second = second
    }

    constructor(first: Any?, second: Any?, intArg: Int, opcode: Int) {
        this.opcode = opcode
        this.first = first
        this.second = second
        this.intArg = intArg
    }

    /**
     * Each branch casts first, second and arg to its own types, so an instance called with the
     * wrong arg throws ClassCastException. Only opcode 6 returns true, and all others return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (opcode) {
        7 -> {
            val startPoint = first as Location
            val endPoint = second as Location
            val layer = arg as TrackLabelLayer

            layer.apply {
                // Only the outline is fixed to white, while the line color comes from intArg.
                polylineEnabled = false
                lineColor = intArg
                outlineColor = Color.WHITE
                setEndpoints(startPoint, endPoint, true)
            }
            Unit
        }
        6 -> {
            val link = first as ManualLinks
            val helper = second as PopupMenuHelper

            link.openManualFor(helper.context, intArg)
            true
        }
        5 -> {
            val link = first as ManualLinks
            val helper = second as DialogBuilder

            link.openManualFor(helper.context, intArg)
            Unit
        }
        4 -> {
            val drawable = first as Drawable?
            val sequence = second as CharSequence
            val params = arg as ListItemParams

            var image: DrawableImage? = null
            // A null drawable clears any earlier indicator.
            if (drawable != null) {
                image = DrawableImage(drawable, ComposeWrapper.secondary)
            }
            params.indicator = image
            params.subtitle = AnnotatedText(sequence.toString())
            params.description = AnnotatedText(intArg, emptyArray<AnnotatedText>())
            Unit
        }
        3 -> {
            val modifier = first as w1_2
            val placeable = second as l1_2
            val scope = arg as t4.k1_2

            val cursorOffset = modifier.c
            val scrollerPosition = modifier.b
            val transformedText = modifier.d
            val layoutResult = modifier.e.invoke() as p1?
            val cursorRect = q0_2.u(scope, cursorOffset, transformedText, layoutResult?.a, false, placeable.a)
            scrollerPosition.a(z1.k2_2.Vertical, cursorRect, intArg, placeable.b)
            t4.k1_2.q(scope, placeable, 0, Math.round(-scrollerPosition.a.j()))
            Unit
        }
        2 -> {
            val items = first as List<*>
            val onSelect = second as Function1<*, *>
            val scope = arg as androidx.compose.foundation.lazy.LazyListScope

            val count = items.size
            val content = ColorSwatchesContent(items, intArg, onSelect)
            scope.items(count, itemContent = app.persistent3.ComposableLambdaFactory.instance(content, true, 410655109) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
            Unit
        }
        1 -> {
            val recomposeScope = first as k1_2
            val instances = second as e0_2<*>
            val composition = arg as n_2

            // Runs only while the scope's token equals intArg and instances is still the scope's
            // current set.
            if (recomposeScope.e == intArg && instances == recomposeScope.f && composition is q_2) {
                val metadata = instances.a
                val max = metadata.size - 2
                if (max >= 0) {
                    var j = 0
                    while (true) {
                        var slot = metadata[j]
                        // Each Long packs 8 one-byte entries. Words failing this test are skipped
                        // whole.
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // This is 8 for every word before the last and 7 for the last. For j <
                            // max, (j - max).inv() is non-negative, so the shift gives 0, and for
                            // j == max it is -1, so the shift gives 1.
                            val count = 8 - (j - max).inv().ushr(31)
                            var k = 0
                            while (k < count) {
                                // A byte below 128 marks a filled entry, whose index is j * 8 + k.
                                if ((slot and 0xffL) < 128L) {
                                    val index = (j shl 3) + k
                                    val instance = instances.b[index]
                                    val stale = instances.c[index] != intArg
                                    if (stale) {
                                        val observations = composition.X
                                        x80.u0.V(observations, instance, recomposeScope)
                                        if (instance is y_2<*>) {
                                            if (!observations.c(instance)) {
                                                x80.u0.W(composition.E0, instance)
                                            }
                                            val dependencies = recomposeScope.g
                                            if (dependencies != null) {
                                                dependencies.l(instance)
                                            }
                                        }
                                    }
                                    // Removal comes after the observation cleanup above, which
                                    // still reads instances at this index.
                                    if (stale) {
                                        instances.f(index)
                                    }
                                }
                                slot = slot shr 8
                                k++
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (j != max) {
                            j++
                        } else {
                            break
                        }
                    }
                }
            }
            Unit
        }
        0 -> {
            val fragment = first as GeotaggedMediaOverlayFoldersFragment
            val folderPath = second as MutableState<*>

            val currentPath = fragment.createViewModel().currentPath
            // Keeps the first intArg + 1 segments. For example, "a/b/c" with intArg 1 gives
            // "a/b/".
            val previous = (folderPath.value as String).split('/').take(intArg + 1)
            val joined = previous.joinToString("/")
            val path =
                if (joined.isEmpty()) "" else "$joined/"
            currentPath.value = path
            Unit
        }
        else -> {
            val modifier = first as y1_2
            val placeable = second as l1_2
            val scope = arg as t4.k1_2

            var scroll = modifier.J0.a.j()
            if (scroll < 0) {
                scroll = 0
            }
            // Scroll is clamped to 0..intArg and negated. For example, scroll 150 with intArg 100
            // gives an offset of -100.
            val offset = -(if (scroll <= intArg) scroll else intArg)
            val vertical = modifier.K0
            val x = if (vertical) 0 else offset
            val y = if (!vertical) 0 else offset
            // scope.a is true only while this placement runs.
            scope.a = true
            t4.k1_2.s(scope, placeable, x, y)
            scope.a = false
            Unit
        }
    }
}

/*
 * Packs several small callbacks into one function object. Each constructor stores an opcode plus
 * up to two objects and an int. invoke then casts those fields and its argument to the types the
 * chosen case expects. The three-argument constructor fixes opcode 7, while the two four-argument
 * ones differ only in parameter order and take the opcode from the caller. A mismatched pairing of
 * opcode and objects fails with ClassCastException inside invoke. An opcode without a case throws
 * IllegalStateException.
 */
package app.ui2

import app.persistent3.asComposable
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
import app.ui6.ThemeValueProvider

import androidx.compose.runtime.MutableState





import locus.api.objects.extra.Location

/**
 * Shared function body of several actions; [opcode] selects the action that runs.
 */
class ActionFunction : (Any?) -> Any? {

    /**
     * Selects the branch in invoke; it is fixed at construction.
     */
    val opcode: Int
    /**
     * Its role depends on opcode: the line colour for 7 and the value given to openManualFor for 5
     * and 6. For 4 it is the first AnnotatedText argument, for 2 it is passed to
     * ColorSwatchesContent, and for 0 it is the index of the last path segment kept.
     */
    val intArg: Int
    val first: Any?
    val second: Any?

    constructor(intArg: Int, start: Location, end: Location) {
        // Only opcode 7 has typed start and end points, so it gets its own constructor.
        opcode = 7
        this.intArg = intArg
        first = start
        second = end
    }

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
     * Return types differ by case: opcode 6 yields true and the other cases yield Unit, so each
     * caller must expect the value of its own case.
     */
    override fun invoke(arg: Any?): Any? = when (opcode) {
        7 -> {
            val startPoint = first as Location
            val endPoint = second as Location
            val layer = arg as TrackLabelLayer

            layer.apply {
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

            // A null drawable sets the indicator to null, which clears any earlier one.
            var image: DrawableImage? = null
            if (drawable != null) {
                image = DrawableImage(drawable, ThemeValueProvider.SecondaryColor)
            }
            params.indicator = image
            params.subtitle = AnnotatedText(sequence.toString())
            params.description = AnnotatedText(intArg, emptyArray<AnnotatedText>())
            Unit
        }
        2 -> {
            val items = first as List<*>
            val onSelect = second as Function1<*, *>
            val scope = arg as androidx.compose.foundation.lazy.LazyListScope

            val count = items.size
            val content = ColorSwatchesContent(items, intArg, onSelect)
            scope.items(count, itemContent = app.persistent3.ComposableLambdaFactory.instance(content, true, 410655109).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>())
            Unit
        }
        0 -> {
            val fragment = first as GeotaggedMediaOverlayFoldersFragment
            val folderPath = second as MutableState<*>

            val currentPath = fragment.createViewModel().filter
            // Keeps segments 0..intArg of the current path. For "a/b/c" and intArg 1, take(2)
            // gives [a, b], joined as "a/b" and stored as "a/b/".
            val previous = (folderPath.value as String).split('/').take(intArg + 1)
            val joined = previous.joinToString("/")
            val path =
                if (joined.isEmpty()) "" else "$joined/"
            currentPath.value = path
            Unit
        }
        else -> {
            // The other opcodes were lambdas of library code merged into this class (see
            // ActionFunctionLibraryCopies.kt); nothing in the program builds them.
            throw IllegalStateException("ActionFunction: no case for opcode $opcode")
        }
    }
}

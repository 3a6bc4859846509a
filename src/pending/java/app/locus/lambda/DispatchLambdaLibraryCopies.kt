package app.locus.lambda

import androidx.compose.ui.text.input.CommitTextCommand as InsertText
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextFieldValue as EditValue
import androidx.compose.ui.text.input.TextInputSession as InputSession
import app.activity.TaggedPair
import app.filemanager2.MultiActionCallback as EditCommandLambda
import app.text.SelectionRange
import app.text.field.KeyCommand
import app.text.field.KeyEventHandler
import app.text.input.SelectionPreparer
import kotlin.jvm.internal.Ref
import app.drawing.FillStyle
import app.geometry.Rects
import app.paint.ShadowStyle
import app.text.field.EditorState
import app.text.painting.BrushPainter
import app.text.style.Decoration
import app.text.style.UnspecifiedForeground
import androidx.compose.ui.graphics.drawscope.DrawScope as DrawingScope
import androidx.compose.ui.text.input.OffsetMapping
import d4.ColorFormat as ColorValues

/**
 * Cases 11, 13 and 14 of [DispatchLambda]: copies of Compose foundation's text-field internals
 * (the core text field drawing its selection and text, applying edit commands through
 * EditProcessor, and TextFieldKeyInput's key-command handling on a prepared selection). Nothing
 * builds DispatchLambda with these cases; the lines stand here unchanged and stay out of the build.
 */
class DispatchLambdaLibraryCopies(val kind: Int, val captured1: Any?, val captured2: Any?, val captured3: Any?) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            13 -> {
                val processor = captured1 as EditProcessor
                val onValueChange = captured2 as (Any?) -> Any?
                val sessionRef = captured3 as Ref.ObjectRef<*>
                val commands = o1 as List<androidx.compose.ui.text.input.EditCommand>
                val session = sessionRef.element as InputSession?
                val newValue = processor.apply(commands)
                if (session != null) {
                    session.updateState(null, newValue)
                }
                onValueChange(newValue)
                return Unit
            }
            14 -> {
                val command = captured1 as KeyCommand
                val handler = captured2 as KeyEventHandler
                val consumed = captured3 as Ref.BooleanRef
                val preparer = o1 as SelectionPreparer
                when (command.ordinal) {
                    0 -> {
                        // Horizontal moves clear the cached offset. The vertical line and page
                        // moves (10, 11, 13, 14 and 29 to 32) leave it alone, so it survives a run
                        // of consecutive vertical moves.
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            // A collapsed selection moves one step. A non-collapsed one collapses
                            // to the edge in the direction of travel: the lower edge for
                            // left-to-right text and the upper edge for right-to-left text.
                            if (SelectionRange.isCollapsed(preparer.selection)) {
                                preparer.moveLeft()
                            } else {
                                val ltr = preparer.isLtr()
                                val selection = preparer.selection
                                if (ltr) {
                                    val min = SelectionRange.rangeMin(selection)
                                    preparer.setSelection(min, min)
                                } else {
                                    val max = SelectionRange.rangeMax(selection)
                                    preparer.setSelection(max, max)
                                }
                            }
                        }
                    }
                    1 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            if (SelectionRange.isCollapsed(preparer.selection)) {
                                preparer.moveRight()
                            } else {
                                val ltr = preparer.isLtr()
                                val selection = preparer.selection
                                if (ltr) {
                                    val max = SelectionRange.rangeMax(selection)
                                    preparer.setSelection(max, max)
                                } else {
                                    val min = SelectionRange.rangeMin(selection)
                                    preparer.setSelection(min, min)
                                }
                            }
                        }
                    }
                    2 -> {
                        val cached = preparer.cachedOffset
                        cached.value = null
                        val annotated = preparer.annotated
                        val text = annotated.text
                        val currentText = annotated.text
                        if (text.length > 0) {
                            // Word moves follow the text direction. In left-to-right text, 2 goes
                            // to the previous word and 3 to the next word; right-to-left text
                            // swaps them. A null word offset leaves the selection unchanged.
                            if (preparer.isLtr()) {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.previousWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            } else {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.nextWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            }
                        }
                    }
                    3 -> {
                        val cached = preparer.cachedOffset
                        cached.value = null
                        val annotated = preparer.annotated
                        val text = annotated.text
                        val currentText = annotated.text
                        if (text.length > 0) {
                            if (preparer.isLtr()) {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.nextWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            } else {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.previousWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            }
                        }
                    }
                    4 -> preparer.moveParagraphDown()
                    5 -> preparer.moveParagraphUp()
                    6 -> preparer.moveToLineStart()
                    7 -> preparer.moveToLineEnd()
                    8 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            if (preparer.isLtr()) {
                                preparer.moveToLineStart()
                            } else {
                                preparer.moveToLineEnd()
                            }
                        }
                    }
                    9 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            if (preparer.isLtr()) {
                                preparer.moveToLineEnd()
                            } else {
                                preparer.moveToLineStart()
                            }
                        }
                    }
                    10 -> {
                        if (preparer.annotated.text.length > 0) {
                            val layout = preparer.layout
                            if (layout != null) {
                                val offset = preparer.lineOffset(layout, -1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                    }
                    11 -> {
                        if (preparer.annotated.text.length > 0) {
                            val layout = preparer.layout
                            if (layout != null) {
                                val offset = preparer.lineOffset(layout, 1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                    }
                    // Commands 12 and 48 are accepted but do nothing. Any ordinal past 48 throws.
                    12, 48 -> {
                    }
                    13 -> {
                        if (preparer.annotated.text.length > 0) {
                            val proxy = preparer.layoutProxy
                            if (proxy != null) {
                                val offset = preparer.pageOffset(proxy, -1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                    }
                    14 -> {
                        if (preparer.annotated.text.length > 0) {
                            val proxy = preparer.layoutProxy
                            if (proxy != null) {
                                val offset = preparer.pageOffset(proxy, 1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                    }
                    15 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            preparer.setSelection(0, 0)
                        }
                    }
                    16 -> {
                        preparer.cachedOffset.value = null
                        val annotated = preparer.annotated
                        if (annotated.text.length > 0) {
                            val length = annotated.text.length
                            preparer.setSelection(length, length)
                        }
                    }
                    17 -> handler.selectionManager.copy(false)
                    18 -> handler.selectionManager.paste()
                    19 -> handler.selectionManager.cut()
                    20 -> {
                        // Each delete variant builds its commands from a different
                        // EditCommandLambda. A null result means there is nothing to delete, and
                        // no edit is applied.
                        val commands = preparer.deleteCommands(EditCommandLambda(17))
                        if (commands != null) {
                            handler.apply(commands)
                        }
                    }
                    21 -> {
                        val commands = preparer.deleteCommands(EditCommandLambda(18))
                        if (commands != null) {
                            handler.apply(commands)
                        }
                    }
                    22 -> {
                        val commands = preparer.deleteCommands(EditCommandLambda(19))
                        if (commands != null) {
                            handler.apply(commands)
                        }
                    }
                    23 -> {
                        val commands = preparer.deleteCommands(EditCommandLambda(20))
                        if (commands != null) {
                            handler.apply(commands)
                        }
                    }
                    24 -> {
                        val commands = preparer.deleteCommands(EditCommandLambda(21))
                        if (commands != null) {
                            handler.apply(commands)
                        }
                    }
                    25 -> {
                        val commands = preparer.deleteCommands(EditCommandLambda(22))
                        if (commands != null) {
                            handler.apply(commands)
                        }
                    }
                    26 -> {
                        preparer.cachedOffset.value = null
                        val annotated = preparer.annotated
                        if (annotated.text.length > 0) {
                            preparer.setSelection(0, annotated.text.length)
                        }
                    }
                    // Commands 27 to 42 repeat the plain moves and then call updateSelection. Each
                    // is the same move as its plain counterpart, followed by that step.
                    27 -> {
                        preparer.moveLeft()
                        preparer.updateSelection()
                    }
                    28 -> {
                        preparer.moveRight()
                        preparer.updateSelection()
                    }
                    29 -> {
                        if (preparer.annotated.text.length > 0) {
                            val layout = preparer.layout
                            if (layout != null) {
                                val offset = preparer.lineOffset(layout, -1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                        preparer.updateSelection()
                    }
                    30 -> {
                        if (preparer.annotated.text.length > 0) {
                            val layout = preparer.layout
                            if (layout != null) {
                                val offset = preparer.lineOffset(layout, 1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                        preparer.updateSelection()
                    }
                    31 -> {
                        if (preparer.annotated.text.length > 0) {
                            val proxy = preparer.layoutProxy
                            if (proxy != null) {
                                val offset = preparer.pageOffset(proxy, -1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                        preparer.updateSelection()
                    }
                    32 -> {
                        if (preparer.annotated.text.length > 0) {
                            val proxy = preparer.layoutProxy
                            if (proxy != null) {
                                val offset = preparer.pageOffset(proxy, 1)
                                preparer.setSelection(offset, offset)
                            }
                        }
                        preparer.updateSelection()
                    }
                    33 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            preparer.setSelection(0, 0)
                        }
                        preparer.updateSelection()
                    }
                    34 -> {
                        preparer.cachedOffset.value = null
                        val annotated = preparer.annotated
                        if (annotated.text.length > 0) {
                            val length = annotated.text.length
                            preparer.setSelection(length, length)
                        }
                        preparer.updateSelection()
                    }
                    35 -> {
                        val cached = preparer.cachedOffset
                        cached.value = null
                        val annotated = preparer.annotated
                        val text = annotated.text
                        val currentText = annotated.text
                        if (text.length > 0) {
                            if (preparer.isLtr()) {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.nextWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            } else {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.previousWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            }
                        }
                        preparer.updateSelection()
                    }
                    36 -> {
                        val cached = preparer.cachedOffset
                        cached.value = null
                        val annotated = preparer.annotated
                        val text = annotated.text
                        val currentText = annotated.text
                        if (text.length > 0) {
                            if (preparer.isLtr()) {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.previousWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            } else {
                                cached.value = null
                                if (currentText.length > 0) {
                                    val offset = preparer.nextWordOffset()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        preparer.setSelection(position, position)
                                    }
                                }
                            }
                        }
                        preparer.updateSelection()
                    }
                    37 -> {
                        preparer.moveParagraphDown()
                        preparer.updateSelection()
                    }
                    38 -> {
                        preparer.moveParagraphUp()
                        preparer.updateSelection()
                    }
                    39 -> {
                        preparer.moveToLineStart()
                        preparer.updateSelection()
                    }
                    40 -> {
                        preparer.moveToLineEnd()
                        preparer.updateSelection()
                    }
                    41 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            if (preparer.isLtr()) {
                                preparer.moveToLineStart()
                            } else {
                                preparer.moveToLineEnd()
                            }
                        }
                        preparer.updateSelection()
                    }
                    42 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            if (preparer.isLtr()) {
                                preparer.moveToLineEnd()
                            } else {
                                preparer.moveToLineStart()
                            }
                        }
                        preparer.updateSelection()
                    }
                    43 -> {
                        preparer.cachedOffset.value = null
                        if (preparer.annotated.text.length > 0) {
                            val selection = preparer.selection
                            // collapse the selection to its end offset (lower 32 bits)
                            val end = (selection and 0xffffffffL).toInt()
                            preparer.setSelection(end, end)
                        }
                    }
                    44 -> {
                        // In multi-line mode Enter inserts a newline. In single-line mode it runs
                        // the IME action instead, and consumed records whether that action handled
                        // the key.
                        if (!handler.singleLine) {
                            handler.apply(listOf(InsertText("\n", 1)))
                        } else {
                            val actionRunner = handler.state.actionRunner
                            val imeAction = handler.imeAction
                            consumed.element = actionRunner.host.handler.run(imeAction)
                        }
                    }
                    45 -> {
                        if (!handler.singleLine) {
                            handler.apply(listOf(InsertText("\t", 1)))
                        } else {
                            // A single-line field does not insert a tab and reports the key as not
                            // consumed.
                            consumed.element = false
                        }
                    }
                    46 -> {
                        // The current value is recorded before popping, so the state being left is
                        // what the redo stack can later return to.
                        handler.undoHistory.record(preparer.value.copy(preparer.annotated, preparer.selection))
                        val history = handler.undoHistory
                        var restored: EditValue? = null
                        val top = history.undoTop
                        if (top != null) {
                            val previous = top.first as TaggedPair?
                            if (previous != null) {
                                history.undoTop = previous
                                // The popped value's text length is removed from the
                                // stored-character count. For example, popping a 12-character
                                // value lowers the count by 12.
                                history.storedChars -= (top.second as EditValue).annotatedString.text.length
                                val undone = top.second as EditValue
                                val redo = history.redoTop
                                history.redoTop = TaggedPair(19, redo, undone)
                                restored = previous.second as EditValue
                            }
                        }
                        if (restored != null) {
                            handler.onValueChange.invoke(restored)
                        }
                    }
                    47 -> {
                        val history = handler.undoHistory
                        var restored: EditValue? = null
                        val redo = history.redoTop
                        if (redo != null) {
                            // Redo pops one entry, pushes it back onto the undo stack and adds its
                            // text length to the stored-character count. Unlike undo, it records
                            // nothing first.
                            history.redoTop = redo.first as TaggedPair?
                            val redone = redo.second as EditValue
                            val undo = history.undoTop
                            history.undoTop = TaggedPair(19, undo, redone)
                            val stored = history.storedChars
                            history.storedChars = redone.annotatedString.text.length + stored
                            restored = redo.second as EditValue
                        }
                        if (restored != null) {
                            handler.onValueChange.invoke(restored)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            11 -> {
                val unspecifiedForeground = UnspecifiedForeground.INSTANCE
                val state = captured1 as EditorState
                val value = captured2 as EditValue
                val offsetMapping = captured3 as OffsetMapping
                val scope = o1 as DrawingScope
                val proxy = state.layoutProxy()
                if (proxy != null) {
                    val canvas = scope.drawContext.canvas
                    val highlight = state.highlightRange.value.packed
                    val preview = state.previewRange.value.packed
                    val layout = proxy.layout
                    val paragraphs = layout.paragraphs
                    val input = layout.input
                    val paint = state.selectionPaint
                    val selectionColor = state.selectionColor
                    if (!SelectionRange.isCollapsed(highlight)) {
                        paint.setColor(selectionColor)
                        val start = offsetMapping.originalToTransformed(SelectionRange.rangeMin(highlight))
                        val end = offsetMapping.originalToTransformed(SelectionRange.rangeMax(highlight))
                        if (start != end) {
                            canvas.drawPath(layout.getPathForRange(start, end), paint)
                        }
                    } else if (!SelectionRange.isCollapsed(preview)) {
                        val textColor = input.style.color()
                        // 16L marks an unspecified color
                        val baseColor = if (textColor != 16L) textColor else androidx.compose.ui.graphics.Color.Black.value.toLong()
                        // The preview colour keeps the text colour but scales its alpha to 20%.
                        // For example, an opaque text colour with alpha 1.0 gives a preview alpha
                        // of 0.2.
                        paint.setColor(ColorValues.withAlpha(ColorValues.alpha(baseColor) * 0.2f, baseColor))
                        val start = offsetMapping.originalToTransformed(SelectionRange.rangeMin(preview))
                        val end = offsetMapping.originalToTransformed(SelectionRange.rangeMax(preview))
                        if (start != end) {
                            canvas.drawPath(layout.getPathForRange(start, end), paint)
                        }
                    } else if (!SelectionRange.isCollapsed(value.selection)) {
                        paint.setColor(selectionColor)
                        val selection = value.selection
                        val start = offsetMapping.originalToTransformed(SelectionRange.rangeMin(selection))
                        val end = offsetMapping.originalToTransformed(SelectionRange.rangeMax(selection))
                        if (start != end) {
                            canvas.drawPath(layout.getPathForRange(start, end), paint)
                        }
                    }
                    // Text is clipped to the layout bounds only when it overflows visually and the
                    // overflow mode is not 3. In every other case the canvas is left unsaved.
                    val clip = layout.hasVisualOverflow() && input.overflow != 3
                    if (clip) {
                        val size = layout.size
                        // The packed layout size keeps the width in the upper 32 bits and the
                        // height in the lower 32 bits. For example, 0x0000006400000032 gives a
                        // width of 100 and a height of 50.
                        val width = (size shr 32).toInt().toFloat()
                        val height = (size and 0xffffffffL).toInt().toFloat()
                        // The integer size is repacked as two float bit patterns, width high and
                        // height low, because the rectangle is built from a packed float size
                        // placed at offset 0.
                        val bounds = Rects.fromOffsetAndSize(
                            0L,
                            (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                        )
                        canvas.save()
                        canvas.clipRect(bounds)
                    }
                    val spanAttributes = input.style.spanAttributes
                    val decoration = spanAttributes.decoration
                    val foreground = spanAttributes.foreground
                    val textDecoration = decoration ?: Decoration.NONE
                    val shadow = spanAttributes.shadow ?: ShadowStyle.NONE
                    val drawStyle = spanAttributes.drawStyle ?: FillStyle.DEFAULT
                    // The canvas restore sits in finally so that a throw while painting cannot
                    // leave the clip pushed on the shared canvas. It only runs when a save was
                    // done above.
                    try {
                        val brush = foreground.brush()
                        if (brush != null) {
                            // An unspecified foreground paints the brush at full alpha (1.0) and
                            // the plain-colour path with the unspecified colour, rather than
                            // reading values from the marker object.
                            BrushPainter.paint(
                                paragraphs, canvas, brush,
                                if (foreground !== unspecifiedForeground) foreground.alpha() else 1.0f,
                                shadow, textDecoration, drawStyle
                            )
                        } else {
                            paragraphs.paint(
                                canvas,
                                if (foreground !== unspecifiedForeground) foreground.color() else ColorValues.UNSPECIFIED,
                                shadow, textDecoration, drawStyle
                            )
                        }
                    } finally {
                        if (clip) {
                            canvas.restore()
                        }
                    }
                }
                return Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

/*
 * Provides one Function2 used in two roles, chosen by mode. In mode 0 it looks up an attachment by
 * url in attachmentsState and forwards it with a flag to the function held in onAction. In any
 * other mode it acts as a composable body that emits a layout node containing a StateView. Both
 * state holders are read on each call, so the latest list and callback are used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.attachments.detail

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.node.ComposeUiNode
import app.layout.compose.MeasurePolicies
import app.layout.compose.SizeModifiers
import app.ui6.PointerHandler
import app.ui6.StateView
import com.dradenia.android.library.attachments.data.BaseAttachment
import androidx.compose.runtime.Composer
import runtime.ComposerUtils
import androidx.compose.runtime.MutableState
import pointer.PointerInputFactory
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class AttachmentActionHandler(
    private val attachmentsState: MutableState<*>,
    private val onAction: MutableState<*>,
    private val mode: Int
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (mode) {
            0 -> {
                val url = first as String
                val isEnabled = second as Boolean
                // Matching is by url and the first match wins; when no attachment has that url,
                // onAction is not called. E.g. ('a.jpg', true) against a list holding 'a.jpg'
                // calls onAction(attachment, true).
                val targetAttachment = (attachmentsState.value as List<*>).firstOrNull {
                    (it as BaseAttachment).url == url
                } as BaseAttachment?
                if (targetAttachment != null) {
                    (onAction.value as Function2<Any?, Any?, Any?>).invoke(targetAttachment, isEnabled)
                }
                return Unit
            }
            else -> {
                // box holding a 40dp content that reacts to pointer input
                val composer = (first as Composer) as Composer
                val changed = second as Int
                // Only the low two bits of changed are passed on; e.g. changed = 2 gives (2 and 3)
                // == 2, so the last argument is false, while changed = 0 makes it true.
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val measurePolicy = MeasurePolicies.forAlignment(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = ComposedModifierKt.materialize(composer, Modifier.Companion)
                    composer.startReusableNode()
                    // A new node is created only while the composer is inserting; otherwise the
                    // node already at this position is reused, and the setters below apply to
                    // whichever node is current.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, modifier, ComposeUiNode.SetModifier)
                    val sizedModifier = SizeModifiers.size(Modifier.Companion, 40.0f)
                    // rememberedValue returns Composer.Empty until something is stored, so the
                    // PointerHandler is built once for this slot and reused on later
                    // recompositions.
                    var handler = composer.rememberedValue()
                    if (handler === Composer.Empty) {
                        handler = PointerHandler(1, onAction)
                        composer.updateRememberedValue(handler)
                    }
                    StateView(
                        attachmentsState,
                        PointerInputFactory.pointerInput(sizedModifier, Unit, handler as PointerInputEventHandler),
                        composer,
                        6
                    )
                    composer.endNode()
                } else {
                    // When execution is not needed, the whole group is skipped and the node
                    // emitted earlier stays as it is.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

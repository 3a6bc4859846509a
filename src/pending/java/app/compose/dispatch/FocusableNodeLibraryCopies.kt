package app.compose.dispatch

/*
 * Library copy, out of the build (moved here unchanged from FocusableNode.kt): Compose
 * foundation's internal focusable node (Modifier.focusable()'s node: a focus target whose focus
 * change pins the item in the nearest LocalPinnableContainer while it is focused, re-read on
 * observed-read changes), under obfuscated names. Nothing in the program creates it: its only
 * element, FocusableElement (FocusableElementLibraryCopies.kt), has no user. Its focus callback is
 * RouteCallbackAdapter kind 14, which only this class builds. Code that needs a focusable element
 * uses the library's public Modifier.focusable().
 */

import app.lorlevik.RouteCallbackAdapter
import app.dispatch17.FocusEventNode
import androidx.compose.ui.node.DelegatingNode as FocusNodeBase
import app.dispatch17.NodeTraversal
import app.dispatch17.SwitchAction
import app.dispatch17.VerticalOffsetProvider
import app.focus.FocusChangeCallback
import app.ui.scroll.FocusRegistration
import kotlin.jvm.internal.Ref

class FocusableNode : FocusNodeBase(),
    VerticalOffsetProvider,
    FocusEventNode {

    var focusRegistration: FocusRegistration? = null

    val focusChangeCallback =
        FocusChangeCallback(
            0,
            9,
            RouteCallbackAdapter(
                2,
                this,
                FocusableNode::class.java,
                "onFocusStateChange",
                "onFocusStateChange(Landroidx/compose/ui/focus/FocusState;Landroidx/compose/ui/focus/FocusState;)V",
                0,
                14
            )
        )

    init {
        delegate(focusChangeCallback)
    }

    override fun updateFocusRegistration() {

        val allNodes = Ref.ObjectRef<FocusRegistration>()

        // The action may fill allNodes; if it sets nothing, element stays null.
        NodeTraversal.visitAncestors(
            this,
            SwitchAction(
                allNodes,
                this,
                1
            )
        )

        val newRegistration = allNodes.element

        // Only a focused node swaps registrations; an unfocused one keeps whatever it held.
        if (focusChangeCallback.currentFocusState().isFocused()) {

            // Release before acquire, so this node holds at most one registration at a time.
            focusRegistration?.release()

            // the new registration is acquired and then kept itself
            newRegistration?.acquire()
            focusRegistration = newRegistration
        }
    }
}

/*
 * Links a text field's layout position to a SpeechPhrase node. Attaching registers this node as
 * the phrase's textInputNode, and detaching asks the phrase to unregister it. Each global
 * positioning stores the latest coordinates in Compose snapshot state, so readers of that state
 * see every new position.
 */
package app.input5;

import app.checks.ChecksKt;

import app.coroutines.layout.TextFieldState;

import app.dispatch17.LayoutCoordinates;

import app.startup.tasks.PageOptions;

import androidx.compose.runtime.MutableState;

import w3.ModifierNode;

public final class TextFieldLayoutNode extends ModifierNode implements app.dispatch17.DelegatableNode, app.dispatch17.GlobalPositionAwareNode {
    public SpeechPhrase node;
    public final MutableState layoutResultState;

    public TextFieldState inputSession;
    public PageOptions scrollState;

    public TextFieldLayoutNode(SpeechPhrase node, TextFieldState inputSession, PageOptions scrollState) {
        this.node = node;
        this.inputSession = inputSession;
        this.scrollState = scrollState;
        // Holds null until the first positioning, and structural equality skips notifying readers
        // when equal coordinates are set again.
        this.layoutResultState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }

    @Override
    public final void onAttach() {
        SpeechPhrase node = this.node;
        // Only one such node may be registered per phrase at a time; a second attach throws
        // instead of replacing the first.
        if (node.textInputNode != null) {
            ChecksKt.throwIllegalState("Expected textInputModifierNode to be null");
        }
        node.textInputNode = this;
    }

    @Override
    public final void onDetach() {
        this.node.unregister(this);
    }
    @Override
    public final void onGloballyPositioned(LayoutCoordinates result) {
        ((MutableState) layoutResultState).setValue(result);
    }
}

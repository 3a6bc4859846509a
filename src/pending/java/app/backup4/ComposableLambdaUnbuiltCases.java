package app.backup4;

import composition.ComposableBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import runtime.ComposeContext;
import runtime.ComposerUtils;

import ui.ElementModifier;
import ui.contextmenu.ContextMenuColors;
import ui.contextmenu.MenuComposables;

// Cases 2 and 3 of ComposableLambda: the restarts of ui.contextmenu.MenuComposables (a copy of
// Compose foundation's context menu). No site of the program builds them; the lines stand here
// unchanged and stay out of the build.
final class ComposableLambdaUnbuiltCases {
    public final int kind;
    public final int changedFlags;
    public final Object param1;
    public final Object param2;
    public final Object target;

    ComposableLambdaUnbuiltCases(Object target, Object param1, Object param2, int changedFlags, int kind) {
        this.kind = kind;
        this.target = target;
        this.param1 = param1;
        this.param2 = param2;
        this.changedFlags = changedFlags;
    }

    public final Object invoke(Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        Object param2 = this.param2;
        Object param1 = this.param1;
        Object target = this.target;
        switch (this.kind) {
            case 2:
                // Kind 2 passes the constant 1 as changed flags and the stored value as the final
                // defaults argument, so the argument order differs from the other kinds.
                MenuComposables.MenuItemContainer((ElementModifier) target, (ContextMenuColors) param1, (Function1) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(1), this.changedFlags);
                return unit;
            case 3:
                MenuComposables.MenuContainer((ContextMenuColors) target, (ElementModifier) param1, (ComposableBlock) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}

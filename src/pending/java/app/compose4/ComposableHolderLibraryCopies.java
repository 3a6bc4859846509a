package app.compose4;

import app.coroutine3.ShapeSpec;
import app.text.TextFieldStyle;
import app.ui8.SwitchColors;
import app.ui8.SwitchDefaults;
import app.ui8.SwitchInteraction;

/**
 * Kind 1 of {@link ComposableHolder}, with its constructor: no site in the program builds it (only
 * kind 0, CoordinateInputKt's restart of CoordinatePairInput, is built). It is the restart lambda of
 * a Material composable copied under invented names (app.ui8.SwitchDefaults/SwitchColors/
 * SwitchInteraction, app.text.TextFieldStyle, app.coroutine3.ShapeSpec), declared nowhere. Moved
 * here unchanged; this file stays out of the build.
 */
final class ComposableHolderLibraryCopies {

    /**
     * For kind 1, the shared fields hold the modifier, style, colors, interaction and shape
     * instead of strings.
     */
    public ComposableHolder(boolean enabled, Function0 action, ComposableLambda composable, Modifier modifier, boolean flag, Function2 content, TextFieldStyle style, SwitchColors colors, SwitchInteraction interaction, ShapeSpec shape, int flags) {
        this.kind = 1;
        this.enabled = enabled;
        this.slot = action;
        this.composable = composable;
        this.text = modifier;
        this.flag = flag;
        this.content = content;
        this.text2 = style;
        this.extra1 = colors;
        this.extra2 = interaction;
        this.extra3 = shape;
        this.flags = flags;
    }

    public Object invoke(Object object1, Object object2) {
        switch(kind) {
            default:
                Function0 action = (Function0)slot;
                Modifier modifier = (Modifier)text;
                TextFieldStyle style = (TextFieldStyle)text2;
                SwitchColors colors = (SwitchColors)extra1;
                SwitchInteraction interaction = (SwitchInteraction)extra2;
                ShapeSpec shape = (ShapeSpec)extra3;
                ((Integer)object2).getClass();
                // Same low-bit step as in kind 0, applied before the Switch call.
                flags = ComposerUtils.updateChangedFlags(flags | 1);
                SwitchDefaults.Switch(this.enabled, action, this.composable, modifier, this.flag, this.content, style, colors, interaction, shape, composable, flags);
                return result;
        }
    }
}

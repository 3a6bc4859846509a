package app.events;

import app.preset.Preset;

import kotlin.jvm.functions.Function1;

/**
 * A popup-menu item's click, chosen by kind. The popup dismisses when the click returns true.
 * Kind 27 (MenuActionHandler's quick preset items): activates the item's preset, with the info
 * that the other activations of a preset show. Other kinds have no site in this program.
 */
public final class ItemSwitchAction implements Function1<Object, Object> {
    public final Object target;
    public final int kind;

    public ItemSwitchAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (this.kind) {
            case 27:
                ((Preset) this.target).activate(true);
                return Boolean.TRUE;
            default:
                throw new IllegalStateException("case " + this.kind + " not written");
        }
    }
}

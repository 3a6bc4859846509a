package app.actions7;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The task that ActionItem.updateSize posts to the main thread. Kind 1 binds every view of
 * {@link #item} again (icon, title, enabled and checked state), unless a later updateSize has
 * meanwhile set another size, whose own task does it.
 */
public final class RebindViewsTask implements Function0<Unit> {

    public final int width;
    public final ActionItem item;
    public final int height;
    public final int kind;

    public RebindViewsTask(int width, ActionItem item, int height, int kind) {
        this.width = width;
        this.item = item;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind != 1) {
            throw new IllegalStateException("case " + kind + " not written");
        }
        if (item.width == width && item.height == height) {
            // a copy, so that a view bound meanwhile does not break the loop
            for (ItemView itemView : new ArrayList<>(item.boundViews)) {
                item.bindView(itemView);
            }
        }
        return Unit.INSTANCE;
    }
}

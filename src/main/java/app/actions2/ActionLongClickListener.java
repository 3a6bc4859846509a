package app.actions2;

import android.content.ClipData;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Long-click listeners without captured state, selected by the case number of the site that
 * builds them:
 * 1 - an item of BaseDragPanel in checkbox mode: starts dragging the item view. The drag carries
 *     the item's index tag as plain text and the view itself as local state, which is what the
 *     DragDropHandler on the item rows accepts; the view is hidden while it is dragged, and the
 *     handler shows it again when the drag ends.
 */
public final class ActionLongClickListener implements View.OnLongClickListener {

    public final int kind;

    public ActionLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 1: {
                Object tag = v.getTag();
                ClipData data = ClipData.newPlainText("item", tag == null ? "" : tag.toString());
                boolean started = ViewCompat.startDragAndDrop(v, data, new View.DragShadowBuilder(v), v, 0);
                if (started) {
                    v.setVisibility(View.INVISIBLE);
                }
                return started;
            }
            default:
                throw new IllegalStateException("ActionLongClickListener: unknown case " + kind);
        }
    }
}

/*
 * Handles a long press in one of three ways picked by the type code. Type 0 passes the pressed
 * view and its ListItem to a drag panel. Type 1 copies the first float of an array, formatted with
 * three decimals. Any other type copies a string with its degree signs removed. Every branch
 * consumes the event.
 */
package app.activity2;

import android.view.View;

import com.dradenia.locus.basic.gui.activities.LineToolsActivity;

import app.context.FormatUtils;
import app.locus.util2.ClipboardHelper;

public final class ItemLongClickListener implements View.OnLongClickListener {

    /**
     * Picks the branch in onLongClick; target and data are cast to whatever that branch expects.
     */
    public final int type;
    public final Object target;
    public final Object data;

    public ItemLongClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0:
                ((BaseDragPanel) target).bindItem(v, (ListItem) data);
                return true;
            case 1:
                float[] p = (float[]) data;
                ClipboardHelper.copyWithToast(
                        ((LineToolsActivity.DrawLineFragment) target).activity,
                        FormatUtils.formatDecimal(p[0], 3));
                return true;
            default:
                String s = (String) data;
                ClipboardHelper.copyWithToast(
                        ((LineToolsActivity.DrawLineFragment) target).activity,
                        s.replace("°", ""));
                return true;
        }
    }
}

package weltatra.android.gui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One action of a {@link PopupAction}: icon, text and click listener.
 */
public class ActionItem {

    private Drawable icon;
    private CharSequence text;
    private View.OnClickListener listener;
    private boolean selectable = true;

    public ActionItem() {
    }

    public ActionItem(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public View.OnClickListener getOnClickListener() {
        return listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Flag if the action may be chosen; not selectable actions are shown disabled.
     */
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}

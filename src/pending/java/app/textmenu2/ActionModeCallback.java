/*
 * Bridges a platform floating action mode to a TextSelectionMenuPopulator: the populator fills the
 * menu on create and on prepare and supplies the anchor rectangle, and its model is closed when
 * the mode ends.
 */
package app.textmenu2;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public final class ActionModeCallback extends ActionMode.Callback2 implements ActionMode.Callback {
    public final TextSelectionMenuPopulator delegate;

    public ActionModeCallback(TextSelectionMenuPopulator textSelectionMenuPopulator) {
        this.delegate = textSelectionMenuPopulator;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.delegate.populateMenu(menu);
        // An empty menu returns false, which tells the platform not to start the action mode.
        if (menu.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        this.delegate.model.close();
    }

    @Override
    public final void onGetContentRect(ActionMode actionMode, View view, Rect rect) {
        androidx.compose.ui.geometry.Rect rect2 = (androidx.compose.ui.geometry.Rect) this.delegate.positionProvider.invoke();
        // Float coordinates are rounded to the nearest pixel, e.g. a left edge of 10.4 becomes 10
        // and a right edge of 20.5 becomes 21.
        rect.set(Math.round(rect2.getLeft()), Math.round(rect2.getTop()), Math.round(rect2.getRight()), Math.round(rect2.getBottom()));
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return this.delegate.populateMenu(menu);
    }
}

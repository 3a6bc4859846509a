/*
 * Holds a ButtonsBar and offers a static helper that turns a ButtonsBarButton into a popup menu
 * entry.
 */
package app.ui.actions;

import app.poi.folder.TaggedDispatcher;
import app.popup.PopupMenuHelper;
import app.storeitems.ButtonsBarButton;
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;

public final class PointMenuHelper {
    public final ButtonsBar buttonsBar;

    public PointMenuHelper(ButtonsBar bar) {
        this.buttonsBar = bar;
    }

    public static void addMenuItem(PopupMenuHelper menu, ButtonsBarButton button) {
        // A null button adds nothing; otherwise the entry reuses the button's id, title and icon
        // and gets a TaggedDispatcher built from the button and 27.
        if (button != null) {
            menu.addItem(button.id, button.title, button.icon, new TaggedDispatcher(button, 27));
        }
    }
}

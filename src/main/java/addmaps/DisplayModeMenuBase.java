/*
 * Base for expandable-list screens that remember a display mode for each tab in preferences and
 * let the user switch it from a popup menu. Subclasses supply the fallback mode.
 * getLastDisplayMode reads the stored value, setDisplayMode writes it and refreshes the list, and
 * showDisplayModeMenu builds the popup whose clicks go to an ActionDispatcher bound to this
 * fragment.
 */
package addmaps;

import android.view.View;

import java.util.Objects;

import app.action.ActionDispatcher;
import app.nortarex.BaseExpandableListFragment;
import app.nortarex.NortaRexActivity;
import app.graphics.ColorUtils;
import app.popup.PopupMenuHelper;
import app.context.ResourceUtils;
import app.locus.background.PaidStorage;

import weltatra.android.locus.R;

public abstract class DisplayModeMenuBase extends BaseExpandableListFragment {
    public abstract int getDefaultDisplayMode();

    public final int getLastDisplayMode() {
        // the display mode is stored separately for each screen
        String key = "KEY_I_" + getTab().getTabName() + "_LAST_DISPLAY_MODE2";
        // The default mode is the fallback, so a tab with nothing stored reports
        // getDefaultDisplayMode(); for a tab named X the key is KEY_I_X_LAST_DISPLAY_MODE2.
        return (Integer) PaidStorage.prim.getPref(getDefaultDisplayMode(), key);
    }

    public final void setDisplayMode(int displayMode) {
        // Picking the mode that is already stored returns early, which avoids both a preference
        // write and a full list refresh.
        if (displayMode == getLastDisplayMode()) {
            return;
        }
        String key = "KEY_I_" + getTab().getTabName() + "_LAST_DISPLAY_MODE2";
        PaidStorage.prim.putPref(displayMode, key);
        refresh(true, null);
    }

    public final void showDisplayModeMenu(View anchor, int[] options) {
        NortaRexActivity nortaRexActivity = host;
        // Without a host activity or an anchor view the popup has nowhere to show, so the method
        // returns without building it.
        if (nortaRexActivity == null || anchor == null) {
            Objects.toString(anchor);
            return;
        }
        PopupMenuHelper menu = new PopupMenuHelper(nortaRexActivity, anchor, 0, 0);
        for (int mode : options) {
            // A code outside 2001 to 2006 keeps the empty placeholder text.
            int textRes = R.string._no_text;
            switch (mode) {
                case 2001:
                    textRes = R.string.all_maps;
                    break;
                case 2002:
                    textRes = R.string.directories;
                    break;
                case 2003:
                    textRes = R.string.country;
                    break;
                case 2004:
                    textRes = R.string.usage;
                    break;
                case 2005:
                    textRes = R.string.smart_choice;
                    break;
                case 2006:
                    textRes = R.string.last_nearest;
                    break;
            }
            // The mode now stored is drawn as a title so it stands out as the current choice; code
            // 2005 gets the favorites icon and every other code the sort icon.
            menu.addText(mode, (getLastDisplayMode() == mode ? ColorUtils.INSTANCE.makeTitle(ResourceUtils.getStringRes(textRes)) : ResourceUtils.getStringRes(textRes)), Integer.valueOf(mode == 2005 ? R.drawable.ic_favorites : R.drawable.ic_sort));
        }
        menu.host = new ActionDispatcher(this, 24);
        menu.horizontalOffset = 0;
        // The popup is shifted down by half the component padding, with no horizontal shift.
        menu.verticalOffset = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
        menu.show(true);
    }
}

/*
 * Long-press handler that opens a device-info dialog over the map activity, but only for the row
 * whose itemId is 14.
 */
package app.actions2;

import android.view.View;

import app.about.DeviceInfoFragment;
import app.geocaching2.GeocachingUtils;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

public final class MapLongClickListener implements View.OnLongClickListener {
    public final MainMenuFragment owner;
    public final long itemId;

    public MapLongClickListener(MainMenuFragment mainMenuFragment, long itemId) {
        this.owner = mainMenuFragment;
        this.itemId = itemId;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        androidx.fragment.app.FragmentActivity context = this.owner.getActivity();
        MainActivityMap mainActivityMap = null;
        if (context instanceof MainActivityMap) {
            mainActivityMap = (MainActivityMap) context;
        }
        // Returning false for any other id or host leaves the long press unconsumed. The true
        // returned below marks it as handled.
        if (mainActivityMap == null || this.itemId != 14) {
            return false;
        }
        GeocachingUtils.showDialogForClass(new DeviceInfoFragment(), mainActivityMap);
        mainActivityMap.setupScreen();
        return true;
    }
}

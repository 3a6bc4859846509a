/*
 * Click handler for a main-menu row that maps the row's fixed itemId to one action on the host map
 * activity. Ids 14 and 15 open screens directly, and ids 12, 13 and 16 run registry actions tagged
 * with the main-menu source. Nothing happens when the fragment is not hosted by a MainActivityMap
 * or when the id matches none of these.
 */
package app.actions2;

import android.view.View;

import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.about.AppInfoDashboardFragment;
import app.geocaching2.GeocachingUtils;
import app.ranking.RankBadges;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.features.fileManager.FileManagerActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final long itemId;
    public final MainMenuFragment owner;

    public MainMenuClickListener(MainMenuFragment mainMenuFragment, long itemId) {
        this.owner = mainMenuFragment;
        this.itemId = itemId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        androidx.fragment.app.FragmentActivity context = this.owner.getActivity();
        MainActivityMap mainActivityMap = context instanceof MainActivityMap ? (MainActivityMap) context : null;
        if (mainActivityMap != null) {
            long id = this.itemId;
            // Ids 14 and 15 return before the action source is read, so they open their screens
            // without going through ActionRegistry2.
            if (id == 14) {
                GeocachingUtils.showDialogForClass(new AppInfoDashboardFragment(), mainActivityMap);
                mainActivityMap.setupScreen();
                return;
            }
            if (id == 15) {
                int defaultValue = FileManagerActivity.DEFAULT_VALUE;
                app.filemanager2.FileManagerPages.startLimitedAccess(mainActivityMap);
                return;
            }
            ActionSource actionSource = ActionSource.MAIN_MENU;
            if (id == 12) {
                Object obj = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10026L, mainActivityMap, null, actionSource, null, 16);
                return;
            }
            if (id == 16) {
                Object obj2 = ActionRegistry2.LOCK;
                // The registry action id is picked at click time from whether
                // RankBadges.silverAndGold is enabled. This call also passes 20 where the other
                // registry calls pass 16.
                ActionRegistry2.executeActionWithDefaults(RankBadges.silverAndGold.isEnabled() ? 10707L : 10708L, mainActivityMap, null, actionSource, null, 20);
                // Only the id-16 branch calls setupScreen after its registry call; ids 12 and 13
                // do not call it here.
                mainActivityMap.setupScreen();
            } else if (id == 13) {
                Object obj3 = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10052L, mainActivityMap, null, actionSource, null, 16);
            }
        }
    }
}

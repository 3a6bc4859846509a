/*
 * Builds the fixed six-entry list behind the apps menu: an entry from AppUtils.createLazyList for
 * the direct-api string, two action rows looked up by id, a second lazy-list entry for the
 * useful-apps string, then two more action rows. Each action row is built with flag true, and is
 * null when ActionRegistry2 has no action for its id.
 */
package app.menu.ui;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.EventViewModel;
import app.dispatch5.DeviceUtils;
import app.list.ListItemParams;
import app.util7.AppUtils;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class AppsMenu extends EventViewModel {
    public final java.util.List items;

    public AppsMenu() {
        ListItemParams createLazyList = AppUtils.createLazyList(R.string.co_apps_direct_api);
        ActionItem action = ActionRegistry2.getAction(10603L);
        ListItemParams buildActionItem = action != null ? DeviceUtils.buildActionItem(action, true) : null;
        ActionItem action2 = ActionRegistry2.getAction(10608L);
        ListItemParams buildActionItem2 = action2 != null ? DeviceUtils.buildActionItem(action2, true) : null;
        ListItemParams createLazyList2 = AppUtils.createLazyList(R.string.co_apps_useful);
        ActionItem action3 = ActionRegistry2.getAction(10602L);
        ListItemParams buildActionItem3 = action3 != null ? DeviceUtils.buildActionItem(action3, true) : null;
        ActionItem action4 = ActionRegistry2.getAction(10607L);
        // ArraysKt.asList wraps the array as a fixed-size list, so null entries keep their place
        // and positions never shift; readers of items must cope with null rows.
        this.items = ArraysKt.asList(new ListItemParams[]{createLazyList, buildActionItem, buildActionItem2, createLazyList2, buildActionItem3, action4 != null ? DeviceUtils.buildActionItem(action4, true) : null});
    }
}

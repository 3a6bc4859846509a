/*
 * Builds and handles the share dialog's list for a ShareDataFragment. Kind 0 receives a
 * SearchListBuilder and adds three groups: my location, screen center and main screen. Each group
 * is a header followed by entries built from registered actions. The click callback it passes is a
 * new ShareDialogAction of kind 1. That kind, like any non-zero kind, takes the clicked
 * ListItemParams, runs its ActionItem on the fragment's activity and dismisses the fragment.
 */
package app.share2;

import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import app.dispatch5.DeviceUtils;
import app.list.ListItemParams;
import kotlin.collections.ArraysKt;
import app.maputil.MapUtils;
import app.searchpager.SearchListBuilder;
import app.util7.AppUtils;
import app.values.Unit2;

import weltatra.android.locus.R;

public final class ShareDialogAction implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final ShareDataFragment owner;

   public ShareDialogAction(ShareDataFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object p) {
      Unit2 unit = Unit2.INSTANCE;
      ShareDataFragment owner = this.owner;
      switch (this.kind) {
         case 0: {
            SearchListBuilder builder = (SearchListBuilder) p;
            // Headers come from string resources, while entries are looked up in ActionRegistry2
            // by id.
            ListItemParams myLocHeader = AppUtils.createLazyList(R.string.share_title_my_location);
            ActionItem action = ActionRegistry2.getAction(10350L);
            // An id with no registered action gives a null entry instead of an exception. The same
            // holds for each lookup below.
            ListItemParams myLocLink = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            action = ActionRegistry2.getAction(10318L);
            ListItemParams myLocStandard = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            action = ActionRegistry2.getAction(10036L);
            ListItemParams myLocFormat = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            ListItemParams centerHeader = AppUtils.createLazyList(R.string.share_screen_center_location);
            action = ActionRegistry2.getAction(10351L);
            ListItemParams centerLink = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            action = ActionRegistry2.getAction(10352L);
            ListItemParams centerStandard = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            action = ActionRegistry2.getAction(10353L);
            ListItemParams centerPhoto = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            action = ActionRegistry2.getAction(10354L);
            ListItemParams centerMap = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            ListItemParams screenHeader = AppUtils.createLazyList(R.string.share_main_screen);
            action = ActionRegistry2.getAction(10355L);
            ListItemParams screenLink = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            action = ActionRegistry2.getAction(10356L);
            ListItemParams screenMap = action != null ? DeviceUtils.buildActionItem(action, false) : null;
            // The array keeps all twelve slots in fixed order, nulls included, before conversion
            // to a list. The kind 1 callback holds the same owner, so clicks reach this fragment.
            MapUtils.addItems(builder, ArraysKt.toList(new ListItemParams[]{myLocHeader, myLocLink, myLocStandard, myLocFormat, centerHeader, centerLink, centerStandard, centerPhoto, centerMap, screenHeader, screenLink, screenMap}), new ShareDialogAction(owner, 1), 14);
            return unit;
         }
         default: {
            ListItemParams item = (ListItemParams) p;
            // The payload must be an ActionItem, or the cast throws ClassCastException.
            Object payload = item.payload;
            ActionItem.performAction((ActionItem) payload, (BaseDrawerActivity) owner.I0(), null, ActionSource.CLOSE_DIALOG, null, 10);
            // dismiss runs only after performAction returns. If performAction throws, the dialog
            // stays open.
            owner.dismiss();
            return unit;
         }
      }
   }
}

package app.picker;

import app.context.AppContextHolder;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.errors.NotificationTemplates;
import app.mapitems.MapItemCache;
import app.ui4.DismissCallback;

import com.dradenia.locus.basic.features.parking.ParkingService;

/**
 * Kinds 3 and 4 of {@link DialogButtonAction}: no site in this program builds them (the built
 * kinds are 0, 1, 2 and 6). Kind 3 starts the parking notification through a
 * NotificationTemplates.start that stands nowhere (app.errors.NotificationTemplates is a hash
 * helper), kind 4 clears the map items and notifies MainActivityBase.changeNotifier, which stands
 * nowhere either. Moved here unchanged; this file stays out of the build.
 */
final class DialogButtonActionUnbuiltCases {
    final int actionId;
    final BaseDrawerActivity host;

    DialogButtonActionUnbuiltCases(BaseDrawerActivity baseDrawerActivity, int i) {
        this.actionId = i;
        this.host = baseDrawerActivity;
    }

    final boolean onClick(AppDialog appDialog, int i) {
        switch (this.actionId) {
            case 3:
                String source = ParkingService.locSource;
                NotificationTemplates.start(this.host, true);
                return true;
            case 4:
                // The cache is cleared before the host is dismissed and listeners are notified, so
                // whatever reacts to either sees it already empty.
                MapItemCache.clear();
                // Only hosts implementing DismissCallback get the dismiss call. Other hosts stay
                // open.
                if (this.host instanceof DismissCallback) {
                    ((DismissCallback) this.host).onDismiss2();
                }
                AppContextHolder.getFallbackActivity().changeNotifier.notifyChanged();
                return true;
            default:
                throw new IllegalArgumentException("kind " + this.actionId);
        }
    }
}

/*
 * One Function1 class whose mode selects a click action for library list items, bound to the
 * activity. Modes 0 and 1 look up a geocache point in the points database by its timestamp and
 * open it through TrackActions only when the lookup finds it. Mode 2 and the default branch open a
 * track by timestamp. Mode 3 gives a vibration tick and toggles the track in the tracks database.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import locus.api.objects.geoData.Point;

import config.ConfigFactory;
import app.actionlist.TrackActions;
import app.feedback.VibratorHelper;
import app.locus.util2.LocusUtils;
import app.track6.GeocachePointItem;
import app.track6.ItemContainer;
import app.track6.TrackItem;
import app.util7.AppUtils;

public final class ItemClickHandler implements kotlin.jvm.functions.Function1 {
    /**
     * 0 and 1 open a point, 3 toggles a track, and 2 or any other value opens a track.
     */
    public final int mode;
    public final MyLibraryActivity activity;

    public /* synthetic */ ItemClickHandler(MyLibraryActivity myLibraryActivity, int mode) {
        this.mode = mode;
        this.activity = myLibraryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                GeocachePointItem geocachePointItem = (GeocachePointItem) obj;
                // getClass() throws NullPointerException for a null item before any lookup.
                geocachePointItem.getClass();
                this.activity.getViewModel();
                // The item's timestamp is the key into the points database. A missing row gives
                // null, and the click then does nothing.
                Point point = (Point) ConfigFactory.getPointsDatabase().getItem(geocachePointItem.timestamp);
                if (point != null) {
                    TrackActions dataStore = LocusUtils.getDataStore();
                    dataStore.getClass();
                    // Opens the found point in this activity, with the other parameters of
                    // openPoint left at their defaults.
                    TrackActions.openPoint$default(dataStore, this.activity, point, 12);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // The argument is cast to GeocachePointItem, so passing any other item type in
                // this mode throws ClassCastException.
                ItemContainer itemContainer = (GeocachePointItem) obj;
                itemContainer.getClass();
                this.activity.getViewModel();
                Point point2 = (Point) ConfigFactory.getPointsDatabase().getItem(itemContainer.timestamp);
                if (point2 != null) {
                    TrackActions dataStore2 = LocusUtils.getDataStore();
                    dataStore2.getClass();
                    TrackActions.openPoint$default(dataStore2, this.activity, point2, 12);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ItemContainer itemContainer2 = (TrackItem) obj;
                itemContainer2.getClass();
                // Tracks open directly by timestamp, with no database lookup or null check here.
                LocusUtils.getDataStore().openTrack(this.activity, itemContainer2.timestamp);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                ItemContainer itemContainer3 = (TrackItem) obj;
                itemContainer3.getClass();
                VibratorHelper.vibrateTick();
                this.activity.getViewModel();
                // Toggles the track identified by its timestamp in the tracks database; nothing is
                // opened.
                TrackToggle.toggleTrack(AppUtils.getTracksDatabase(), itemContainer3.timestamp);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ItemContainer itemContainer4 = (TrackItem) obj;
                itemContainer4.getClass();
                LocusUtils.getDataStore().openTrack(this.activity, itemContainer4.timestamp);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}

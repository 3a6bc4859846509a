/*
 * View model that holds the ordered row list of the add-on screen, built once when the view model
 * is created.
 */
package addons;

import app.dialog.EventViewModel;
import app.list.ListItemParams;
import app.locus.core.AppHelpers;
import app.poi.PoiCategory;
import app.util7.AppUtils;

import java.util.List;

import weltatra.android.locus.R;

public final class AddonItems extends EventViewModel {

    /**
     * The order here is the screen order. Entries built from the wearables, geocaching and various
     * strings each precede their add-ons. FIELD_NOTES, GEOGET_DB_V1 and GARMIN_IN_FIT are not
     * included.
     */
    public final List items = AppHelpers.listOf(new ListItemParams[]{
        new ListItemParams(0L, new PoiCategory(12)), AppUtils.createLazyList(R.string.addons_wearables), AddonFactory.itemFor(AddonId.ADDON_WEAR),
        AddonFactory.itemFor(AddonId.ADDON_GARMIN_WEARSOFT), AppUtils.createLazyList(R.string.geocaching), AddonFactory.itemFor(AddonId.ADDON_GEOCACHING4LOCUS),
        AddonFactory.itemFor(AddonId.ADDON_GEOGET_DB_V2), AddonFactory.itemFor(AddonId.ADDON_GSAK_DB_V2), AddonFactory.itemFor(AddonId.ADDON_SOLVER),
        AddonFactory.itemFor(AddonId.COORDINATE_JOKER), AppUtils.createLazyList(R.string.various), AddonFactory.itemFor(AddonId.TASKER_PLUGIN),
        AddonFactory.itemFor(AddonId.ADDON_AUGMENTED_REALITY)
    });
}

package app.prefs;

import app.backhandler.SupplierSwitch;
import app.values.LazyValue;

/**
 * Each field wraps a numbered SupplierSwitch. The field names do not describe the preferences
 * (they echo PrefValueFactory's cases 7 to 16): the callers use the SupplierSwitch ones, e.g.
 * optimizeDb = 7 the compressed single-file share flag (DataExporter), guidancePanel = 9 the
 * offlinizer's max image size in MB (OfflinizerTask).
 */
public final class MapPrefHolder {

    public static final LazyValue optimizeDb = new LazyValue(new SupplierSwitch(7));

    public static final LazyValue showAdvertisement = new LazyValue(new SupplierSwitch(8));

    public static final LazyValue guidancePanel = new LazyValue(new SupplierSwitch(9));

    public static final LazyValue trackGeotaggedMedia = new LazyValue(new SupplierSwitch(10));

    public static final LazyValue dashboardSelection = new LazyValue(new SupplierSwitch(11));

    public static final LazyValue gcAfterLogAction = new LazyValue(new SupplierSwitch(12));

    public static final LazyValue quickAddPointCloseAfter = new LazyValue(new SupplierSwitch(13));

    public static final LazyValue quickAddPointTimeDefinition = new LazyValue(new SupplierSwitch(14));

    public static final LazyValue gcPreFillDrafts = new LazyValue(new SupplierSwitch(15));

    public static final LazyValue gcQuickButton1 = new LazyValue(new SupplierSwitch(16));
}

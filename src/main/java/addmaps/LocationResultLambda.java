/*
 * Kotlin Function1 callback bound to a MapManagerScreen; the constructor int picks one of two
 * jobs. Mode 0 takes a chosen location, sets it as the centre of the screen's pending
 * selectedSource map, reloads that map file silently and clears the selection. Any other mode
 * fills a ColoredHintView with the hint about moving external maps and, when a manual link exists,
 * a manual button.
 */
package addmaps;

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.locus.features.getLocation.GetLocationValue;

import app.data.CallbackDispatcher;
import app.locus.util2.LocusUtils;
import kotlin.Unit;
import app.host.HostCallDispatcher;
import app.dispatch2.BaseMap;
import app.dispatch2.MapLoadMode;
import app.dispatch2.MapUtils;
import app.context.ResourceUtils;
import app.web.ManualPage;
import app.toast.Toaster;

import weltatra.android.locus.R;

public final class LocationResultLambda implements kotlin.jvm.functions.Function1 {
    public final int switchingField;
    public final MapManagerScreen screen;

    public LocationResultLambda(MapManagerScreen mapManagerScreen, int i) {
        this.switchingField = i;
        this.screen = mapManagerScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MapManagerScreen mapManagerScreen = this.screen;
        switch (this.switchingField) {
            case 0:
                GetLocationValue getLocationValue = (GetLocationValue) obj;
                // A null location or no pending map leaves everything as it was; Unit is returned
                // either way.
                if (getLocationValue != null && mapManagerScreen.selectedSource != null) {
                    BaseMap baseMap = mapManagerScreen.selectedSource;
                    // The centre is set on the map object before that object is passed to
                    // loadMapFile, which moves the camera to the centre stored for the map.
                    baseMap.setCenter(getLocationValue.point.G0);
                    Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
                    BaseMap baseMap2 = mapManagerScreen.selectedSource;
                    HostCallDispatcher hostCallDispatcher = new HostCallDispatcher(28);
                    // selectedSource must be a FileMap here or the cast throws; its absolute path
                    // names the file that is reloaded in SILENT_CENTER mode.
                    MapUtils.loadMapFile(LocusUtils.getMapState(), ((app.dispatch2.FileMap) baseMap2).file.getAbsolutePath(), MapLoadMode.SILENT_CENTER, hostCallDispatcher);
                    // Clearing the selection means a later location result is not applied to the
                    // same map again.
                    mapManagerScreen.selectedSource = null;
                }
                return unit;
            default:
                ColoredHintView coloredHintView = (ColoredHintView) obj;
                coloredHintView.setTextPrim(ResourceUtils.getStringRes(R.string.file_manager_move_external_maps_info));
                coloredHintView.setTextSec(ResourceUtils.getStringRes(R.string.file_manager_move_external_maps_info_desc));
                ManualPage storeEntry = LocusUtils.getDataStore().getDataSource().getManualLink(105);
                // The manual button is added only when the data source returns a link for id 105;
                // otherwise the hint shows its two texts alone.
                if (storeEntry != null) {
                    coloredHintView.setButtonRight(R.drawable.ic_manual, new CallbackDispatcher(25, mapManagerScreen, storeEntry));
                }
                return unit;
        }
    }
}

/*
 * Shows the detail screen of one map service, picked by the "mapUniqueId" argument. onAttach
 * resolves the service and its layer, and both createView2 and onResume read what it stored, so it
 * must run first. When no service matches the id, mapInfo stays null: the view is an empty
 * LinearLayout and no menu starts. actionId chooses the content: 2 gives a section list, while 51
 * and 52 give the same layer list with the same action menu.
 */
package addmaps;

import app.actions.SectionBuilder;
import app.ads.MapDetailMenu;
import app.chart.track.ComposeSemanticsLambda;
import app.compass.calibration.DeviceUtils;
import app.nortarex.BaseActionFragment;
import app.locus.util2.LocusUtils;
import app.map3.OfflineMapLayer;
import app.layers.LayerSettingsController;
import wms.WmsProvider;
import app.locus.intents.IntentApiHelper;
import app.ui4.AnalyticsParams;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import weltatra.android.locus.R;

public class MapDetailFragment extends BaseActionFragment {

    /**
     * Set in onAttach; null when no map matches the id, which every later step checks before use.
     */
    public WmsProvider mapInfo;
    /**
     * Stays null when mapInfo is null; can also be null when no layer matches the service id, and
     * is passed on to LayerSettingsController as is.
     */
    public OfflineMapLayer mapDetail;

    @Override
    public final View createView2(LayoutInflater inflater, ViewGroup container) {
        if (this.mapInfo == null) {
            return new LinearLayout(this.host);
        }

        // Any actionId other than 2, 51 or 52 falls through to an empty layout.
        if (this.actionId == 2) {
            SectionBuilder sectionBuilder = new SectionBuilder(this);
            return sectionBuilder.createView(this.host);
        } else if (this.actionId == 51) {
            return createRecyclerView(inflater);
        } else if (this.actionId == 52) {
            return createRecyclerView(inflater);
        }

        return new LinearLayout(this.host);
    }

    @Override
    public final AnalyticsParams getState() {
        return null;
    }

    // attach: load the service and its layer from the "mapUniqueId" argument
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A missing argument bundle or key leaves the empty string, so getMap3 never receives a
        // null id.
        String mapUniqueId = "";
        if (this.getArguments() != null) {
            String mapUniqueIdTmp = this.getArguments().getString("mapUniqueId");
            if (mapUniqueIdTmp != null) {
                mapUniqueId = mapUniqueIdTmp;
            }
        }
        // The cast throws ClassCastException if getMap3 returns a map of another type for this id.
        this.mapInfo = (WmsProvider) DeviceUtils.getInstance().getMap3(mapUniqueId, null);

        if (this.mapInfo != null) {
            this.mapDetail = LocusUtils.getMapContent().findServiceLayer(-1, this.mapInfo.serviceId);
        }
    }

    // start: set the menu actions for the list screens
    @Override
    public final void onResume() {
        super.onResume();

        if (this.mapInfo != null) {
            if (this.actionId == 51) {
                this.host.startActionMode(new MapDetailMenu(this));
            } else if (this.actionId == 52) {
                this.host.startActionMode(new MapDetailMenu(this));
            }
        }

    }

    public final RecyclerView createRecyclerView(LayoutInflater inflater) {
        // Inflating with a null parent means no container layout params are applied to the root
        // view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.view_recycler_view, null);
        IntentApiHelper.addInsetsListener(recyclerView, new ComposeSemanticsLambda(3));

        // setup adapter
        new LayerSettingsController(this.host, recyclerView, this.mapInfo, this.mapDetail, true, true);
        return recyclerView;
    }

}

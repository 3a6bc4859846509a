/*
 * Dialog-style activity that takes a start location, a distance and an azimuth for a projected
 * point. start passes an optional source location as intent extras and launches the activity for a
 * result. parseResult turns a returned intent into an o object, or null. onCreate reads the extras
 * and falls back to the map controller's default location when they are missing or unreadable. It
 * then fills the picker and both fields from those values or from a saved bundle, which
 * onSaveInstanceState writes.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.DrawableUtils;

public class GetProjectionActivity extends CustomActivity {

    LocationPicker panel;
    EditText distanceEdit;
    EditText azimuthEdit;
    private int locationSource;
    private locus.api.objects.extra.j location;
    private String locationName;

    public GetProjectionActivity() {
    }

    /**
     * Location extras are added only when j is positive and geopoint is not null; otherwise the
     * screen opens on the default location. The object travels as the byte array from k() and is
     * rebuilt with the byte-array constructor in onCreate. i is the request code.
     */
    public static void start(CustomActivity customactivity, int i, int j, locus.api.objects.extra.j geopoint, String s) {
        Intent intent = new Intent(customactivity, GetProjectionActivity.class);
        if (j > 0 && geopoint != null) {
            intent.putExtra("EXTRA_LOC_SOURCE", j);
            intent.putExtra("EXTRA_LOC_OBJECT", geopoint.k());
            intent.putExtra("EXTRA_LOC_NAME", s);
        }
        customactivity.startActivityForResult(intent, i);
    }

    /**
     * Returns null for a null intent, and also when EXTRA_LAT or EXTRA_LON is 0 or missing, since
     * missing values read as 0; lat 50.1 with lon 0 is logged and rejected. Otherwise a point
     * tagged GetProjectionActivity gets both values through a() and b() and is passed with the
     * name to h.a.
     */
    public static locus.api.objects.extra.o parseResult(Intent intent) {
        Object obj = null;
        if (intent != null) {
            String s = intent.getStringExtra("EXTRA_NAME");
            double d = intent.getDoubleExtra("EXTRA_LAT", 0.0D);
            double d1 = intent.getDoubleExtra("EXTRA_LON", 0.0D);
            if (d != 0.0D && d1 != 0.0D) {
                locus.api.objects.extra.j geopoint = new locus.api.objects.extra.j("GetProjectionActivity");
                geopoint.a(d);
                geopoint.b(d1);
                obj = locus.api.objects.extra.h.a(s, geopoint, true, true);
            } else {
                Logger.debug("GetProjectionActivity", (new StringBuilder()).append("Problem in result - lat: ").append(d).append(", lon: ").append(d1).append(", name: ").append(s).toString());
            }
        }
        return ((locus.api.objects.extra.o) (obj));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both the source and object extras must be present. Any exception while reading or
        // rebuilding them is logged and clears all three fields, so the check below picks the
        // fallback.
        if (getIntent().hasExtra("EXTRA_LOC_SOURCE") && getIntent().hasExtra("EXTRA_LOC_OBJECT")) {
            try {
                locationSource = getIntent().getIntExtra("EXTRA_LOC_SOURCE", -1);
                location = new locus.api.objects.extra.j(getIntent().getByteArrayExtra("EXTRA_LOC_OBJECT"));
                locationName = getIntent().getStringExtra("EXTRA_LOC_NAME");
            } catch (Exception exception) {
                Logger.error("GetProjectionActivity", "get default location source", exception);
                locationSource = -1;
                location = null;
                locationName = null;
            }
        }
        // Missing extras also land here, because location stays null; the default location with
        // source 10105 and no name is then used.
        if (locationSource < 0 || location == null) {
            locationSource = 10105;
            location = MapController.getDefaultLocation();
            locationName = null;
        }
        setContentView(R.layout.custom_dialog);
        View view = View.inflate(this, R.layout.project_point_screen, null);
        panel = new LocationPicker(this, view);
        distanceEdit = (EditText) view.findViewById(R.id.et_distance);
        azimuthEdit = (EditText) view.findViewById(R.id.et_azimuth);
        CustomDialog.setTitleBar(this, getString(R.string.projection), DrawableUtils.loadBitmap(R.drawable.ic_guide_alt), R.drawable.ic_cancel_alt, new ProjectionBackListener(this));
        CustomDialog.setMainContent(this, view);
        CustomDialog.setBottomButtons(this, getString(R.string.compute), new ProjectionComputeListener(this), getString(R.string.cancel), new ProjectionResetListener(this));
        double d;
        double d1;
        // Fresh start: the picker starts from the chosen location and both fields show 0. After
        // recreation, the picker and both values come from the bundle.
        if (bundle == null) {
            panel.initialize(location, locationSource, locationName, 20350);
            d = 0.0D;
            d1 = 0.0D;
        } else {
            panel.restoreState(bundle);
            d = bundle.getDouble("distance");
            d1 = bundle.getDouble("azimuth");
        }
        FormatUtils.setEditTextValue(this, distanceEdit, R.string.distance, d);
        FormatUtils.setEditTextAngle(this, azimuthEdit, R.string.azimuth, d1);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // The picker sees the result first; only results it does not claim reach super.
        if (!panel.handleActivityResult(i, j, intent)) {
            super.onActivityResult(i, j, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        panel.saveState(bundle);
        // Distance and azimuth are read from the edit fields at save time so onCreate can refill
        // them after recreation.
        bundle.putDouble("distance", FormatUtils.getDoubleValue(distanceEdit, false));
        bundle.putDouble("azimuth", FormatUtils.getAngleValue(azimuthEdit));
    }
}

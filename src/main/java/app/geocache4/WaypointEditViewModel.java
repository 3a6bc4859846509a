/*
 * Holds the editable state of one waypoint, read from the gcWpt bytes of a Bundle. Icon, name,
 * location and description become observable fields, next to fixed values taken from the same
 * bundle. buildResult validates the name, then writes icon, name, location and description back
 * into the same Point and applies its style.
 */
package app.geocache4;

import android.os.Bundle;

import app.dialog.EventViewModel;
import app.form.StringValidator;
import app.geo.intent.PointUtils;
import app.getlocation.LocationSourceOptions;
import app.icons.IconPackType;
import app.icons.SourceIcon;
import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;

import com.dradenia.locus.features.getLocation.GetLocationValue;

import androidx.compose.runtime.MutableState;

import java.util.Objects;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class WaypointEditViewModel extends EventViewModel {
    public final Point waypoint;
    public final MutableState titleState;
    public final StringValidator nameField;
    public final MutableStateFlow locationState;
    public final StringValidator descriptionField;
    public final long parentId;
    public final String requestLocation;
    public final String extraHint;
    public final boolean editMode;

    public WaypointEditViewModel(Bundle bundle) {
        byte[] data = bundle.getByteArray("gcWpt");
        Point point = null;
        if (data != null) {
            // The bytes are read big-endian. A missing gcWpt entry leaves point null, and
            // requireNonNull then throws, so the bundle must carry it.
            point = (Point) Storable.read(Point.class, new DataReaderBigEndian(data));
        }
        waypoint = Objects.requireNonNull(point);
        // extra parameter 33 holds the icon name
        String icon = waypoint.b(33);
        // A missing icon name becomes an empty string in a custom-pack SourceIcon.
        titleState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new SourceIcon(IconPackType.CUSTOM, icon == null ? "" : icon), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        nameField = new StringValidator(waypoint.b, 0, 0, null, null, 126);
        // The location starts from the waypoint itself, tagged with the screen-center source
        // option.
        locationState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new GetLocationValue(LocationSourceOptions.screenCenterOption.id, waypoint));
        descriptionField = new StringValidator(app.map.util.LocusUtils.getGeoDescription(waypoint), 0, Integer.MAX_VALUE, null, null, 116);
        // Absent keys fall back to -1 here, to empty strings for the two texts and to false for
        // edit mode.
        parentId = bundle.getLong("parentId", -1L);
        requestLocation = bundle.getString("requestLocation", "");
        extraHint = bundle.getString("extraHint", "");
        editMode = bundle.getBoolean("isEdit", false);
    }

    public final Point buildResult() {
        String icon = ((SourceIcon) titleState.getValue()).iconName;
        String name = (String) nameField.validateAndPublish(null);
        // validateAndPublish returns null when the name fails validation, and buildResult then
        // returns null before changing the waypoint.
        if (name == null) {
            return null;
        }
        Location location = ((GetLocationValue) locationState.getValue()).point.G0;
        String description = (String) descriptionField.validateAndPublish(null);

        // The stored waypoint itself is modified and returned, so each successful call overwrites
        // the same instance the view model holds.
        Point point = waypoint;
        // copy basic values
        point.a(33, icon);
        point.b = name;
        point.G0.m(location);
        // extra parameter 30 holds the description
        point.a(30, description);

        PointUtils.setStyle2(point, icon, null);
        return point;
    }
}

/*
 * Holds the editor's form state: the chosen icon, a validated name and the chosen location, each
 * exposed as state the screen can observe and update. SaveLocationAction reads all three when it
 * builds the saved entry.
 */
package app.location.editor;

import com.dradenia.locus.features.getLocation.GetLocationValue;
import com.dradenia.locus.settings.PrefsExpert;

import app.dialog.EventViewModel;

import app.icons.IconPackType;
import app.icons.SourceIcon;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.StateFlowKt;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import app.getlocation.LocationSourceOptions;

import app.locus.util2.LocusUtils;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.form.ValidatedStateHolder;

public final class LocationEditorViewModel extends EventViewModel {

    public final ValidatedStateHolder nameInput;
    public final MutableStateFlow formatState;
    public final MutableStateFlow locationState;

    public LocationEditorViewModel() {
        IconPackType kind = IconPackType.CUSTOM;
        String iconName = PrefsExpert.getIconSelectionPref().getValue();
        // The icon starts from the custom pack, named by the stored icon-selection preference.
        formatState = StateFlowKt.MutableStateFlow(new SourceIcon(kind, iconName));
        CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
        // The name starts empty. Its holder runs in the view model scope, so it lives only as long
        // as this view model.
        nameInput = new ValidatedStateHolder("", scope);
        Location screenCenterLocation = LocusUtils.getMapContent().cameraState.getLocation();
        Point point = new Point("", screenCenterLocation);
        String sourceId = LocationSourceOptions.screenCenterOption.id;
        // The location starts as the map camera's current location, wrapped in an unnamed Point
        // and tagged with the screen-center source id.
        locationState = StateFlowKt.MutableStateFlow(new GetLocationValue(sourceId, point));
    }
}

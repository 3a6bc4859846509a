/*
 * Click handlers that act on one ComputeType through SetupDirectionsProfileFragment's view model,
 * chosen by index. Indices 0 to 4 request a recompute for the type and then dismiss the fragment,
 * and 5 and 6 remove the type as a custom compute type. Indices 7 and 8 select it and switch the
 * category to PROFILE, and any other index loads the type into the editor flows and switches to
 * EDITING. Every branch fetches the view model through createViewModel when it runs.
 */
package app.routeplanner.ui;

import com.dradenia.locus.data.directions.sources.ComputeType;

import kotlin.Unit;

import java.util.Iterator;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProfileEditAction implements kotlin.jvm.functions.Function0 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;
    public final ComputeType computeType;

    public ProfileEditAction(SetupDirectionsProfileFragment settingsFragment, ComputeType computeType, int i) {
        this.index = i;
        this.owner = settingsFragment;
        this.computeType = computeType;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        RoutePlannerMode routePlannerMode = RoutePlannerMode.PROFILE;
        Unit unit = Unit.INSTANCE;
        ComputeType computeType = this.computeType;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (index) {
            case 0:
                // Indices 0, 1 and 4 pass true to requestRecompute, and indices 2 and 3 pass
                // false. In all five, the recompute is requested before dismiss is called.
                settingsFragment.createViewModel().requestRecompute(computeType, true);
                settingsFragment.dismiss();
                return unit;
            case 1:
                settingsFragment.createViewModel().requestRecompute(computeType, true);
                settingsFragment.dismiss();
                return unit;
            case 2:
                settingsFragment.createViewModel().requestRecompute(computeType, false);
                settingsFragment.dismiss();
                return unit;
            case 3:
                settingsFragment.createViewModel().requestRecompute(computeType, false);
                settingsFragment.dismiss();
                return unit;
            case 4:
                settingsFragment.createViewModel().requestRecompute(computeType, true);
                settingsFragment.dismiss();
                return unit;
            case 5:
                // Unlike the recompute branches, removal leaves the fragment open.
                settingsFragment.createViewModel().removeCustomComputeType(computeType);
                return unit;
            case 6:
                settingsFragment.createViewModel().removeCustomComputeType(computeType);
                return unit;
            case 7: {
                RoutePlannerViewModel createViewModel3 = settingsFragment.createViewModel();
                // The selected type is written before the category, so a collector reacting to
                // PROFILE already finds the new type.
                MutableStateFlow mutableStateFlow4 = createViewModel3.getSelectedType();
                mutableStateFlow4.setValue(computeType);
                createViewModel3.getComputeCategory().setValue(routePlannerMode);
                return unit;
            }
            case 8: {
                RoutePlannerViewModel createViewModel2 = settingsFragment.createViewModel();
                createViewModel2.getSelectedType().setValue(computeType);
                createViewModel2.getComputeCategory().setValue(routePlannerMode);
                return unit;
            }
            default: {
                RoutePlannerViewModel createViewModel4 = settingsFragment.createViewModel();
                MutableStateFlow mutableStateFlow6 = createViewModel4.getSelectedIndex();
                // The type's id becomes the selected index; the remaining editor flows are filled
                // from the type's own fields.
                Integer num = computeType.getId();
                mutableStateFlow6.setValue(num);
                MutableStateFlow mutableStateFlow7 = createViewModel4.getTravelMode();
                // find the travel mode matching the profile's reference type
                Iterator iterator = TravelMode.ALL.iterator();
                Object obj;
                while (true) {
                    if (!iterator.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = iterator.next();
                    if (((TravelMode) obj).referenceType == computeType.getReferenceType()) {
                        break;
                    }
                }
                TravelMode travelMode = (TravelMode) obj;
                if (travelMode == null) {
                    travelMode = TravelMode.WALKING;
                }
                mutableStateFlow7.setValue(travelMode);
                // From its callers (the profile editor): the title goes to the validated name field,
                // the icon is a drawable's name and the brf file goes to typeName, the base profile.
                createViewModel4.getSearchHandler().setValue(computeType.getTitle());
                createViewModel4.getTypeIcon().setValue(computeType.getImage());
                createViewModel4.getTypeName().setValue(computeType.getProfileBrf());
                MutableStateFlow modeFlow = createViewModel4.getComputeCategory();
                // EDITING is written last, after all five editor flows hold the type's values.
                modeFlow.setValue(RoutePlannerMode.EDITING);
                return unit;
            }
        }
    }
}

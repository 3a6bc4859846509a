/*
 * Parameterless actions for SetupDirectionsProfileFragment, chosen by index. Index 0 dismisses the
 * fragment, and 1 to 4 and 6 move the view model's compute category back to SELECTING. Index 5
 * opens a manual page for the fragment's activity, and 7 clears the editor flows and enters
 * EDITING. Any other index stores the fragment's selected source as the navigation-source
 * preference. Branches that touch the view model look it up through createViewModel when they run.
 */
package app.routeplanner.ui;

import app.context.ResourceUtils;
import app.locus.util2.LocusUtils;

import com.dradenia.locus.settings.Prefs;

import kotlin.Unit;

import weltatra.android.locus.R;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RoutePlannerResetAction implements kotlin.jvm.functions.Function0 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;

    public RoutePlannerResetAction(SetupDirectionsProfileFragment settingsFragment, int i) {
        this.index = i;
        this.owner = settingsFragment;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        RoutePlannerMode routePlannerMode = RoutePlannerMode.SELECTING;
        Unit unit = Unit.INSTANCE;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (index) {
            case 0:
                settingsFragment.dismiss();
                return unit;
            case 1: {
                // Indices 1, 2, 3, 4 and 6 make the same write; only the index that built the
                // action differs.
                MutableStateFlow mutableStateFlow = settingsFragment.createViewModel().getComputeCategory();
                mutableStateFlow.setValue(routePlannerMode);
                return unit;
            }
            case 2: {
                MutableStateFlow mutableStateFlow3 = settingsFragment.createViewModel().getComputeCategory();
                mutableStateFlow3.setValue(routePlannerMode);
                return unit;
            }
            case 3: {
                MutableStateFlow mutableStateFlow2 = settingsFragment.createViewModel().getComputeCategory();
                mutableStateFlow2.setValue(routePlannerMode);
                return unit;
            }
            case 4: {
                MutableStateFlow mutableStateFlow1 = settingsFragment.createViewModel().getComputeCategory();
                mutableStateFlow1.setValue(routePlannerMode);
                return unit;
            }
            case 5:
                // From its callers (the editor's "user guide" button): manual page 1201 is the
                // user guide's section on custom routing profiles (ManualLinks).
                LocusUtils.getDataStore().getManualLinks().openManualFor(settingsFragment.requireActivity(), 1201);
                return unit;
            case 6: {
                MutableStateFlow mutableStateFlow4 = settingsFragment.createViewModel().getComputeCategory();
                mutableStateFlow4.setValue(routePlannerMode);
                return unit;
            }
            case 7: {
                RoutePlannerViewModel createViewModel6 = settingsFragment.createViewModel();
                MutableStateFlow mutableStateFlow22 = createViewModel6.getSelectedIndex();
                // Resets the same six flows that ProfileEditAction fills from an existing type, in
                // the same order. The reset values are index 0, WALKING, an empty name and brf,
                // and the walking icon's resource name.
                Integer num = 0;
                mutableStateFlow22.setValue(num);
                createViewModel6.getTravelMode().setValue(TravelMode.WALKING);
                createViewModel6.getSearchHandler().setValue("");
                createViewModel6.getTypeIcon().setValue(ResourceUtils.getResourceName(R.drawable.ic_type_walking));
                MutableStateFlow profileBrfFlow = createViewModel6.getTypeName();
                profileBrfFlow.setValue("");
                MutableStateFlow modeFlow = createViewModel6.getComputeCategory();
                // EDITING is written last, once the other fields hold their reset values.
                modeFlow.setValue(RoutePlannerMode.EDITING);
                return unit;
            }
            default: {
                Prefs prefs = Prefs.INSTANCE;
                // The selected source is read from the fragment at click time and written into the
                // shared Prefs navigation-source setting.
                Prefs.getNavigationSource().setValue(settingsFragment.getSelectedSource());
                return unit;
            }
        }
    }
}

package app.routeplanner.ui;

import app.context.ResourceUtils;
import app.locus.util2.LocusUtils;

import com.dradenia.locus.settings.Prefs;

import app.values.z_2;

import weltatra.android.locus.R;

import xn0.v1_2;

/**
 * Handler chosen by index. 0 shows the sheet, 1 to 4 and 6 go back to SELECTING, 5 asks for
 * storage permission, 7 starts a blank profile, and anything else stores the selected source.
 */
public final class RoutePlannerResetAction implements uk0.a_2 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;

    public RoutePlannerResetAction(SetupDirectionsProfileFragment settingsFragment, int i) {
        this.index = i;
        this.owner = settingsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        RoutePlannerMode routePlannerMode = RoutePlannerMode.SELECTING;
        z_2 unit = z_2.a;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (i) {
            case 0:
                settingsFragment.showSheet();
                return unit;
            case 1: {
                v1_2 mutableStateFlow = settingsFragment.createViewModel().mode;
                mutableStateFlow.n(null, routePlannerMode);
                return unit;
            }
            case 2: {
                v1_2 mutableStateFlow3 = settingsFragment.createViewModel().mode;
                mutableStateFlow3.n(null, routePlannerMode);
                return unit;
            }
            case 3: {
                v1_2 mutableStateFlow2 = settingsFragment.createViewModel().mode;
                mutableStateFlow2.n(null, routePlannerMode);
                return unit;
            }
            case 4: {
                v1_2 mutableStateFlow1 = settingsFragment.createViewModel().mode;
                mutableStateFlow1.n(null, routePlannerMode);
                return unit;
            }
            case 5:
                LocusUtils.getDataStore().getPermissions().requestStoragePermission(settingsFragment.getHostActivity(), 1201);
                return unit;
            case 6: {
                v1_2 mutableStateFlow4 = settingsFragment.createViewModel().mode;
                mutableStateFlow4.n(null, routePlannerMode);
                return unit;
            }
            case 7: {
                RoutePlannerViewModel createViewModel6 = settingsFragment.createViewModel();
                v1_2 mutableStateFlow22 = createViewModel6.editedProfileId;
                // Same field order as editing an existing profile, but with id 0, WALKING, an
                // empty title and BRF, and the walking icon. The mode is still switched last.
                Integer num = 0;
                mutableStateFlow22.n(null, num);
                createViewModel6.editedTravelMode.setValue(TravelMode.WALKING);
                createViewModel6.editedTitle.setValue("");
                createViewModel6.editedImage.setValue(ResourceUtils.getResourceName(R.drawable.ic_type_walking));
                v1_2 profileBrfFlow = createViewModel6.editedProfileBrf;
                profileBrfFlow.n(null, "");
                v1_2 modeFlow = createViewModel6.mode;
                modeFlow.n(null, RoutePlannerMode.EDITING);
                return unit;
            }
            default: {
                Prefs prefs = Prefs.INSTANCE;
                // Writes the fragment's currently selected source into the navigation-source
                // preference. The prefs local is never read.
                Prefs.getNavigationSource().setValue(settingsFragment.getSelectedSource());
                return unit;
            }
        }
    }
}

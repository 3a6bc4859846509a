/*
 * Runs one of several route planner screen actions as a no-argument function returning Unit,
 * chosen by the index given at construction. Most cases pass the work to the activity's view
 * model, its dialogs or its views, and some write preferences. Several indexes share an action: 0
 * and 1 dismiss the saving dialog, and 8, 9 and every higher index confirm the pending removal.
 */
package routeplanner;

import android.view.View;
import android.view.ViewGroup;

import app.dispatch3.AbstractPreference;
import app.dispatch4.ComposeSwitchLambda;
import app.geocaching2.GeocachingUtils;
import app.locus.intents.IntentApiHelper;
import app.prefs.RoutePlannerPrefHolder;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.ui.views.CircleButton;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.maps.gui.custom.ScaleView;

import scalebar.ScaleOrientation;
import scalebar.StretchDirection;
import weltatra.android.locus.R;
import routing.RouteActionType;

public final class RoutePlannerActions implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final RoutePlannerActivity activity;
    public RoutePlannerActions(RoutePlannerActivity routePlannerActivity, int i) {
        this.caseIndex = i;
        this.activity = routePlannerActivity;
    }
    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        RoutePlannerActivity routePlannerActivity = this.activity;
        // Any index of 10 or more runs the default branch, the same as 8 and 9.
        switch (this.caseIndex) {
            // The dialog is found by its tag string, so this works only if it was shown under
            // "DIALOG_TAG_SAVING_ROUTE".
            case 0:
                int defaultFlags = RoutePlannerActivity.$stable;
                routePlannerActivity.dismissDialog("DIALOG_TAG_SAVING_ROUTE");
                return unit;
            case 1:
                int defaultFlags2 = RoutePlannerActivity.$stable;
                routePlannerActivity.dismissDialog("DIALOG_TAG_SAVING_ROUTE");
                return unit;
            // Writes hint value 2 straight into the view model's hint flow, and collectors of that
            // flow see the change.
            case 2:
                int defaultFlags3 = RoutePlannerActivity.$stable;
                kotlinx.coroutines.flow.MutableStateFlow hintState = routePlannerActivity.getViewModel().hintState;
                Integer hint = 2;
                hintState.getClass();
                hintState.setValue(hint);
                return unit;
            // Builds a track from the current plan and hands it to useTrack marked for navigation.
            case 3:
                int defaultFlags4 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().useTrack(routePlannerActivity.getViewModel().createPlanTrack(), RouteActionType.TYPE_NAVIGATION);
                return unit;
            // Opens a new RoutePlannerDialog for this activity, through the helper in
            // GeocachingUtils.
            case 4:
                int defaultFlags5 = RoutePlannerActivity.$stable;
                routePlannerActivity.getClass();
                GeocachingUtils.showDialogForClass(new RoutePlannerDialog(), routePlannerActivity);
                return unit;
            // Flips a boolean map preference: its current value is read and the negation written
            // back, so true becomes false and false becomes true.
            case 5:
                int defaultFlags6 = RoutePlannerActivity.$stable;
                AbstractPreference prefBoolean = (PrefBoolean) routePlannerActivity.getViewModel().mapController.getSettings().mapPrefs.togglePref.getValue();
                AbstractPreference.setValueWithDefaults(prefBoolean, !((Boolean) prefBoolean.getCurrentValue()), false, false, 14);
                return unit;
            // Wires views from the map components container into the map controls: the attribution
            // button and, when present, the scale bar. It then adds an insets listener to the
            // container.
            case 6:
                int defaultFlags7 = RoutePlannerActivity.$stable;
                ViewGroup viewGroup = (ViewGroup) routePlannerActivity.findViewById(R.id.map_view_components);
                // The cast and the lookups assume map_view_components exists. If it is null, the
                // calls on viewGroup fail.
                routePlannerActivity.getMapScreenView().mapControls.setAttributionButton((CircleButton) viewGroup.findViewById(R.id.fab_attribution));
                // findViewById gives null when no view has this id, and the instanceof test also
                // skips a view of another type. Either way the scale bar setup is skipped without
                // error.
                View findViewById = viewGroup.findViewById(R.id.map_scale);
                ScaleView scaleView = null;
                if (findViewById instanceof ScaleView) {
                    scaleView = (ScaleView) findViewById;
                }
                if (scaleView != null) {
                    // The scale bar is set to stretch left and orient down before it is handed to
                    // the map controls.
                    scaleView.setStretchDirection(StretchDirection.LEFT);
                    scaleView.setOrientation(ScaleOrientation.DOWN);
                    routePlannerActivity.getMapScreenView().mapControls.setScaleView(scaleView);
                }
                IntentApiHelper.addInsetsListener(viewGroup, new ComposeSwitchLambda(11, (byte) 0));
                return unit;
            // Hides the hint by clearing the flow, then writes false to the onboarding preference.
            case 7:
                int defaultFlags8 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().hintState.setValue(null);
                AbstractPreference.setValueWithDefaults((PrefBoolean) RoutePlannerPrefHolder.onboarding.getValue(), Boolean.FALSE, false, false, 14);
                return unit;
            // Indexes 8 and 9 and the default branch all call confirmPendingRemoval on the view
            // model.
            case 8:
                int defaultFlags9 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().confirmPendingRemoval();
                return unit;
            case 9:
                int defaultFlags10 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().confirmPendingRemoval();
                return unit;
            default:
                int defaultFlags11 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().confirmPendingRemoval();
                return unit;
        }
    }
}

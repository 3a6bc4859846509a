package app.elmevio.sheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import routeplanner.ViewEventHandler;

import app.bottomsheet.BaseSheetController;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import app.ui.bridge.TrackChartHelper;

import app.compose.theme.ComposeScreenLambda;

import app.locus.intents.IntentApiHelper;

/**
 * Bottom sheet used for showing actual track state.
 */
public final class TrackStateBottomSheet extends BaseSheetController {

    // chart container
    public final ComposeView chartContainer;
    /**
     * Built from container after inflation, so it can reach the views the layout just added.
     */
    public final TrackChartHelper stateView;

    // touches ComposeView so that its static state is initialized
    static {
        int i = ComposeView.$stable;
    }

    public TrackStateBottomSheet(ElmeVioActivity activity, ViewGroup container) {
        super(activity, container);

        // global init
        View.inflate(activity, R.layout.track_state_bottom_sheet, container);

        // bind layout
        stateView = new TrackChartHelper(container);
        // This lookup must follow View.inflate, because the chart container exists only once the
        // layout has been added.
        chartContainer = container.findViewById(R.id.track_chart_container);

        // J0 is the shrinker's name of gestureInsetBottomIgnored, which R8 writes in place of its
        // plain setter: two names after H0 (maxHeight, as SheetOffsetCoroutine sets it), as in
        // material's field order. The insets listener below pads the container by the bottom
        // inset itself, so the behaviour must not lift the sheet for the gesture area again.
        ((BottomSheetBehavior) behaviorWrapper.b).setGestureInsetBottomIgnored(true);
        // The hide base height is resolved to pixels here, at construction time.
        dispatchEvent(
                ResourceUtils.getDimenPixels(R.dimen.bottom_sheet_hide_base_height));

        // register event listener
        ViewEventHandler eventHandler = new ViewEventHandler(this, 5);
        // Registered before updateUi, so the listener is already attached when the first UI update
        // runs.
        getBehaviorWrapper().b(eventHandler, false);

        IntentApiHelper.addInsetsListener(container, new ComposeScreenLambda(2, (byte) 0));

        // update UI
        updateUi();
    }

    /**
     * Shows the state view for the sheet's current state: the statistics of its track and the
     * action button's icon.
     */
    private void updateUi() {
        stateView.refreshChart();
        stateView.updateActionIcon(((BottomSheetBehavior) behaviorWrapper.b).getState());
    }
}

/*
 * Dialog-style activity with two LocationPicker panels, a start point and an end point, set in the
 * shared custom dialog frame with OK and cancel buttons. onCreate gives each picker its own
 * pointIndex and title. It then starts both from the map controller's default location on a fresh
 * start, or restores both from the saved bundle. Saving and activity results go through both
 * pickers in the same order: start, then end.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.DrawableUtils;

public class GeocachingMiddlePoint extends CustomActivity {

    LocationPicker startPoint;
    LocationPicker endPoint;

    public GeocachingMiddlePoint() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.custom_dialog);
        View view = View.inflate(this, R.layout.geocaching_middle_point, null);
        startPoint = new LocationPicker(this, view.findViewById(R.id.include_coordinates_01));
        startPoint.pointIndex = 1;
        startPoint.setTitle(getString(R.string.start_point));
        endPoint = new LocationPicker(this, view.findViewById(R.id.include_coordinates_02));
        endPoint.pointIndex = 2;
        endPoint.setTitle(getString(R.string.end_point));
        CustomDialog.setTitleBar(this, getString(R.string.middle_point), DrawableUtils.loadBitmap(R.drawable.ic_gc_middle_point_alt), R.drawable.ic_cancel_alt, new MiddlePointCancelListener(this));
        CustomDialog.setMainContent(this, view);
        CustomDialog.setBottomButtons(this, getString(R.string.ok), new MiddlePointOkListener(this), getString(R.string.cancel), new ProjectionCancelListener(this));
        // On a fresh start both pickers begin at the same default location; after recreation both
        // read their state from the one bundle, in the order saveState wrote it.
        if (bundle == null) {
            startPoint.initialize(MapController.getDefaultLocation(), 10105, 20250);
            endPoint.initialize(MapController.getDefaultLocation(), 10105, 20300);
        } else {
            startPoint.restoreState(bundle);
            endPoint.restoreState(bundle);
        }
    }

    // closes the dialog without a result and runs action 10020
    static void cancelAndClose(GeocachingMiddlePoint point) {
        // 0 is Activity.RESULT_CANCELED, set before finish so the caller receives it.
        point.setResult(0);
        point.finish();
        ActionMan.getAction(10020L).execute(AppContextHolder.getContext(), null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        // back key released
        if (keyevent.getKeyCode() == 4 && keyevent.getAction() == KeyEvent.ACTION_UP) {
            // Runs only on key-up and still passes the event to super for normal back handling.
            ActionMan.getAction(10020L).execute(AppContextHolder.getContext(), null);
        }
        return super.dispatchKeyEvent(keyevent);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Both pickers write into the same bundle, and onCreate restores them in this same order.
        startPoint.saveState(bundle);
        endPoint.saveState(bundle);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // The && short-circuits: endPoint is asked only when startPoint does not claim the result,
        // and super runs only when neither does.
        if (!startPoint.handleActivityResult(i, j, intent) && !endPoint.handleActivityResult(i, j, intent)) {
            super.onActivityResult(i, j, intent);
        }
    }
}

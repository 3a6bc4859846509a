/*
 * Serves one CalibrationPointView in two roles. As the delete dialog's positive listener, it
 * removes the view from the calibrator. As the map picker's result callback, it stores the picked
 * location into the view's point.
 */
package app.calibration.ui;

import android.view.ViewGroup;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import androidx.activity.result.ActivityResultCallback;

import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

public final class PointDeleteListener implements OnDialogButtonClick, ActivityResultCallback {

    public final CalibrationPointView pointView;

    public PointDeleteListener(CalibrationPointView ui) {
        this.pointView = ui;
    }

    @Override
    public boolean onClick(AppDialog dialog, int n) {
        // Finds the view whose point is this view's point by reference, then removes it from
        // calPoints and its root from pointsLayout and refreshes, stopping at the first match;
        // with no match it returns true and changes nothing.
        CalibrationPointView ui = this.pointView;
        CalibrationPoint point = ui.point;

        OnBoardMapCalibrator calibrator = ui.calibrator;
        int n1 = 0;
        ArrayList points = calibrator.calPoints;
        int size = points.size();

         while(true) {
            if (n1 >= size) {
               return true;
            }

            points = calibrator.calPoints;

            CalibrationPointView v = (CalibrationPointView) points.get(n1);
            if (v.point == point) {
               points = calibrator.calPoints;
               points.remove(v);

               ViewGroup layout = calibrator.pointsLayout;
               layout.removeView(v.root);
               calibrator.updateUi(true);

               return true;
            }

            ++n1;
         }
    }

    @Override
    public void onActivityResult(Object obj) {
        Location pickedLocation = (Location) obj;
        // A null result leaves the point and fields untouched.
        if (pickedLocation == null) {
            return;
        }

        // fill point with new location
        CalibrationPointView ui = this.pointView;
        // updateValues(true) then shows the new coordinates and refreshes the calibrator.
        ui.point.location = pickedLocation;
        ui.updateValues(true);
    }
}

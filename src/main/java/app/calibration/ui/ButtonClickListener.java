/*
 * Handles taps on the calibrator screen's buttons, picking the action from the mode fixed at
 * construction. Mode 0 asks for photo capture access, and mode 1 opens the photo picker limited to
 * JPEG and PNG. Any other mode adds a new calibration point, but only when the calibrator reports
 * every existing point valid. It then collapses each older point whose content is still visible
 * and refreshes the calibrator UI once.
 */
package app.calibration.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.cache.CacheSize;
import app.filemanager2.LambdaDispatch;
import app.picker.SelectPhotoParams;

import capture.CaptureMode;
import capture.CaptureSupport;

import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class ButtonClickListener implements View.OnClickListener {

    // mode selects the action done on click
    public final int mode;
    public final OnBoardMapCalibrator calibrator;

    public ButtonClickListener(OnBoardMapCalibrator calibrator, int n) {
        super();
        this.mode = n;
        this.calibrator = calibrator;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        OnBoardMapCalibrator calibrator = this.calibrator;
        switch (mode) {
            case 0:
                LambdaDispatch lambdaDispatch = new LambdaDispatch(calibrator, 29);
                CacheSize cacheSize = new CacheSize(2);
                CaptureSupport.requestCaptureAccess(calibrator, CaptureMode.PHOTO, cacheSize, lambdaDispatch);
                break;
            case 1:
                calibrator.photoPickerLauncher.launch(new SelectPhotoParams(2, new String[]{"image/jpeg", "image/png"}), null);
                break;
            default:
                // A new point is added only if allPointsValid(true) returns true, so an incomplete
                // point blocks adding another.
                if (calibrator.allPointsValid(true)) {
                    calibrator.addCalPoint(null, true);
                    ArrayList points = calibrator.calPoints;
                    // last is the index of the point just added, so the loop visits only older
                    // points; with one point in the list, last is 0 and the loop does nothing.
                    int last = points.size() - 1;
                    // collapse all expanded points except the new one
                    for (int i = 0; i < last; ++i) {
                        points = calibrator.calPoints;
                        CalibrationPointView pointView = (CalibrationPointView) points.get(i);
                        LinearLayout content = pointView.root.findViewById(R.id.linear_layout_content);
                        // Clicking the more button reuses its toggle to collapse the content.
                        if (content.getVisibility() == View.VISIBLE) {
                            pointView.moreButton.performClick();
                        }
                    }
                    // The refresh comes after the collapsing loop, so the screen updates once
                    // rather than per point.
                    calibrator.updateUi(true);
                }
        }
    }

}

/*
 * Implements Function1 with an invoke that ignores its argument and acts by mode. Mode 0 builds a
 * map configuration from the calibrator. For each valid point it measures the ground distance
 * between the entered location and the location the configuration computes for that point's pixel.
 * It then shows a create-map dialog listing these deviations, colored against a tolerance. Any
 * other mode asks whether to remove the current configuration, and on confirmation
 * PhotoResultCallback resets the session.
 */
package app.calibration.ui;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action2.MultiActionHandler;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.locus.intents.IntentApiHelper;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.dradenia.locus.maps.core.MapConfig;

import geometry.LocationUtils;

import kotlin.jvm.functions.Function1;

import map.geo.MapViewport;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import ui.units.UnitFormatter;

public final class ConfigActions implements Function1 {

    public final int mode;

    public final OnBoardMapCalibrator calibrator;

    public ConfigActions(OnBoardMapCalibrator calibrator, int n) {
        this.mode = n;
        this.calibrator = calibrator;
    }

    @Override
    public final Object invoke(Object value) {
       boolean result = false;
        switch (mode) {
            case 0:
                OnBoardMapCalibrator calibrator = this.calibrator;
                // When buildMapConfig(true) returns null, no dialog is shown at all.
                MapConfig config = calibrator.buildMapConfig(true);
                if (config != null) {
                    ArrayList validPoints = calibrator.getValidCalPoints();
                    MapViewport viewPort = config.getMapViewPort();

                    // deviation limit is 1/200 of the distance between opposite photo corners
                    Location loc = OnBoardMapCalibrator.pixelToLocation(config, 0.0F, 0.0F);
                    Bitmap photoBitmap = calibrator.photoBitmap;
                    float photoBitmapWidth = photoBitmap.getWidth();
                    photoBitmap = calibrator.photoBitmap;
                    Location cornerLoc = OnBoardMapCalibrator.pixelToLocation(config, photoBitmapWidth, photoBitmap.getHeight());
                    double cmpSubpixel = LocationUtils.computeDistance(loc, cornerLoc) / (double) 200;
                    ArrayList deviations = new ArrayList();
                    int size = validPoints.size();

                    int i;
                    // Deviations are stored as floats in the same order as validPoints, so the
                    // later loop pairs them by index i.
                    for(i = 0; i < size; ++i) {
                        CalibrationPoint point = (CalibrationPoint) validPoints.get(i);
                        PointF screenPoint = point.screenPoint;
                        Location pointLoc = OnBoardMapCalibrator.pixelToLocation(config, screenPoint.x, screenPoint.y);
                        Location pointLocation = point.location;
                        deviations.add(Float.valueOf((float) LocationUtils.computeDistance(pointLocation, pointLoc)));
                    }

                    SpannableStringBuilder description = new SpannableStringBuilder();
                    // With three or fewer valid points no per-point deviations are listed; the
                    // message is formatted with the literal 4, the smallest count that shows the
                    // list.
                    if (validPoints.size() <= 3) {
                        Object[] amount = new Object[]{ 4 + "" };
                        description.append(ResourceUtils.getStringFormat(amount, R.string.insufficient_cal_points_for_deviation));
                        description.append((CharSequence)"\n\n");
                    } else {
                        size = validPoints.size();
                        for(i = 0; i < size; ++i) {
                            CalibrationPoint point = (CalibrationPoint) validPoints.get(i);
                            Object[] pointNumber = new Object[]{String.valueOf(point.index + 1)};
                            description.append(ResourceUtils.getStringFormat(pointNumber, R.string.deviation_of_point_X));
                            description.append((CharSequence)"\n          ");

                            String deviationText = FormatUtils.getLengthUnits().formatValue(((Number) deviations.get(i)).floatValue(), true);

                            // A deviation gets the positive color only when strictly below the
                            // tolerance: with a 10 m tolerance, 9.5 m is positive and 10 m is
                            // negative.
                            int color = ((Number) deviations.get(i)).floatValue() < cmpSubpixel
                                     ? ThemeColors.getPositiveColor()
                                     : ThemeColors.getNegativeColor();
                            description.append(ColorUtils.makeColoredText(color, deviationText)).append((CharSequence)"\n\n");
                        }
                    }

                    description.append((CharSequence) ResourceUtils.getStringRes(R.string.create_map_from_current_config));

                    View view = View.inflate(calibrator, R.layout.on_board_map_calibrator_compute_dialog, null);
                    EditText nameEditText = view.findViewById(R.id.edit_text_name);
                    ((TextView) view.findViewById(R.id.text_view_description)).setText((CharSequence) description);
                    LinearLayout settingsLayout = view.findViewById(R.id.linear_layout_settings);
                    CheckBox dontAskAgainCheckbox = view.findViewById(R.id.checkbox_dont_ask);
                    // The don't-ask checkbox starts checked, so the dialog opens with it selected.
                    dontAskAgainCheckbox.setChecked(true);
                    IntentApiHelper.showViewWithCallback(settingsLayout, null);

                    app.dialog.DialogBuilder dialog = new app.dialog.DialogBuilder(calibrator, true);
                    dialog.setTitle(
                        R.string.create_new_map, R.drawable.ic_on_board_calibration
                    );
                    dialog.contentView = view;
                    dialog.expandContent = true;
                    // The create handler is given the name field, the calibrator, the
                    // configuration's viewport and the checkbox as objects rather than their
                    // current values.
                    dialog.setPositiveButton(R.string.create, new MultiActionHandler(
                            nameEditText, calibrator, viewPort, dontAskAgainCheckbox, 4
                    ));
                    dialog.setNegativeButton(R.string.no, app.dialog.AppDialog.CLOSE);
                    app.dialog.DialogBuilder.showDefault(dialog);
                }
                break;
            default:
                DialogType dialogType = DialogType.QUESTION;
                OnBoardMapCalibrator owner = this.calibrator;
                DialogBuilder alertDialog = new DialogBuilder(owner, dialogType, null);
                alertDialog.setMessage(R.string.on_board_map_calibrator_remove_current_config);
                alertDialog.positiveListener = new PhotoResultCallback(owner, 1);
                DialogBuilder.show(alertDialog);
        }

        // result is never set to true, so invoke returns false in every mode.
        return result;
    }
}

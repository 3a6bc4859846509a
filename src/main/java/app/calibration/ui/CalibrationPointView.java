/*
 * Builds and drives the UI row for one calibration point. The constructor inflates the layout,
 * wires the more, edit, map and delete buttons, and registers a fragment result listener and an
 * activity result launcher under one random request key. onClick routes each button. Editing the
 * photo position starts ImageLocationPickerActivity after seeding its static fields, editing
 * coordinates opens a search dialog, new coordinates launch a map picker with a zoomed preview,
 * and delete asks for confirmation. A picked location is stored in the point by
 * PointDeleteListener, and updateValues copies the point into the text fields and refreshes the
 * calibrator.
 */
package app.calibration.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks3.DispatchingFunction;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.dispatch13.DispatchHolder;
import app.filemanager2.ActionClickListener;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.icons.IconLoader;
import app.locus.util2.LocusUtils;
import app.map.draw.IconCache;
import app.picker.PickerContract;
import androidx.activity.result.ActivityResultLauncher;
import app.search.BundleResultHandler;
import app.search.SearchDialogKt;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import com.dradenia.locus.basic.features.onBoardCalib.ImageLocationPickerActivity;
import com.dradenia.locus.basic.features.onBoardCalib.ImageLocationPickerOverlay;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;

import java.util.HashMap;
import java.util.UUID;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

/**
 * Class defines view for one calibration point, mainly UI, so displayed information and
 * user actions over one calibrator point.
 */
public final class CalibrationPointView implements View.OnClickListener {

    /**
     * A fresh UUID per view gives each point its own key for both registrations and the search
     * dialog, so the results for one point are not routed to another point's listener.
     */
    public final String requestKey = UUID.randomUUID().toString();

    public final OnBoardMapCalibrator calibrator;
    public final CalibrationPoint point;
    public final LinearLayout root;

    public final ImageButton moreButton;

    public final EditText xEdit;
    public final EditText yEdit;
    public final ImageButton editPhotoButton;

    public final EditText latitudeEdit;
    public final EditText longitudeEdit;
    public final ImageButton editCoordinatesButton;
    public final ImageButton newCoordinatesButton;

    public final Button deleteButton;

    /**
     * Launched with a pair of preview bitmap and start location; its result callback is
     * PointDeleteListener.onActivityResult, which stores a non-null picked location into point.
     */
    public final ActivityResultLauncher pickLauncher;

    /**
     * Built on the first map-button click that has both a photo and a screen point; while it stays
     * null, each later click tries again.
     */
    public Bitmap preview;

    public CalibrationPointView(OnBoardMapCalibrator calibrator, CalibrationPoint point) {
        this.calibrator = calibrator;
        this.point = point;

        // create UI for single point
        root = (LinearLayout) View.inflate(calibrator, R.layout.on_board_map_calibrator_cal_point, null);
        ((TextView) root.findViewById(R.id.text_view_title)).setText(point.getTitle());

        // set 'more' button
        moreButton = root.findViewById(R.id.image_button_more);
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer iconRes = R.drawable.ic_arrow_simple_up;
        iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
        iconBuilder.tint = ThemeColors.ICON_TINT;
        iconBuilder.apply(moreButton);
        // ButtonClickListener collapses expanded points by calling performClick on this button, so
        // this listener also serves as the collapse toggle.
        moreButton.setOnClickListener(new ActionClickListener(this, 6));

        // set click coordinates
        xEdit = root.findViewById(R.id.et_photo_x);
        yEdit = root.findViewById(R.id.et_photo_y);
        editPhotoButton = root.findViewById(R.id.image_button_edit_photo_coordinates);
        editPhotoButton.setImageResource(R.drawable.ic_edit);
        editPhotoButton.setOnClickListener(this);

        // set latitude & longitude
        latitudeEdit = root.findViewById(R.id.et_latitude);
        // Latitude and longitude cannot be typed; they change only through the coordinate buttons
        // and updateValues.
        latitudeEdit.setEnabled(false);
        latitudeEdit.setFocusable(false);
        longitudeEdit = root.findViewById(R.id.et_longitude);
        longitudeEdit.setEnabled(false);
        longitudeEdit.setFocusable(false);
        editCoordinatesButton = root.findViewById(R.id.image_button_edit_coordinates);
        editCoordinatesButton.setImageResource(R.drawable.ic_edit);
        editCoordinatesButton.setOnClickListener(this);
        newCoordinatesButton = root.findViewById(R.id.image_button_new_coordinates);
        newCoordinatesButton.setImageResource(R.drawable.ic_map);
        newCoordinatesButton.setOnClickListener(this);

        // button to delete this point
        deleteButton = root.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);

        // register callback
        calibrator.getSupportFragmentManager().setFragmentResultListener(
                requestKey,
                calibrator,
                new BundleResultHandler(0, new DispatchingFunction(this, 21)));

        // register launcher
        pickLauncher = calibrator.getActivityResultRegistry().register(
                requestKey,
                new PickerContract(18),
                new PointDeleteListener(this));
    }

    /**
     * Returns true only when both a screen point and a location are set. The screen point is
     * checked first, so when both are missing only x and y are passed to getDoubleValue. Those
     * results are discarded, and the return depends only on the point's fields.
     */
    public final boolean checkCoordinates(boolean showVisualFeedback) {
        CalibrationPoint point = this.point;
        if (point.screenPoint == null) {
            LocusUtils.getDoubleValue(xEdit, true, showVisualFeedback);
            LocusUtils.getDoubleValue(yEdit, true, showVisualFeedback);
            return false;
        } else if (point.location == null) {
            LocusUtils.getDoubleValue(latitudeEdit, false, showVisualFeedback);
            LocusUtils.getDoubleValue(longitudeEdit, false, showVisualFeedback);
            return false;
        }
        return true;
    }

    /**
     * A null screen point or location clears its pair of fields; otherwise pixels are formatted
     * with one decimal and coordinates with six. Every call ends in calibrator.updateUi(refresh).
     */
    public final void updateValues(boolean refresh) {
        CalibrationPoint point = this.point;

        PointF pointF = point.screenPoint;
        if (pointF == null) {
            xEdit.setText("");
            yEdit.setText("");
        } else {
            xEdit.setText(FormatUtils.formatDecimal(pointF.x, 1));
            yEdit.setText(FormatUtils.formatDecimal(pointF.y, 1));
        }

        Location location = point.location;
        if (location != null) {
            double latitude = location.getLatitude();
            latitudeEdit.setText(app.map.util.GeoHelper.formatLatitudeDefault(latitude, 6, null));
            longitudeEdit.setText(app.map.util.GeoHelper.formatLongitudeDefault(location.getLongitude(), 6, null));
        } else {
            latitudeEdit.setText("");
            longitudeEdit.setText("");
        }
        calibrator.updateUi(refresh);
    }

    /**
     * Implementation of standardized OnClickListener interface.
     * @param v source view
     */
    @Override
    public final void onClick(View v) {
        OnBoardMapCalibrator calibrator = this.calibrator;
        CalibrationPoint point = this.point;

        if (v == editPhotoButton) {
            PointF position = point.screenPoint;

            // Create Location PickerActivity caches
            DispatchHolder holder = new DispatchHolder(this, 15);
            HashMap<Bitmap, PointF> temp = new HashMap<>();
            // Collects a numbered marker icon for each point that already has a screen position,
            // e.g. the point with index 2 asks for "number_" plus 3 formatted by
            // formatDecimalEnglish plus ".png"; points whose icon loads as null are skipped.
            for (int i = 0; i < calibrator.calPoints.size(); ++i) {
                CalibrationPoint point2 = ((CalibrationPointView) calibrator.calPoints.get(i)).point;

                if (point2.screenPoint != null) {
                    String iconName = "number_" + FormatUtils.formatDecimalEnglish(2, 0, point2.index + 1) + ".png";
                    Bitmap bitmap = IconLoader.getIcon2(
                            iconName,
                            DefaultOptions.STANDARD,
                            false);

                    if (bitmap != null) {
                        temp.put(bitmap, point2.screenPoint);
                    }
                }
            }

            ImageLocationPickerActivity.cache = temp;
            ImageLocationPickerActivity.instance = holder;
            // A position with x or y equal to 0, such as (0, 25), leaves any previous savedCenter
            // unchanged.
            if (position.x != 0.0F && position.y != 0.0F) {
                ImageLocationPickerOverlay.savedCenter = position;
            }

            calibrator.startActivity(new Intent(calibrator, ImageLocationPickerActivity.class));
        } else if (v == editCoordinatesButton) {
            // edit coordinates
            SearchDialogKt.showSearchDialog(calibrator, requestKey, null, 4);
        } else if (v == newCoordinatesButton) {
            // A cached preview is reused as is; this branch never rebuilds it when the screen
            // point later changes.
            Bitmap bitmap = preview;
            Location location = point.location;

            if (bitmap == null) {
                PointF position = point.screenPoint;
                Bitmap photoBitmap = calibrator.photoBitmap;

                if (photoBitmap != null && position != null) {
                    // The preview is a 124 dp square in RGB_565 with no alpha; drawColor(-1) fills
                    // it white, as -1 is the ARGB value 0xFFFFFFFF.
                    int previewSize = (int) DisplayUtils.getDpPixels2(124.0F);
                    Paint paint = new Paint();
                    paint.setTextSize(DisplayUtils.getDpPixels2(12.0F));
                    paint.setAntiAlias(true);

                    // Line width, paint style
                    paint.setStrokeWidth(2.0F);
                    paint.setStyle(Paint.Style.STROKE);

                    preview = Bitmap.createBitmap(previewSize, previewSize, Bitmap.Config.RGB_565);

                    Canvas canvas = new Canvas(preview);
                    canvas.drawColor(-1);
                    // save and restore bracket the scale and translate, so the cross icon and
                    // border below are drawn in plain preview pixels.
                    canvas.save();

                    // Scale canvas by 1.5x around the center
                    float halfSize = previewSize / 2.0F;
                    // Scaling about the centre and then translating by centre minus point puts the
                    // chosen photo pixel at the centre, magnified 1.5 times. E.g. with a 248 px
                    // preview (half 124) and point (500, 300), the translation (-376, -176) maps
                    // the point to (124, 124), which the scale leaves in place.
                    canvas.scale(1.5F, 1.5F, halfSize, halfSize);

                    // Translate the canvas to position the content around the selected point
                    // previewSize / 2.0f is the center position
                    canvas.translate(
                            halfSize - position.x,
                            halfSize - position.y);

                    // Draw the photoBitmap centered at the selected point
                    canvas.drawBitmap(photoBitmap, 0.0F, 0.0F, paint);

                    // Restore the canvas to its initial state after drawing
                    canvas.restore();

                    // Draw the cross icon in the center and a border around the preview
                    Bitmap crossIcon = IconCache.getCrossIcon();
                    // The cross is centred by offsetting half the free space: a 248 px preview and
                    // a 48 px icon give a left edge of 100.
                    canvas.drawBitmap(
                            crossIcon,
                            (previewSize - crossIcon.getWidth()) / 2.0F,
                            (previewSize - crossIcon.getHeight()) / 2.0F,
                            paint);
                    // The border is inset by 1 px and drawn with the 2 px STROKE paint.
                    canvas.drawRect(
                            1.0F,
                            1.0F,
                            previewSize - 1,
                            previewSize - 1,
                            paint);
                } else {
                    preview = null;
                }
                bitmap = preview;
            }

            // init center position
            if (location == null) {
                // With no location yet, the picker starts at the current map camera location.
                location = LocusUtils.getMapContent().cameraState.getLocation();
            }

            // show picker
            Pair pair = new Pair(bitmap, location);
            // The bitmap is null here when no photo or screen point exists, so the picker can be
            // launched without a preview.
            pickLauncher.launch(pair, null);
        } else if (v == deleteButton) {
            // The point is removed only on positive confirmation, through
            // PointDeleteListener.onClick.
            DialogBuilder dialog = new DialogBuilder(calibrator, DialogType.DELETE);
           dialog.setMessageItemName(point.getTitle());
           dialog.positiveListener = new PointDeleteListener(this);
           DialogBuilder.show(dialog);
        }
    }
}

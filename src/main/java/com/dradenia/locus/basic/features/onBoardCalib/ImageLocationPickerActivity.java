/*
 * Shows an image under a location picker overlay, with a toolbar whose cancel item closes the
 * activity and bottom buttons for confirm and zoom. onCreate inflates the layout, enables
 * edge-to-edge drawing, styles the toolbar with theme colors, hides the thumbnail and binds the
 * overlay field to the layout's overlay view. The confirm, zoom-out and zoom-in buttons each get
 * an OverlayControlListener for this activity, told apart only by the integer 0, 1 or 2. The
 * static instance and cache are shared by every instance of the activity and are reset in
 * onDestroy.
 */
package com.dradenia.locus.basic.features.onBoardCalib;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.activity2.BaseActivity;
import app.callbacks3.DispatchingFunction;
import app.calibration.ui.OverlayControlListener;
import app.dispatch11.OptionsSectionLambda;
import app.dispatch13.DispatchHolder;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.map.controls.MapFabPanel;
import app.ui4.AnalyticsParams;
import app.ui4.ViewHelper;
import app.locus.intents.EdgeToEdgeKt;

import java.util.HashMap;
import java.util.Objects;

import weltatra.android.locus.R;


/**
 * Activity that lets the user pick a location on an image.
 */
public final class ImageLocationPickerActivity extends BaseActivity {

    /**
     * Static, so it outlives a single activity object and is cleared only when the activity really
     * finishes.
     */
    public static DispatchHolder instance;

    public static HashMap cache;

    /**
     * Overlay used for picking the location.
     */
    public ImageLocationPickerOverlay overlay;

    /**
     * Construct analytics parameters for this activity.
     *
     * @return analytics parameters
     */
    @Override
    public final AnalyticsParams getState() {
        // The two trailing arguments are left null, so only the screen name and class name are
        // reported.
        return new AnalyticsParams(
                "Image location picker", "ImageLocationPickerActivity",
                null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // update window
        setContentView(R.layout.on_board_map_calibrator_image_viewer);
        Window window = getWindow();
        EdgeToEdgeKt.enableEdgeToEdge(window);
        OptionsSectionLambda tb = new OptionsSectionLambda(this);

        // setup toolbar
        Toolbar toolbar = (Toolbar) tb.secondary;
        toolbar.setBackgroundColor(ThemeColors.colorPrimary);
        toolbar.setTitleTextColor(ThemeColors.colorOnPrimary);
        tb.setTitle(R.string.photo);

        IconBuilder b = new IconBuilder();
        b.iconRes = -1;
        Integer icon = R.drawable.ic_set_center;
        // icon is boxed from a resource constant and so is never null, which means ic_set_center
        // is always the icon used and the -1 above is always overwritten.
        b.iconRes = icon != null ? icon.intValue() : R.drawable.var_empty;
        b.tint = ThemeColors.colorOnPrimary;
        toolbar.setNavigationIcon(b.buildDrawable());
        // A null listener leaves the navigation icon with no click action.
        toolbar.setNavigationOnClickListener(null);

        // cancel: the picker closes without a location
        OptionsSectionLambda.setupToolbarMenuItem(tb, 1400,
                R.string.cancel, R.drawable.ic_cancel,
                view -> { finish(); return kotlin.Unit.INSTANCE; });

        ImageView imageThumbnail = findViewById(R.id.image_view_image_thumbnail);
        imageThumbnail.setVisibility(View.GONE);

        View overlayView = findViewById(R.id.image_viewer_overlay);
        // The cast throws ClassCastException if the layout's overlay view is not an
        // ImageLocationPickerOverlay.
        overlay = (ImageLocationPickerOverlay) overlayView;

        // confirm button
        MapFabPanel panelLeft = new MapFabPanel(
                Objects.requireNonNull(findViewById(R.id.map_bottom_panel_left)));
        // requireNonNull above makes a layout without this panel fail at once with a
        // NullPointerException rather than later.
        panelLeft.configureCenterButton(R.drawable.ic_ok,
                new OverlayControlListener(this, 0), null);

        // zoom in / out button
        MapFabPanel panelRight = new MapFabPanel(
                Objects.requireNonNull(findViewById(R.id.map_bottom_panel_right)));
        panelRight.configureZoomOutButton(R.drawable.ic_zoom_out, new OverlayControlListener(this, 1), null);
        panelRight.configureZoomInButton(R.drawable.ic_zoom_in, new OverlayControlListener(this, 2), null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // clear instance only when activity is really finishing
        if (isFinishing()) {
            instance = null;
            ImageLocationPickerActivity.cache = null;
        }
    }
}

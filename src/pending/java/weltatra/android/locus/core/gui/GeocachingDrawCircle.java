/*
 * Dialog-style activity that takes a center location, a radius and a line color for a circle.
 * onCreate wraps the inflated form in the custom dialog frame. It fills the form from stored
 * settings on a fresh start, or after recreation from the bundle that onSaveInstanceState wrote.
 * Activity results go to the LocationPicker first, and both the cancel path and a released back
 * key run the same ActionMan action.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dradenia.locus.settings.custom.ColorPickerPanelView;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public class GeocachingDrawCircle extends CustomActivity {

    /**
     * Used when no last color is stored: alpha 200, red 200, green and blue 0.
     */
    private static final int DEFAULT_COLOR = Color.argb(200, 200, 0, 0);

    LocationPicker locationPicker;
    EditText radiusEdit;
    ColorPickerPanelView colorView;

    public GeocachingDrawCircle() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.custom_dialog);
        View view = View.inflate(this, R.layout.geocaching_draw_circle, null);
        locationPicker = new LocationPicker(this, view);
        radiusEdit = (EditText) view.findViewById(R.id.et_radius);
        // The field first gets a value of 0; further down, the text is replaced only when a
        // nonzero radius is known.
        FormatUtils.setEditTextValue(this, radiusEdit, R.string.radius, 0.0D);
        colorView = (ColorPickerPanelView) view.findViewById(R.id.color_view_color_line);
        colorView.setOnClickListener(new ColorClickListener(this));
        CustomDialog.setTitleBar(this, getString(R.string.draw_circle), DrawableUtils.loadBitmap(R.drawable.ic_gc_draw_circle_alt), R.drawable.ic_cancel_alt, new CancelListener(this));
        CustomDialog.setMainContent(this, view);
        CustomDialog.setBottomButtons(this, getString(R.string.ok), new OkListener(this), getString(R.string.cancel), new CancelListener2(this));
        float f;
        int i;
        // A null bundle means a fresh start: the picker begins at the map controller's default
        // location, and radius and color come from the stored settings, falling back to 0 and
        // DEFAULT_COLOR. Otherwise the picker and both values come back from the bundle written in
        // onSaveInstanceState.
        if (bundle == null) {
            AppContext.getMapController();
            locationPicker.initialize(MapController.getDefaultLocation(), 10105, 20050);
            f = AppSettings2.getFloat("KEY_F_GEOCACHING_DRAW_CIRCLE_LAST_RADIUS", 0.0F);
            i = AppSettings2.getInt("KEY_I_GEOCACHING_DRAW_CIRCLE_LAST_COLOR", DEFAULT_COLOR);
        } else {
            locationPicker.restoreState(bundle);
            f = bundle.getFloat("radius");
            i = bundle.getInt("color");
        }
        // A radius of exactly 0 keeps the text set by setEditTextValue instead of writing 0.0.
        if (f != 0.0F) {
            radiusEdit.setText(String.valueOf(f));
        }
        colorView.setColor(i);
    }

    // closes the dialog without a result and runs action 10020
    static void cancelAndClose(GeocachingDrawCircle circle) {
        // 0 is Activity.RESULT_CANCELED, set before finish so the caller receives it.
        circle.setResult(0);
        circle.finish();
        ActionMan.getAction(10020L).execute(AppContext.getContext(), null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        // back key released
        if (keyevent.getKeyCode() == 4 && keyevent.getAction() == KeyEvent.ACTION_UP) {
            // Runs only on key-up, so one press fires the action once, and the event still reaches
            // super for normal back handling.
            ActionMan.getAction(10020L).execute(AppContext.getContext(), null);
        }
        return super.dispatchKeyEvent(keyevent);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        // The picker sees the result first; only results it does not claim reach super.
        if (!locationPicker.handleActivityResult(i, j, intent)) {
            super.onActivityResult(i, j, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        locationPicker.saveState(bundle);
        // The radius is parsed from the edit text at save time and stored under the same radius
        // and color keys that onCreate reads back.
        float f = StreamUtils.parseFloat(radiusEdit.getText().toString());
        bundle.putFloat("radius", f);
        int i = colorView.getColor();
        bundle.putInt("color", i);
    }
}

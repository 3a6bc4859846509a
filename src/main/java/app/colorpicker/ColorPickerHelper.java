package app.colorpicker;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView;

import app.dashboard2.DashboardRowEditDialog;
import kotlin.Unit;

/**
 * Binds the colour picker panel of an edit dialog's layout.
 */
public final class ColorPickerHelper {

    private ColorPickerHelper() {
    }

    /**
     * Finds the {@link ColorPickerPanelView} under {@code viewId} in {@code root}, shows
     * {@code color} in it and makes every colour change re-read the dialog's controls
     * ({@link DashboardRowEditDialog#updateValues()}), so the edited row follows the picker.
     */
    public static ColorPickerPanelView bindColorPicker(DashboardRowEditDialog dialog, View root, int viewId, int color) {
        ColorPickerPanelView panel = root.findViewById(viewId);
        panel.setColor(color);
        panel.setOnColorChangedListener(newColor -> {
            if (dialog != null) {
                dialog.updateValues();
            }
            return Unit.INSTANCE;
        });
        return panel;
    }
}

/*
 * Click handler that sends the presets screen back to page 1 with no current preset and redraws
 * it; both modes run the same three steps.
 */
package app.preset;

import android.view.View;

import com.dradenia.locus.basic.features.presets.PresetsActivity;

public final class PresetResetClickListener implements View.OnClickListener {
    public final int mode;
    public final PresetsActivity activity;

    public PresetResetClickListener(PresetsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        PresetsActivity presetsActivity = activity;
        switch (mode) {
            case 0:
                {
                    // currentPreset is cleared before updateContent, so the redraw runs with page
                    // 1 set and no preset selected.
                    presetsActivity.lastPage = 1;
                    presetsActivity.currentPreset = null;
                    presetsActivity.updateContent();
                    return;
                }
            default:
                {
                    presetsActivity.lastPage = 1;
                    presetsActivity.currentPreset = null;
                    presetsActivity.updateContent();
                    return;
                }
        }
    }
}

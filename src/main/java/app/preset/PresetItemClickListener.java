/*
 * Click handler that opens one preset on page 3 of the presets screen by setting the activity's
 * lastPage and currentPreset and then calling updateContent; every mode other than 0 first calls
 * savePendingChanges.
 */
package app.preset;

import android.view.View;

import com.dradenia.locus.basic.features.presets.PresetsActivity;

public final class PresetItemClickListener implements View.OnClickListener {
    public final int mode;
    public final PresetsActivity activity;
    public final Preset preset;

    public PresetItemClickListener(PresetsActivity activity, Preset preset, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.preset = preset;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Preset preset = this.preset;
        PresetsActivity presetsActivity = activity;
        // Both branches set lastPage and currentPreset before updateContent, so the redraw runs
        // with both already set; e.g. mode 1 saves pending changes, then switches.
        switch (mode) {
            case 0:
                {
                    presetsActivity.lastPage = 3;
                    presetsActivity.currentPreset = preset;
                    presetsActivity.updateContent();
                    return;
                }
            default:
                {
                    presetsActivity.savePendingChanges();
                    presetsActivity.lastPage = 3;
                    presetsActivity.currentPreset = preset;
                    presetsActivity.updateContent();
                    return;
                }
        }
    }
}

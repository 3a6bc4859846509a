package app.mapoverlay;

import android.widget.CompoundButton;

import app.dispatch3.AbstractPreference;
import app.draw.LineStyleEditDialog;
import app.events.SoundVibrateNotifyFragment;
import app.settings.ui2.AutoZoomSetter;
import app.values.Unit2;

import com.dradenia.locus.settings.values.PrefAutoZoom;

/**
 * Kinds 0, 2, 4 and 5 of {@link CheckedChangeListener}: no site in this program builds them. The
 * map overlay page (0), the line style dialog (2), the auto-zoom dialog (4) and the sound and
 * vibration page (5) handle their boxes with their own listeners in this version, and the members
 * read here (MapOverlayFragment.refreshOverlayState, PrefAutoZoom.applyChange, the view model's
 * setUnchecked) are private or stand nowhere. Moved here unchanged; this file stays out of the
 * build.
 */
final class CheckedChangeListenerUnbuiltCases implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public final Object target;

    CheckedChangeListenerUnbuiltCases(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0: {
                final MapOverlayFragment mapOverlayFragment = (MapOverlayFragment) this.target;
                // The flag is stored before the refresh so that refreshOverlayState reads the new
                // value.
                AbstractPreference.setValueWithDefaults(MapOverlayManager.prefOverlayEnabled, z, false, false, 14);
                mapOverlayFragment.refreshOverlayState();
                break;
            }
            case 2: {
                final LineStyleEditDialog lineStyleEditDialog = (LineStyleEditDialog) this.target;
                final var viewModel3 = lineStyleEditDialog.getViewModel();
                // As in kind 6, the view model receives the inverse of the box state.
                final boolean b = !z;
                viewModel3.setUnchecked(b);
                break;
            }
            case 4: {
                final PrefAutoZoom prefAutoZoom = (PrefAutoZoom) this.target;
                prefAutoZoom.applyChange(Unit2.INSTANCE, true, true, new AutoZoomSetter(prefAutoZoom, z, 0));
                break;
            }
            case 5: {
                final SoundVibrateNotifyFragment soundVibrateNotifyFragment = (SoundVibrateNotifyFragment) this.target;
                soundVibrateNotifyFragment.setNotifyEnabled(z);
                break;
            }
        }
    }
}

package app.livetrack2;

import app.quicksettings.SettingsGridButton;
import app.ui5.ConstraintLayoutStateListener;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx;
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify;

import kotlin.jvm.functions.Function2;

/**
 * Check-change callbacks of the quick-settings grid buttons (SettingsGridButton), picked by the
 * kind given at construction:
 * <ul>
 * <li>10: createToggleButton; {@link #target} is the caller's callback, handed the row and the new
 * checked state.</li>
 * <li>11: a sound/vibrate/notify preference; {@link #target} is the SettingsGridButton. The enabled
 * flag is the preference's own field, so it is set and then stored by a forced set of the
 * unchanged value.</li>
 * <li>18: a boolean preference; {@link #target} is the SettingsGridButton. A refused value leaves
 * the row unchecked.</li>
 * </ul>
 */
public final class LiveTrackActionLambda implements ConstraintLayoutStateListener {
    public final Object target;
    public final int kind;

    public LiveTrackActionLambda(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void applyState(ConstraintLayoutEx row, boolean state) {
        switch (kind) {
            case 10:
                ((Function2) target).invoke(row, state);
                return;
            case 11: {
                APrefSoundVibrateNotify pref = (APrefSoundVibrateNotify) ((SettingsGridButton) target).pref;
                pref.enabled = state;
                pref.setValue(pref.getValue(), true, false);
                return;
            }
            case 18: {
                PrefBoolean pref = (PrefBoolean) ((SettingsGridButton) target).pref;
                if (!pref.setValue(state)) {
                    row.setChecked(false);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("LiveTrackActionLambda kind " + kind + " is not built");
        }
    }
}

/*
 * Parameterless actions that each apply one fixed change to a shared MutableState, picked by
 * index: set it to false, set it to true, flip it, or set it to null. Index 15 also shows a toast
 * before flipping, and indices 24 to 28 and the default read MyLibraryActivity.folderUuid first.
 * Indices 10, 11, 17 and 18 throw IllegalStateException instead of writing.
 */
package app.routeplanner.ui;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.toast.ToastDuration;
import app.toast.Toaster;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import weltatra.android.locus.R;

import java.util.UUID;

public final class SettingsToggleAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    /**
     * Must hold a non-null Boolean whenever an index that reads it runs (15, 21, 22 and 27),
     * because those branches unbox the value.
     */
    public final MutableState boolState;

    public SettingsToggleAction(int i, MutableState mutableState) {
        this.index = i;
        this.boolState = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.boolState;
        switch (i) {
            // Fixed writes by index: false for 0, 3, 4, 5, 8, 9, 12, 14, 23 to 26 and the default;
            // true for 1, 2, 6, 7, 13, 19 and 28.
            case 0:
                mutableState.setValue(false);
                return unit;
            case 1:
                mutableState.setValue(true);
                return unit;
            case 2:
                mutableState.setValue(true);
                return unit;
            case 3:
                mutableState.setValue(false);
                return unit;
            case 4:
                mutableState.setValue(false);
                return unit;
            case 5:
                mutableState.setValue(false);
                return unit;
            case 6:
                mutableState.setValue(true);
                return unit;
            case 7:
                mutableState.setValue(true);
                return unit;
            case 8:
                mutableState.setValue(false);
                return unit;
            case 9:
                mutableState.setValue(false);
                return unit;
            case 10:
            case 11:
            case 17:
            case 18:
                // Copies of Compose internals that no site builds: SettingsToggleActionUnbuiltCases.
                throw new IllegalStateException("case " + i + " not written");
            case 12:
                mutableState.setValue(false);
                return unit;
            case 13:
                mutableState.setValue(true);
                return unit;
            case 14:
                Boolean bool = false;
                mutableState.setValue(bool);
                return unit;
            case 15: {
                // The toast is chosen from the value before the flip. If the current value is
                // false, expert_settings_enabled is shown and the value becomes true; if it is
                // true, expert_settings_disabled is shown and the value becomes false.
                int i2 = R.string.expert_settings_enabled;
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    i2 = R.string.expert_settings_disabled;
                }
                Toaster.INSTANCE.show(i2, ToastDuration.MEDIUM);
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            }
            case 16:
                ((MutableState) mutableState).setValue(null);
                return unit;
            case 19:
                mutableState.setValue(true);
                return unit;
            case 20:
                mutableState.setValue(null);
                return unit;
            case 21:
                // Flips the current value; indices 21, 22 and 27 all flip it, and 27 also reads
                // folderUuid first.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 22:
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 23:
                mutableState.setValue(false);
                return unit;
            case 24: {
                // Reading this static field initializes MyLibraryActivity, if that has not
                // happened already, before the state is written.
                UUID uuid = MyLibraryActivity.folderUuid;
                mutableState.setValue(false);
                return unit;
            }
            case 25: {
                UUID uuid = MyLibraryActivity.folderUuid;
                mutableState.setValue(false);
                return unit;
            }
            case 26: {
                UUID uuid = MyLibraryActivity.folderUuid;
                mutableState.setValue(false);
                return unit;
            }
            case 27: {
                UUID uuid = MyLibraryActivity.folderUuid;
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            }
            case 28: {
                UUID uuid = MyLibraryActivity.folderUuid;
                mutableState.setValue(true);
                return unit;
            }
            default: {
                // Catches index 29 and above, as well as negative values.
                UUID uuid = MyLibraryActivity.folderUuid;
                mutableState.setValue(false);
                return unit;
            }
        }
    }
}

/*
 * Wraps one Compose MutableState as a zero-argument callback whose behaviour is fixed by the
 * action id given at construction. Most ids write the state: they set it to true, set it to false,
 * or flip a Boolean, and then return Unit. Ids 1 and 4 return the held value itself, cast to
 * GeoData or LayoutCoordinates. Any id outside 0 to 12 flips the Boolean.
 */
package app.backup4;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import locus.api.objects.geoData.GeoData;


public final class MutableStateAction implements Function0 {
    /**
     * Chosen once at construction, so one class serves many callbacks that differ only in this id.
     */
    public final int actionId;
    /**
     * The toggle branches unbox the held value, so there it must be a non-null Boolean; otherwise
     * a cast or null error is thrown.
     */
    public final MutableState state;

    public MutableStateAction(int actionId, MutableState state) {
        this.actionId = actionId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int action = this.actionId;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch ( action ) {
            case 0 : {
                int defaultFlags = BackupManagerActivity.$stable;
                state.setValue(true);
                return unit;
            }
            case 1 : {
                boolean mapFlag = MainActivityMap.sEnabled;
                // Returns the state's value instead of Unit. A value of another type fails the
                // cast, while null passes through.
                return (GeoData) state.getValue();
            }
            case 2 : {
                // Flip example: true is written back as false, and false as true.
                boolean value0 = (Boolean) state.getValue();
                state.setValue(!value0);
                return unit;
            }
            case 3 : {
                // A library state reset (obfuscated app.ui8.t3_2) that no site builds; its lines
                // stand in MutableStateActionLibraryCopies.
                throw new IllegalStateException("case 3 not written");
            }
            case 4 : {
                return (androidx.compose.ui.layout.LayoutCoordinates) state.getValue();
            }
            case 5 : {
                boolean value1 = (Boolean) state.getValue();
                state.setValue(!value1);
                return unit;
            }
            case 6 : {
                state.setValue(true);
                return unit;
            }
            case 7 : {
                state.setValue(false);
                return unit;
            }
            case 8 : {
                state.setValue(false);
                return unit;
            }
            case 9 : {
                state.setValue(true);
                return unit;
            }
            case 10 : {
                state.setValue(false);
                return unit;
            }
            case 11 : {
                state.setValue(true);
                return unit;
            }
            case 12 : {
                state.setValue(false);
                return unit;
            }
            default : {
                boolean value2 = (Boolean) state.getValue();
                state.setValue(!value2);
                return unit;
            }
        }
    }
}

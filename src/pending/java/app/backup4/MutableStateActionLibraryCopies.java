package app.backup4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.ui8.t3_2;

/**
 * Case 3 of MutableStateAction: a library state holder's reset under an obfuscated name
 * (app.ui8.t3_2), the same pattern as DispatchActionLibraryCopies' case 11. No site builds case 3
 * (the program builds MutableStateAction only with case 11). Kept here, out of the build, with its
 * lines unchanged.
 */
final class MutableStateActionLibraryCopies {

    private MutableStateActionLibraryCopies() {
    }

    static Object invoke(MutableState state) {
        Unit unit = Unit.INSTANCE;
                t3_2 current = (t3_2) state.getValue();
                // The previous value is read, but it is replaced by a new t3_2 whatever it held.
                state.setValue( (Object) new t3_2() );
                return unit;
    }
}

/*
 * Adapts a MutableIntState into a one-argument callback that stores its input and returns
 * Unit2.INSTANCE. Kinds 0 and 2 store the argument directly as a boxed Integer. The other kinds
 * first turn the argument into a 64-bit value with PackedPair.packedValue. Kinds 3 to 6 keep the
 * upper 32 bits, and kind 1 and any unknown kind keep the lower 32 bits.
 */
package app.compose;

import androidx.compose.runtime.MutableIntState;

import app.units2.PackedPair;

import app.values.Unit2;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

// Writes an int, or one half of a packed pair, into the held state
public final class IntStateSetter implements Function1 {

    /**
     * Chooses which part of the input is stored. There is no range check, so an unknown kind takes
     * the lower half through the default branch.
     */
    public final int kind;

    /**
     * The state that every branch writes to. Nothing is read from it.
     */
    public final MutableIntState state;

    public IntStateSetter(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object value) {
        Unit2 unit2 = Unit2.INSTANCE;
        MutableIntState state = this.state;
        switch (this.kind) {
            case 0:
                // The argument must be an Integer: anything else fails the cast, and null fails on
                // unboxing with NullPointerException.
                state.setIntValue((Integer) value);
                return unit2;
            case 1: {
                long packed = PackedPair.packedValue(value);
                int intConstant = RoutePlannerActivity.$stable;
                // Masking keeps the low word. For example, packed 0x0000000500000007 stores 7.
                state.setIntValue((int) (packed & 0xffffffffL));
                return unit2;
            }
            case 2:
                state.setIntValue((Integer) value);
                return unit2;
            case 3: {
                long packed = PackedPair.packedValue(value);
                UUID uuid = MyLibraryActivity.folderUuid;
                // An arithmetic shift followed by narrowing keeps the high word, so packed
                // 0x0000000500000007 stores 5. A negative high word keeps its sign.
                state.setIntValue((int) (packed >> 32));
                return unit2;
            }
            case 4: {
                long packed = PackedPair.packedValue(value);
                UUID uuid = MyLibraryActivity.folderUuid;
                state.setIntValue((int) (packed >> 32));
                return unit2;
            }
            case 5: {
                long packed = PackedPair.packedValue(value);
                UUID uuid = MyLibraryActivity.folderUuid;
                state.setIntValue((int) (packed >> 32));
                return unit2;
            }
            case 6:
                // Same high-word extraction as kinds 3 to 5.
                state.setIntValue((int) (PackedPair.packedValue(value) >> 32));
                return unit2;
            default:
                // Same low-word extraction as kind 1. Every kind not listed above lands here.
                state.setIntValue((int) (PackedPair.packedValue(value) & 0xffffffffL));
                return unit2;
        }
    }
}

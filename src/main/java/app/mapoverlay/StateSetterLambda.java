/*
 * Writes one value into a CallbackMutableState; the variant picks the value's expected type and
 * any conversion. Most variants cast the argument to Boolean, String, Integer, Float, MsgFormat or
 * Protocol, check it for null and store it unchanged. Variant 22 turns an index into a TravelMode,
 * variant 27 trims text, and variant 23 stores the argument with no cast or check.
 */
package app.mapoverlay;


import com.dradenia.android.library.ntrip.service.model.MsgFormat;
import com.dradenia.android.library.ntrip.service.model.Protocol;

import kotlin.Unit;

import app.routeplanner.ui.TravelMode;

import app.ui.content.CallbackMutableState;

public final class StateSetterLambda implements kotlin.jvm.functions.Function1 {
    /**
     * Fixed per instance; any value with no case of its own, such as 29 or above or a negative
     * number, takes the default String branch.
     */
    public final int variant;
    public final CallbackMutableState state;

    public StateSetterLambda(CallbackMutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        CallbackMutableState state = this.state;
        switch (variant) {
            case 0:
                {
                    Boolean flag = (Boolean) o;
                    // getClass serves only as a null check; every branch except 10, 22 and 23 uses
                    // this pattern.
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 1:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 2:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    break;
                }
            case 3:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    break;
                }
            case 4:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 5:
                {
                    // Variant 5 is the only branch that expects a Float.
                    Float number = (Float) o;
                    number.getClass();
                    state.setValue(number);
                    return unit;
                }
            case 6:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 7:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 8:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 9:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
            case 10:
                // No site builds variant 10; its lines stand in StateSetterLambdaUnbuiltCases.
                throw new IllegalStateException("variant 10 is not built");
            case 11:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
            case 12:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 13:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 14:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
            case 15:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 16:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
            case 17:
                {
                    // Variants 17 to 20 all expect Integer values.
                    Integer number = (Integer) o;
                    number.getClass();
                    state.setValue(number);
                    return unit;
                }
            case 18:
                {
                    Integer number = (Integer) o;
                    number.getClass();
                    state.setValue(number);
                    return unit;
                }
            case 19:
                {
                    Integer number = (Integer) o;
                    number.getClass();
                    state.setValue(number);
                    return unit;
                }
            case 20:
                {
                    Integer number = (Integer) o;
                    number.getClass();
                    state.setValue(number);
                    return unit;
                }
            case 21:
                {
                    Boolean flag = (Boolean) o;
                    flag.getClass();
                    state.setValue(flag);
                    return unit;
                }
            case 22:
                {
                    // Unboxing a null index throws NullPointerException. Index 0 stores the first
                    // element of TravelMode.ENTRIES; an index outside that list throws from get.
                    int index = (Integer) o;
                    state.setValue((TravelMode) TravelMode.ENTRIES.get(index));
                    return unit;
                }
            case 23:
                // The only branch with no cast and no null check: any object, null included, is
                // stored as given.
                state.setValue(o);
                return unit;
            case 24:
                {
                    // Variants 24 and 26 store MsgFormat and Protocol objects unchanged after the
                    // null check.
                    MsgFormat format = (MsgFormat) o;
                    format.getClass();
                    state.setValue(format);
                    return unit;
                }
            case 25:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
            case 26:
                {
                    Protocol protocol = (Protocol) o;
                    protocol.getClass();
                    state.setValue(protocol);
                    return unit;
                }
            case 27:
                {
                    String text = (String) o;
                    text.getClass();
                    // Example: "  abc " is stored as "abc", and text made only of whitespace is
                    // stored as an empty string.
                    state.setValue(kotlin.text.StringsKt.trim((CharSequence) text).toString());
                    return unit;
                }
            case 28:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
            default:
                {
                    String text = (String) o;
                    text.getClass();
                    state.setValue(text);
                    return unit;
                }
        }
        // Reached only by cases 2 and 3, which break out of the switch; every other branch returns
        // Unit or throws.
        return Boolean.FALSE;
    }
}

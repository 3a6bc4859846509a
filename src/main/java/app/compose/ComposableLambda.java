/*
 * Stores the arguments of one composable call so that call can be replayed when its recomposition
 * scope restarts. RouteDialogs.showIntSlider registers a kind 0 instance, and the kind 1
 * constructor captures the arguments of CoordinateInputKt.OptionRow. invoke receives the composer
 * and re-calls the target with the stored arguments. The generic Object fields are reused with
 * different types per kind. Each constructor fixes which slot holds which argument, and invoke
 * casts them back in that same layout.
 */
package app.compose;

import app.compose.SharedStateHolder;

import app.coordinate.CoordinateFormat2;

import app.compose4.CoordinateInputKt;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;



import app.util6.TriState;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Recomposition lambda shared by several composables; kind selects which one is restarted
public final class ComposableLambda implements Function2 {

    /**
     * 0 restarts showIntSlider and 1 restarts OptionRow. Any other value makes invoke throw.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean flag;
    public final Object sixth;
    /**
     * Kind 0 keeps the slider value here. Kind 1 keeps the caller's changed mask, which invoke ORs
     * with 1 before passing it on.
     */
    public final int number;


    @Override // lambda.function.Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        Unit unit2 = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                int[] values = (int[]) this.first;
                Function1 labelProvider = (Function1) this.second;
                Function3 content = (Function3) this.fifth;
                SharedStateHolder sharedStateHolder = (SharedStateHolder) this.sixth;
                Function1 onToggle = (Function1) this.third;
                Function1 onValueSelect = (Function1) this.fourth;
                Composer composer = (Composer) composerObj;
                ((Number) changedObj).intValue();
                // Kind 0 passes a fixed mask instead of a stored one, because its constructor
                // keeps no changed value.
                int changed = ComposerUtils.updateChangedFlags(32769);
                RouteDialogs.showIntSlider(values, this.number, labelProvider, content, sharedStateHolder, this.flag, onToggle, onValueSelect, composer, changed);
                return unit2;
            }
            case 1:
                // The slot order differs from the parameter order: second holds the Function1 and
                // third the first List, matching the kind 1 constructor.
                CoordinateInputKt.OptionRow((String) this.first, (List) this.third, (Function1) this.second, (List) this.fourth, (CoordinateFormat2) this.fifth, this.flag, (Function2) this.sixth, (Composer) composerObj, ComposerUtils.updateChangedFlags(this.number | 1));
                return unit2;
            // Kinds 2 and 3 are built nowhere in the program (ComposableLambdaUnresolved).
            default:
                // Any kind other than 0 or 1 fails here. The message includes the kind so the
                // offending instance can be identified.
                throw new IllegalArgumentException("ComposableLambda kind " + this.kind);
        }
    }

    /**
     * Kind 1 layout: first is the string, second the Function1, third and fourth the two lists,
     * fifth the format, sixth the Function2, and number the changed mask.
     */
    public ComposableLambda(String str, List list, Function1 function1, List otherList, CoordinateFormat2 coordinateFormat2, boolean flag, Function2 function2, int number) {
        this.kind = 1;
        this.first = str;
        this.third = list;
        this.second = function1;
        this.fourth = otherList;
        this.fifth = coordinateFormat2;
        this.flag = flag;
        this.sixth = function2;
        this.number = number;
    }


    /**
     * Kind 0 layout: first is the values array, second the label provider, third onToggle, fourth
     * onValueSelect, fifth the content lambda and sixth the holder. number is the slider value.
     */
    public ComposableLambda(int[] values, int number, Function1 labelProvider, Function3 content, SharedStateHolder sharedStateHolder, boolean flag, Function1 onToggle, Function1 onValueSelect, int changed) {
        this.kind = 0;
        this.first = values;
        this.number = number;
        this.second = labelProvider;
        this.fifth = content;
        this.sixth = sharedStateHolder;
        this.flag = flag;
        this.third = onToggle;
        this.fourth = onValueSelect;
    }
}

/*
 * Wraps a captured composable call as a Function2 of a Composer and an Integer, so the call can be
 * handed over as a two-argument lambda and run later. The classId chosen at construction selects
 * the call. Only id 1 is handled; it forwards the six captured slots plus the changed and defaults
 * masks to showColorList, and every other id throws.
 */
package app.remote;

import app.colorpicker.ColorPickerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.IllustrationLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShowScreenLambda implements Function2 {
    // Selects which captured composable call this lambda performs
    public final int classId;
    /**
     * The six slots are untyped and invoke casts them by classId, so case 1 needs a List in second
     * and Function1 values in third through fifth.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final int changed;
    public final int defaults;

    /**
     * The modifier lands in second, which case 1 casts to List, and classId is whatever the caller
     * passes.
     */
    public ShowScreenLambda(Object first, Object third, Object fourth, Object fifth, Object sixth, Modifier modifier, int changed, int defaults, int classId) {
        this.classId = classId;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.second = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes classId at 1 and fills the slots in showColorList's parameter order, from title
     * through illustration.
     */
    public ShowScreenLambda(AnnotatedText title, List items, Function1 firstAction, Function1 secondAction, Function1 thirdAction, IllustrationLayout illustration, int changed, int extra, int defaults) {
        this.classId = 1;
        this.first = title;
        this.second = items;
        this.third = firstAction;
        this.fourth = secondAction;
        this.fifth = thirdAction;
        this.sixth = illustration;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) p1;
        switch (this.classId) {
            case 1:
                // The stored changed mask goes in before the composer, while the argument after it
                // is recomputed by updateChangedFlags(9) on each call rather than captured.
                ColorPickerKt.showColorList((AnnotatedText) this.first, (List) this.second, (Function1) this.third, (Function1) this.fourth, (Function1) this.fifth, (IllustrationLayout) this.sixth, this.changed, composer, ComposerUtils.updateChangedFlags(9), this.defaults);
                return unit;
            default:
                // Kinds 0 and 2 and the location picker stand in ShowScreenLambdaUnbuiltCases.
                throw new IllegalStateException("case " + this.classId + " not written");
        }
    }
}

/*
 * Captures every argument of a RouteDialogs.showSliderDialog call, including its changed and
 * defaults masks, so the dialog's restart scope can re-run it with the same inputs.
 * showSliderDialog creates one when it leaves its restart group and registers it with the returned
 * scope. invoke takes the composer and rebuilds the call from the stored fields. The changed
 * argument invoke receives is unboxed, but the mask actually passed on comes from extraNumber.
 */
package app.compose;

import app.compose.SharedStateHolder;

import app.chart.SelectedLocation;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;


import app.ui6.AnnotatedText;

import app.values.Pair2;
import kotlin.Unit;

import locus.api.objects.geoData.Track;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Recomposition lambda shared by two composables; kind selects which one is restarted
public final class DialogLambda implements Function2 {

    /**
     * Only the constructor shown exists, and it sets 0. Any other value makes invoke throw.
     */
    public final int kind;
    public final int number;
    public final Object first;
    public final Object second;
    /**
     * Changed mask of the original call. invoke ORs it with 1 before passing it back to
     * showSliderDialog.
     */
    public final int extraNumber;
    public final Object third;
    public final Object fourth;
    /**
     * The label provider, passed as showSliderDialog's fourth argument.
     */
    public final Function1 callback;
    public final Object fifth;
    public final Object sixth;
    /**
     * Defaults mask of the original call, passed back unchanged so that content and holder resolve
     * to null on restart exactly as they did the first time.
     */
    public final int flags;

    @Override // lambda.function.Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        Unit unit2 = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                AnnotatedText annotatedText = (AnnotatedText) this.first;
                int[] values = (int[]) this.second;
                Function3 content = (Function3) this.third;
                SharedStateHolder sharedStateHolder = (SharedStateHolder) this.fourth;
                Function2 onValueChange = (Function2) this.fifth;
                Function0 onDismiss = (Function0) this.sixth;
                Composer composer = (Composer) composerObj;
                ((Number) changedObj).intValue();
                int changed = ComposerUtils.updateChangedFlags(this.extraNumber | 1);
                // Arguments are read back from the slots in the order the constructor filled them,
                // so the two must be changed together.
                RouteDialogs.showSliderDialog(annotatedText, values, this.number, this.callback, content, sharedStateHolder, onValueChange, onDismiss, composer, changed, this.flags);
                return unit2;
            }
            // Kind 1 is built nowhere in the program (DialogLambdaUnresolved).
            default:
                // Reached for any kind other than 0. The message includes the kind.
                throw new IllegalArgumentException("DialogLambda kind " + this.kind);
        }
    }

    public DialogLambda(AnnotatedText annotatedText, int[] values, int number, Function1 callback, Function3 content, SharedStateHolder sharedStateHolder, Function2 onValueChange, Function0 onDismiss, int extraNumber, int flags) {
        this.kind = 0;
        this.first = annotatedText;
        this.second = values;
        this.number = number;
        this.callback = callback;
        this.third = content;
        this.fourth = sharedStateHolder;
        this.fifth = onValueChange;
        this.sixth = onDismiss;
        this.extraNumber = extraNumber;
        this.flags = flags;
    }
}

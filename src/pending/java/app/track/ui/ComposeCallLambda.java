/*
 * Captures the arguments of one of seven composable calls so they can be replayed later through
 * invoke with a Composer and an Integer. Each constructor sets a switchId from 0 to 6 and stores
 * its arguments in shared Object fields whose meaning differs per id. invoke casts each field back
 * to the type that constructor stored, then calls the matching renderer. Except in case 1, the
 * stored changed bits are OR-ed with 1 and passed through ComposerUtils.updateChangedFlags, while
 * changedFlags is forwarded untouched; every path returns Unit2.
 */
package app.track.ui;

import selection.SelectableItems;
import info.InfoRows;

import app.compose3.ActionDialogKt;

import expandable.ExpandableItems;

import app.form.FormFieldState;

import androidx.compose.runtime.internal.ComposableLambda;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.Orientation;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.ui.Modifier;

public final class ComposeCallLambda implements Function2 {
    /**
     * Change bits recorded by the caller; ids other than 1 pass them on after OR-ing with 1, while
     * id 1 passes them as DrawInfoRow's first argument.
     */
    public final int changed;
    /**
     * Forwarded unchanged as the final argument of every call.
     */
    public final int changedFlags;
    public final boolean enabled;
    /**
     * first, modifier and param1 to param3 are untyped slots; the constructor that set switchId
     * decides what each one holds, and invoke must cast with that same type or throw
     * ClassCastException.
     */
    public final Object first;
    public final Object modifier;
    public final Object param1;
    public final Object param2;
    public final Object param3;
    // selects the body run by invoke
    public final int switchId;

    /**
     * Id 0, for SelectableItems.renderSelectableItem: the untyped value goes in param1, the
     * AnnotatedText in param2, the ContentHolder in first and the Function1 in param3.
     */
    public ComposeCallLambda(Object param1, AnnotatedText param2, ContentHolder first, boolean enabled, Modifier modifier, Function1 param3, int changed, int changedFlags) {
        this.switchId = 0;
        this.param1 = param1;
        this.param2 = param2;
        this.first = first;
        this.enabled = enabled;
        this.modifier = modifier;
        this.param3 = param3;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Id 1, for InfoRows.DrawInfoRow: changed is a plain argument here, modifier and param3 both
     * hold Modifiers, and the int named dummy is not stored.
     */
    public ComposeCallLambda(int changed, ContentHolder first, Function0 param1, FormFieldState param2, boolean enabled, Modifier modifier, Modifier param3, int dummy, int changedFlags) {
        this.switchId = 1;
        this.changed = changed;
        this.first = first;
        this.param1 = param1;
        this.param2 = param2;
        this.enabled = enabled;
        this.modifier = modifier;
        this.param3 = param3;
        this.changedFlags = changedFlags;
    }

    /**
     * Id 2, for ExpandableItems.expandableListItem: param1 holds a Function3 and first holds a
     * ComposableLambda.
     */
    public ComposeCallLambda(AnnotatedText param2, boolean enabled, Function1 param3, Modifier modifier, Function3 param1, ComposableLambda first, int changed, int changedFlags) {
        this.switchId = 2;
        this.param2 = param2;
        this.enabled = enabled;
        this.param3 = param3;
        this.modifier = modifier;
        this.param1 = param1;
        this.first = first;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Id 3, for ActionDialogKt.showRemoveAction: the modifier slot holds a Function0 here, and
     * first holds a second AnnotatedText.
     */
    public ComposeCallLambda(Function0 param1, AnnotatedText param2, AnnotatedText first, Function0 modifier, boolean enabled, Function0 param3, int changed, int changedFlags) {
        this.switchId = 3;
        this.param1 = param1;
        this.param2 = param2;
        this.first = first;
        this.modifier = modifier;
        this.enabled = enabled;
        this.param3 = param3;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Id 4, for ComponentsKt.drawSegmentedRow: three Function2 values fill param1, param2 and
     * first, and param3 holds the Orientation.
     */
    public ComposeCallLambda(Function2 param1, Function2 param2, Function2 first, Orientation param3, boolean enabled, Modifier modifier, int changed, int changedFlags) {
        this.switchId = 4;
        this.param1 = param1;
        this.param2 = param2;
        this.first = first;
        this.param3 = param3;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Id 5, for ComponentsKt.ActionButton: two ContentHolders sit in first and param1, and param3
     * holds a Function0.
     */
    public ComposeCallLambda(AnnotatedText param2, ContentHolder first, ContentHolder param1, boolean enabled, Modifier modifier, Function0 param3, int changed, int changedFlags) {
        this.switchId = 5;
        this.param2 = param2;
        this.first = first;
        this.param1 = param1;
        this.enabled = enabled;
        this.modifier = modifier;
        this.param3 = param3;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Id 6, the only id the default branch serves: param2 holds a String and param3 a
     * ComposableLambda for ComponentsKt.showToggleRow.
     */
    public ComposeCallLambda(boolean enabled, Function0 param1, String param2, Function0 first, Modifier modifier, ComposableLambda param3, int changed, int changedFlags) {
        this.switchId = 6;
        this.enabled = enabled;
        this.param1 = param1;
        this.param2 = param2;
        this.first = first;
        this.modifier = modifier;
        this.param3 = param3;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switchId;
        int i2 = this.changed;
        // Reading every slot up front costs no casts; each case casts only the slots it uses, so a
        // mismatch surfaces only when that case runs.
        Object obj3 = this.param1;
        Object obj4 = this.param2;
        Object obj5 = this.param3;
        Object obj6 = this.first;
        Object obj7 = this.modifier;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (i) {
            case 0:
                AnnotatedText annotatedText = (AnnotatedText) obj4;
                ContentHolder contentHolder = (ContentHolder) obj6;
                Modifier modifier2 = (Modifier) obj7;
                Function1 function1 = (Function1) obj5;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Example: with changed 4, 4 | 1 is 5, which is what updateChangedFlags receives;
                // changedFlags goes through as given.
                SelectableItems.renderSelectableItem(obj3, annotatedText, contentHolder, this.enabled, modifier2, function1, composer, ComposerUtils.updateChangedFlags(i2 | 1), this.changedFlags);
                return unit2;
            case 1:
                ContentHolder contentHolder2 = (ContentHolder) obj6;
                Function0 function0 = (Function0) obj3;
                FormFieldState formFieldState = (FormFieldState) obj4;
                Modifier modifier3 = (Modifier) obj7;
                Modifier modifier4 = (Modifier) obj5;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Unlike the other cases, id 1 does not use changed for these flags and always
                // passes the constant 1572929 to updateChangedFlags.
                int updateChangedFlags = ComposerUtils.updateChangedFlags(1572929);
                // this.changed goes in as the first argument, matching its first position in the
                // id 1 constructor.
                InfoRows.DrawInfoRow(this.changed, contentHolder2, function0, formFieldState, this.enabled, modifier3, modifier4, composer2, updateChangedFlags, this.changedFlags);
                return unit2;
            case 2:
                AnnotatedText annotatedText2 = (AnnotatedText) obj4;
                Function1 function12 = (Function1) obj5;
                Modifier modifier5 = (Modifier) obj7;
                Function3 function3 = (Function3) obj3;
                ComposableLambda composableLambda = (ComposableLambda) obj6;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                ExpandableItems.expandableListItem(annotatedText2, this.enabled, function12, modifier5, function3, composableLambda, composer3, ComposerUtils.updateChangedFlags(i2 | 1), this.changedFlags);
                return unit2;
            case 3:
                Function0 function02 = (Function0) obj3;
                AnnotatedText annotatedText3 = (AnnotatedText) obj4;
                AnnotatedText annotatedText4 = (AnnotatedText) obj6;
                Function0 function03 = (Function0) obj7;
                Function0 function04 = (Function0) obj5;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                ActionDialogKt.showRemoveAction(function02, annotatedText3, annotatedText4, function03, this.enabled, function04, composer4, ComposerUtils.updateChangedFlags(i2 | 1), this.changedFlags);
                return unit2;
            case 4:
                Function2 function2 = (Function2) obj3;
                Function2 function22 = (Function2) obj4;
                Function2 function23 = (Function2) obj6;
                Orientation orientation = (Orientation) obj5;
                Modifier modifier6 = (Modifier) obj7;
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.drawSegmentedRow(function2, function22, function23, orientation, this.enabled, modifier6, composer5, ComposerUtils.updateChangedFlags(i2 | 1), this.changedFlags);
                return unit2;
            case 5:
                AnnotatedText annotatedText5 = (AnnotatedText) obj4;
                ContentHolder contentHolder3 = (ContentHolder) obj6;
                ContentHolder contentHolder4 = (ContentHolder) obj3;
                Modifier modifier7 = (Modifier) obj7;
                Function0 function05 = (Function0) obj5;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.ActionButton(annotatedText5, contentHolder3, contentHolder4, this.enabled, modifier7, function05, composer6, ComposerUtils.updateChangedFlags(i2 | 1), this.changedFlags);
                return unit2;
            // Any switchId outside 0 to 5 lands here; only the id 6 constructor produces such a
            // value, so obj4 holds the String.
            default:
                Function0 function06 = (Function0) obj3;
                String str = (String) obj4;
                Function0 function07 = (Function0) obj6;
                Modifier modifier8 = (Modifier) obj7;
                ComposableLambda composableLambda2 = (ComposableLambda) obj5;
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).getClass();
                // enabled leads the argument list here, while in the other calls it sits in the
                // middle.
                ComponentsKt.showToggleRow(this.enabled, function06, str, function07, modifier8, composableLambda2, composer7, ComposerUtils.updateChangedFlags(i2 | 1), this.changedFlags);
                return unit2;
        }
    }
}

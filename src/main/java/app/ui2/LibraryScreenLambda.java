/*
 * Captures up to six arguments plus a flags word and, when invoked with a Composer and an Integer,
 * calls one composable with them. Kind 4 calls ActionDialogKt.showActionButton, kind 6 calls
 * SettingsCategories.CategoryContent and kind 7 calls GeoDataComposables.ItemPicker, each with the
 * flags run through ComposerUtils.updateChangedFlags as the last argument. The six Object fields
 * are untyped slots whose meaning depends on kind. Because invoke casts them back, the objects
 * stored must match the casts of the chosen kind, or invoke throws ClassCastException.
 */
package app.ui2;

import runtime.ComposerUtils;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.map.sort.MapItemsPickerSort;
import app.map.sort.GeoDataComposables;
import app.compose3.DialogAction;
import app.compose3.ActionDialogKt;
import app.actions4.SettingsCategories;
import app.dialog.BaseDrawerActivity;
import app.ui6.AnnotatedText;

import androidx.compose.foundation.layout.PaddingValues;



import java.util.List;







public final class LibraryScreenLambda implements kotlin.jvm.functions.Function2 {

    public final int kind;
    /**
     * Forwarded on every invoke with bit 0 forced on, so a stored value of 6 goes to
     * updateChangedFlags as 7.
     */
    public final int flags;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Stores kind as given, so a kind other than 4, 6 or 7 builds an object whose invoke throws.
     * For kind 4, slots first to sixth must hold onDismiss, style, title, text, a ComposableLambda
     * and a Modifier, in that order.
     */
    public LibraryScreenLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flags = flags;
    }

    /**
     * Fixes kind 7; the list goes into fifth and the item-content function into sixth, which is
     * where case 7 reads them back.
     */
    public LibraryScreenLambda(List fifth, kotlin.jvm.functions.Function1 first, kotlin.jvm.functions.Function0 second, AnnotatedText third, MapItemsPickerSort fourth, kotlin.jvm.functions.Function4 sixth, int flags) {
        this.kind = 7;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.flags = flags;
    }

    /**
     * Fixes kind 6; padding is stored in third and the category id in fourth, the reverse of their
     * parameter order, matching what case 6 reads.
     */
    public LibraryScreenLambda(SettingsCategories first, androidx.fragment.app.FragmentActivity second, SettingsCategoryId fourth, kotlin.jvm.functions.Function1 fifth, PaddingValues third, androidx.compose.ui.Modifier sixth, int flags) {
        this.kind = 6;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        int flags = this.flags;
        Object first = this.first;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        switch (kind) {
            case 4:
                {
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) first;
                    DialogAction style = (DialogAction) second;
                    AnnotatedText title = (AnnotatedText) third;
                    AnnotatedText text = (AnnotatedText) fourth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    ActionDialogKt.showActionButton(onDismiss, style, title, text, content, modifier, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 6:
                {
                    SettingsCategories screen = (SettingsCategories) first;
                    androidx.fragment.app.FragmentActivity controller = (androidx.fragment.app.FragmentActivity) second;
                    SettingsCategoryId id = (SettingsCategoryId) fourth;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) fifth;
                    PaddingValues padding = (PaddingValues) third;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    // The activity is cast to BaseDrawerActivity, so the FragmentActivity given to
                    // the kind-6 constructor must be one, or this throws ClassCastException.
                    screen.CategoryContent((BaseDrawerActivity) controller, id, onSelect, padding, modifier, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 7:
                {
                    List items = (List) fifth;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) first;
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) second;
                    AnnotatedText title = (AnnotatedText) third;
                    MapItemsPickerSort config = (MapItemsPickerSort) fourth;
                    kotlin.jvm.functions.Function4 itemContent = (kotlin.jvm.functions.Function4) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    GeoDataComposables.ItemPicker(items, onSelect, onDismiss, title, config, itemContent, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            // For example, kind 5 throws with the message "case 5 not written".
            default:
                // Only kinds 4, 6 and 7 are built by sites of the program; the other kinds'
                // first-commit lines stand in LibraryScreenLambdaUnbuiltCases.
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}

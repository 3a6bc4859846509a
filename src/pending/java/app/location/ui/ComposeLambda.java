/*
 * Restart callback for four composables. Each constructor fixes kind and stores its arguments in
 * the generic slots, using a slot order that differs per constructor. invoke casts the slots back
 * and calls the matching composable with the supplied Composer. Kind 0 re-enters
 * LocationSettingsScreen.Content and is the kind registered by Content's endRestartGroup; kinds 1,
 * 2 and 3 call LabelComponents.show, UiComponents.slotLayout and ListComponents.show. The
 * changedArg given to invoke is only cast and null-checked, and the stored bits are what reach the
 * composable.
 */
package app.location.ui;

import app.ads.StartScreenHelper;
import sh.calvin.reorderable.ReorderableCollectionItemScope;
import androidx.compose.runtime.internal.ComposableLambda;
import app.ui6.ListOptions;
import app.ui6.UiComponents;
import com.dradenia.locus.features.getLocation.GetLocationCustom;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import compose.ComposerHelpers;
import labels.LabelComponents;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import layout.ListLayout;
import lists.ListComponents;
import androidx.compose.ui.Modifier;

import java.util.List;

// Re-invokes a composable with its captured arguments; kind selects which one
public final class ComposeLambda implements Function2 {

    /**
     * The slots are typed Object because each kind stores different types in them; the casts in
     * invoke must match the constructor that set kind.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Object fourth;
    /**
     * For kind 0, number holds the list index and flags holds the caller's changed bits. For kinds
     * 1 to 3, number is what invoke turns into the changed argument, and flags goes through
     * unchanged as the final argument.
     */
    public final int number;
    public final int flags;

    public ComposeLambda(ListLayout first, List second, ListOptions options, boolean flag, Function1 callback, int number, int flags) {
        kind = 3;
        this.first = first;
        this.second = second;
        third = options;
        this.flag = flag;
        fourth = callback;
        this.number = number;
        this.flags = flags;
    }

    /**
     * Kind 1 stores the third String in fourth and the Modifier in third, and case 1 of invoke
     * reads them back the same way.
     */
    public ComposeLambda(String first, String second, String text, boolean flag, Modifier modifier, int number, int flags) {
        kind = 1;
        this.first = first;
        this.second = second;
        fourth = text;
        this.flag = flag;
        third = modifier;
        this.number = number;
        this.flags = flags;
    }

    /**
     * Kind 0 takes its arguments in Content's order, with changed last, so endRestartGroup can
     * rebuild the same call. custom goes to third and the callback goes to fourth.
     */
    public ComposeLambda(ReorderableCollectionItemScope first, StartScreenHelper second, Function1 callback, int number, GetLocationCustom custom, boolean flag, int flags) {
        kind = 0;
        this.first = first;
        this.second = second;
        fourth = callback;
        this.number = number;
        third = custom;
        this.flag = flag;
        this.flags = flags;
    }

    /**
     * Kind 2 keeps the modifier in fourth and the content lambda in third.
     */
    public ComposeLambda(Function3 first, Function3 second, boolean flag, Modifier modifier, ComposableLambda content, int number, int flags) {
        kind = 2;
        this.first = first;
        this.second = second;
        this.flag = flag;
        fourth = modifier;
        third = content;
        this.number = number;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        int number = this.number;
        Unit unit = Unit.INSTANCE;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                ReorderableCollectionItemScope scrollRequest = (ReorderableCollectionItemScope) first;
                StartScreenHelper helper = (StartScreenHelper) second;
                Function1 callback = (Function1) fourth;
                GetLocationCustom custom = (GetLocationCustom) third;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // ORs in bit 1, so the value handed to updateChangedFlags always has its low bit
                // set. Content reads flags & 1 as the force flag for shouldExecute; for example,
                // stored changed 0x30 becomes 0x31 here.
                int changed = ComposerHelpers.updateChangedFlags(flags | 1);
                LocationSettingsScreen.Content(scrollRequest, helper, callback, this.number, custom, flag, composer, changed);
                return unit;
            }
            case 1: {
                String text1 = (String) first;
                String text2 = (String) second;
                String text3 = (String) fourth;
                Modifier modifier = (Modifier) third;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changed = ComposerHelpers.updateChangedFlags(number | 1);
                LabelComponents.show(text1, text2, text3, flag, modifier, composer, changed, flags);
                return unit;
            }
            case 2: {
                Function3 firstSlot = (Function3) first;
                Function3 secondSlot = (Function3) second;
                Modifier modifier = (Modifier) fourth;
                ComposableLambda content = (ComposableLambda) third;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changed = ComposerHelpers.updateChangedFlags(number | 1);
                UiComponents.slotLayout(firstSlot, secondSlot, flag, modifier, content, composer, changed, flags);
                return unit;
            }
            // Every kind other than 0, 1 and 2 lands here, and only the kind-3 constructor
            // produces such a kind.
            default: {
                ListLayout layout = (ListLayout) first;
                List list = (List) second;
                ListOptions options = (ListOptions) third;
                Function1 callback = (Function1) fourth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changed = ComposerHelpers.updateChangedFlags(number | 1);
                ListComponents.show(layout, list, options, flag, callback, composer, changed, flags);
                return unit;
            }
        }
    }
}

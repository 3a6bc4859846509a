/*
 * Stores the arguments of one of three composable calls and replays that call when invoked with a
 * composer, which lets the runtime restart it. Each constructor fixes variant (0, 1 or 2) and
 * fills the shared Object slots in the order its branch of invoke casts them back, so a slot holds
 * different types in different variants. invoke reads the composer from its first argument and
 * ignores the second. It forwards both boolean flags unchanged; only the handling of the changed
 * mask differs between branches.
 */
package app.ui6;

import runtime.ComposerUtils;
import androidx.compose.material3.TextFieldColors;
import app.ui8.v8_2;
import app.ui8.w8_2;

// Recomposition entry shared by three composables, chosen by variant
public final class ComposableLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Picks the branch of invoke and is set only by the constructors, so value 2 lands in the
     * default branch.
     */
    public final int variant;
    /**
     * The Object slots have a type that depends on variant; invoke casts them, so a wrong type
     * only surfaces there as a ClassCastException.
     */
    public final Object primaryArg;
    public final Object secondaryArg;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Object modifierArg;
    public final Object tertiaryArg;
    /**
     * Raw changed mask from the call site; variant 0 passes it as is, while variants 1 and 2
     * forward it with the low force bit set.
     */
    public final int changed;

    /**
     * Variant 0: the option item, colors and click callback go to optionRow, and modifierArg
     * really holds a Modifier.
     */
    public ComposableLambda(OptionItem primaryArg, OptionColors secondaryArg, boolean firstFlag, boolean secondFlag, androidx.compose.ui.Modifier modifierArg, kotlin.jvm.functions.Function0 tertiaryArg, int unusedFlags, int changed) {
        variant = 0;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.modifierArg = modifierArg;
        this.tertiaryArg = tertiaryArg;
        this.changed = changed;
    }

    public ComposableLambda(androidx.compose.ui.Modifier modifierArg, boolean firstFlag, boolean secondFlag, v8_2 primaryArg, b2.k_2 secondaryArg, androidx.compose.ui.graphics.Shape tertiaryArg, int changed) {
        variant = 1;
        this.modifierArg = modifierArg;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
        this.tertiaryArg = tertiaryArg;
        this.changed = changed;
    }

    /**
     * Variant 2: modifierArg carries TextFieldColors rather than a modifier, and primaryArg is the
     * receiver whose b method is called.
     */
    public ComposableLambda(z2.u3_2 primaryArg, boolean firstFlag, boolean secondFlag, b2.k_2 secondaryArg, TextFieldColors modifierArg, androidx.compose.ui.graphics.Shape tertiaryArg, int changed) {
        variant = 2;
        this.primaryArg = primaryArg;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.secondaryArg = secondaryArg;
        this.modifierArg = modifierArg;
        this.tertiaryArg = tertiaryArg;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        int changed = this.changed;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object third = tertiaryArg;
        Object modifierValue = this.modifierArg;
        Object second = secondaryArg;
        Object first = this.primaryArg;
        switch (variant) {
            case 0:
                {
                    OptionItem item = (OptionItem) first;
                    OptionColors colors = (OptionColors) second;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) modifierValue;
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) third;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    // This branch hands optionRow a mask computed from the fixed value 9, and then
                    // passes the stored changed value as a separate argument.
                    int updated = ComposerUtils.updateChangedFlags(9);
                    FormComponents.optionRow(item, colors, this.firstFlag, secondFlag, modifier, onClick, composer, updated, this.changed);
                    return unit;
                }
            case 1:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) modifierValue;
                    v8_2 colors = (v8_2) first;
                    b2.k_2 interaction = (b2.k_2) second;
                    androidx.compose.ui.graphics.Shape shape = (androidx.compose.ui.graphics.Shape) third;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    // Setting bit 0 before updateChangedFlags marks the call as forced, the same
                    // bit shouldExecute reads as forceFlag elsewhere; changed = 6 becomes 7.
                    int updated = ComposerUtils.updateChangedFlags(changed | 1);
                    w8_2.b(modifier, this.firstFlag, secondFlag, colors, interaction, shape, composer, updated);
                    return unit;
                }
            default:
                {
                    z2.u3_2 receiver = (z2.u3_2) first;
                    b2.k_2 interaction = (b2.k_2) second;
                    TextFieldColors colors = (TextFieldColors) modifierValue;
                    androidx.compose.ui.graphics.Shape shape = (androidx.compose.ui.graphics.Shape) third;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int updated = ComposerUtils.updateChangedFlags(changed | 1);
                    receiver.b(this.firstFlag, secondFlag, interaction, colors, shape, composer, updated);
                    return unit;
                }
        }
    }
}

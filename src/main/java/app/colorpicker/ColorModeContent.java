/*
 * Composes the manual-entry item of the color list: a header, a selector over the color entry
 * modes backed by the mode state, and below them the inputs of the selected mode. Ordinal 0 shows
 * a hex field bound to index and onModeChange. Ordinals 1 and 2 show channel lists for RGB or HSV,
 * bound to hue and onSelect. Each mode's inputs sit in their own replace group. Constants such as
 * the channel lists and the stateless converters are remembered once, so recompositions reuse
 * them.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import java.util.List;

import app.events.ValueConverter;
import kotlin.collections.CollectionsKt;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.settings.ValueSetter;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.IllustrationLayout;
import app.values.Unit2;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;
import kotlin.ranges.IntRange;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

/**
 * Item lambda for a lazy list, invoked with the item scope, the composer and the changed flags.
 */
public final class ColorModeContent implements Function3 {

    public final List items;
    public final MutableState mode;
    public final int index;
    public final Function1 onModeChange;
    public final int hue;
    public final Function1 onSelect;

    public ColorModeContent(List list, MutableState mutableState, int i, Function1 function1, int i3, Function1 function12) {
        this.items = list;
        this.mode = mutableState;
        this.index = i;
        this.onModeChange = function1;
        this.hue = i3;
        this.onSelect = function12;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope scrollAnimations = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        int iIntValue = ((Integer) obj3).intValue();
        // Throws NullPointerException when the scope is null.
        scrollAnimations.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Mask 17 covers bit 1 and the scope's changed bits; when shouldExecute returns false the
        // whole item is skipped.
        if (!ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 17) != 16)) {
            composerImpl.skipToGroupEnd();
            return Unit2.INSTANCE;
        }
        // Uses the larger TOP_16 margin when items is empty, since then no palette section is
        // placed above this item, and TOP_8 otherwise.
        ComponentsKt.showTopSection(new AnnotatedText(R.string.color_picker_manual_value, new AnnotatedText[0], 0L, 252), this.items.isEmpty() ? IllustrationLayout.TOP_16 : IllustrationLayout.TOP_8, null, composerImpl, 8, 10);
        MutableState mutableState = this.mode;
        ColorEntry value = (ColorEntry) mutableState.getValue();
        // The setter captures the mode state, so it is rebuilt only when a different state object
        // arrives.
        boolean zG = composerImpl.changed(mutableState);
        Object objO = composerImpl.rememberedValue();
        Object composerEmpty = Composer.Companion.getEmpty();
        if (zG || objO == composerEmpty) {
            objO = new ValueSetter(26, mutableState);
            composerImpl.updateRememberedValue(objO);
        }
        Function1 function1 = (Function1) objO;
        Object objO2 = composerImpl.rememberedValue();
        // These converters capture nothing, so they are created on the first composition and
        // reused afterwards with no key.
        if (objO2 == composerEmpty) {
            objO2 = new ValueConverter(19);
            composerImpl.updateRememberedValue(objO2);
        }
        Function1 function12 = (Function1) objO2;
        Object objO3 = composerImpl.rememberedValue();
        if (objO3 == composerEmpty) {
            objO3 = new ValueConverter(20);
            composerImpl.updateRememberedValue(objO3);
        }
        ComponentsKt.showSelectableList(ColorEntry.ENTRIES, value, function1, function12, false, null, null, (Function1) objO3, null, false, false, null, composerImpl, 12585984, 0, 3952);
        // input fields of the selected mode: hex value, RGB channels or HSV channels
        int iOrdinal = ((ColorEntry) mutableState.getValue()).ordinal();
        // Each mode gets its own group key, keeping its remembered channel list and converters in
        // separate slots, so switching modes does not hand one mode's values to another.
        if (iOrdinal == 0) {
            composerImpl.startReplaceGroup(1780735098);
            ColorPickerKt.hexColorField(this.index, this.onModeChange, composerImpl, 0);
            composerImpl.endReplaceGroup();
        } else if (iOrdinal == 1) {
            composerImpl.startReplaceGroup(1780740490);
            Object objO4 = composerImpl.rememberedValue();
            if (objO4 == composerEmpty) {
                // The RGB channels each take 0..255 and have no unit icon.
                objO4 = CollectionsKt.listOf(new ChannelSpec[]{new ChannelSpec("R", new IntRange(0, 255)), new ChannelSpec("G", new IntRange(0, 255)), new ChannelSpec("B", new IntRange(0, 255))});
                composerImpl.updateRememberedValue(objO4);
            }
            List list = (List) objO4;
            Object objO5 = composerImpl.rememberedValue();
            if (objO5 == composerEmpty) {
                objO5 = new ValueConverter(21);
                composerImpl.updateRememberedValue(objO5);
            }
            Function1 function13 = (Function1) objO5;
            Object objO6 = composerImpl.rememberedValue();
            if (objO6 == composerEmpty) {
                objO6 = new ValueConverter(22);
                composerImpl.updateRememberedValue(objO6);
            }
            ColorPickerKt.colorItemList(list, this.hue, function13, (Function1) objO6, this.onSelect, composerImpl, 3456);
            composerImpl.endReplaceGroup();
        } else {
            // Any ordinal outside the three modes throws.
            if (iOrdinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            composerImpl.startReplaceGroup(1780760610);
            Object objO7 = composerImpl.rememberedValue();
            if (objO7 == composerEmpty) {
                // Hue spans 0..359 with a degree icon; saturation and value span 0..100 with a
                // percent icon.
                objO7 = CollectionsKt.listOf(new ChannelSpec[]{new ChannelSpec("H", new IntRange(0, 359), ValueUnit.DEGREE), new ChannelSpec("S", new IntRange(0, 100), ValueUnit.PERCENT), new ChannelSpec("V", new IntRange(0, 100), ValueUnit.PERCENT)});
                composerImpl.updateRememberedValue(objO7);
            }
            List list2 = (List) objO7;
            Object objO8 = composerImpl.rememberedValue();
            if (objO8 == composerEmpty) {
                objO8 = new ValueConverter(23);
                composerImpl.updateRememberedValue(objO8);
            }
            Function1 function14 = (Function1) objO8;
            Object objO9 = composerImpl.rememberedValue();
            if (objO9 == composerEmpty) {
                objO9 = new ValueConverter(24);
                composerImpl.updateRememberedValue(objO9);
            }
            // Uses the same item list call as the RGB branch, differing only in the channel specs
            // and the two converters.
            ColorPickerKt.colorItemList(list2, this.hue, function14, (Function1) objO9, this.onSelect, composerImpl, 3456);
            composerImpl.endReplaceGroup();
        }
        return Unit2.INSTANCE;
    }
}

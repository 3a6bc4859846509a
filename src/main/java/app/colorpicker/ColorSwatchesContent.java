/*
 * Composes one palette group of the color list for a given item index. It looks up that
 * PaletteItem and passes its label and entries to showColorList, together with a selection
 * callback remembered for the current selected index. The first group gets a larger top margin.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import java.util.List;

import app.directions.ActionInvoker;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.ui6.IllustrationLayout;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

/**
 * Indexed item lambda; the second argument is the item's position in items.
 */
public final class ColorSwatchesContent implements Function4 {

    public final List items;
    public final int index;
    public final Function1 onSelect;

    public ColorSwatchesContent(List list, int i, Function1 function1) {
        this.items = list;
        this.index = i;
        this.onSelect = function1;
    }

    @Override // lambda.function.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope scrollAnimations = (LazyItemScope) obj;
        int iIntValue = ((Integer) obj2).intValue();
        Composer composer = (Composer) obj3;
        int iIntValue2 = ((Integer) obj4).intValue();
        scrollAnimations.getClass();
        // When the caller left the index's changed bits unset, 32 is recorded if the index changed
        // and 16 if not, so the skip test below can see it.
        if ((iIntValue2 & 48) == 0) {
            iIntValue2 |= ((ComposerImpl) composer).changed(iIntValue) ? 32 : 16;
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Mask 145 combines bit 1, the scope bits and the index bits; a result of 144 lets the
        // item be skipped.
        if (!ComposerUtils.shouldExecute(composerImpl, iIntValue2 & 1, (iIntValue2 & 145) != 144)) {
            composerImpl.skipToGroupEnd();
            return Unit2.INSTANCE;
        }
        int selected = this.index;
        // selection callback is remembered per selected index
        boolean zE = composerImpl.changed(selected);
        Object objO = composerImpl.rememberedValue();
        if (zE || objO == Composer.Companion.getEmpty()) {
            // Rebuilt whenever selected differs, since the invoker captures it.
            objO = new ActionInvoker(selected, 7);
            composerImpl.updateRememberedValue(objO);
        }
        // Item 0 gets TOP_16 and later items TOP_8; the position must lie within items or get
        // throws.
        ColorPickerKt.showColorList(((PaletteItem) this.items.get(iIntValue)).label, ((PaletteItem) this.items.get(iIntValue)).items, (Function1) objO, this.onSelect, null, iIntValue == 0 ? IllustrationLayout.TOP_16 : IllustrationLayout.TOP_8, 0, composerImpl, 8, 80);
        return Unit2.INSTANCE;
    }
}

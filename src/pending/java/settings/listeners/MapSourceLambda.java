/*
 * Composable body shared by two settings UI pieces for one map source preference, chosen by
 * selector. Selector 0 shows the source's title as text. Any other selector shows a cross icon
 * button whose click action is a PrefActionLambda bound to the source with code 21. Both read the
 * same change flags, where the low two bits not equal to 2 ask for a render and the low bit is
 * passed along. When the composer declines to render, the rest of the group is skipped.
 */
package settings.listeners;

import app.composer.ComposeContext;
import app.composer.ComposeContextImpl;
import app.composer.ComposeSlots;

import app.functions.Lambda0;
import app.functions.Lambda2;

import app.handlers.PrefActionLambda;

import app.values.UnitResult;

import app.widgets.IconSpec;
import app.widgets.Widgets;

import com.dradenia.locus.basic.settings.values.PrefMapSource;

import weltatra.android.locus.R;

public final class MapSourceLambda implements Lambda2 {
    public final int selector;
    public final PrefMapSource source;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.selector;
        UnitResult unit = UnitResult.INSTANCE;
        PrefMapSource it = this.source;
        switch (i) {
            case 0: {
                ComposeContext composer = (ComposeContext) obj;
                int iIntValue = ((Number) obj2).intValue();
                // E.g. flags 2 give shouldRun false and skipBit 0, letting the composer skip this
                // pass.
                boolean shouldRun = (iIntValue & 3) != 2;
                int skipBit = iIntValue & 1;
                ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
                if (composerImpl.shouldRender(skipBit, shouldRun)) {
                    Widgets.text(it.getTitle(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                            null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipRest();
                }
                return unit;
            }
            default: {
                ComposeContext composer2 = (ComposeContext) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                boolean shouldRun2 = (iIntValue2 & 3) != 2;
                int skipBit2 = iIntValue2 & 1;
                ComposeContextImpl composerImpl2 = (ComposeContextImpl) composer2;
                if (composerImpl2.shouldRender(skipBit2, shouldRun2)) {
                    IconSpec iconSpec = new IconSpec(R.drawable.ic_cross, 6, null);
                    // The handler is kept in the composer's slot and rebuilt only when the source
                    // changed or the slot is still empty, so recompositions with the same source
                    // reuse one instance.
                    boolean changed = composerImpl2.hasChanged(it);
                    Object next = composerImpl2.getStoredValue();
                    // create the click handler only once per source
                    if (changed || next == ComposeSlots.EMPTY) {
                        next = new PrefActionLambda(it, 21);
                        composerImpl2.setStoredValue(next);
                    }
                    Widgets.iconButton(iconSpec, null, null, false, null, null, (Lambda0) next, composerImpl2, 0, 62);
                } else {
                    composerImpl2.skipRest();
                }
                return unit;
            }
        }
    }

    public MapSourceLambda(PrefMapSource prefMapSource, int i) {
        this.selector = i;
        this.source = prefMapSource;
    }
}

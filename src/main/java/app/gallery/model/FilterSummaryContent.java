/*
 * Composable body that draws one of three filter widgets, chosen by the mode given at
 * construction, each time it is invoked with a scope, a Composer and a changed-flags integer. Mode
 * 0 shows an overflow menu built from the list. Modes 1 and 2 show a one-line label: either the
 * shared all-selected string, or the list joined with commas through a formatter cached in the
 * composer. Each mode skips its body when the composer reports nothing to redo, and any other mode
 * throws.
 */
package app.gallery.model;

import runtime.ComposerUtils;
import com.dradenia.android.library.geocaching.view.model.GcaSize;
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;

import app.address2.ActionHandler;
import app.context.ResourceUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import java.util.List;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function3;

public final class FilterSummaryContent implements Function3 {
    /**
     * Selects the branch in invoke: 0 for the menu, and 1 and 2 for the two summary labels.
     */
    public final int mode;
    /**
     * For modes 1 and 2, only the size of this list is compared with the full option count, so
     * duplicate entries can make a partial selection read as all selected.
     */
    public final List filters;

    public FilterSummaryContent(List filters, int mode) {
        this.mode = mode;
        this.filters = filters;
    }

    /**
     * The scope argument is never read. The other two arguments must be a ComposerImpl and an
     * Integer, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        String title;
        String valueStringRes;
        int mode = this.mode;
        // Sentinel compared by identity against rememberedValue(), to tell an unused slot from a
        // stored formatter.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) composerArg;
                int changed = (Integer) changedArg;
                // shouldExecute gets bit 0 of changed and whether the 0x11 bits differ from 16.
                // When shouldExecute returns false, skipToGroupEnd() skips the group and nothing is
                // emitted.
                boolean shouldCompose = (changed & 0x11) != 16;
                if (ComposerUtils.shouldExecute(composer, changed & 1, shouldCompose)) {
                    // The list is passed as the menu's fourth argument, next to the vertical-more
                    // icon, and no result of the call is read.
                    ComponentsKt.MoreMenu(new ResourceImage(R.drawable.ic_more_ver, 6, null), null, null, this.filters, false, null, null, composer, 0, 246);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                if (ComposerUtils.shouldExecute(composer, changed & 1, shouldCompose)) {
                    List selected = this.filters;
                    // An empty list and a full list both show the all-selected text. If
                    // getPossibleDiffTerrValues() has length 9, a list of 9 items lands here,
                    // while a list of 8 items is joined.
                    if (selected.isEmpty() || selected.size() == SearchFilter.Companion.getPossibleDiffTerrValues().length) {
                        // Opening and closing an empty group gives this branch its own group key.
                        // When the selection moves between branches, the composer then does not
                        // match the other branch's remembered formatter slot to this one.
                        composer.startReplaceGroup(-1744551111);
                        composer.endReplaceGroup();
                        title = ResourceUtils.getStringRes(R.string.gca_filter_all_selected);
                    }
                    else {
                        composer.startReplaceGroup(-1744470170);
                        // The formatter lives in a composer slot. It is built only when the slot
                        // still holds the empty marker, then stored with updateRememberedValue so
                        // recompositions reuse it.
                        Object formatter = composer.rememberedValue();
                        if (formatter == empty) {
                            formatter = new ActionHandler(27);
                            composer.updateRememberedValue(formatter);
                        }
                        // Joins with ", " and uses no prefix, suffix or limit, so the "..." marker
                        // is never appended; two items formatted as A and B give "A, B".
                        title = CollectionsKt.joinToString(selected, ", ", "", "", -1, "...", (kotlin.jvm.functions.Function1) formatter);
                        composer.endReplaceGroup();
                    }
                    // from its callers: the summary under a collapsed filter section is a plain
                    // label in the compiled form (changed, composer, text): ComponentsKt.PlainLabel
                    ComponentsKt.PlainLabel(8, composer, new AnnotatedText(title, null, 0L, 0L, null, 254));
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                if (ComposerUtils.shouldExecute(composer, changed & 1, shouldCompose)) {
                    List selected = this.filters;
                    // Same rule as mode 1, but the full count is the number of GcaSize entries, so
                    // an empty list or one item per entry shows the all-selected text.
                    if (selected.isEmpty() || selected.size() == GcaSize.getEntries().size()) {
                        composer.startReplaceGroup(-1902068783);
                        composer.endReplaceGroup();
                        valueStringRes = ResourceUtils.getStringRes(R.string.gca_filter_all_selected);
                    }
                    else {
                        composer.startReplaceGroup(-1901987687);
                        Object formatter = composer.rememberedValue();
                        if (formatter == empty) {
                            formatter = new ActionHandler(26);
                            composer.updateRememberedValue(formatter);
                        }
                        valueStringRes = CollectionsKt.joinToString(selected, ", ", "", "", -1, "...", (kotlin.jvm.functions.Function1) formatter);
                        composer.endReplaceGroup();
                    }
                    // The label is emitted after the branch group closes, so it keeps the same
                    // position whichever branch ran.
                    ComponentsKt.PlainLabel(8, composer, new AnnotatedText(valueStringRes, null, 0L, 0L, null, 254));
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            // The constructor accepts any int, so an unsupported mode fails here on each
            // invocation rather than at construction.
            default:
                // the filter list of a column scope (any other mode) is built by no site of this
                // program (FilterSections builds modes 1 and 2); it stands in
                // FilterSummaryContentUnbuiltCases
                throw new IllegalArgumentException("FilterSummaryContent mode " + mode + " is not built");
        }
    }
}

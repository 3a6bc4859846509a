package app.gallery.model;

import runtime.ComposerUtils;

import app.maputil.MapUtils;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import java.util.List;

/**
 * The column-scope mode of {@link FilterSummaryContent} (any mode but 0, 1 and 2): no site in the
 * program builds it (FilterSections builds modes 1 and 2), and it calls MapUtils.ComposeItemList,
 * which MapUtils does not declare. Moved here unchanged; this file stays out of the build.
 */
final class FilterSummaryContentUnbuiltCases {
    public final int mode;
    public final List filters;

    FilterSummaryContentUnbuiltCases(List filters, int mode) {
        this.mode = mode;
        this.filters = filters;
    }

    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            default: {
                ColumnScope columnScope = (ColumnScope) scope;
                ComposerImpl composer = (ComposerImpl) composerArg;
                int changed = (Integer) changedArg;
                // If bits 1–2 carry no information about the scope, the composer is asked. It sets
                // 4 when the scope changed and 2 when it did not.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(columnScope) ? 4 : 2;
                }
                // This mask includes bit 1, so the skip test compares against 18 rather than 16.
                boolean shouldCompose = (changed & 0x13) != 18;
                if (ComposerUtils.shouldExecute(composer, changed & 1, shouldCompose)) {
                    // Only bits 1–3 of changed are passed on, which carry the scope's state.
                    MapUtils.ComposeItemList(columnScope, this.filters, null, false, null, composer, changed & 0xe, 14);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
        }
    }
}

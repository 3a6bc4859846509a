package app.settings2;

import runtime.ComposerUtils;
import app.filter.ui.DataFilterFragment;
import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import kotlin.Unit;

/**
 * The case of SettingsSectionContent that no site of the program builds (1: the restart of
 * DataFilterFragment.FilterItem; only the 7-argument constructor gives a case number, and its one
 * site, FilterSections, builds case 2; this version's DataFilterFragment has no FilterItem). Kept
 * here with its lines unchanged; this file stays out of the build.
 */
final class SettingsSectionContentUnbuiltCases {
    final boolean flag;

    SettingsSectionContentUnbuiltCases(boolean flag) {
        this.flag = flag;
    }

    Object invoke(int classId, Object obj, Object obj3, Object obj4, Object obj5, Object obj6) {
        Unit unit = Unit.INSTANCE;
        switch (classId) {
            case 1:
                ((DataFilterFragment) obj6).FilterItem((AnnotatedText) obj5, (ContentHolder) obj4, (kotlin.jvm.functions.Function0) obj3, this.flag, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(9));
                return unit;
            default:
                throw new IllegalStateException();
        }
    }
}

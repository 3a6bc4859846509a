/*
 * Re-invokes one of ten composable sections of DataFilterFragment with a saved filter and saved
 * change flags. The kind chosen at construction picks the section, and the call's own composer is
 * passed through. The int argument is only null-checked. Every call sets bit 0 of the saved flags
 * before handing them to ComposerUtils.updateChangedFlags.
 */
package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class FilterActionLambda implements Function2 {

    public final int $kind;
    public final DataFilterFragment screen;
    public final DataFilter filter;
    /**
     * Change flags captured at construction and reused unchanged on every invocation.
     */
    public final int flags;

    public FilterActionLambda(DataFilterFragment screen, DataFilter filter, int flags, int kind) {
        this.$kind = kind;
        this.screen = screen;
        this.filter = filter;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DataFilterFragment dataFilterFragment = screen;
        DataFilter dataFilter = filter;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch ($kind) {
            case 0:
                // flags | 1 sets bit 0: saved flags 6 become 7, while flags that already have the
                // bit, such as 7, stay 7.
                dataFilterFragment.GeocacheStatesSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 1:
                dataFilterFragment.PreviewSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 2:
                dataFilterFragment.FilterActions(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 3:
                dataFilterFragment.GeocacheAttributesSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 4:
                dataFilterFragment.FilterHeader(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 5:
                dataFilterFragment.FilterBody(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 6:
                dataFilterFragment.FolderSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 7:
                dataFilterFragment.NameSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            case 8:
                dataFilterFragment.GeneralSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
            // Kind 9, any kind above 8 and any negative kind all reach ItemTypesSection.
            default:
                dataFilterFragment.ItemTypesSection(dataFilter, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return Unit2.INSTANCE;
        }
    }
}

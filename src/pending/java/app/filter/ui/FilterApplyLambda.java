/*
 * Runs a filter command on the fragment's view model when invoked. Kind 0 selects the filter, 1
 * edits it, and 2 saves it with no item id and no callback. Kind 3 and any other kind save it
 * under the view model's itemId, with a FilterIdLambda callback whose kind only dismisses the
 * fragment.
 */
package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class FilterApplyLambda implements Function0 {

    public final int $kind;
    public final DataFilter filter;
    public final DataFilterFragment screen;

    public FilterApplyLambda(DataFilter filter, DataFilterFragment screen, int kind) {
        this.$kind = kind;
        this.filter = filter;
        this.screen = screen;
    }

    /**
     * Sets the same fields as the other constructor; only the parameter order differs, so either
     * argument order builds the same object.
     */
    public FilterApplyLambda(DataFilterFragment screen, DataFilter filter, int kind) {
        this.$kind = kind;
        this.screen = screen;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        DataFilterFragment dataFilterFragment = screen;
        DataFilter filter = this.filter;
        switch ($kind) {
            case 0:
                dataFilterFragment.createViewModel().selectFilter(filter);
                return Unit2.INSTANCE;
            case 1:
                dataFilterFragment.createViewModel().editFilter(filter);
                return Unit2.INSTANCE;
            case 2:
                dataFilterFragment.createViewModel().saveFilter(filter, null, null);
                return Unit2.INSTANCE;
            case 3:
                // A null filter makes kind 3 and above do nothing, while kinds 0–2 pass the null
                // on unchanged.
                if (filter != null) {
                    dataFilterFragment.createViewModel().saveFilter(filter, dataFilterFragment.createViewModel().itemId,
                        new FilterIdLambda(dataFilterFragment, 3));
                }
                return Unit2.INSTANCE;
            default:
                break;
        }
        if (filter != null) {
            dataFilterFragment.createViewModel().saveFilter(filter, dataFilterFragment.createViewModel().itemId,
                new FilterIdLambda(dataFilterFragment, 0));
        }
        return Unit2.INSTANCE;
    }
}

/*
 * Wraps a call to SearchUi.SearchDialog so it can be passed as a two-argument Compose callback. It
 * forwards the captured tag, search parameters, scope, three callbacks, view model and flags.
 */
package app.map.search;

import app.search.SearchParams;
import app.search.SearchScope;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final SearchUi content;
    public final SearchViewModel viewModel;
    public final SearchParams listState;
    public final SearchScope itemState;
    public final Function0 onEmpty;
    public final Function1 onSelect;
    public final int flags;
    public final String tag;
    public final Function1 onAction;

    /**
     * Parameter order differs from SearchDialog's: function1 becomes onSelect and function12
     * becomes onAction, so swapping them swaps the two callbacks.
     */
    public ScreenContentLambda(SearchUi searchUi,
                               String str,
                               SearchParams searchParams,
                               SearchScope searchScope,
                               Function0 function0,
                               Function1 function1,
                               Function1 function12,
                               SearchViewModel searchViewModel,
                               int i) {
        this.content = searchUi;
        this.tag = str;
        this.listState = searchParams;
        this.itemState = searchScope;
        this.onEmpty = function0;
        this.onSelect = function1;
        this.onAction = function12;
        this.viewModel = searchViewModel;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is forced on before updateChangedFlags. For example, flags 0 and flags 1
        // both become 1, and flags 6 becomes 7.
        int changed = ComposerUtils.updateChangedFlags(this.flags | 1);
        this.content.SearchDialog(this.tag, this.listState, this.itemState, this.onEmpty, this.onSelect, this.onAction, this.viewModel, composer, changed);
        return Unit2.INSTANCE;
    }
}
